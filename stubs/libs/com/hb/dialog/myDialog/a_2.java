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
public class a_2 {
    /** OnSheetItemClickListener */
    public interface a_3 {
        void a(int which);
    }

    private final AlertDialog.Builder builder;
    private final List<CharSequence> items = new ArrayList<>();
    private final List<a_3> listeners = new ArrayList<>();

    public a_2(Context context) {
        builder = new AlertDialog.Builder(context).setNegativeButton("取消", null);
    }

    /** builder */
    public a_2 a() {
        return this;
    }

    /** setTitle */
    public a_2 a(String title) {
        builder.setTitle(title);
        return this;
    }

    /** addSheetItem: color is an ARGB colour, null for the default. */
    public a_2 a(String item, Integer color, a_3 listener) {
        SpannableString text = new SpannableString(item);
        if (color != null) {
            text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        items.add(text);
        listeners.add(listener);
        return this;
    }

    /** show */
    public void b() {
        builder.setItems(items.toArray(new CharSequence[0]), (dialog, which) -> {
            if (listeners.get(which) != null) {
                listeners.get(which).a(which);
            }
        }).show();
    }
}
