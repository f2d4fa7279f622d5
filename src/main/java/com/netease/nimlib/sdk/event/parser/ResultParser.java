/*
 * Parses event result JSON into a map by delegating entirely to MessageHelper.jsonToMap, so its
 * null and error behavior comes from there.
 */
package com.netease.nimlib.sdk.event.parser;

import com.netease.nimlib.message.MessageHelper;

import java.util.Map;

/**
 * Reads the result an event request gets: a JSON object, as its keys and values.
 */
public class ResultParser {

    /** null for empty or malformed text. */
    public static Map<String, Object> parse(String json) {
        return MessageHelper.jsonToMap(json);
    }
}
