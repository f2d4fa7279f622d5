/*
 * A mutable message model behind IMessage that keeps several parts twice: as a JSON string and as
 * a parsed object (content, notify options, team mention, robot info). The setters for each pair
 * keep the two forms in step by parsing or serializing. setContentJson and setTeamAt read
 * sessionType and scene, so those two fields must be set first. Push and fallback status are
 * looked up per session in ReceiptSender before the stored value is used. toRecordEntity condenses
 * the message into a MessageHeader for record keeping.
 */
package com.netease.nimlib.message;

import android.text.TextUtils;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.teamcache.ReceiptSender;
import com.netease.nimlib.sdk.message.attachment.JsonAttachment;
import com.netease.nimlib.sdk.msg.enums.MsgDirection;
import com.netease.nimlib.sdk.msg.enums.MsgStatus;
import com.netease.nimlib.sdk.msg.enums.MsgType;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.sdk.msg.enums.TransferStatus;
import com.netease.nimlib.sdk.msg.model.ApnsConfig;
import com.netease.nimlib.sdk.msg.model.IMessage;
import com.netease.nimlib.sdk.msg.model.MessageConfig;
import com.netease.nimlib.sdk.msg.model.MessageHeader;
import com.netease.nimlib.sdk.msg.model.MessageTarget;
import com.netease.nimlib.sdk.msg.model.UserProfile;
import com.netease.nimlib.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息体类
 */
public class MessageImpl implements IMessage {

    private static final long serialVersionUID = -1949246189525361810L;

    /**
     * The conversation id. getPushStatus and getFallbackStatus use it as the ReceiptSender lookup
     * key, and toRecordEntity copies it into the header.
     */
    private String sessionId;
    private String uuid;
    private SessionType sessionType;
    /**
     * Raw message type value. getMsgType maps it through MessageHelper, and setContentJson uses it
     * to choose the attachment parser.
     */
    private int scene;
    private MsgStatus msgStatus;
    private MsgDirection direction;
    private long timestamp;
    private String fromAccount;

    private TransferStatus attachStatus;

    private boolean read;

    private boolean revoked;

    private boolean sent;
    private long serverTime;

    private String senderNick;

    /**
     * Content as the JSON string. It is paired with the parsed content field, which setContentJson
     * refreshes from it.
     */
    private String contentJson;

    /**
     * Serialized form of notifyOption, holding only the options that are switched off. It is set
     * to "" rather than null when there is nothing to store.
     */
    private String notifyJson;

    private MessageTarget teamAt;
    /**
     * Serialized form of teamAt. Its keys k_p1, k_p2 and k_p3 hold the push flag, the content and
     * the accounts JSON.
     */
    private String teamAtJson;

    private String localExt;
    private String pushPayload;
    private String pushContent;
    private String extension;
    private String attachJson;
    private String robotJson;

    /**
     * Parsed form of contentJson. It is filled only when setContentJson receives a non-empty
     * string.
     */
    private JsonAttachment content;
    private ApnsConfig robotInfo;

    private MessageConfig notifyOption;

    /**
     * Starts at -1 until setMessageId assigns a real id.
     */
    private long messageId = -1;
    private int msgVersion = 1;

    private UserProfile attachment;
    private long expireTime;
    private int pushStatus;
    private int fallbackStatus;
    private boolean cloudWritten;

    private Boolean stateOverride = null;

    private boolean filterLocal = false;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Returns a single space, not null, when fromAccount is null or empty, and logs the current
     * account. Otherwise it resolves the display name through UserNameCache.
     */
    public String getFromAccountName() {
        if (TextUtils.isEmpty(fromAccount)) {
            LogUtil.info("IMMessage", " fromAccount is null and account is" + AccountHelper.getCurrentAccount());
            return " ";
        }
        return UserNameCache.getInstance().getName(fromAccount);
    }

