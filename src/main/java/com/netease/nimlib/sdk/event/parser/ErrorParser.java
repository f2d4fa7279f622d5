/*
 * Parses event error text by handing it straight to ResultParser, so both give the same map for
 * the same JSON.
 */
package com.netease.nimlib.sdk.event.parser;

import java.util.Map;

/**
 * Reads an event error the server pushes: a JSON object, as its keys and values.
 */
public class ErrorParser {

    /** null for empty or malformed text. */
    public static Map<String, Object> parse(String json) {
        return ResultParser.parse(json);
    }
}
