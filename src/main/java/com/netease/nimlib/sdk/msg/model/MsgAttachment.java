package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 消息附件
 */
public interface MsgAttachment extends Serializable {
}
