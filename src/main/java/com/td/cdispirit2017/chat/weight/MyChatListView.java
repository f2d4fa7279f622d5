/*
 * A plain ListView with the constructor that layout inflation calls.
 */
package com.td.cdispirit2017.chat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a conversation's messages.
 */
public class MyChatListView extends ListView {
    public MyChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
