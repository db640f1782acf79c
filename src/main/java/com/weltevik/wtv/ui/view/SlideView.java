/*
 * Shows a horizontally paged banner that moves on by itself every five seconds, with a circle
 * indicator under it. The layout and an empty banner adapter are wired up at construction. Callers
 * then hand over either banner data through setSlideViewAdapter(FragmentManager, List) or shop
 * images together with their own adapter. Both paths reset the shared offset to 0 and restart the
 * handler loop, which shows the page at offset and counts it up. Touches and window attach or
 * detach reschedule or cancel that same message 0.
 */
package com.weltevik.wtv.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.BannerInfo;
import com.weltevik.wtv.request.model.ShopInfo;
import com.weltevik.wtv.ui.adapter.SlideViewBannerAdapter;
import com.weltevik.wtv.ui.adapter.SlideViewShopAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * description : banner图
 */

public class SlideView extends RelativeLayout {

    private Context context;
    private ViewPager viewPager;
    private CirclePageIndicator viewPagerIndicator;
    private SlideViewBannerAdapter mBannerAdapter;

    private List<BannerInfo> bannerInfoList;

    //轮播图表页的索引
    private int offset = 0;
    //是否显示指示器
    private boolean isShowIndicator = false;

    public SlideView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    public void initView(final Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.slideview, this);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Returning false leaves the touch to the pager, so swiping still works, and asking the
        // parent not to intercept keeps an enclosing scroll container from taking the gesture.
        // Setting offset to the shown page and pushing the next tick back 5000 ms means the first
        // tick after a touch re-selects that page. For example, after a touch on page 1 the tick
        // sets page 1 and offset 2, so the banner moves on about ten seconds after the last touch.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //触摸停止时设置offset为当前索引,防止跳回
                v.getParent().requestDisallowInterceptTouchEvent(true);
                offset = viewPager.getCurrentItem();
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 5000);
                return false;
            }
        });
        viewPagerIndicator = (CirclePageIndicator) view.findViewById(R.id.viewPagerIndicator);
        viewPagerIndicator.setmRight(true);

        mBannerAdapter = new SlideViewBannerAdapter(context, null);
        viewPager.setAdapter(mBannerAdapter);
        viewPagerIndicator.setViewPager(viewPager);
    }

    public void setShowTitleOrIndicator(boolean isShowTitle, boolean isShowIndicator) {
        if (mBannerAdapter != null) {
            mBannerAdapter.setShowTitle(isShowTitle);
        }

        this.isShowIndicator = isShowIndicator;
        // Exactly one banner hides the indicator; a null list, before any data arrives, leaves the
        // flag to decide alone.
        if (isShowIndicator && (bannerInfoList == null || bannerInfoList.size() != 1)) {
            viewPagerIndicator.setVisibility(View.VISIBLE);
        } else {
            viewPagerIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule with the count passed in, for the shop images, which are not kept in
     * bannerInfoList.
     */
    public void setShowIndicator(boolean isShowIndicator, int size) {
        this.isShowIndicator = isShowIndicator;
        if (isShowIndicator && size != 1) {
            viewPagerIndicator.setVisibility(View.VISIBLE);
        } else {
            viewPagerIndicator.setVisibility(View.GONE);
        }
    }

    public void setSlideViewAdapter(FragmentManager fm, List<BannerInfo> bannerInfoList) {
        if (bannerInfoList == null) {
            return;
        }
        if (isShowIndicator && bannerInfoList.size() != 1) {
            viewPagerIndicator.setVisibility(View.VISIBLE);
        } else {
            viewPagerIndicator.setVisibility(View.GONE);
        }

        this.bannerInfoList = bannerInfoList;

        mBannerAdapter.setData(bannerInfoList);
        mBannerAdapter.notifyDataSetChanged();

        // The pending tick is removed before an immediate one is sent, so only one loop runs; the
        // immediate tick shows page 0 and sets offset to 1. An offscreen limit equal to the banner
        // count keeps every page built while the banner cycles.
        mHandler.removeMessages(0);
        viewPagerIndicator.onPageSelected(0);
        viewPager.setOffscreenPageLimit(bannerInfoList.size());
        offset = 0;
        mHandler.sendEmptyMessage(0);
    }

    //商城图的适配器
    public void setSlideViewAdapter(List<ShopInfo.ProductImageListBean> productImageList, SlideViewShopAdapter adapter) {
        if (productImageList == null) {
        return;
    }
        if (isShowIndicator && productImageList.size() != 1) {
        viewPagerIndicator.setVisibility(View.VISIBLE);
    } else {
        viewPagerIndicator.setVisibility(View.GONE);
    }
        // The shop adapter replaces the banner adapter on the pager, so from here the loop counts
        // this adapter's pages.
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Sets the flag to true, so from here the indicator shows for any size except 1, whatever
        // the check above chose.
        setShowIndicator(true,productImageList.size());

        mHandler.removeMessages(0);
        viewPagerIndicator.onPageSelected(0);
        viewPager.setOffscreenPageLimit(productImageList.size());
        offset = 0;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Built as a field, so it binds to the looper of the thread that constructs the view, and the
     * ticks run there.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // With 3 pages, ticks show 0, 1 and 2 with animation while offset goes to 1, 2
                    // and 3. On the next tick offset equals the count, so page 0 is shown without
                    // sliding back across every page, and offset becomes 1. With no adapter or
                    // zero pages the loop ends and nothing is rescheduled.
                    if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                        if (offset == viewPager.getAdapter().getCount()) {
                            offset = 0;
                            viewPager.setCurrentItem(offset, false);
                        } else {
                            viewPager.setCurrentItem(offset, true);
                        }
                        offset++;
                        mHandler.sendEmptyMessageDelayed(0, 5000);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * The loop stops while the view is off the window (the screen left, or a list header scrolled
     * away), so it keeps neither the view nor its activity alive, and goes on when it is back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a second loop from starting when a tick is already queued, for example
        // when data was set before attaching.
        if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
