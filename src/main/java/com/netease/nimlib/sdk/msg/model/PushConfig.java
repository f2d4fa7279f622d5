package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 推送配置
 */
public class PushConfig implements Serializable {
    /**
     * 是否开启响铃
     */
    public boolean sound = true;

    /**
     * 是否开启震动
     */
    public boolean vibrate = false;

    /**
     * 是否开启角标
     */
    public boolean badge = true;
}
