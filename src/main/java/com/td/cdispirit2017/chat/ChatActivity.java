/*
 * Sets its layout through BaseWaterMarkActivity and titles the toolbar from the u_name extra.
 */
package com.td.cdispirit2017.chat;

import android.support.v7.widget.Toolbar;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;
import com.td.cdispirit2017.chat.weight.IconTextView;
import com.td.cdispirit2017.chat.weight.MyChatListView;

/**
 * The conversation screen, started with the other party's uid, name (u_name) and chat type (type, 1 = single
 * chat); its title is the other party's name.
 */
public class ChatActivity extends BaseWaterMarkActivity {
    MyChatListView mListView;
    Toolbar mMainToolbar;
    IconTextView rightMenu;

    /**
     * Runs from the base onCreate after the layout is set. A missing u_name extra gives a null
     * title.
     */
    @Override
    protected void initData() {
        mMainToolbar.setTitle(getIntent().getStringExtra("u_name"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }
}
