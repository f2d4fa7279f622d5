package com.netease.nimlib.sdk.team.enums;

/**
 * 群禁言模式
 */
public enum MuteMode {
    /**
     * 所有人可发言
     */
    All,
    /**
     * 仅管理员和群主可发言
     */
    Manager,
    /**
     * 全员禁言
     */
    Mute
}
