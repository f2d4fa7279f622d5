/*
 * Fills the picker with labels of one unit and passes the picked value and its label to a
 * listener; value and index coincide because the range always starts at 0.
 */
package com.td.cdispirit2017.timerPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A scrolling wheel of one time unit from 0: style 5 days (0-30), 1 hours (0-23), 2 minutes (0-59). The current
 * item is the chosen number; the listener hears each choice with its label.
 */
public class WheelView extends NumberPicker {
    public interface OnSelectListener {
        void onSelect(int index, String text);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelStyle(int style) {
        // Any style besides 5 and 1 falls to minutes; for example, style 3 gives 60 labels, 0 to
        // 59.
        int max = style == 5 ? 30 : style == 1 ? 23 : 59;
        String unit = style == 5 ? "天" : style == 1 ? "时" : "分";
        String[] labels = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            labels[i] = i + unit;
        }
        // Cleared first so the new range is never checked against a shorter label array left from
        // an earlier style.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(max);
        setDisplayedValues(labels);
    }

    public void setOnSelectListener(final OnSelectListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onSelect(newVal, getDisplayedValues()[newVal]));
    }

    public int getCurrentItem() {
        return getValue();
    }
}
