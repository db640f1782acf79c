/*
 * Feeds the full-size pager with one PhotoView per product image, loaded from the large URL
 * through Glide with the default placeholder. Each page is built when the pager asks for it, added
 * to the container, used as its own key, and removed in destroyItem. No tap handling is set here.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.ShopInfo;
import com.weltevik.wtv.ui.view.SlideShopView;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-size product pictures (urlL) of SlideShopView, each in a zoomable PhotoView. SlideShopView
 * hides itself on a double tap, so the view passed in is not needed here.
 */
public class SlideViewShopLAdapter extends PagerAdapter {

    private Context context;
    private List<ShopInfo.ProductImageListBean> list;

    public SlideViewShopLAdapter(Context context, List<ShopInfo.ProductImageListBean> list, SlideShopView slideShopView) {
        this.context = context;
        this.list = list;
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
    public Object instantiateItem(ViewGroup container, int position) {
        // A new PhotoView is made for each page and nothing is recycled. A page that leaves the
        // pager's kept range is rebuilt and its image loaded again when it comes back.
        PhotoView image = new PhotoView(context);
        Glide.with(context)
                .load(list.get(position).getUrlL())
                .placeholder(R.mipmap.image_list_vod_info_default)
                .into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
