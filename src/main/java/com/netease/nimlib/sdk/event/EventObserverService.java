package com.netease.nimlib.sdk.event;

import com.netease.nimlib.apt.annotation.NIMService;

/**
 * 事件订阅服务观察者
 */
@NIMService("事件订阅服务观察者")
public interface EventObserverService {
}
