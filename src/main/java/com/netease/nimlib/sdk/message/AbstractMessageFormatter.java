/*
 * Adds abstract CharSequence builders for content and summary on top of MessageFormatter, whose
 * string methods it also leaves to subclasses.
 */
package com.netease.nimlib.sdk.message;

import com.netease.nimlib.sdk.msg.model.IMessage;

public abstract class AbstractMessageFormatter implements MessageFormatter {
    public abstract CharSequence buildContent(String content, IMessage message);

    public abstract CharSequence buildSummary(String content, IMessage message);
}
