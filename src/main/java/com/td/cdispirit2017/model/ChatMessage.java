/*
 * A mutable bean for one stored chat message. It holds the message's identity (msgId, packId), its
 * parties (senderId, receiverId, outgoing), what it carries (content, msgType, and an optional
 * file as fileId and filePath) and its read state. The class checks none of these values; each
 * field keeps whatever its setter last received, with Java's defaults (0, false, null) until then.
 */
package com.td.cdispirit2017.model;

/**
 * One chat message as a conversation table stores it. category 1 is a single chat; the others are
 * the group kinds (see ChatTableNames). borderFlag marks the message that starts a loaded batch.
 */
public class ChatMessage {
    private long msgId;
    private String content;
    /**
     * An int cannot hold a current time in milliseconds without overflowing, so timestamp is a
     * coarser count such as seconds.
     */
    private int timestamp;
    private String filePath;
    private int packId;
    private int readFlag;
    private boolean outgoing;
    private int fileId;
    private short msgType;
    private short category;
    private int senderId;
    private int receiverId;
    /**
     * borderFlag has a setter but no getter, so nothing can read it back through this class.
     */
    private int borderFlag;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public short getMsgType() {
        return msgType;
    }

    public void setMsgType(short msgType) {
        this.msgType = msgType;
    }

    public short getCategory() {
        return category;
    }

    public void setCategory(short category) {
        this.category = category;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setBorderFlag(int borderFlag) {
        this.borderFlag = borderFlag;
    }
}
