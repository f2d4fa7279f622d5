/*
 * Marker interface with no methods; implementers only gain Serializable through it.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public interface MsgExtension extends Serializable {
}
