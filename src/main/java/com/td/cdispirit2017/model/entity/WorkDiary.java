/*
 * A bean the diary screen fills before saving. It holds two views of attachments: att_ids and
 * att_names are the server-side lists, in the same formats as DiaryDetailBean ("1,2,", "a*b*").
 * fileList is the live list of Attachment objects, local and online alike.
 */
package com.td.cdispirit2017.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A work diary as the diary screen saves it: type ("1" work, "2" personal), date, subject, content, the
 * users it is shared with, the server attachments it keeps (att_ids "1,2,", att_names "a*b*") and the
 * attachments on screen (fileList). q_id is the diary's id when it is edited.
 */
public class WorkDiary {
    /**
     * diary_type is text, "1" or "2", not a number.
     */
    private String diary_type;
    private String att_names;
    private String att_ids;
    private String content;
    private String diary_share_uid;
    private String dia_time;
    private String subject;
    /**
     * q_id is an Integer, so unlike the int fields elsewhere it can be null; it stays null unless
     * setQ_id is called.
     */
    private Integer q_id;
    /**
     * fileList is final and has no setter. Callers change it through the list that getFileList
     * returns, so the diary and the caller share one list.
     */
    private final List<Attachment> fileList = new ArrayList<>();

    public String getDiary_type() {
        return diary_type;
    }

    public void setDiary_type(String diary_type) {
        this.diary_type = diary_type;
    }

    public String getAtt_names() {
        return att_names;
    }

    public void setAtt_names(String att_names) {
        this.att_names = att_names;
    }

    public String getAtt_ids() {
        return att_ids;
    }

    public void setAtt_ids(String att_ids) {
        this.att_ids = att_ids;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDiary_share_uid() {
        return diary_share_uid;
    }

    public void setDiary_share_uid(String diary_share_uid) {
        this.diary_share_uid = diary_share_uid;
    }

    public String getDia_time() {
        return dia_time;
    }

    public void setDia_time(String dia_time) {
        this.dia_time = dia_time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getQ_id() {
        return q_id;
    }

    public void setQ_id(Integer q_id) {
        this.q_id = q_id;
    }

    public List<Attachment> getFileList() {
        return fileList;
    }
}
