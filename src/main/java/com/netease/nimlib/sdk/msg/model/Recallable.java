package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 消息撤回
 */
public interface Recallable extends Serializable {

}
