package com.netease.nimlib.sdk.message.attachment;

import java.io.Serializable;

/**
 * Extends Serializable, so every field of an implementation needs to be serializable for default
 * serialization.
 */
public interface JsonAttachment extends Serializable {

   /**
    * 获取附件的json串
    * @param send 为true时不写入本地文件路径
    * @return json串。
    */
   String toJson(boolean send);
}
