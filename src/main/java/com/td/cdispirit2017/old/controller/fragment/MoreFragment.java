/*
 * Wires every row of the settings screen to one click handler that switches on the view id. Plain
 * rows open another screen, and the rest go to DialogHelper. The DialogHelper instance is kept for
 * the phone-state request, while the cache and exit dialogs are its static calls.
 */
package com.td.cdispirit2017.old.controller.fragment;

import android.content.Intent;
import android.view.View;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.cd.based.fragment.BaseFragment;
import com.td.cdispirit2017.module.TestActivity;
import com.td.cdispirit2017.module.cd.about.vview.AboutV2Activity;
import com.td.cdispirit2017.module.cd.user.info.info.view.CdMineInfoActivity;
import com.td.cdispirit2017.module.dialog.DialogHelper;
import com.td.cdispirit2017.module.login.ChangePwdActivity;

/**
 * The mine tab: my profile, change password, the mobile-office request, the network test, clear cache, about
 * and exit, one row each.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
    private final DialogHelper dialogHelper = new DialogHelper();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void initView(View rootView) {
        // Each id here must exist in fragment_more, since findViewById returns null for a missing
        // id and setting the listener would then fail.
        int[] rows = {R.id.more_info, R.id.more_change_pwd, R.id.more_office, R.id.more_network,
                R.id.more_clear_cache, R.id.more_about, R.id.more_exit};
        for (int row : rows) {
            rootView.findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_info:
                startActivity(new Intent(getContext(), CdMineInfoActivity.class)
                        .putExtra("uid", String.valueOf(BaseApplication.uid)));
                break;
            case R.id.more_change_pwd:
                startActivity(new Intent(getContext(), ChangePwdActivity.class));
                break;
            case R.id.more_office:
                // Gets the hosting activity through getActivity(), which is null while the
                // fragment is detached.
                dialogHelper.requestPhoneState(getActivity());
                break;
            case R.id.more_network:
                startActivity(new Intent(getContext(), TestActivity.class));
                break;
            case R.id.more_clear_cache:
                DialogHelper.showClearCacheDialog(getActivity());
                break;
            case R.id.more_about:
                startActivity(new Intent(getContext(), AboutV2Activity.class));
                break;
            case R.id.more_exit:
                DialogHelper.showExitDialog(getActivity());
                break;
            default:
                break;
        }
    }
}
