/*
 * Has only the two-argument constructor that layout inflation uses, so it is made from XML.
 */
package com.td.cdispirit2017.chat.weight;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that shows an icon given as its text (a check mark, a menu sign).
 */
public class IconTextView extends AppCompatTextView {
    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
