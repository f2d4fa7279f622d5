/*
 * Abstract FragmentActivity that gives every subclass a shared action-bar layout. onCreate sets
 * the window mode, drops the system title, inflates based_activity, binds the action-bar and
 * content views, then calls the subclass hooks initData, setListeners and initActionBar in that
 * order. initActionBar receives the bound action-bar views. Subclasses put their page into the
 * content container through replaceContent or showContent. A tap on the not-connected image calls
 * onRetryConnection.
 */
package com.td.cdispirit2017.cd.based.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.td.cdispirit2017.R;

/**
 * 提供actionBar统一样式, 动态引入
 */
public abstract class BasedActivity extends FragmentActivity {

    private TextView rightText;

    private ImageView rightIcon;

    private TextView titleView;

    private ImageView leftIcon;

    private TextView leftText;

    private FrameLayout contentContainer;

    /**
     * bodyLayout is bound to R.id.sy.
     */
    private RelativeLayout actionBar,bodyLayout;

    private ImageView notConnectedView;

    private static Drawable actionBarBackground;

    private String pageTitle = "";

    private int flags = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before super.onCreate so the window is set up before any content. ADJUST_PAN
        // pans the window when the keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why the layout is set
        // only after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.based_activity);
        initViews();
    }

    /**
     * bindViews must run before the hooks, because initActionBar is handed the fields it fills.
     */
    private void initViews() {
        preInitViews();
        bindViews();
        initData();
        setListeners();
        initActionBar(leftText,leftIcon,titleView,rightText,rightIcon);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.actionBarTitle);
        contentContainer = (FrameLayout) findViewById(R.id.replace_view);
        actionBar = (RelativeLayout) findViewById(R.id.actionBar);
        notConnectedView = (ImageView) findViewById(R.id.internet_not_connected);
        // Tapping the not-connected image delegates retry handling to the subclass.
        notConnectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryConnection();
            }
        });
        leftIcon = (ImageView) findViewById(R.id.actionBar_left_iv);
        leftText = (TextView) findViewById(R.id.actionBar_left_tv);
        titleView = (TextView) findViewById(R.id.actionBarTitle);
        rightIcon = (ImageView) findViewById(R.id.actionBar_right_iv);
        rightText = (TextView) findViewById(R.id.actionBar_right_tv);
        bodyLayout = (RelativeLayout) findViewById(R.id.sy);
    }

    /**
     * 替换内容（忽略actionBar）
     * @param viewId
     */
    public void replaceContent(int viewId) {
        // Inflating with a null parent drops the root layout params from the XML; the container's
        // default params apply instead.
        View contentView = LayoutInflater.from(this).inflate(viewId, null);
        // Clearing first keeps exactly one page view in the container.
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }

    /**
     * 隐藏actionbar
     * @param viewId
     * @param withActionBar
     */
    public void showContent(int viewId, boolean withActionBar) {
        // Without the action bar, the whole based_activity layout is replaced, so the views bound
        // in bindViews are no longer on screen.
        if (!withActionBar) {
            setContentView(viewId);
        } else {
            // The bar is made visible before the page content is swapped into the container.
            actionBar.setVisibility(View.VISIBLE);
            replaceContent(viewId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void preInitViews() {
    }

    /**
     * Called after initData and before initActionBar.
     */
    public abstract void setListeners();

    /**
     * Receives the bound action-bar views in this parameter order, after initData and setListeners
     * have run.
     */
    public abstract void initActionBar(TextView leftText, ImageView leftIcon, TextView titleView,TextView rightText, ImageView rightIcon);

    public abstract void initData();

    /**
     * Invoked from the click listener on the not-connected image.
     */
    public abstract void onRetryConnection();
}
