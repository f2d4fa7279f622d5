/*
 * Behaves as a plain AppCompatButton; the two-argument constructor lets layouts inflate it from
 * XML.
 */
package com.td.cdispirit2017.old.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The bottom bar's button of the sessions.
 */
public class NotificationButton extends AppCompatButton {
    public NotificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
