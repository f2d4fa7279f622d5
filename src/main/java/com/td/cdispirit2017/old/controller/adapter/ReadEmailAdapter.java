/*
 * Shows a replaceable list of names, one per grid cell; setData swaps the whole content and the
 * grid redraws.
 */
package com.td.cdispirit2017.old.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.td.cdispirit2017.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of a mail's recipients in a grid.
 */
public class ReadEmailAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names = new ArrayList<>();

    public ReadEmailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> names) {
        this.names.clear();
        // Copied in, so the caller's list may change afterwards without affecting the grid.
        this.names.addAll(names);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since names carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; the item layout's root must be a TextView or the
        // cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_read_email_name, parent, false));
        view.setText(names.get(position));
        return view;
    }
}
