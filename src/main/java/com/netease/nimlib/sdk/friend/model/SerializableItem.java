/*
 * Marker type for the items ItemLists holds; it adds nothing to Serializable.
 */
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;

public interface SerializableItem extends Serializable {
}
