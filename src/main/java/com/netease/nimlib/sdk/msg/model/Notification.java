package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 广播消息
 */
public interface Notification extends Serializable {
}
