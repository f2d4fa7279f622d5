package com.netease.nimlib.sdk.message.attachment;

import java.io.Serializable;

/**
 * 消息附件解析器
 */
public interface AttachmentParser extends Serializable {

    /**
     * 将json串解析为消息附件
     * @param json 待解析的json串
     * @return 消息附件
     */
    JsonAttachment parseAttachment(String json);
}
