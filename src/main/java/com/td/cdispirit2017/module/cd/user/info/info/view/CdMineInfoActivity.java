/*
 * Displays a read-only profile for the user whose id is the "uid" intent extra, and opens
 * EditMineInfoActivity with the same id from the action bar's right-hand text. setListeners binds
 * the views and creates a UserInfoPresenter that casts this activity back to CdMineInfoView.
 * onResume asks it to load, and the result arrives in showUserInfo. Because loading runs on every
 * resume, returning from the edit screen redisplays the profile with any changes. The presenter is
 * only set in setListeners, so that must run before onResume.
 */
package com.td.cdispirit2017.module.cd.user.info.info.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.transform.AvatarTransformation;
import com.td.cdispirit2017.cd.based.activity.BasedActivity;
import com.td.cdispirit2017.cd.net.model.CdMinetModel;
import com.td.cdispirit2017.module.cd.user.info.edit.view.EditMineInfoActivity;
import com.td.cdispirit2017.module.cd.user.info.info.presenter.UserInfoPresenter;
import com.td.cdispirit2017.module.login.LoginConfig;
import com.td.cdispirit2017.module.main.MainActivity;
import com.td.cdispirit2017.util.DensityUtils;
import com.td.cdispirit2017.util.SpUtils;
import com.td.cdispirit2017.util.ToastUtil;

public class CdMineInfoActivity extends BasedActivity implements CdMineInfoView {

    private ImageView avatarView;
    private TextView userNameView;
    private TextView privView;
    private TextView deptView;
    private TextView qqView;
    private TextView phoneView;
    private TextView telephoneView;
    private TextView emailView;
    private TextView signatureView;

    private UserInfoPresenter presenter;
    private String userId = "";

    @Override
    public void setListeners() {
        avatarView = (ImageView) findViewById(R.id.user_details_photo);
        userNameView = (TextView) findViewById(R.id.user_details_user);
        privView = (TextView) findViewById(R.id.user_details_user_priv);
        deptView = (TextView) findViewById(R.id.user_details_dept);
        qqView = (TextView) findViewById(R.id.user_details_qq);
        phoneView = (TextView) findViewById(R.id.user_details_phone);
        telephoneView = (TextView) findViewById(R.id.user_details_telephone);
        emailView = (TextView) findViewById(R.id.user_details_email);
        signatureView = (TextView) findViewById(R.id.user_details_signature);
        // Null when the extra is missing; both the presenter and the edit button check for empty
        // before using it.
        userId = getIntent().getStringExtra("uid");
        presenter = new UserInfoPresenter(CdMineInfoActivity.this, userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadUserInfo();
    }

    @Override
    public void initData() {
        replaceContent(R.layout.activity_cd_mine_info);
    }

    @Override
    public void initActionBar(TextView leftText, ImageView leftIcon, TextView titleView, TextView rightText, ImageView rightIcon) {
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen is opened only with a non-empty id; otherwise a toast says
                // editing is not possible.
                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.show("信息获取失败，不能修改");
                } else {
                    Intent intent = new Intent(CdMineInfoActivity.this, EditMineInfoActivity.class);
                    // The id goes in under the same "uid" key that EditMineInfoActivity reads in
                    // its setListeners.
                    intent.putExtra("uid", userId);
                    ActivityUtils.startActivity(intent);
                }
            }
        });
        titleView.setText("我的资料");
        rightText.setText("编辑");
    }

    @Override
    public void onRetryConnection() {

    }

    @Override
    public void showUserInfo(CdMinetModel userInfo) {
        // Unlike the edit screen, this one also shows the user's priv and department long name;
        // each null or empty field becomes a blank row.
        privView.setText(TextUtils.isEmpty(userInfo.getUser_priv()) ? "" : userInfo.getUser_priv());
        deptView.setText(TextUtils.isEmpty(userInfo.getDept_long_name()) ? "" : userInfo.getDept_long_name());
        qqView.setText(TextUtils.isEmpty(userInfo.getOicq_no()) ? "" : userInfo.getOicq_no());
        phoneView.setText(TextUtils.isEmpty(userInfo.getMobil_no()) ? "" : userInfo.getMobil_no());
        telephoneView.setText(TextUtils.isEmpty(userInfo.getTel_no_dept()) ? "" : userInfo.getTel_no_dept());
        emailView.setText(TextUtils.isEmpty(userInfo.getEmail()) ? "" : userInfo.getEmail());
        signatureView.setText(TextUtils.isEmpty(userInfo.getRemark()) ? "" : userInfo.getRemark());
        // Only an exact 男 gets the (男) suffix; null or any other value is labelled (女).
        if ("男".equals(userInfo.getSex())) {
            userNameView.setText(userInfo.getUser_name() + "(男)");
        } else {
            userNameView.setText(userInfo.getUser_name() + "(女)");
        }

        // An empty avatar uses the default by sex: avatar0 for 男 and avatar1 otherwise.
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            if ("男".equals(userInfo.getSex())) {
                avatarView.setImageResource(R.mipmap.avatar0);
            } else {
                avatarView.setImageResource(R.mipmap.avatar1);
            }
        } else {
            // A dot marks a stored file name, e.g. "a.jpg", which is fetched over the network;
            // values without one are default indexes handled below.
            if (userInfo.getAvatar().contains(".")) {

                // 设置通用Url + 头像ID + &DIRECT_VIEW=1&r=

                String sess_id = SpUtils.getString(this, "psession");
                // Same attachment URL and PHPSESSID cookie as the edit screen; a new
                // MainActivity.avatarParam changes the URL and so the request.
                GlideUrl glideUrl = new GlideUrl(new LoginConfig().getCurrentAddress() + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME="
                        + userInfo.getAvatar() + "&DIRECT_VIEW=1&r=" + MainActivity.avatarParam, new LazyHeaders.Builder()
                        .addHeader("Cookie", "PHPSESSID=" + sess_id).build());

                // Loaded as a 48dp square and passed through AvatarTransformation, with man_header
                // as both placeholder and error image.
                int size = DensityUtils.dp2px(this, 48.0F);
                Glide.with(this)
                        .load(glideUrl)
                        .override(size, size)
                        .placeholder(R.mipmap.man_header)
                        .error(R.mipmap.man_header)
                        .signature(MainActivity.avatarSignature)
                        .transform(new AvatarTransformation(this))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(avatarView);
            } else {
                // "1" selects avatar1; "0" and every other value without a dot fall back to
                // avatar0.
                if ("0".equals(userInfo.getAvatar())) {
                    avatarView.setImageResource(R.mipmap.avatar0);
                } else if ("1".equals(userInfo.getAvatar())) {
                    avatarView.setImageResource(R.mipmap.avatar1);
                } else {
                    avatarView.setImageResource(R.mipmap.avatar0);
                }
            }
        }
    }
}
