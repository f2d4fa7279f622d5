package com.ycl.tabview.library;

import android.support.v4.app.Fragment;

/** Stand-in for TabView's TabViewChild: one tab's two icons, its text and the fragment it shows. */
public class TabViewChild {
    final int selectedIcon;
    final int unselectedIcon;
    final String text;
    final Fragment fragment;

    public TabViewChild(int selectedIcon, int unselectedIcon, String text, Fragment fragment) {
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.text = text;
        this.fragment = fragment;
    }
}
