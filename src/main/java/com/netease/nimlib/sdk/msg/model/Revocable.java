package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Marker interface with no methods beyond Serializable.
 */
public interface Revocable extends Serializable {
}
