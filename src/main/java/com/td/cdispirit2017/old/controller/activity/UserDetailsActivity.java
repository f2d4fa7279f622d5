/*
 * Shows one user's contact card and offers dialing, email, chat and, when opened from a chat
 * session, a more-menu that can remove the user from that group. initData reads the intent and the
 * stored session preferences, then checks the group's comma-separated disableIds for this user. It
 * loads the user from the local database, fills the views through showUser, and sends a POST whose
 * reply fills the privilege line. onViewClick routes the four bound clicks. removeFromGroup and
 * onChatMoreDismissed are the more-menu listener methods and use the groupId, chatType, networkIp
 * and pSession that initData stored.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;
import com.td.cdispirit2017.database.DbManager;
import com.td.cdispirit2017.chat.ChatActivity;
import com.td.cdispirit2017.chat.weight.IconTextView;
import com.td.cdispirit2017.event.GroupEvent;
import com.td.cdispirit2017.dialog.ChatMoreDialog;
import com.td.cdispirit2017.dialog.OKCancelDialog;
import com.td.cdispirit2017.model.entity.Group;
import com.td.cdispirit2017.model.entity.User;
import com.td.cdispirit2017.cd.net.model.CdMinetModel;
import com.td.cdispirit2017.module.chat.ChatGroupManager;
import com.td.cdispirit2017.module.chat.ChatSessionManager;
import com.td.cdispirit2017.module.chat.ChatTableNames;
import com.td.cdispirit2017.module.main.MainActivity;
import com.td.cdispirit2017.transform.AvatarTransformation;
import com.td.cdispirit2017.util.DeviceInfo;
import com.td.cdispirit2017.util.ToastUtil;
import com.td.cdispirit2017.util.DensityUtils;
import com.td.cdispirit2017.util.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserDetailsActivity extends BaseWaterMarkActivity implements ChatMoreDialog.ChatMoreListener, OKCancelDialog.OKCancelListener {

    @BindView(R.id.user_details_dept)
    TextView tvDept;

    @BindView(R.id.user_details_qq)
    TextView tvQQ;

    @BindView(R.id.user_details_phone)
    TextView tvPhone;

    @BindView(R.id.user_details_telephone)
    TextView tvTelephone;

    @BindView(R.id.user_details_email)
    TextView tvEmail;

    @BindView(R.id.user_details_signature)
    TextView tvSignature;

    @BindView(R.id.user_details_photo)
    ImageView imgPhoto;

    @BindView(R.id.user_details_user)
    TextView tvName;

    @BindView(R.id.user_details_menu)
    LinearLayout ll;

    /**
     * Id from the "uid" extra, kept as text. It is parsed with Integer.valueOf wherever a number
     * is needed, so a non-numeric value ends in a caught exception rather than a crash.
     */
    String userId;

    /**
     * From the "chat_type" extra. When it is 1, the send-message button only closes this screen
     * instead of opening a chat.
     */
    int chatMode = 0;

    /**
     * Set by showUser or showUserInfo and passed to the email and chat screens as the recipient's
     * name.
     */
    String userName;

    /**
     * Stays null when the id is non-numeric or not found in the database; an empty or "-1" id
     * skips the lookup entirely.
     */
    User user;

    /**
     * The "type" extra. "chat" enables the group branch, where chatType 2 or 3 replaces it with
     * "im" or "disc" before the group lookup.
     */
    private String sessionType;

    /**
     * Group and chat type of the originating session. Both stay 0 unless the session is "chat" and
     * the extras are present, and both are sent with the more-menu and the removal request.
     */
    private int groupId;
    private int chatType;

    /**
     * Read from preferences once in initData, because the removal callback needs them later.
     */
    private String networkIp;

    private String pSession;

    /**
     * Sent to the more-menu as "disable". It starts from the "disableuser" extra (false if absent)
     * and becomes false when the user is in the group's disableIds or a child activity returns
     * RESULT_OK. onChatMoreDismissed resets it to true.
     */
    private boolean disableUser = true;

    @Override
    public void initData() {
        chatMode = getIntent().getIntExtra("chat_type", 0);
        userId = getIntent().getStringExtra("uid");
        sessionType = getIntent().getStringExtra("type");
        disableUser = getIntent().getBooleanExtra("disableuser",false);
        networkIp = SpUtils.getString(this, "network_ip");
        pSession = SpUtils.getString(this, "psession");

        // Only a "chat" session turns the title-bar icon into a more button and reads the group.
        if (!TextUtils.isEmpty(sessionType) && "chat".equals(sessionType)) {
            ((IconTextView)findViewById(R.id.iv_title_right)).setText(R.string.if_more);
            // The field's current value, 0, is the default, so an absent extra leaves 0.
            groupId = getIntent().getIntExtra("groupId", groupId);
            chatType = getIntent().getIntExtra("chatType", chatType);

            // Any chatType other than 2 or 3 looks the group up under "chat".
            if (chatType == 2) {
                sessionType = "im";
            }

            if (chatType == 3) {
                sessionType = "disc";
            }

            Group group = ChatGroupManager.getInstance().getGroup(sessionType, groupId);
            // An unknown group has no banned ids here; the user lookup below still runs.
            String disableIds = group == null ? "" : group.getDisableIds();

            // Padding with commas makes the check match whole ids. For disableIds "7,17", the
            // padded ",7,17," contains ",7," for userId 7. For userId 1 it looks for ",1,", which
            // is not there. An empty list becomes "," and matches no id.
            if (!disableIds.startsWith(",")) {
                disableIds = "," + disableIds;
            }

            if (!disableIds.endsWith(",")) {
                disableIds = disableIds + ",";
            }

            if (disableIds.contains(("," + userId + ","))) {
                disableUser = false;
            }
        }

        // An empty or "-1" id skips every lookup. The action menu is hidden and a placeholder name
        // is shown.
        if (TextUtils.isEmpty(userId) || userId.equals("-1") || userId.length() <= 0) {
            ll.setVisibility(View.GONE);
            tvName.setText("error user");
        } else {
            try {
                // Integer.valueOf throws for a non-numeric id. The catch leaves user null, so the
                // branch below closes the screen.
                user = DbManager.getInstance().queryMainUser(Integer.valueOf(userId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An unknown user gets a short toast, and the activity finishes without filling any
            // view.
            if (user == null) {
                ToastUtil.show("用户不存在", 2000);
                finish();
            } else {
                // Asks the server's user_info endpoint for this user, with ATYPE getUserInfo and
                // the session token as P. The JSON reply's "g" field fills the privilege line. A
                // parse failure is printed, and a failed request is ignored, so that line then
                // keeps its layout text.
                Map<String, String> mapP = new HashMap<String, String>();
                String url = getPrefString("network_ip") + "/mobile/user_info/data.php";
                mapP.put("P", getPrefString("psession"));
                mapP.put("Q_ID", user.getUser_id() + "");
                mapP.put("ATYPE", "getUserInfo");

                try {
                    OkHttpUtils.post().url(url).params(mapP).build().execute(new StringCallback() {
                                @Override
                                public void onResponse(String response, int id) {

                                    try {
                                        ((TextView)findViewById(R.id.user_details_user_priv)).setText(
                                                JSON.parseObject(response).getString("g")
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }


                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // queryDept's result is dereferenced directly, so the user's dept_id must exist in
                // the local department table.
                tvDept.setText(DbManager.getInstance().queryDept(user.getDept_id()).getDept_name());
                showUser(user);

                // On one's own card the call, email and message menu is hidden.
                if (user.getUser_id() == BaseApplication.uid) {
                    ll.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Copies a local User into the views and records userName for later intents. Sex 0 gets the
     * first name suffix and avatar0; any other value gets the second suffix and avatar1.
     */
    void showUser(User user) {
        tvQQ.setText(user.getUser_qq());
        tvPhone.setText(user.getUser_phone());
        tvTelephone.setText(user.getUser_telephone());
        tvEmail.setText(user.getUser_email());
        tvSignature.setText(user.getUser_sign());
        userName = user.getUser_name();

        if (user.getUser_sex() == 0) {
            tvName.setText(user.getUser_name() + "(男)");
        } else {
            tvName.setText(user.getUser_name() + "(女)");
        }

        // Avatar choice, in order. An empty value picks the default by sex. A value containing a
        // dot is a file name fetched from the server. "0" and "1" pick the two built-in images.
        // Anything else falls back to avatar0.
        if (TextUtils.isEmpty(user.getUser_avatar())) {
            if (user.getUser_sex() == 0) {
                imgPhoto.setImageResource(R.mipmap.avatar0);
            } else {
                imgPhoto.setImageResource(R.mipmap.avatar1);
            }
        } else if (user.getUser_avatar().contains(".")) {
            // The server attachment is requested with the session as a PHPSESSID cookie. A new
            // avatarParam gives a different URL for the same file.
            GlideUrl cGlideUrl = new GlideUrl(getPrefString("network_ip") + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME=" + user.getUser_avatar() + "&DIRECT_VIEW=1&r=" + MainActivity.avatarParam, new LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + getPrefString("psession")).build());
            // The image is loaded at 48dp square, with man_header while loading and on error.
            // avatarSignature is part of Glide's cache key, so changing it makes Glide fetch again
            // instead of reusing the stored source.
            int size = DensityUtils.dp2px(UserDetailsActivity.this, 48);
            Glide.with(UserDetailsActivity.this).load(cGlideUrl).override(size, size).placeholder(R.mipmap.man_header).error(R.mipmap.man_header).signature(MainActivity.avatarSignature).transform(new AvatarTransformation(UserDetailsActivity.this)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgPhoto);
        } else if ("0".equals(user.getUser_avatar())) {
            imgPhoto.setImageResource(R.mipmap.avatar0);
        } else if ("1".equals(user.getUser_avatar())) {
            imgPhoto.setImageResource(R.mipmap.avatar1);
        } else {
            imgPhoto.setImageResource(R.mipmap.avatar0);
        }

    }

    /**
     * Same layout filled from a CdMinetModel. Sex is a text value here, and anything other than "男",
     * null included, counts as female.
     */
    public void showUserInfo(CdMinetModel u) {
        tvDept.setText(u.getDept_long_name());
        tvQQ.setText(u.getOicq_no());
        tvPhone.setText(u.getMobil_no());
        tvTelephone.setText(u.getTel_no_dept());
        tvEmail.setText(u.getEmail());
        // The signature is cleared; the model's remark is not shown here.
        tvSignature.setText("");
        userName = u.getUser_name();

        if ("男".equals(u.getSex())) {
            tvName.setText(u.getUser_name() + "(男)");
        } else {
            tvName.setText(u.getUser_name() + "(女)");
        }

        // Same avatar order as showUser, with the sex test done on the text value.
        if (TextUtils.isEmpty(u.getAvatar())) {
            if ("男".equals(u.getSex())) {
                imgPhoto.setImageResource(R.mipmap.avatar0);
            } else {
                imgPhoto.setImageResource(R.mipmap.avatar1);
            }
        } else if (u.getAvatar().contains(".")) {
            // Same server fetch, size, placeholder and caching as in showUser.
            GlideUrl cGlideUrl = new GlideUrl(getPrefString("network_ip") + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME=" + u.getAvatar() + "&DIRECT_VIEW=1&r=" + MainActivity.avatarParam, new LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + getPrefString("psession")).build());
            int size = DensityUtils.dp2px(UserDetailsActivity.this, 48);
            Glide.with(UserDetailsActivity.this).load(cGlideUrl).override(size, size).placeholder(R.mipmap.man_header).error(R.mipmap.man_header).signature(MainActivity.avatarSignature).transform(new AvatarTransformation(UserDetailsActivity.this)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgPhoto);
        } else if ("0".equals(u.getAvatar())) {
            imgPhoto.setImageResource(R.mipmap.avatar0);
        } else if ("1".equals(u.getAvatar())) {
            imgPhoto.setImageResource(R.mipmap.avatar1);
        } else {
            imgPhoto.setImageResource(R.mipmap.avatar0);
        }

    }

    /**
     * One handler for the four bound views. Each exception is caught and printed, so a failed
     * action leaves the screen as it was.
     */
    @OnClick({R.id.user_details_call, R.id.user_details_send_email, R.id.user_details_send_msg, R.id.iv_title_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.user_details_call:
                try {
                    // Uses the telephone field, not the mobile one. ACTION_DIAL only opens the
                    // dialer with the number filled in; it does not place the call.
                    if (tvTelephone.getText().toString().length() <= 0) {
                        ToastUtil.show("电话为空", 1000);
                        return;
                    }
                    Uri uri = Uri.parse("tel:" + tvTelephone.getText());
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.user_details_send_email:

                try {
                    // When the shared restrictedIds list is set, it is padded with commas and
                    // stored back, then checked for ",id," as in initData. A match shows a toast
                    // and stops the action.
                    if (!TextUtils.isEmpty(BaseApplication.restrictedIds)) {
                        //有限制
                        BaseApplication.restrictedIds = BaseApplication.restrictedIds + ",";
                        BaseApplication.restrictedIds = "," + BaseApplication.restrictedIds;

                        if (BaseApplication.restrictedIds.contains("," + userId + ",")) {
                            ToastUtil.show("无邮件权限,请联系管理员", 0);
                            break;
                        }
                    }

                    // Web mail opens the server's compose page in TDDefinedActivity with this user
                    // as recipient. Otherwise the native composer receives the id, the name and
                    // the "toone" action.
                    if (DeviceInfo.isWebEmail()) {
                        Intent emailIntent = new Intent(this,TDDefinedActivity.class);
                        emailIntent.putExtra("url",getPrefString("network_ip") + "/pda/email/create.php?user="+userId);
                        startActivity(emailIntent);
                    } else {
                        Intent emailIntent = new Intent(this,
                                NewEmailActivity.class);
                        emailIntent.putExtra("fromnameid", userId);
                        emailIntent.putExtra("fromname", userName);
                        emailIntent.putExtra("action", "toone");
                        startActivity(emailIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.user_details_send_msg:

                try {
                    if (!TextUtils.isEmpty(BaseApplication.restrictedIds)) {
                        //有限制
                        BaseApplication.restrictedIds = BaseApplication.restrictedIds + ",";
                        BaseApplication.restrictedIds = "," + BaseApplication.restrictedIds;

                        if (BaseApplication.restrictedIds.contains("," + userId + ",")) {
                            ToastUtil.show("无通讯权限,请联系管理员", 0);
                            break;
                        }
                    }

                    // With chatMode 1 the screen only closes. Otherwise it opens a one-to-one chat
                    // (type 1) with this user, saves that session through ChatSessionManager and
                    // closes. The own-id branch runs the same steps.
                    Intent i = new Intent(this, ChatActivity.class);
                    if (userId.equals(BaseApplication.uid + "")) {

                        if (chatMode == 1) {
                            finish();
                            return;
                        }

                        i.putExtra("uid", Integer.valueOf(userId));
                        i.putExtra("u_name", userName);
                        i.putExtra("type", 1);
                        startActivity(i);
                        ChatSessionManager.getInstance().saveSession(1, Integer.valueOf(userId));
                        finish();
                    } else {
                        if (chatMode == 1) {
                            finish();
                            return;
                        }

                        i.putExtra("uid", Integer.valueOf(userId));
                        i.putExtra("u_name", userName);
                        i.putExtra("type", 1);
                        startActivity(i);
                        ChatSessionManager.getInstance().saveSession(1, Integer.valueOf(userId));
                        finish();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


                break;
            // Opens the more-menu with this user, the group, the chat type and disableUser. This
            // activity implements the dialog's listener methods removeFromGroup and
            // onChatMoreDismissed.
            case R.id.iv_title_right:
                try{
                    ChatMoreDialog chatMoreDialog = new ChatMoreDialog();
                    Bundle bundle = new Bundle();
                    // A non-numeric id makes Integer.valueOf throw, and the menu is then not
                    // shown.
                    bundle.putInt("uid", Integer.valueOf(userId));
                    bundle.putInt("groupId",groupId);
                    bundle.putInt("type",chatType);
                    bundle.putBoolean("disable",disableUser);
                    chatMoreDialog.setArguments(bundle);
                    chatMoreDialog.show(getSupportFragmentManager(), "chatMore");
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
        }
    }

    /**
     * Posts set_to_remove for this user, group and chat type to the im message endpoint. On any
     * reply it shows a toast, reloads groups, drops the group named by
     * ChatTableNames.getTableName(chatType, groupId), posts REMOVE_PERSON_SUCCESS with the user id
     * on EventBus, and closes. The reply body is not read, and request errors are ignored.
     */
    @Override
    public void removeFromGroup() {
        try {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("P", pSession);
            paramMap.put("uid", userId);
            paramMap.put("group_id", String.valueOf(groupId));
            paramMap.put("type", String.valueOf(chatType));
            paramMap.put("action", "set_to_remove");

            String url = networkIp + "/ispirit/im/message.php";

            OkHttpUtils.post().params(paramMap).url(url).build().execute(new StringCallback() {
                                                         @Override
                                                         public void onResponse(String response, int id) {
                                                             try {
                                                                 ToastUtil.show("移除成功", 1000);
                                                                 ChatGroupManager.getInstance().loadGroups(networkIp, pSession);
                                                                 ChatGroupManager.getInstance().removeGroup(ChatTableNames.getTableName(chatType, groupId));
                                                                 org.greenrobot.eventbus.EventBus.getDefault().post(new GroupEvent(GroupEvent.GroupEventType.REMOVE_PERSON_SUCCESS, Integer.valueOf(userId)));
                                                                 finish();
                                                             } catch (NumberFormatException e) {
                                                                 e.printStackTrace();
                                                             }
                                                         }


                                                         @Override
                                                         public void onError(Call call, Exception e, int id) {

                                                         }
                                                     }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whatever the request code, a RESULT_OK result sets disableUser to false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                disableUser = false;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closing the more-menu resets disableUser to true. This drops a false set by the group check
     * or by a returned result, so the next opening sends true.
     */
    @Override
    public void onChatMoreDismissed() {
        disableUser = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_details;
    }

    /**
     * Cancelling an OK/Cancel dialog needs no action on this screen.
     */
    @Override
    public void onOkCancelCancelled() {

    }
}
