package com.ycl.tabview.library;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TabView library's view: the shown fragment above a bar of tabs (icon over text).
 * Pressing a tab shows its fragment (added the first time, the others hidden) and marks the tab with
 * its selected icon and colour; the default position is shown first.
 */
public class TabView extends LinearLayout {
    private final FrameLayout content;
    private final LinearLayout bar;
    private final List<TabViewChild> items = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int selectedColor = Color.parseColor("#1E88E5");
    private int unselectedColor = Color.GRAY;
    private int imageViewHeight = LayoutParams.WRAP_CONTENT;
    private int textSize = 12;
    private int defaultPosition;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextViewSelectedColor(int color) {
        selectedColor = color;
    }

    /** The icons' height in pixels. */
    public void setImageViewHeight(int height) {
        imageViewHeight = height;
    }

    /** The tab texts' size in sp. */
    public void setTextViewSize(int size) {
        textSize = size;
    }

    public void setTabViewBackgroundColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setTabViewDefaultPosition(int position) {
        defaultPosition = position;
    }

    /** Makes one tab per item and shows the default one. */
    public void setTabViewChild(List<TabViewChild> children, FragmentManager manager) {
        fragmentManager = manager;
        items.clear();
        items.addAll(children);
        bar.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, imageViewHeight));
            TextView text = new TextView(getContext());
            text.setText(items.get(i).text);
            text.setTextSize(textSize);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            tab.addView(text);
            tab.setOnClickListener(v -> select(position));
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(defaultPosition < items.size() ? defaultPosition : 0);
    }

    private void select(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < items.size(); i++) {
            TabViewChild item = items.get(i);
            LinearLayout tab = (LinearLayout) bar.getChildAt(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == position ? item.selectedIcon : item.unselectedIcon);
            ((TextView) tab.getChildAt(1)).setTextColor(i == position ? selectedColor : unselectedColor);
            if (i == position) {
                if (item.fragment.isAdded()) {
                    transaction.show(item.fragment);
                } else {
                    transaction.add(content.getId(), item.fragment);
                }
            } else if (item.fragment.isAdded()) {
                transaction.hide(item.fragment);
            }
        }
        transaction.commitNow();
    }
}
