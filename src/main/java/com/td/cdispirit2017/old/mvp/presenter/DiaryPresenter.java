/*
 * One presenter serves two screens. Built with the editor it saves diaries; built with the reader
 * it loads details and share users. The other screen field stays null, so each method must only be
 * called on the presenter of its own screen. Every request is built by post, which adds the base
 * address and session, and is answered through Reply, which turns the JSON status into done or
 * failed.
 */
package com.td.cdispirit2017.old.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.td.cdispirit2017.model.entity.Attachment;
import com.td.cdispirit2017.model.entity.DiaryDetailBean;
import com.td.cdispirit2017.model.entity.User;
import com.td.cdispirit2017.model.entity.WorkDiary;
import com.td.cdispirit2017.old.controller.activity.NewDiaryActivity;
import com.td.cdispirit2017.old.controller.activity.ReadDiaryActivity;
import com.td.cdispirit2017.util.CryptoUtil;
import com.td.cdispirit2017.util.SpUtils;
import com.td.cdispirit2017.util.ToastUtil;

import java.io.File;

/**
 * The work diary's exchange with the OA server (form POSTs under /pda/diary/ with the session as P; replies
 * are JSON with "status" "1" for done, else "msg"): save a new or edited diary with its share users and
 * attachments, delete a saved attachment, load a diary's detail and its share users for editing. The
 * content goes encoded (CryptoUtil).
 */
public class DiaryPresenter {
    private final Context context;
    private NewDiaryActivity editor;
    private ReadDiaryActivity reader;

    public DiaryPresenter(NewDiaryActivity editor) {
        this.context = editor;
        this.editor = editor;
    }

    public DiaryPresenter(ReadDiaryActivity reader) {
        this.context = reader;
        this.reader = reader;
    }

    /**
     * Saves the diary; the editor hears onSaveFinished(null) or the server's or the network's error.
     */
    public void saveDiary(WorkDiary diary) {
        // Missing share users or old attachment lists go as empty strings through nonNull, so each
        // field is always present in the form.
        PostRequest<String> request = post("save.php")
                .params("DIA_TYPE", diary.getDiary_type())
                .params("DIA_DATE", diary.getDia_time())
                .params("SUBJECT", diary.getSubject())
                .params("CONTENT", CryptoUtil.encode(diary.getContent()))
                .params("TO_ID", nonNull(diary.getDiary_share_uid()))
                .params("ATTACHMENT_ID_OLD", nonNull(diary.getAtt_ids()))
                .params("ATTACHMENT_NAME_OLD", nonNull(diary.getAtt_names()));
        // Without a q_id the form carries no diary id; that is the only thing separating a new
        // diary from an edited one in this request.
        if (diary.getQ_id() != null) {
            request.params("DIA_ID", String.valueOf(diary.getQ_id()));
        }
        // Only local files are uploaded, numbered from 0 in list order, because online ones are
        // already named in the _OLD fields. For [online, local, local] the form gets ATTACHMENT_0
        // and ATTACHMENT_1.
        int n = 0;
        for (Attachment attachment : diary.getFileList()) {
            if ("local".equals(attachment.getFileFrom())) {
                request.params("ATTACHMENT_" + n++, new File(attachment.getFilePath()));
            }
        }
        request.execute(new Reply() {
            @Override
            void done(JSONObject reply) {
                editor.onSaveFinished(null);
            }

            @Override
            void failed(String error) {
                // error is the server's msg, the fixed parse-failure text or the network text from
                // Reply; null passed to onSaveFinished means success.
                editor.onSaveFinished(error);
            }
        });
    }

    /**
     * Removes a saved ("online") attachment of the diary qId from the server; a local one is only on the
     * screen.
     */
    public void deleteAttachment(String fileFrom, String fileName, String qId) {
        // Nothing is sent for a local attachment or when the diary has no id, since the server has
        // nothing to remove; a failure shows only the default toast.
        if (!"online".equals(fileFrom) || TextUtils.isEmpty(qId)) {
            return;
        }
        post("delete_attach.php").params("DIA_ID", qId).params("ATTACHMENT_NAME", fileName).execute(new Reply() {
            @Override
            void done(JSONObject reply) {
            }
        });
    }

    public void loadDiaryDetail(String diaryId) {
        post("detail.php").params("DIA_ID", nonNull(diaryId)).execute(new Reply() {
            @Override
            void done(JSONObject reply) {
                reader.showDiaryDetail(reply.getObject("data", DiaryDetailBean.class));
            }
        });
    }

    public void loadEditUsers(String diaryId) {
        post("share_users.php").params("DIA_ID", nonNull(diaryId)).execute(new Reply() {
            @Override
            void done(JSONObject reply) {
                // data arrives as a JSON array string and is parsed into the users handed to
                // editDiary.
                reader.editDiary(JSON.parseArray(reply.getString("data"), User.class));
            }
        });
    }

    private PostRequest<String> post(String page) {
        // Every diary request starts here, so all of them carry the session as P; callers add
        // their own fields and the Reply.
        return OkGo.<String>post(SpUtils.getString(context, "network_ip") + "/pda/diary/" + page)
                .params("P", SpUtils.getString(context, "psession"));
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * A reply: done for status "1"; else failed with the server's message or the network error (shown by
     * default).
     */
    private abstract static class Reply extends StringCallback {
        abstract void done(JSONObject reply);

        void failed(String error) {
            ToastUtil.show(error);
        }

        @Override
        public void onSuccess(Response<String> response) {
            JSONObject reply;
            try {
                // An empty or malformed body leaves reply null instead of throwing, and that null
                // falls into the failed branch.
                reply = JSON.parseObject(response.body());
            } catch (RuntimeException e) {
                reply = null;
            }
            // The status must be exactly the string 1. Any other value, or none, counts as failure
            // and shows msg, which may itself be null.
            if (reply != null && "1".equals(reply.getString("status"))) {
                done(reply);
            } else {
                failed(reply == null ? "服务器返回错误" : reply.getString("msg"));
            }
        }

        @Override
        public void onError(Response<String> response) {
            failed("网络错误，请稍后重试");
        }
    }
}
