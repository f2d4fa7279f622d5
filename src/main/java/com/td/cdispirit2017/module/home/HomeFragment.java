/*
 * Builds the home tab: it shows the stored login user name, lets AvatarHelper load and pick the
 * avatar, and wires three buttons that each start a screen. The helper is created in initView and
 * used by initData and onActivityResult, so initView must run before either. Activity results
 * reach the picker after the base class has handled them.
 */
package com.td.cdispirit2017.module.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.based.fragment.BaseFragment;
import com.td.cdispirit2017.module.cd.qd.view.CdHyqdActivity;
import com.td.cdispirit2017.module.filemanager.FileManagerActivity;
import com.td.cdispirit2017.module.home.helper.AvatarHelper;
import com.td.cdispirit2017.old.controller.activity.NewDiaryActivity;
import com.td.cdispirit2017.util.SpUtils;

/**
 * The desk tab: the logged-in user's avatar (pressed, a new one is picked, cropped and uploaded) and name, and
 * the work screens: a new work diary, meeting sign-in and the file manager.
 */
public class HomeFragment extends BaseFragment {
    private AvatarHelper avatarHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View rootView) {
        // The name is read from the preference key login_user_name; LoginPresenter copies every
        // key of the login reply into SpUtils, and its onSuccess reads that key.
        ImageView avatarView = rootView.findViewById(R.id.home_avatar);
        ((TextView) rootView.findViewById(R.id.home_name)).setText(SpUtils.getString(getContext(), "login_user_name"));
        avatarHelper = new AvatarHelper(avatarView, this, getContext());
        avatarHelper.setPickListener(avatarView);
        rootView.findViewById(R.id.home_diary).setOnClickListener(view -> open(NewDiaryActivity.class));
        rootView.findViewById(R.id.home_meeting).setOnClickListener(view -> open(CdHyqdActivity.class));
        rootView.findViewById(R.id.home_files).setOnClickListener(view -> open(FileManagerActivity.class));
    }

    @Override
    public void initData() {
        avatarHelper.loadAvatar();
    }

    /**
     * Starts the given activity class with an explicit intent and no extras.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(getContext(), screen));
    }

    /**
     * The picker's camera, album and crop results come back here and go on to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        avatarHelper.getPicker().handleActivityResult(requestCode, resultCode, data);
    }
}
