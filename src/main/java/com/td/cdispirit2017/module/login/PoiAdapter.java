/*
 * Shows a list of PoiItem search results in a RecyclerView, one row per item with its title, an
 * address line and a check icon on the selected row. The adapter never changes the selection on
 * its own: a tap is only reported to the listener by position, and the host updates the mark
 * through setSelectedPosition. Both setSelectedPosition and setItems refresh the whole list.
 */
package com.td.cdispirit2017.module.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.chat.weight.IconTextView;

import java.util.List;

/**
 * 地址列表显示的adapter
 */
public class PoiAdapter extends RecyclerView.Adapter {
    private List<PoiItem> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener; // 先声明一个 点击监听
    /**
     * Starts at 0, so the first row shows as checked until the host chooses another.
     */
    private int selectedPosition;

    public PoiAdapter(List<PoiItem> itemList, Context context, OnItemClickListener listener) {
        items = itemList;
        inflater = LayoutInflater.from(context);
        this.listener = listener; // 从外部拿到 监听者
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns an AddressViewHolder.
        bindHolder((AddressViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is rebound, so the old row loses its check icon and the new one gains it.
        notifyDataSetChanged();
    }

    public void setItems(List<PoiItem> poiItems) {
        items = poiItems;
        notifyDataSetChanged();
    }

    //创建列表项的ViewHolder
    @NonNull
    public AddressViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_map, parent, false);
        return new AddressViewHolder(view);
    }

    //将数据与界面进行绑定的操作
    public void bindHolder(AddressViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getTitle());
        // An empty snippet falls back to the title so the address line is not blank; a null
        // snippet is not equal to "" and is set as it is.
        if ("".equals(items.get(position).getSnippet())) {
            holder.addressView.setText(items.get(position).getTitle());
        } else {
            holder.addressView.setText(items.get(position).getSnippet());
        }
        // The position is captured at bind time; because each data or selection change rebinds all
        // rows, it stays current.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        if (selectedPosition == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    private void onItemClick(int position, View v) {
        listener.onItemSelected(position);
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        // The list passed to the constructor or setItems must not be null, since size() is called
        // on it here.
        return items.size();
    }

    //自定义ViewHolder，其中封装了列表项各个控件
    class AddressViewHolder extends RecyclerView.ViewHolder {

        /**
         * 列表展现名字的控件
         */
        private TextView nameView;
        /**
         * 列表展现地址的控件
         */
        private TextView addressView;
        /**
         * 确认图标
         */
        private IconTextView checkIcon;

        AddressViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.item_address_info_name);
            addressView = view.findViewById(R.id.item_address_info_address);
            checkIcon = view.findViewById(R.id.item_address_duigou);
        }
    }

    /**
     * 使用自定义的列表点击监听接口
     */
    public interface OnItemClickListener {
        /**
         * 参数为当前position位置
         *
         * @param position 当前位置
         */
        void onItemSelected(int position);
    }
}
