/*
 * File-backed attachment kept as a JSON string. parseJson fills the common fields and then calls
 * readExtra; toJson writes the same keys and then calls writeExtra, so subclasses add their keys
 * through these hooks and choose a storage type through getType. When no path is stored, a
 * StorageUtil location keyed by getMd5 is used instead.
 */
package com.netease.nimlib.sdk.message.attachment;

import android.text.TextUtils;

import com.netease.nimlib.util.JsonUtil;
import com.netease.nimlib.util.Md5Util;
import com.netease.nimlib.util.StringUtil;
import com.netease.nimlib.util.storage.StorageType;
import com.netease.nimlib.util.storage.StorageUtil;

import org.json.JSONObject;

/**
 * 文件类消息附件的基类
 */
public class FileAttachment implements JsonAttachment {
    /**
     * 文件本地路径
     */
    protected String path;

    /**
     * 文件的MD5
     */
    protected String md5;

    /**
     * 文件下载地址
     */
    protected String url;

    /**
     * 文件名
     */
    protected String fileName;

    /**
     * 文件扩展名
     */
    protected String extension;

    /**
     * 文件大小
     */
    protected long size;

    /**
     * 附件发送方标志
     */
    protected String senderTag = "nim_default_im";

    /**
     * 强制上传
     */
    protected boolean forceUpload = false;

    /**
     * Expiry stored under key expire; toJson writes it only when above zero, so zero means absent.
     */
    private long expire;

    public FileAttachment() {

    }
    /**
     * 从JSON格式数据生成附件对象
     */
    public FileAttachment(String data) {
        // Field initializers have already run here, so senderTag's default is in place before
        // parsing may replace it.
        parseJson(data);
    }

    /**
     * 本地文件路径
     */
    public String getFilePath() {
        // A stored local path wins. Otherwise the path is derived from getMd5 and the
        // storage type the subclass reports.
        if (!TextUtils.isEmpty(path)) {
            return path;
        }

        // Example: with no path and no md5, getMd5 hashes the url, so two attachments with the
        // same url give StorageUtil the same key.
        return StorageUtil.getPath(getMd5(), this.getType());
    }

    /**
     * 获取本地缩略图路径
     */
    public String getThumbnailPath() {
        // 缩略图本地路径
        return StorageUtil.getPath(getMd5(), StorageType.TYPE_THUMB_IMAGE);
    }

    /**
     * 文件大小（字节）
     */
    public long getSize() {
        return size;
    }

    /**
     * 文件实际下载的URL地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获得文件的md5：有本地路径时由文件计算，md5为空时由url计算
     */
    public String getMd5() {
        // A local path beats a stored md5: the hash comes from StringUtil.fileMd5 on each call,
        // and the md5 field is ignored.
        if (!TextUtils.isEmpty(path)) {
            return StringUtil.fileMd5(path);
        }

        if (TextUtils.isEmpty(md5)) {
            return Md5Util.md5(url);
        }

        return md5;
    }

    /**
     * 文件来源类型
     */
    public String getSenderTag() {
        return senderTag;
    }

    /**
     * 设置文件来源标记，空值时保持不变
     * @param senderTag
     */
    public void setSenderTag(String senderTag) {
        if (TextUtils.isEmpty(senderTag)) {
            return;
        }

        this.senderTag = senderTag;
    }

    /**
     * 获取附件文件存储类型
     */
	protected StorageType getType() {
        // Subclasses override this to choose their storage type; getFilePath's fallback uses it.
        return StorageType.TYPE_FILE;
    }

    /**
     * 生成附件的JSON串
     * @return json串
     */
    @Override
    public String toJson(boolean send) {
        JSONObject attach = new JSONObject();

        try {
            // When send is true, the local path is left out.
            if (!send && !TextUtils.isEmpty(path)) {
                attach.put("path", path);
            }

            if (!TextUtils.isEmpty(md5)) {
                attach.put("md5", md5);
            }

            if (!TextUtils.isEmpty(fileName)) {
                attach.put("name", fileName);
            }

            // size is always written; url is passed even when null, and org.json then removes the
            // key, so a null url leaves no url entry.
            attach.put("url", url);
            attach.put("size", size);

            if (!TextUtils.isEmpty(extension)) {
                attach.put("ext", extension);
            }

            if (!TextUtils.isEmpty(senderTag)) {
                attach.put("sen", senderTag);
            }

            if (expire > 0) {
                attach.put("expire", expire);
            }
            attach.put("force_upload", forceUpload);
            // writeExtra runs last, so a subclass key that reuses a base key name overwrites the
            // base value.
            writeExtra(attach);

        } catch (Exception e) {
            // Any put failure is printed, and the JSON built so far is still returned.
            e.printStackTrace();
        }

        return attach.toString();
    }

    /**
     * 写入子类的存储属性
     */
    protected void writeExtra(JSONObject data) {
    }

    /**
     * 将JSON串转换为附件数据
     */
    private void parseJson(String data) {
        JSONObject attach = JsonUtil.parse(data);
        this.path = JsonUtil.getString(attach, "path");
        this.md5 = JsonUtil.getString(attach, "md5");
        this.url = JsonUtil.getString(attach, "url");
        this.fileName = JsonUtil.getString(attach, "name");

        this.size = JsonUtil.getLong(attach, "size");
        this.extension = JsonUtil.getString(attach, "ext");
        String senderTag = JsonUtil.getString(attach, "sen");
        // Going through the setter keeps the default tag when sen is missing or empty, while the
        // other fields are overwritten.
        setSenderTag(senderTag);
        forceUpload = JsonUtil.getBoolean(attach, "force_upload");
        // An expire of zero or less is dropped again by toJson, so it does not round-trip.
        expire = JsonUtil.getLong(attach,"expire");
        // readExtra runs after every base field is set, so subclasses may rely on them.
        readExtra(attach);
    }

    /**
     * 读入子类的存储属性
     */
    protected void readExtra(JSONObject data) {
    }
}
