/*
 * A serializable snapshot of one conversation and its latest message: ids, type, status, content,
 * times, sent and read flags, unread count, extension, custom map and remark, all held in
 * protected fields. No setters are declared here, so values are set by same-package or subclass
 * code, or restored by Java serialization; the getters expose only part of them.
 */
package com.netease.nimlib.sdk.event.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 会话信息
 */
public class SessionInfo implements Serializable {

    /**
     * Protected, so code outside this package and its subclasses cannot create instances.
     */
    protected SessionInfo() {
    }
    /**
     *消息所属会话ID
     */
    protected String sessionId;

    /**
     *消息所属会话类型
     */
    protected int sessionType;

    /**
     * 消息状态
     *
     */
    protected int status;
    protected String content;

    protected long time;

    /**
     * 消息已发送
     */
    protected boolean sent;
    /**
     * 消息已读
     */
    protected boolean read;

    protected String fromAccount;

    protected long updateTime;

    /**
     * 未读数
     */
    protected int unreadCount;

    /**
     * 扩展字段
     */
    protected String extension;

    /**
     * 会话自定义数据
     */
    protected Map<Integer, String> customMap;

    protected String remark;
    /**
     * 获得消息所属会话ID
     *
     */
    public String getSessionId() {
        return sessionId;
    }
    /**
     * 获取消息所属会话类型
     *
     */
    public int getSessionType() {
        return sessionType;
    }
    /**
     * 获取消息状态
     *
     */
    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
    public long getTime() {
        return time;
    }
    /**
     * 判断消息是否已发送
     */
    public boolean isSent(){
        return sent;
    }
    /**
     * 判断消息是否已读
     */
    public boolean isRead(){
        return read;
    }
}
