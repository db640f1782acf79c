/*
 * Shows video entries two to a row in a list. getCount reports the number of rows, and getView
 * fills row n with list items 2n and 2n+1, hiding the right half when no second item exists. Each
 * half's container carries its VodInfo as a tag. A click on either half reads that tag in
 * goToVodPlay and opens the player with the item's URL, name, the info itself and the play-history
 * entry for the category given at construction. Thumbnails are loaded through the Glide request
 * manager passed in.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.VodInfo;
import com.weltevik.wtv.ui.player.VodPlayerActivity;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    private Context context;
    private RequestManager glide;
    private List<VodInfo> infoList;
    private String catName;

    public RecommendAdapter(Context context, RequestManager glide, List<VodInfo> infoList, String catName) {
        this.context = context;
        this.infoList = infoList;
        this.glide = glide;
        this.catName=catName;
    }

    @Override
    public int getCount() {
        // two items per row
        int len = 0;
        // Rounds the half up so an odd last item gets its own row: 5 items give 5/2+1 = 3 rows, 4
        // items give 2 rows, and a null list gives 0.
        if (infoList != null) {
            if (infoList.size() % 2 != 0) {
                len = infoList.size() / 2 + 1;
            } else {
                len = infoList.size() / 2;
            }
        }
        return len;
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        @Bind(R.id.image1)
        ImageView image1;
        @Bind(R.id.name1TextView)
        TextView name1TextView;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.nameTextView)
        TextView nameTextView;
        @Bind(R.id.item1LL)
        View item1LL;
        @Bind(R.id.itemLL)
        View itemLL;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
    /**
     * Expects the clicked container's tag to be the VodInfo set in getView; the history entry is
     * looked up for that item under the adapter's catName.
     */
    private void goToVodPlay(View view) {
        VodInfo data = ( VodInfo )view.getTag();
        Intent intent = new Intent(context, VodPlayerActivity.class);
        intent.putExtra("video_url", data.getmUrl());
        Log.e("tag",data.getmUrl()+"============");
        intent.putExtra("title", data.getmName());
        intent.putExtra("vodInfo",data);
        intent.putExtra("prgHistoryInfo", AppUtil.getPrgHistoryInfo(context,data,catName));
        context.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Listeners are attached only when a row is inflated. They read the tag at click time, so
        // a recycled row still opens the item it currently shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_recommend, null);
            holder = new ViewHolder(convertView);
            holder.itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToVodPlay(v);
                }
            });
           holder. item1LL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToVodPlay(v);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hidden first so a recycled row never keeps a right-hand item from its previous position;
        // it is shown again only if a second item exists.
        holder.item1LL.setVisibility(View.INVISIBLE);

        // Row n's left half is item 2n, so row 2 shows item 4.
        VodInfo info = infoList.get(position * 2);
        holder.itemLL.setTag(info);
        glide.load(info.getmThumb()).placeholder(R.mipmap.image_list_vod_info_default)
                .into(holder.image);
        holder.nameTextView.setText(info.getmName());


        // Checks that index 2n+1 exists: with 5 items, row 2 needs index 5 but the last index is
        // 4, so the right half stays invisible.
        if(infoList.size()-1 >= position * 2 +1){
            holder.item1LL.setVisibility(View.VISIBLE);

            VodInfo info1 = infoList.get(position*2+1);
            holder.item1LL.setTag(info1);
            glide.load(info1.getmThumb()).placeholder(R.mipmap.image_list_vod_info_default)
                    .into(holder.image1);
            holder.name1TextView.setText(info1.getmName());
        }

        return convertView;
    }

}
