/*
 * Shows an about screen with the stored OA version and the app's version code, under a title bar
 * whose back icon closes the screen. initData inflates the layout and finds both text views, so it
 * must run before setListeners, which writes into them.
 */
package com.td.cdispirit2017.module.cd.about.vview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.based.activity.BasedActivity;
import com.td.cdispirit2017.util.SpUtils;

public class AboutV2Activity extends BasedActivity {
    private TextView codeText, oaVersionText;

    @Override
    public void onRetryConnection() {

    }

    @Override
    public void setListeners() {
        // The OA version the login stored is shown unchanged; a missing entry
        // shows whatever SpUtils returns.
        String oaVersion = SpUtils.getString(this, "td_myoa_version");
        oaVersionText.setText(oaVersion);

        // The integer version code is turned into text by joining it with an empty string.
        codeText.setText(AppUtils.getAppVersionCode() + "");
    }

    @Override
    public void initData() {
        replaceContent(R.layout.activity_about_v2);

        codeText = (TextView) findViewById(R.id.codeTV);
        // The OA version is written into the view with id ipTV.
        oaVersionText = (TextView) findViewById(R.id.ipTV);
    }

    @Override
    public void initActionBar(TextView leftText, ImageView leftIcon, TextView titleView, TextView rightText, ImageView rightIcon) {
        titleView.setText(getResources().getText(R.string.about_tongda));
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutV2Activity.this.finish();
            }
        });
        rightText.setVisibility(View.GONE);
    }
}
