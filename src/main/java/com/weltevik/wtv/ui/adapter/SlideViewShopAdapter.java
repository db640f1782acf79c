/*
 * Feeds the product-picture pager. Each page is an ImageView built in code, centre-cropped, and
 * loaded by Glide from the medium URL. A tap passes the page's position to the shared
 * SlideShopView and makes it visible, so the full-size slider opens on the same picture. Each page
 * is its own key and is removed in destroyItem.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.ShopInfo;
import com.weltevik.wtv.ui.view.SlideShopView;

import java.util.List;

/**
 * Product pictures (urlM) in the page's slider. A tap opens the full-size slider (SlideShopView)
 * at the same picture.
 */
public class SlideViewShopAdapter extends PagerAdapter {

    private Context context;
    private List<ShopInfo.ProductImageListBean> list;
    /**
     * Shared by every page's tap listener, so it must be set before any page can be tapped.
     */
    private SlideShopView slideShopView;

    public SlideViewShopAdapter(Context context, List<ShopInfo.ProductImageListBean> list, SlideShopView slideShopView) {
        this.context = context;
        this.list = list;
        this.slideShopView = slideShopView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final, so each listener keeps its own page's index; a tap on the
                // third page passes 2.
                slideShopView.setShowPos(position);
                slideShopView.setVisibility(View.VISIBLE);
            }
        });
        Glide.with(context)
                .load(list.get(position).getUrlM())
                .placeholder(R.mipmap.image_list_vod_info_default)
                .into(image);
        // The page must be added to the container here, and the same view is returned as its key.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
