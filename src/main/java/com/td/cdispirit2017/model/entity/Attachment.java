/*
 * A bean whose fileFrom decides which fields identify the file: an online attachment is found by
 * fileId, a local one by filePath. fileName and fileType apply to both.
 */
package com.td.cdispirit2017.model.entity;

/**
 * An attachment on the diary screen: from the server ("online", with its id) or picked on the device
 * ("local", a path); of type "file" or "image".
 */
public class Attachment {
    private String fileName;
    private String fileId;
    private String filePath;
    /**
     * fileFrom and fileType are free strings; nothing in this class limits them to the values
     * named above.
     */
    private String fileFrom;
    private String fileType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileFrom() {
        return fileFrom;
    }

    public void setFileFrom(String fileFrom) {
        this.fileFrom = fileFrom;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
