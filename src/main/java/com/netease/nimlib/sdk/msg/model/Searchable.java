package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 消息检索 接口
 */
public interface Searchable extends Serializable {
}
