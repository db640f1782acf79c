/*
 * Feeds a ViewPager with one page per BannerInfo. instantiateItem inflates list_item_banner, loads
 * the picture with Glide, sets the title and its visibility, attaches a tap handler and adds the
 * page to the container; destroyItem removes the page. The page view is its own key, which
 * isViewFromObject checks by identity. setData and setShowTitle only change fields, and
 * getItemPosition returning POSITION_NONE makes notifyDataSetChanged rebuild the pages already
 * shown.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.WebViewActivity;
import com.weltevik.wtv.request.model.BannerInfo;

import java.util.List;

/**
 * Banner pages: the banner picture, its name when titles are shown, and a tap opening its bUrl in
 * WebViewActivity.
 */
public class SlideViewBannerAdapter extends PagerAdapter {

    private Context context;
    private List<BannerInfo> list;
    /**
     * Read only while a page is built, so a change alone leaves existing pages as they were until
     * they are rebuilt.
     */
    private boolean isShowTitle = false;

    public SlideViewBannerAdapter(Context context, List<BannerInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the banners; the caller then calls notifyDataSetChanged.
     */
    public void setData(List<BannerInfo> list) {
        // getCount reflects the new list at once, so the pager must be notified before it next
        // lays out its pages.
        this.list = list;
    }

    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on every notifyDataSetChanged, so new data replaces the old pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the tap listener below can capture this page's banner.
        final BannerInfo info = list.get(position);
        // Passing the container with attachToRoot false gives the page the container's layout
        // params without attaching it; addView below does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_banner, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        Glide.with(context)
                .load(info.getbPic())
                .placeholder(R.mipmap.image_list_vod_info_default)
                .into(image);
        titleTextView.setText(info.getbName());
        titleTextView.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null and "", so a banner without a URL still shows
                // but ignores taps.
                if (TextUtils.isEmpty(info.getbUrl())) {
                    return;
                }
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", info.getbUrl());
                context.startActivity(intent);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
