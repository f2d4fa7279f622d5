/*
 * Contract that turns a raw content string and its message into display strings for the content,
 * the recent list and the summary.
 */
package com.netease.nimlib.sdk.message;

import com.netease.nimlib.sdk.msg.model.IMessage;

/**
 * 消息格式化生成器
 */
public interface MessageFormatter {

    String formatContent(String content, IMessage message);

    String formatRecent(String content, IMessage message);

    String formatSummary(String content, IMessage message);

}
