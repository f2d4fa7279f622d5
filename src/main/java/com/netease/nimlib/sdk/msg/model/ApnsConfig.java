/*
 * Mutable serializable holder of a push title and body, with pushing enabled unless cleared.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class ApnsConfig implements Serializable {

    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String content;

    /**
     * 是否开启推送
     */
    public boolean enabled = true;
}
