/*
 * Shows one contact's details, read from the launching Intent. initData installs the layout, and
 * setListeners fills its views from the extras. The avatar is fetched from the server only when a
 * usable head value is given. That request carries the login session cookie and MainActivity's
 * avatar cache signature.
 */
package com.td.cdispirit2017.module.cd.user.lxr.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.based.activity.BasedActivity;
import com.td.cdispirit2017.module.login.LoginConfig;
import com.td.cdispirit2017.module.main.MainActivity;
import com.td.cdispirit2017.transform.AvatarTransformation;
import com.td.cdispirit2017.util.DensityUtils;
import com.td.cdispirit2017.util.SpUtils;

/**
 * A contact from the contacts tab: avatar, name, position, department and phone, from the extras
 * head, name, zw, dept and phone.
 */
public class UserLxrInfoActivity extends BasedActivity {

    @Override
    public void initData() {
        showContent(R.layout.activity_user_lxr_info, true);
    }

    @Override
    public void setListeners() {
        // findViewById here needs the layout that initData shows to be in place already.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.lxr_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.lxr_zw)).setText(intent.getStringExtra("zw"));
        ((TextView) findViewById(R.id.lxr_dept)).setText("部门：" + intent.getStringExtra("dept"));
        ((TextView) findViewById(R.id.lxr_phone)).setText("手机：" + intent.getStringExtra("phone"));
        String head = intent.getStringExtra("head");
        // A null, empty or one-character head skips the request, so the view keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(head) && head.length() > 1) {
            // The server address comes from LoginConfig, and avatarParam is appended as r. The
            // PHPSESSID cookie, taken from the saved psession, sends this login's session with the
            // request.
            GlideUrl avatar = new GlideUrl(new LoginConfig().getCurrentAddress() + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME="
                    + head + "&DIRECT_VIEW=1&r=" + MainActivity.avatarParam,
                    new LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + SpUtils.getString(this, "psession")).build());
            // The image is decoded at 64dp converted to pixels, for example 128 px on a 2x screen,
            // rather than at its source size.
            int size = DensityUtils.dp2px(this, 64.0F);
            // The signature ties the cached image to MainActivity.avatarSignature, so changing
            // that value makes Glide fetch again. SOURCE caches the downloaded original, and
            // R.mipmap.tx is shown while loading and on error.
            Glide.with(this)
                    .load(avatar)
                    .override(size, size)
                    .placeholder(R.mipmap.tx)
                    .error(R.mipmap.tx)
                    .signature(MainActivity.avatarSignature)
                    .transform(new AvatarTransformation(this))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into((ImageView) findViewById(R.id.lxr_head));
        }
    }

    @Override
    public void initActionBar(TextView leftText, ImageView leftIcon, TextView titleView, TextView rightText, ImageView rightIcon) {
        titleView.setText("联系人");
        // The left icon closes the screen.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRetryConnection() {

    }
}
