/*
 * Main screen after login. It builds a three-tab bar (contacts, desk and mine), checks for an
 * update and starts the messaging link, the online service and the loading of chat groups.
 * initData shows the activity_main_v2 layout; setListeners looks up the TabView in it, so it needs
 * that layout to be shown first. The ImManager created in setListeners is owned by this activity
 * and is destroyed in onDestroy, which also unregisters it from the event bus.
 */
package com.td.cdispirit2017.module.main.v2.view;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.based.activity.BasedActivity;
import com.td.cdispirit2017.cd.net.update.UpdateChecker;
import com.td.cdispirit2017.module.cd.contacts.CdUserFragment;
import com.td.cdispirit2017.module.chat.ChatGroupManager;
import com.td.cdispirit2017.module.chat.MessageFragment;
import com.td.cdispirit2017.module.home.HomeFragment;
import com.td.cdispirit2017.module.main.ImManager;
import com.td.cdispirit2017.module.organizational.UserListFragment;
import com.td.cdispirit2017.old.controller.fragment.MoreFragment;
import com.td.cdispirit2017.thread.UserOnlineService;
import com.td.cdispirit2017.util.SpUtil;
import com.td.cdispirit2017.util.SpUtils;
import com.ycl.tabview.library.TabView;
import com.ycl.tabview.library.TabViewChild;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainV2Activity extends BasedActivity {

    private HomeFragment homeFragment;

    private UserListFragment userListFragment;

    private MessageFragment messageFragment;

    private MoreFragment moreFragment;

    private CdUserFragment cdUserFragment;

    private TabView tabView;

    /**
     * Created in setListeners and torn down in onDestroy.
     */
    private ImManager imManager;

    @Override
    public void setListeners() {

        tabView = (TabView) findViewById(R.id.tabView);

        homeFragment = new HomeFragment();
        moreFragment = new MoreFragment();
        userListFragment = new UserListFragment();
        cdUserFragment = new CdUserFragment();
        messageFragment = new MessageFragment();


        List<TabViewChild> tabItems = new ArrayList<>();

        // Each tab pairs two icons and a title with the fragment shown when it is chosen.
        TabViewChild item_home = new TabViewChild(R.mipmap.home_blue, R.mipmap.home_white, "办公桌", homeFragment);
        TabViewChild item_contacts = new TabViewChild(R.mipmap.person_blue, R.mipmap.person_white, "通讯录", cdUserFragment);
        TabViewChild item_mine = new TabViewChild(R.mipmap.mines, R.mipmap.mineun, "我的", moreFragment);
        // List order fixes the tab positions: contacts, desk, then mine.
        tabItems.add(item_contacts);
        tabItems.add(item_home);
        tabItems.add(item_mine);
        tabView.setTextViewSelectedColor(getResources().getColor(R.color.upsdk_blue_text_007dff));
        tabView.setImageViewHeight(70);
        tabView.setTextViewSize(12);
        tabView.setTabViewBackgroundColor(getResources().getColor(R.color.background));
        // Position 1 is the second item added, the desk tab with homeFragment, so the screen opens
        // on it.
        tabView.setTabViewDefaultPosition(1);
        // The fragments are managed by the support fragment manager, so the tabs only work once
        // they are handed over here.
        tabView.setTabViewChild(tabItems, getSupportFragmentManager());

        new UpdateChecker().checkUpdate(MainV2Activity.this);

        // Entering the app: the IM link on the port the login named, the online service and the chat groups.
        String networkIp = SpUtils.getString(this, "network_ip");
        // The IM name comes from saved preferences, while the port comes from the intent extra
        // im_port; when that extra is absent, ImManager.init falls back to 1188.
        imManager = new ImManager(SpUtil.getString("username"));
        // The saved network_ip is passed as the url, and ImManager uses only its host.
        imManager.init(this, getIntent().getStringExtra("im_port"), networkIp);
        startService(new Intent(this, UserOnlineService.class));
        // Chat groups load from the same network address, using the psession value from saved
        // preferences.
        ChatGroupManager.getInstance().loadGroups(networkIp, SpUtils.getString(this, "psession"));
    }

    @Override
    protected void onDestroy() {
        // Stops the IM proxy and unregisters from the event bus before the activity's own
        // teardown.
        imManager.destroy();
        super.onDestroy();
    }

    /**
     * This screen sets no action bar content.
     */
    @Override
    public void initActionBar(TextView leftText, ImageView leftIcon, TextView titleView, TextView rightText, ImageView rightIcon) {

    }


    /**
     * This screen does nothing on a retry request.
     */
    @Override
    public void onRetryConnection() {

    }

    @Override
    public void initData() {
        showContent(R.layout.activity_main_v2, false);
    }


}
