/*
 * Passes the row layout and the list to BaseQuickAdapter, which inflates that one layout for every
 * item and binds it through BaseViewHolder.
 */
package com.td.cdispirit2017.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Base of the app's single-layout list adapters: rows of one layout over a list of items.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
