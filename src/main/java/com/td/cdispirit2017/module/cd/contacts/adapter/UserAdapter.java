/*
 * Feeds user rows to a RecyclerView, each showing the user's name with the privilege name in
 * brackets and an avatar loaded by Glide through AvatarTransformation. addUsers appends users and
 * clear empties the list; getItem reads by the zero-based index that click callbacks report. An
 * avatar with a usable file name is fetched from the current server with the session cookie; any
 * other row falls back to the bundled tx image. Both paths use MainActivity's avatarSignature, so
 * changing it invalidates cached avatars.
 */
package com.td.cdispirit2017.module.cd.contacts.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.net.model.CdUserModel;
import com.td.cdispirit2017.module.login.LoginConfig;
import com.td.cdispirit2017.module.main.MainActivity;
import com.td.cdispirit2017.transform.AvatarTransformation;
import com.td.cdispirit2017.util.DensityUtils;
import com.td.cdispirit2017.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindUser((UserViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createUserViewHolder(viewGroup, i);
    }

    private Context context;

    public UserAdapter(Context context) {
        this.context = context;
    }

    private List<CdUserModel.DataBean> users;

    @NonNull
    public UserViewHolder createUserViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lxr_user, viewGroup, false);
        return new UserViewHolder(root);
    }

    public void bindUser(@NonNull UserViewHolder userViewHolder, int index) {
        // For example, USER_NAME "A" and PRIV_NAME "Manager" show as "A(Manager)"; a null value is
        // printed as the text "null".
        userViewHolder.userNameView.setText(users.get(index).getUSER_NAME() + "(" + users.get(index).getPRIV_NAME() + ")");
        userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subtracting one removes the header row's offset so the position indexes users
                // directly; a listener must be set before any tap.
                itemClickListener.onItemClick(userViewHolder.itemView, userViewHolder.getAdapterPosition() - 1);
            }
        });
        // A file name of one character is treated like null or empty, so "a" also falls back to
        // the placeholder.
        if (!TextUtils.isEmpty(users.get(index).getAVATAR()) && users.get(index).getAVATAR().length() > 1) {
            //加载人员头像
            String session = SpUtils.getString(context, "psession");
            // The image URL ends with avatarParam. Changing that value yields a new URL, so
            // images cached under the old URL are not reused.
            GlideUrl avatar = new GlideUrl(new LoginConfig().getCurrentAddress() + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME="
                    + users.get(index).getAVATAR() + "&DIRECT_VIEW=1&r=" + MainActivity.avatarParam,
                    new LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + session).build());
            // The same value is used for width and height, so the image is requested as a square.
            int width = DensityUtils.dp2px(context, 48.0F);
            // SOURCE keeps the original download on disk and memory caching stays on; the
            // signature is part of the cache key, so a new avatarSignature forces a reload even
            // when the URL is the same.
            Glide.with(context)
                    .load(avatar)
                    .override(width, width)
                    .placeholder(R.mipmap.tx)
                    .signature(MainActivity.avatarSignature)
                    .transform(new AvatarTransformation(context))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(userViewHolder.avatarView);
        } else {
            int width = DensityUtils.dp2px(context, 48.0F);
            // Loading the placeholder through the same Glide call applies the same size and
            // transform, and it replaces any request a recycled row still had running.
            Glide.with(context)
                    .load(Integer.valueOf(R.mipmap.tx))
                    .override(width, width)
                    .placeholder(R.mipmap.tx)
                    .signature(MainActivity.avatarSignature)
                    .transform(new AvatarTransformation(context))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(userViewHolder.avatarView);
        }

    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    /**
     * Empties the existing list rather than dropping it; does nothing before the first addUsers.
     */
    public void clear() {
        if (users == null) {
            return;
        }
        users.clear();
        notifyDataSetChanged();
    }

    public CdUserModel.DataBean getItem(int index) {
        return users.get(index);
    }

    /**
     * Appends to whatever is already shown; the backing list is created on first use.
     */
    public void addUsers(List<CdUserModel.DataBean> users) {
        if (this.users == null) {
            this.users = new ArrayList<>();
        }
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView userNameView;
        ImageView avatarView;

        UserViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            userNameView = rootView.findViewById(R.id.user);
            avatarView = rootView.findViewById(R.id.headIV);
        }
    }
}
