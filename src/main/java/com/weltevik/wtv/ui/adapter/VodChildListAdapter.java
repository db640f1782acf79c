/*
 * Lists videos one per row, each with a thumbnail, name, comment count and like and share icons.
 * getView binds the item at the row's position and wires three clicks. The row itself opens
 * VodPlayerActivity with the URL, name, info and play-history extras. The share icon opens a
 * SharePopupWindow built from the item. The heart calls setMediasPraise with the video id held in
 * its tag. For a guest, setMediasPraise only flips the heart locally; for a logged-in user it
 * sends the praise request and sets the heart from the reply code. The popup last opened is kept
 * in one field that all rows share.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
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
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.ShareModelInfo;
import com.weltevik.wtv.request.model.VodInfo;
import com.weltevik.wtv.ui.player.VodPlayerActivity;
import com.weltevik.wtv.ui.view.SharePopupWindow;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VodChildListAdapter extends BaseAdapter {
    private Context context;
    private List<VodInfo> vodInfoList;
    private RequestManager glide;
    private String catName;

    public VodChildListAdapter(Context context, RequestManager glide, List<VodInfo> vodInfoList, String catName) {
        this.context = context;
        this.vodInfoList = vodInfoList;
        this.glide = glide;
        this.catName=catName;
    }

    @Override
    public int getCount() {
        // One row per item; a null list gives 0.
        return vodInfoList == null ? 0 : vodInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return vodInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.titleTextView)
        TextView titleTextView;
        @Bind(R.id.timeTextView)
        TextView timeTextView;
        @Bind(R.id.msgCount)
        TextView msgCount;
        @Bind(R.id.likeImage)
        ImageView likeImage;
        @Bind(R.id.shareImage)
        ImageView shareImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_vod_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // The heart's listener is attached once per inflated row. It reads the id from the tag
            // at click time, so it acts on whatever item the row holds later.
            holder.likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMediasPraise(v, (Integer) v.getTag());
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VodInfo vodInfo = vodInfoList.get(position);
        // Refreshed on every bind so the like click targets the item now shown. The click handler
        // casts this tag to Integer. The list knows no item's like, so a recycled row's heart is
        // cleared.
        holder.likeImage.setTag(vodInfo.getId());
        holder.likeImage.setSelected(false);
        glide.load(vodInfo.getmThumb())
                .placeholder(R.mipmap.image_list_vod_info_default)
                .crossFade()
                .into(holder.imageView);
        holder.titleTextView.setText(vodInfo.getmName());
        // A count of 0 shows empty text rather than "0"; a count of 12 shows "12".
        holder.msgCount.setText(vodInfo.getCommentNum() == 0 ? "" : vodInfo.getCommentNum() + "");

        // Set on every bind, unlike the heart's listener, because it captures this position's
        // vodInfo directly; replacing it keeps a recycled row from sharing the previous item.
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // build the share content from the clicked item
                ShareModelInfo model = new ShareModelInfo();
                model.setTitle(vodInfo.getmName());
                model.setShareUrl(vodInfo.getmUrl());
                model.setLogoUrl(vodInfo.getmThumb());
                model.setContent(vodInfo.getmDescription());
                // Each share click replaces the single stored popup.
                popupWindow = new SharePopupWindow(context, "video", model);
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        // Also replaced on every bind for the same reason as the share listener, since it captures
        // vodInfo.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VodPlayerActivity.class);
                intent.putExtra("video_url", vodInfo.getmUrl());
                Log.e("tag",vodInfo.getmUrl()+"============");
                intent.putExtra("title", vodInfo.getmName());
                intent.putExtra("vodInfo", vodInfo);
                intent.putExtra("prgHistoryInfo", AppUtil.getPrgHistoryInfo(context,vodInfo,catName));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the share popup most recently opened from any row.
     */
    private SharePopupWindow popupWindow;

    /**
     * view is the heart icon that was clicked, and mid is the video id taken from its tag.
     */
    private void setMediasPraise(final View view, int mid) {
        // Without login no request is made: the heart just flips, and the next bind of that row
        // clears it again.
        if (!AppUtil.isLogin()) {
            view.setSelected(!view.isSelected());
        } else {
            // The request carries the stored user token (empty if none stored), the id as text,
            // plus whatever setBaseParams adds to the same map.
            HashMap<String, String> param = new HashMap<>();
            param.put("token", AppUtil.getString("userToken", ""));
            param.put("mediasId", mid + "");
            AppUtil.setBaseParams(context, param);
            Log.e("tag", "param=====praise mediasId=" + mid);

            Call<Result> call = ApiUtil.setMediasPraise(context, param);
            // Runs asynchronously, so the heart changes only when the reply arrives.
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    // A missing response or body shows the server-down toast and leaves the heart
                    // as it was.
                    if (response == null || response.body() == null) {
                        AppUtil.showToastInfo(context, context.getString(R.string.text_server_down));
                    } else {
                        Log.e("tag", "==setMediasPraise==" + response.body());
                        // Any reply code other than the two below leaves the heart unchanged.
                        switch (response.body().getCode()) {
                            case 205: // liked
                                view.setSelected(true);
                                break;
                            case 206: // not liked
                                view.setSelected(false);
                                break;
                        }
                    }
                }

                // A network failure changes nothing on screen.
                @Override
                public void onFailure(Call<Result> call, Throwable t) {

                }
            });
        }
    }
}
