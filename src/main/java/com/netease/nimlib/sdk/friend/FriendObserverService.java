package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.apt.annotation.NIMService;

/**
 * 好友关系服务观察者
 */
@NIMService("好友关系服务观察者")
public interface FriendObserverService {
}
