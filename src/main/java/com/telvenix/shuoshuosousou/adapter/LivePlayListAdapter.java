/*
 * RecyclerView adapter that shows the avatars of users in a live chat room. setData replaces the
 * list and refreshes every row. Each row loads its avatar with Glide and falls back to a bundled
 * drawable when the load fails.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.EnterChatRoomBean;

import java.util.List;

public class LivePlayListAdapter extends RecyclerView.Adapter<LivePlayListAdapter.ViewHolder>{

    Activity mActivity;
    private final LayoutInflater mInflater;
    /**
     * Null until setData is called; getItemCount treats null as empty.
     */
    List<EnterChatRoomBean.DataBean.UsersBean> users;


    public LivePlayListAdapter(Activity context) {
        mActivity = context;
        mInflater = LayoutInflater.from(mActivity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_live_play_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The image view is looked up here rather than in the ViewHolder constructor, so only
        // holders built through this method have it set.
        holder.rivItemLivePlayHeader = view.findViewById(R.id.riv_item_live_play_header);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (users != null) {

            String avatar = users.get(position).getAvatar();

            // The error drawable is shown when Glide cannot load the avatar address.
            RequestBuilder<Drawable> error = Glide.with(mActivity).load(avatar).error(R.drawable.ic_live_play_header);
            error.into(holder.rivItemLivePlayHeader);
        }
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<EnterChatRoomBean.DataBean.UsersBean> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
         RoundedImageView rivItemLivePlayHeader;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
