package com.netease.nimlib.sdk.message;

import com.netease.nimlib.apt.annotation.NIMService;

/**
 * 消息服务观察者
 */
@NIMService("消息服务观察者")
public interface MessageServiceObserver {
}
