/*
 * Feeds department rows to a RecyclerView and marks one row as selected with the theme colour and
 * a visible check mark. addDepts appends rows. Until the first click, binding picks the selected
 * row by comparing dept_id; after that it picks by each row's click flag. A click clears the
 * previous row's flag, sets the new one, keeps its index in selectedPosition and passes that index
 * to the registered listener. The listener is called directly, so one must be set before any row
 * is tapped.
 */
package com.td.cdispirit2017.module.cd.contacts.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.net.model.CdDeptModel;

import java.util.ArrayList;
import java.util.List;

public class DeptAdapter extends RecyclerView.Adapter {


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindDept((DeptViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createDeptViewHolder(viewGroup, i);
    }

    private Context context;

    public DeptAdapter(Context context, String deptId) {
        this.context = context;
        this.deptId = deptId;
    }


    private List<CdDeptModel.DataBean> depts;

    @NonNull
    public DeptViewHolder createDeptViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lxr_dept, viewGroup, false);
        return new DeptViewHolder(root);
    }
    /**
     * Key compared with each row's dept_id before any click; the constructor always replaces this
     * default.
     */
    String deptId = "0";
    /**
     * Index into depts of the last clicked row, or -1 before any click; a value of 0 or more makes
     * bindDept switch from dept_id matching to click-flag matching.
     */
    int selectedPosition = -1;
    public void bindDept(@NonNull DeptViewHolder deptViewHolder, int index) {
        deptViewHolder.deptNameView.setText(depts.get(index).getDept_name());
        // Before any click, a row is highlighted when its dept_id equals deptId, e.g. deptId "2"
        // matches "2" but not "12". After a click, the row's click flag decides instead.
        if (selectedPosition >= 0) {
            // The click handler writes "1", and endsWith matches it; rows never clicked here keep
            // whatever click value the data brought.
            if(depts.get(index).getClick().endsWith("1")){
                deptViewHolder.deptNameView.setTextColor(context.getResources().getColor(R.color.theme));
                deptViewHolder.checkMark.setVisibility(View.VISIBLE);
            }else{
                deptViewHolder.deptNameView.setTextColor(context.getResources().getColor(R.color.color_4d));
                deptViewHolder.checkMark.setVisibility(View.INVISIBLE);
            }
        } else {
            if (depts.get(index).getDept_id().equals(deptId)) {
                deptViewHolder.deptNameView.setTextColor(context.getResources().getColor(R.color.theme));
                deptViewHolder.checkMark.setVisibility(View.VISIBLE);
            } else {
                deptViewHolder.deptNameView.setTextColor(context.getResources().getColor(R.color.color_4d));
                deptViewHolder.checkMark.setVisibility(View.INVISIBLE);
            }
        }
        // The listener is set again on every bind, so a recycled holder always reports its current
        // position.
        deptViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPosition >= 0) {
                    // Clears the previous row's flag so that row loses its highlight the next time
                    // it is bound.
                    depts.get(selectedPosition).setClick("0");
                }
                // The list's header row shifts adapter positions by one
                selectedPosition = deptViewHolder.getAdapterPosition() - 1;
                // For example, tapping adapter position 3 gives selectedPosition 2, the third
                // department in depts.
                depts.get(selectedPosition).setClick("1");
                itemClickListener.onItemClick(deptViewHolder.itemView, selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return depts == null ? 0 : depts.size();
    }

    /**
     * Takes the same zero-based index that the click listener reports.
     */
    public CdDeptModel.DataBean getItem(int index) {
        return depts.get(index);
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each department twice;
     * the backing list is only created here, and getItemCount reports 0 until then.
     */
    public void addDepts(List<CdDeptModel.DataBean> depts) {
        if (this.depts == null) {
            this.depts = new ArrayList<>();
        }
        this.depts.addAll(depts);
        notifyDataSetChanged();
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class DeptViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView deptNameView;
        View checkMark;

        DeptViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            deptNameView = rootView.findViewById(R.id.dept);
            checkMark = rootView.findViewById(R.id.sx);
        }
    }
}
