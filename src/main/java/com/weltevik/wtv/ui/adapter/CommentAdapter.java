/*
 * Binds a list of CommentInfo records to list rows. getView inflates list_item_comment only when
 * the host has no recycled row. It caches the four child views in a ViewHolder stored as the row's
 * tag and fills them from the record at that position. The avatar loads through Glide, with a
 * default head image shown until it arrives. The list is kept by reference, so changes the caller
 * makes to it show after notifyDataSetChanged.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.CommentInfo;
import com.weltevik.wtv.ui.view.CircularImage;

import java.util.List;

/**
 * Comments of a video: avatar, nickname, time and text.
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<CommentInfo> list;

    public CommentAdapter(Context context, List<CommentInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host draws no rows; getItem and getView still expect
        // a position inside the list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reusing convertView and the holder from its tag avoids repeating the inflate and the
        // four findViewById lookups on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentInfo info = list.get(position);
        // The placeholder fills the circle while the avatar is loading.
        Glide.with(context)
                .load(info.memAvatar)
                .placeholder(R.mipmap.image_user_head_default)
                .into(holder.headImage);
        holder.nameTextView.setText(info.memNickname);
        holder.timeTextView.setText(info.createTime);
        holder.contentTextView.setText(info.commentNote);
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and read back from the
     * tag when the row is recycled.
     */
    static class ViewHolder {
        CircularImage headImage;
        TextView nameTextView;
        TextView timeTextView;
        TextView contentTextView;

        ViewHolder(View view) {
            headImage = (CircularImage) view.findViewById(R.id.headImage);
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            timeTextView = (TextView) view.findViewById(R.id.timeTextView);
            contentTextView = (TextView) view.findViewById(R.id.contentTextView);
        }
    }
}
