/*
 * Shows the editable profile of the user whose id arrives as the "uid" intent extra, and hands
 * each row's click handling to an EditInfoPresenter. setListeners binds the views, reads the id
 * and builds the presenter. onResume then uses that presenter to reload the profile, so
 * setListeners must have run first or the presenter is still null. The loaded data is displayed by
 * showUserInfo, the EditMineInfoView callback. Image picker results from onActivityResult go to
 * the presenter's picker so a chosen avatar reaches it.
 */
package com.td.cdispirit2017.module.cd.user.info.edit.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.transform.AvatarTransformation;
import com.td.cdispirit2017.cd.based.activity.BasedActivity;
import com.td.cdispirit2017.cd.net.model.CdMinetModel;
import com.td.cdispirit2017.module.cd.user.info.edit.presenter.EditInfoPresenter;
import com.td.cdispirit2017.module.login.LoginConfig;
import com.td.cdispirit2017.module.main.MainActivity;
import com.td.cdispirit2017.util.DensityUtils;
import com.td.cdispirit2017.util.SpUtils;

public class EditMineInfoActivity extends BasedActivity implements EditMineInfoView {

    private ImageView avatarView;
    private TextView userNameView;
    private TextView qqView;
    private TextView phoneView;
    private TextView telephoneView;
    private TextView emailView;
    private TextView signatureView;

    private EditInfoPresenter presenter;

    private RelativeLayout headLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout mobileLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout signLayout;
    /**
     * Starts empty and is replaced in setListeners by the "uid" extra, which is null if the caller
     * put none.
     */
    private String userId = "";

    @Override
    public void setListeners() {
        avatarView = (ImageView) findViewById(R.id.user_details_photo);
        userNameView = (TextView) findViewById(R.id.user_details_user);
        qqView = (TextView) findViewById(R.id.user_details_qq);
        phoneView = (TextView) findViewById(R.id.user_details_phone);
        telephoneView = (TextView) findViewById(R.id.user_details_telephone);
        emailView = (TextView) findViewById(R.id.user_details_email);
        signatureView = (TextView) findViewById(R.id.user_details_signature);

        headLayout = (RelativeLayout) findViewById(R.id.choiceHead);
        nameLayout = (RelativeLayout) findViewById(R.id.cahngeName);
        qqLayout = (RelativeLayout) findViewById(R.id.cahngeQQ);
        phoneLayout = (RelativeLayout) findViewById(R.id.cahngePhone);
        mobileLayout = (RelativeLayout) findViewById(R.id.cahngeMobile);
        emailLayout = (RelativeLayout) findViewById(R.id.cahngeEmail);
        signLayout = (RelativeLayout) findViewById(R.id.cahngeSign);

        userId = getIntent().getStringExtra("uid");

        // The activity itself is the presenter's first argument; each row layout is then handed
        // over through its own setter, so what a tap on a row does is decided by the presenter,
        // not here.
        presenter = new EditInfoPresenter(EditMineInfoActivity.this, userId);
        presenter.setAvatarListener(headLayout);
        presenter.setNameListener(nameLayout);
        presenter.setEmailListener(emailLayout);
        presenter.setMobileListener(mobileLayout);
        presenter.setPhoneListener(phoneLayout);
        presenter.setQqListener(qqLayout);
        presenter.setSignListener(signLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not just once, refreshes the rows when the user comes back
        // from another screen.
        presenter.loadUserInfo();
    }

    @Override
    public void initData() {
        // Puts this screen's layout into the base activity's content area; the findViewById calls
        // in setListeners look up views in it.
        replaceContent(R.layout.activity_edit_mine_info);
    }

    @Override
    public void initActionBar(TextView leftText, ImageView leftIcon, TextView titleView, TextView rightText, ImageView rightIcon) {
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("资料编辑");
        rightText.setVisibility(View.GONE);
    }

    @Override
    public void onRetryConnection() {

    }

    @Override
    public void showUserInfo(CdMinetModel userInfo) {
        // Each text row maps a null or empty value to "" so the row is simply blank.
        qqView.setText(TextUtils.isEmpty(userInfo.getOicq_no()) ? "" : userInfo.getOicq_no());
        phoneView.setText(TextUtils.isEmpty(userInfo.getMobil_no()) ? "" : userInfo.getMobil_no());
        telephoneView.setText(TextUtils.isEmpty(userInfo.getTel_no_dept()) ? "" : userInfo.getTel_no_dept());
        emailView.setText(TextUtils.isEmpty(userInfo.getEmail()) ? "" : userInfo.getEmail());
        signatureView.setText(TextUtils.isEmpty(userInfo.getRemark()) ? "" : userInfo.getRemark());
        // Any sex value other than an exact 男, including null, gets the (女) suffix and later the
        // avatar1 default.
        if ("男".equals(userInfo.getSex())) {
            userNameView.setText(userInfo.getUser_name() + "(男)");
        } else {
            userNameView.setText(userInfo.getUser_name() + "(女)");
        }

        // The avatar value is read three ways: empty uses the sex-based default, a value
        // containing a dot is a file name fetched from the server, and anything else is a default
        // index.
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            if ("男".equals(userInfo.getSex())) {
                avatarView.setImageResource(R.mipmap.avatar0);
            } else {
                avatarView.setImageResource(R.mipmap.avatar1);
            }
        } else {
            if (userInfo.getAvatar().contains(".")) {

                // 设置通用Url + 头像ID + &DIRECT_VIEW=1&r=

                String sess_id = SpUtils.getString(this, "psession");

                // The avatar name and MainActivity.avatarParam are placed into the attachment URL,
                // e.g. "me.png" gives
                // ".../inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME=me.png&DIRECT_VIEW=1&r="
                // plus avatarParam; the stored psession value is sent as the PHPSESSID cookie so
                // the request carries the logged-in session.
                GlideUrl glideUrl = new GlideUrl(new LoginConfig().getCurrentAddress() + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME="
                        + userInfo.getAvatar() + "&DIRECT_VIEW=1&r=" + MainActivity.avatarParam, new LazyHeaders.Builder()
                        .addHeader("Cookie", "PHPSESSID=" + sess_id).build());

                int size = DensityUtils.dp2px(this, 48.0F);
                // Glide keys its cache on MainActivity.avatarSignature, so the cached image is
                // reused until that signature changes; the original download is kept on disk, and
                // man_header shows both while loading and on failure.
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
                // Values without a dot: "1" gives avatar1, while "0" and any other value, such as
                // "2", fall back to avatar0.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is forwarded to the presenter's image picker
        // after the base class has seen it.
        presenter.getImagePicker().handleActivityResult(requestCode, resultCode, data);
    }
}
