/*
 * Keeps its own list of attachments, which the screen fills and trims. The adapter never deletes
 * anything itself: a tap on a delete mark only reports to the listener, which must call
 * removeAttachment with the reported position. Each row picks its icon from the file type and
 * reads the attachment again when tapped.
 */
package com.td.cdispirit2017.old.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.model.entity.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachments of a diary in a row: each shows its name (a picture or a file) and a delete mark; deleting
 * one is handed to the listener with the attachment's position and fields.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.Holder> {
    public interface AttachmentListener {
        void onAttachmentDeleted(View view, int pos, String fileName, String fileType, String fileId, String fileFrom);
    }

    private final Context context;
    private final AttachmentListener listener;
    private final List<Attachment> items = new ArrayList<>();

    public AttachmentAdapter(Context context, AttachmentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends the attachments; startPos is where the caller's list had them start.
     */
    public void addAttachments(List<Attachment> attachments, int startPos) {
        // Copies the elements into the adapter's own list, so later additions to the caller's list
        // are not seen; the full refresh redraws every row.
        items.addAll(attachments);
        notifyDataSetChanged();
    }

    public void addAttachment(Attachment attachment, int pos) {
        items.add(attachment);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes the attachment at pos and gives how many are left.
     */
    public int removeAttachment(int pos) {
        items.remove(pos);
        notifyItemRemoved(pos);
        // The count left lets the caller react when the last attachment goes; removing the only
        // attachment returns 0.
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Attachment attachment = items.get(position);
        holder.name.setText(attachment.getFileName());
        holder.name.setCompoundDrawablesWithIntrinsicBounds("image".equals(attachment.getFileType())
                ? R.mipmap.file_image_64 : R.mipmap.file_default, 0, 0, 0);
        holder.delete.setOnClickListener(v -> {
            // Read at tap time rather than captured at bind time, because notifyItemRemoved leaves
            // the other rows bound with their old position. After item 0 is removed, the row bound
            // as 1 now answers 0.
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or is not laid out yet, so the tap is
            // dropped.
            if (pos != RecyclerView.NO_POSITION) {
                Attachment a = items.get(pos);
                listener.onAttachmentDeleted(v, pos, a.getFileName(), a.getFileType(), a.getFileId(), a.getFileFrom());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.attachment_name);
            delete = view.findViewById(R.id.attachment_delete);
        }
    }
}
