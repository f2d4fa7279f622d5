package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 消息回执 接口
 */
public interface Receipt extends Serializable {
}
