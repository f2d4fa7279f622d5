/*
 * Routes event responses by type. A normal event response is dispatched with its data parsed by
 * ResultParser on success, or with null on failure. An error response is parsed by ErrorParser and
 * pushed to observers without any dispatch, and other response types are ignored.
 */
package com.netease.nimlib.core.handler.event;

import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.core.response.event.EventErrorResponse;
import com.netease.nimlib.core.response.event.EventResponse;
import com.netease.nimlib.observer.ObserverNotifier;
import com.netease.nimlib.sdk.event.parser.ErrorParser;
import com.netease.nimlib.sdk.event.parser.ResultParser;

/**
 * 事件的请求/应答处理
 */
public class EventHandler extends BaseHandler {

    @Override
    public void handle(HttpResult response) {
        if (response instanceof EventResponse) {
            dispatch(response, response.isSuccess() ? ResultParser.parse(((EventResponse) response).getData()) : null);
        } else if (response instanceof EventErrorResponse) {
            ObserverNotifier.notifyEvent(ErrorParser.parse(((EventErrorResponse) response).getData()));
        }
    }
}
