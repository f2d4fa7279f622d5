/*
 * Measuring and laying out walk the children with the same wrap rule, so the rows onMeasure counts
 * are the rows onLayout places. Every added child gets a click listener that forwards to whichever
 * listener is set at tap time.
 */
package com.td.cdispirit2017.old.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (the chosen users' name chips) in rows, wrapping to a new row when one is full, and
 * reports a tap on a child to its listener.
 */
public class SelfLinearLayout extends ViewGroup {
    public interface ChildClickListener {
        void onChildClick(View child);
    }

    /**
     * Space in pixels between chips in a row and between rows.
     */
    private static final int GAP = 8;
    private ChildClickListener listener;

    public SelfLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // Every addView overload ends here, so each child is wired once; this replaces any click
        // listener the child already had.
        child.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChildClick(v);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wraps only if the row already holds a child, so a chip wider than the row still gets
            // a row of its own. With width 300, no padding and 120-wide chips, x goes 0, 128, 256,
            // and the third chip wraps because 256 + 120 > 300.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + GAP;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the last row's bottom plus the bottom padding, resolved against the
        // parent's spec; with no children it is the padding alone.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x + child.getMeasuredWidth() > r - l - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + GAP;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
