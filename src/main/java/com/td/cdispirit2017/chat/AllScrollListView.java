/*
 * A ListView that reports each data change to one registered listener, right after the list has
 * run its own data-change handling.
 */
package com.td.cdispirit2017.chat;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ListView;

public class AllScrollListView extends ListView {
    public AllScrollListView(Context context) {
        super(context);
    }

    public AllScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AllScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    DataChangedListener dataChangedListener;

    public interface DataChangedListener {
        void onDataChanged();

    }

    /**
     * super runs first so the list's state is updated before onDataChanged. setDataChangedListener
     * must be called before any data change, since the listener is invoked without a null check.
     */
    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        dataChangedListener.onDataChanged();
    }

    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }
}
