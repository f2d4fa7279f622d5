/*
 * The constructor maps each message type's int value to a parser built from an attachment class's
 * constructor; parse looks up the type and hands the JSON to that constructor.
 */
package com.netease.nimlib.message;

import com.netease.nimlib.sdk.message.attachment.AudioAttachment;
import com.netease.nimlib.sdk.message.attachment.FileAttachment;
import com.netease.nimlib.sdk.message.attachment.ImageAttachment;
import com.netease.nimlib.sdk.message.attachment.JsonAttachment;
import com.netease.nimlib.sdk.message.attachment.LocationAttachment;
import com.netease.nimlib.sdk.message.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.enums.MsgType;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses a message's content JSON into the attachment class of the message type.
 */
public class AttachmentParser {
    private static final AttachmentParser instance = new AttachmentParser();

    /**
     * Fully qualified because this class has the same simple name as the parser interface.
     */
    private final Map<Integer, com.netease.nimlib.sdk.message.attachment.AttachmentParser> parsers = new HashMap<>();

    /**
     * Public, so instances besides the shared one can be made, each with its own map.
     */
    public AttachmentParser() {
        // Each constructor reference serves as the interface's parseAttachment, so each attachment
        // class is built straight from the JSON string.
        parsers.put(MsgType.image.getValue(), ImageAttachment::new);
        parsers.put(MsgType.audio.getValue(), AudioAttachment::new);
        parsers.put(MsgType.video.getValue(), VideoAttachment::new);
        parsers.put(MsgType.file.getValue(), FileAttachment::new);
        parsers.put(MsgType.location.getValue(), LocationAttachment::new);
    }

    public static AttachmentParser getInstance() {
        return instance;
    }

    /**
     * null for a type that has no attachment (text, custom...).
     */
    public JsonAttachment parse(int msgType, String json) {
        com.netease.nimlib.sdk.message.attachment.AttachmentParser parser = parsers.get(msgType);
        return parser == null ? null : parser.parseAttachment(json);
    }
}