    @Override
    public MsgType getMsgType() {
        return MessageHelper.getMsgType(scene);
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public MsgStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MsgStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    @Override
    public MsgDirection getDirection() {
        return direction;
    }

    public void setDirection(MsgDirection direction) {
        this.direction = direction;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    @Override
    public long getTime() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public JsonAttachment getContentObj() {
        return content;
    }

    /**
     * The text of the message: for a text message its text, otherwise its content JSON.
     */
    @Override
    public String getContent() {
        // Delegates with toStr false, so a stored contentJson string is returned before the parsed
        // attachment is serialized.
        return getContentText(false);
    }

    /**
     * An unset status reads as TransferStatus.def, so callers never get null here.
     */
    public TransferStatus getAttachStatus() {
        return attachStatus == null ? TransferStatus.def : attachStatus;
    }

    public void setAttachStatus(TransferStatus attachStatus) {
        this.attachStatus = attachStatus;
    }

    /**
     * Reads sessionType and scene, so both must be set before this call or the content is parsed
     * as the wrong type. A null or empty string updates contentJson but leaves the old parsed
     * content in place.
     */
    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
        if (!TextUtils.isEmpty(contentJson)) {
            // 设置消息内容的时候确保内容解析
            if (sessionType == SessionType.Ysf && scene == MsgType.custom.getValue()) {
                content = AttachmentParser.getInstance().parse(MsgType.qiyuCustom.getValue(), contentJson);
            } else {
                content = AttachmentParser.getInstance().parse(scene, contentJson);
            }

        }
    }

    /**
     * Traced cases: toStr true with parsed content gives content.toJson(true); otherwise
     * contentJson is returned when it is non-null; otherwise content.toJson(false) is returned, or
     * null when nothing is set.
     */
    public String getContentText(boolean toStr) {
        return toStr && content != null ? content.toJson(true) : (contentJson == null ? (content == null ? null : content.toJson(false)) : contentJson);
    }

    public long getServerTimeValue() {
        return serverTime;
    }

    public void setServerTimeValue(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public boolean isRevoked() {
        return this.revoked;
    }

    public void setRevoked(boolean revoked) {
        this.revoked = revoked;
    }

    public void markRead() {
        setRead(true);
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Package-private, so only code in this package can mark a message sent.
     */
    void markSent() {
        setSent(true);
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    /**
     * A per-session value from ReceiptSender overrides the field unless it is negative. For
     * example, -1 falls back to the stored pushStatus, while 2 returns 2.
     */
    public int getPushStatus() {
        int status = ReceiptSender.getInstance().getPushStatus(sessionId);
        if (status < 0) {
            return pushStatus;
        }
        return status;
    }

    public void setFallbackStatus(int fallbackStatus) {
        this.fallbackStatus = fallbackStatus;
    }

    /**
     * Uses the same precedence as getPushStatus: a non-negative per-session value from
     * ReceiptSender wins, and a negative one falls back to the stored fallbackStatus.
     */
    public int getFallbackStatus() {
        int status = ReceiptSender.getInstance().getFallbackStatus(sessionId);
        if (status < 0) {
            return fallbackStatus;
        }
        return status;
    }

    @Override
    public MessageConfig getCustomInfo() {
        return notifyOption;
    }

    /**
     * Builds notifyJson from the options that are false only. For example, enablePush false with
     * every other option true gives a map holding just KEY_ENABLE_PUSH=false. A null config, or a
     * null result from mapToJson, leaves notifyJson as "".
     */
    public void setNotifyOption(MessageConfig notifyOption) {
        this.notifyOption = notifyOption;
        if (notifyOption != null) {
            // 只记录被关闭的选项
            Map<String, Object> map = new HashMap<String, Object>();
            if (!notifyOption.enableHistory) {
                map.put(MessageConfig.KEY_ENABLE_HISTORY, notifyOption.enableHistory);
            }
            if (!notifyOption.enableRoaming) {
                map.put(MessageConfig.KEY_ENABLE_ROAMING, notifyOption.enableRoaming);
            }
            if (!notifyOption.enableSelfSync) {
                map.put(MessageConfig.KEY_ENABLE_SELF_SYNC, notifyOption.enableSelfSync);
            }
            if (!notifyOption.enablePush) {
                map.put(MessageConfig.KEY_ENABLE_PUSH, notifyOption.enablePush);
            }
            if (!notifyOption.enablePersist) {
                map.put(MessageConfig.KEY_ENABLE_PERSIST, notifyOption.enablePersist);
            }
            if (!notifyOption.enablePushNick) {
                map.put(MessageConfig.KEY_ENABLE_PUSH_NICK, notifyOption.enablePushNick);
            }
            if (!notifyOption.enableUnreadCount) {
                map.put(MessageConfig.KEY_ENABLE_UNREAD_COUNT, notifyOption.enableUnreadCount);
            }
            if (!notifyOption.enableRoute) {
                map.put(MessageConfig.KEY_ENABLE_ROUTE, notifyOption.enableRoute);
            }
            String temp = MessageHelper.mapToJson(map);
            this.notifyJson = temp == null ? "" : temp;
        } else {
            this.notifyJson = "";
        }
    }

    public String getNotifyJson() {
        return this.notifyJson;
    }

    /**
     * Creates a MessageConfig when none exists, even for empty JSON, and then overwrites only the
     * keys present in the map. Options missing from the JSON keep their current or default values,
     * which matches setNotifyOption storing only disabled options.
     */
    public void setNotifyJson(String notifyJson) {
        this.notifyJson = notifyJson;
        if (notifyOption == null) {
            notifyOption = new MessageConfig();
        }
        Map<String, Object> map = MessageHelper.jsonToMap(notifyJson);
        if (map != null && !map.isEmpty()) {
            if (map.containsKey(MessageConfig.KEY_ENABLE_HISTORY)) {
                // Each value is cast to Boolean, so every key in the stored map must hold a
                // boolean.
                notifyOption.enableHistory = (Boolean) map.get(MessageConfig.KEY_ENABLE_HISTORY);
            }

            if (map.containsKey(MessageConfig.KEY_ENABLE_ROAMING)) {
                notifyOption.enableRoaming = (Boolean) map.get(MessageConfig.KEY_ENABLE_ROAMING);
            }

            if (map.containsKey(MessageConfig.KEY_ENABLE_SELF_SYNC)) {
                notifyOption.enableSelfSync = (Boolean) map.get(MessageConfig.KEY_ENABLE_SELF_SYNC);
            }

            if (map.containsKey(MessageConfig.KEY_ENABLE_PUSH)) {
                notifyOption.enablePush = (Boolean) map.get(MessageConfig.KEY_ENABLE_PUSH);
            }

            if (map.containsKey(MessageConfig.KEY_ENABLE_PERSIST)) {
                notifyOption.enablePersist = (Boolean) map.get(MessageConfig.KEY_ENABLE_PERSIST);
            }

            if (map.containsKey(MessageConfig.KEY_ENABLE_PUSH_NICK)) {
                notifyOption.enablePushNick = (Boolean) map.get(MessageConfig.KEY_ENABLE_PUSH_NICK);
            }

            if (map.containsKey(MessageConfig.KEY_ENABLE_UNREAD_COUNT)) {
                notifyOption.enableUnreadCount = (Boolean) map.get(MessageConfig.KEY_ENABLE_UNREAD_COUNT);
            }

            if (map.containsKey(MessageConfig.KEY_ENABLE_ROUTE)) {
                notifyOption.enableRoute = (Boolean) map.get(MessageConfig.KEY_ENABLE_ROUTE);
            }
        }

    }

    public MessageTarget getTeamAt() {
        return teamAt;
    }

    /**
     * Ignored unless sessionType is already Team, so set the session type first. A null argument
     * clears teamAtJson to "".
     */
    public void setTeamAt(MessageTarget teamAt) {
        if (sessionType != SessionType.Team) {
            return;
        }
        this.teamAt = teamAt;

        if (teamAt != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("k_p1", teamAt.isNeedPush());
            map.put("k_p2", teamAt.getContent());
            map.put("k_p3", MessageHelper.accountsToJson(teamAt.getAccounts()));
            String temp = MessageHelper.mapToJson(map);
            teamAtJson = temp == null ? "" : temp;
        } else {
            teamAtJson = "";
        }
    }

    public String getTeamAtJson() {
        return teamAtJson;
    }

    /**
     * A MessageTarget is created only when teamAt is null and the JSON is non-empty. An existing
     * teamAt is updated in place, so keys missing from the JSON leave its fields unchanged.
     */
    public void setTeamAtJson(String teamAtJson) {
        this.teamAtJson = teamAtJson;
        if (teamAt == null && !TextUtils.isEmpty(teamAtJson)) {
            teamAt = new MessageTarget();
        }
        Map<String, Object> map = MessageHelper.jsonToMap(teamAtJson);
        if (map != null && !map.isEmpty()) {
            if (map.containsKey("k_p1")) {
                teamAt.setNeedPush((Boolean) map.get("k_p1"));
            }
            if (map.containsKey("k_p2")) {
                teamAt.setContent((String) map.get("k_p2"));
            }
            if (map.containsKey("k_p3")) {
                teamAt.setAccounts(MessageHelper.jsonToAccounts((String) map.get("k_p3")));
            }
        }
    }

    public String getLocalExt() {
        return this.localExt;
    }

    public void setLocalExt(String localExt) {
        this.localExt = localExt;
    }

    public String getPushPayload() {
        return pushPayload;
    }

    public void setPushPayload(String pushPayload) {
        this.pushPayload = pushPayload;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getAttachJson() {
        return attachJson;
    }

    public void setAttachJson(String attachJson) {
        this.attachJson = attachJson;
    }

    public int getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(int msgVersion) {
        this.msgVersion = msgVersion;
    }

    public String getRobotJson() {
        return robotJson;
    }

    /**
     * setRobotJson and setRobotInfo each derive the other form, so robotJson and robotInfo always
     * come from the same source.
     */
    public void setRobotJson(String robotJson) {
        this.robotJson = robotJson;
        this.robotInfo = MessageHelper.jsonToApnsConfig(robotJson);
    }

    public void setRobotInfo(ApnsConfig robotInfo) {
        this.robotInfo = robotInfo;
        this.robotJson = MessageHelper.apnsConfigToJson(robotInfo);
    }

    public void setCloudWritten(boolean cloudWritten) {
        this.cloudWritten = cloudWritten;
    }

    public boolean isCloudWritten() {
        return cloudWritten;
    }

    public UserProfile getAttachment() {
        return attachment;
    }

    /**
     * A profile whose expire time is zero or negative counts as empty, the same as a missing
     * profile.
     */
    public boolean isAttachmentEmpty() {
        return attachment == null || attachment.getExpireTime() <= 0;
    }

    public void setAttachment(UserProfile userProfile) {
        this.attachment = userProfile;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * The comparison is inclusive, and expireTime defaults to 0, so an unset expiry counts as
     * expired for any non-negative time.
     */
    public boolean isExpired() {
        return TimeUtil.now() >= expireTime;
    }

    public boolean isFilterLocal() {
        return filterLocal;
    }

    public void setFilterLocal(boolean filterLocal) {
        this.filterLocal = filterLocal;
    }

    /**
     * The record key comes from MessageUtils.getMessageKey(this), and the remaining fields are
     * copied from this message's state.
     */
    public MessageHeader toRecordEntity() {
        return new MessageHeader(sessionType, fromAccount, MessageUtils.getMessageKey(this), timestamp, serverTime, sessionId);
    }
}
