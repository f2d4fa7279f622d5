package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 消息跟踪 接口
 */
public interface Trackable extends Serializable {
}
