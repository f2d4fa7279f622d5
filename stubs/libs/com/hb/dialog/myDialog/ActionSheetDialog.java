package com.hb.dialog.myDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for hb dialog's ActionSheetDialog: a title over a list of items (each with an optional
 * text colour) and a cancel button; picking an item closes the sheet and calls its listener with
 * the item's position, counted from 0.
 */
public class ActionSheetDialog {
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final AlertDialog.Builder builder;
    private final List<CharSequence> items = new ArrayList<>();
    private final List<OnSheetItemClickListener> listeners = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        builder = new AlertDialog.Builder(context).setNegativeButton("取消", null);
    }

    /**
     * Does nothing and returns this, unlike the library, where builder() builds the sheet's views
     * and must come before the other calls.
     */
    public ActionSheetDialog builder() {
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /** color is an ARGB colour, null for the default. */
    public ActionSheetDialog addSheetItem(String item, Integer color, OnSheetItemClickListener listener) {
        SpannableString text = new SpannableString(item);
        if (color != null) {
            text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        items.add(text);
        listeners.add(listener);
        return this;
    }

    public void show() {
        builder.setItems(items.toArray(new CharSequence[0]), (dialog, which) -> {
            if (listeners.get(which) != null) {
                listeners.get(which).onClick(which);
            }
        }).show();
    }
}
