/*
 * A RelativeLayout that inflates a ViewPager with a circle page indicator and shows product images
 * from a caller-supplied adapter. setSlideViewAdapter wires the adapter, the indicator and the
 * page listener together, keeps every page in memory and shows the indicator only when the page
 * count is not 1. Each page change attaches a zoom helper to every PhotoView page, and a
 * double-tap on one hides this whole view.
 */
package com.weltevik.wtv.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.ShopInfo;
import com.weltevik.wtv.ui.adapter.SlideViewShopLAdapter;
import com.weltevik.wtv.utils.Log;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoView;

public class SlideShopView extends RelativeLayout {

    private Context context;
    private ViewPager viewPager;
    private CirclePageIndicator viewPagerIndicator;
    private int offset = 0;
    private boolean isShowIndicator = false;
    public SlideShopView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public SlideShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public SlideShopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * All three constructors end here. Inflating with this as the root adds the layout's views as
     * children of this layout.
     */
    public void initView(Context context) {
        this.context = context;
        View currentView = LayoutInflater.from(context).inflate(
                R.layout.slideview_shop, this);
        viewPager = (ViewPager) currentView.findViewById(R.id.viewPager);
        viewPagerIndicator = (CirclePageIndicator) currentView.findViewById(R.id.viewPagerIndicator);

        setPageListener();
    }

    private void setPageListener() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager's children are the pages it currently holds. Because the offscreen
                // limit is set to the list size, this loop can reach every page, not only the
                // selected one.
                int childCount = viewPager.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View view = viewPager.getChildAt(i);
                    if (view == null) {
                        continue;
                    }
                    try {
                        if (view instanceof PhotoView) {
                            PhotoView photoView = (PhotoView)view;
                            // A new attacher with FIT_XY scaling is created on each page change
                            // for every PhotoView child.
                            PhotoViewAttacher mAttacher = new PhotoViewAttacher(photoView);
                            mAttacher.setScaleType(ImageView.ScaleType.FIT_XY);

                            mAttacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                                @Override
                                public boolean onSingleTapConfirmed(MotionEvent e) {
                                    return false;
                                }

                                @Override
                                public boolean onDoubleTap(MotionEvent e) {
                                    return false;
                                }

                                @Override
                                public boolean onDoubleTapEvent(MotionEvent e) {
                                    Log.e("tag","================SlideShopView.this.setVisibility(View.GONE);=======================");
                                    SlideShopView.this.setVisibility(GONE);
                                    return true;
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * 设置到指定的index页面显示
     *
     * @param pos index
     */
    public void setShowPos(int pos) {
        viewPager.setCurrentItem(pos);
    }

    /**
     * The indicator shows when isShow is true and size is not 1, so a size of 0 also shows it. For
     * example, (true, 3) shows it and (true, 1) hides it.
     */
    public void setShowIndicator(boolean isShow, int size) {
        isShowIndicator = isShow;
        if (isShow && size != 1) {
            viewPagerIndicator.setVisibility(VISIBLE);
        } else {
            viewPagerIndicator.setVisibility(GONE);
        }
    }


    /**
     * 设置页slide页面adapter
     *
     * @param list 数据list
     * @param adapter adapter
     */
    public void setSlideViewAdapter(List<ShopInfo.ProductImageListBean> list,
                                    SlideViewShopLAdapter adapter) {
        // A null list leaves the pager and the indicator unchanged.
        if (null != list) {
            if (isShowIndicator && list.size() != 1) {
                viewPagerIndicator.setVisibility(VISIBLE);
            }else {
                viewPagerIndicator.setVisibility(GONE);
            }
            viewPager.setAdapter(adapter);

            setPageListener();
            adapter.notifyDataSetChanged();
            // The indicator is bound after the adapter is set. The call setShowIndicator(true,
            // size) that follows overrides the visibility chosen above, so the final visibility
            // depends only on the list size.
            viewPagerIndicator.setViewPager(viewPager);
            setShowIndicator(true,list.size());
            // onPageSelected(0) is called on the indicator only and does not trigger the pager's
            // own listener, so no PhotoView attachers are set until the first real page change.
            viewPagerIndicator.onPageSelected(0);

            // Keeps every page alive off screen; for example, 5 images keep 5 pages, which the
            // child loop in onPageSelected relies on.
            viewPager.setOffscreenPageLimit(list.size());

        }
    }


}
