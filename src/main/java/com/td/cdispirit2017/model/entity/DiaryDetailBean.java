/*
 * A bean filled from the detail reply with string fields only, even for the flag and the date.
 * Readers must compare editable as text and split the attachment lists themselves.
 */
package com.td.cdispirit2017.model.entity;

/**
 * One diary as the server's detail reply gives it: editable ("1" for its author), the type's name, date,
 * subject, content (encoded, see CryptoUtil) and the attachments as lists: ids "1,2,", names "a*b*",
 * links "l1,l2,".
 */
public class DiaryDetailBean {
    /**
     * editable is a string, not a boolean, so only its text says whether the viewer may edit.
     */
    private String editable;
    private String dia_type_desc;
    /**
     * dia_date is kept as the server's text; nothing here parses it.
     */
    private String dia_date;
    private String content;
    private String subject;
    /**
     * The three attachment lists line up by position. Ids and links end with a comma, and names
     * end with '*'. For example, "1,2," split on commas gives [1, 2], and "a*b*" split on '*'
     * gives [a, b], because String.split drops the trailing empty piece.
     */
    private String attachment_id;
    private String attachment_name;
    private String attachment_links;

    public String getEditable() {
        return editable;
    }

    public void setEditable(String editable) {
        this.editable = editable;
    }

    public String getDia_type_desc() {
        return dia_type_desc;
    }

    public void setDia_type_desc(String dia_type_desc) {
        this.dia_type_desc = dia_type_desc;
    }

    public String getDia_date() {
        return dia_date;
    }

    public void setDia_date(String dia_date) {
        this.dia_date = dia_date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAttachment_id() {
        return attachment_id;
    }

    public void setAttachment_id(String attachment_id) {
        this.attachment_id = attachment_id;
    }

    public String getAttachment_name() {
        return attachment_name;
    }

    public void setAttachment_name(String attachment_name) {
        this.attachment_name = attachment_name;
    }

    public String getAttachment_links() {
        return attachment_links;
    }

    public void setAttachment_links(String attachment_links) {
        this.attachment_links = attachment_links;
    }
}
