/*
 * Marker interface that declares no methods.
 */
package com.netease.nimlib.sdk.message;

public interface MessageAttachable {
}
