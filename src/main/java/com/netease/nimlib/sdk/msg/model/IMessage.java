package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

import com.netease.nimlib.sdk.msg.enums.MsgDirection;
import com.netease.nimlib.sdk.msg.enums.MsgType;
import com.netease.nimlib.sdk.msg.enums.SessionType;

/**
 * 消息
 */
public interface IMessage extends Serializable {
    /**
     * 获取会话ID
     *
     * @return
     */
    String getSessionId();

    /**
     * 获取消息ID
     *
     * @return
     */
    String getUuid();

    /**
     * 获取发送方
     *
     * @return
     */
    String getFromAccount();

    /**
     * 获取会话类型
     *
     * @return
     */
    SessionType getSessionType();

    /**
     * 获取消息附件类型枚举
     *
     * @return
     */
    MsgType getMsgType();

    /**
     * 获取消息方向
     *
     * @return
     */
    MsgDirection getDirection();

    /**
     * 获取消息发生时间
     *
     * @return
     */
    long getTime();

    /**
     * 获取消息内容
     *
     * @return
     */
    String getContent();

    /**
     * 是否撤回
     *
     * @return
     */
    boolean isRevoked();

    /**
     * 是否已读
     *
     * @return
     */
    boolean isRead();

    /**
     * 获取自定义信息
     *
     * @return
     */
    MessageConfig getCustomInfo();
}
