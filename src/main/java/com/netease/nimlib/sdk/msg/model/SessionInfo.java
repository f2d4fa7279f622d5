package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

import com.netease.nimlib.sdk.msg.enums.SessionType;

/**
 * 最近联系人接口
 */

public interface SessionInfo extends Serializable {

    /**
     * 获取ID
     *
     * @return
     */
    String getSessionId();

    /**
     * 获取会话类型
     *
     * @return
     */
    SessionType getSessionType();

    /**
     * 获取最后一条消息的发送方
     *
     * @return
     */
    String getFromAccount();

    /**
     * 获取最后一条消息的时间
     *
     * @return
     */
    long getTime();

    /**
     * 获取最后一条消息的serverID
     *
     * @return
     */
    long getServerId();
}
