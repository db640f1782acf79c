/*
 * Bottom tab bar for the home screen that keeps its tabs and a ViewPager in step. Tabs are kept in
 * mTextViews in on-screen order, with the trailer tab included only when AppUtil.isShowVod() is
 * true, so a list position equals a page index. A tab click selects the matching page; a page
 * change from swiping marks the matching tab and is passed on to an optional listener.
 * setViewPager needs a pager with an adapter whose page count equals the number of visible tabs.
 */
package com.weltevik.wtv.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltevik.wtv.R;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>标题: 首页底部指示器</p>
 */
public class HomeBottomIndicator extends RelativeLayout implements View.OnClickListener,ViewPager.OnPageChangeListener {
	private static final String TAG = "HomeBottomIndicator";
	private View mRootView;
	private ViewPager viewPager;

	private TextView mLive; // 直播
	private TextView mTrailer; // 影搜
	private TextView mMine; // 个人中心
	/**
	 * Holds only the visible tabs: two entries when VOD is hidden, three when shown.
	 */
	private List<TextView> mTextViews = new ArrayList<TextView>();
	
	private ViewPager.OnPageChangeListener mListener;//viewPager change listener

	public HomeBottomIndicator(Context context) {
		super(context);
		initView(context,null);
	}

	public HomeBottomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		mRootView = LayoutInflater.from(context).inflate(R.layout.layout_home_bottom_indicator, this);
		
		mLive = (TextView) mRootView.findViewById(R.id.bottom_live_button);
		setDrawableTop(R.drawable.selector_bottom_indicator_live,mLive);
		mTrailer = (TextView) mRootView.findViewById(R.id.bottom_trailer_button);
		setDrawableTop(R.drawable.selector_bottom_indicator_trailer,mTrailer);
		mMine = (TextView) mRootView.findViewById(R.id.bottom_mine_button);
		setDrawableTop(R.drawable.selector_bottom_indicator_mine,mMine);

		// Insertion order live, trailer, mine fixes the page index of each tab.
		mTextViews.add(mLive);
		
		if(AppUtil.isShowVod()) {
			mTextViews.add(mTrailer);
			mTrailer.setVisibility(View.VISIBLE);
		}else {
			mTrailer.setVisibility(View.GONE);
		}
		
		mTextViews.add(mMine);

		// Only listed tabs get the click listener, so a hidden trailer tab never reaches onClick.
		for (TextView ttv : mTextViews) {
			if (ttv != null)
				ttv.setOnClickListener(this);
		}
	}
	
	private void setDrawableTop(int id,TextView tv) {
		Drawable img = getResources().getDrawable(id);
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set first,
		// here to its minimum size.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		tv.setCompoundDrawables(null, img, null, null);
	}


 	@Override
	public void onClick(View v) {
		int select = -1;
		switch (v.getId()) {
		case R.id.bottom_live_button:
			select = 0;
			break;

		case R.id.bottom_trailer_button:
			select = 1;
			break;

		// The mine tab's page is 2 with VOD shown and 1 with it hidden, matching its position in
		// mTextViews.
		case R.id.bottom_mine_button:
			if(AppUtil.isShowVod()) {
				select = 2;
			}else {
				select = 1;
			}
			
			break;

		default:
			break;
		}

		if (select != -1) {
			setCurrentItem(select);
		}
	}

	private void setCurrentItem(int selectPos) {
		singleChecked(selectPos);
		if (viewPager != null) {
			viewPager.setCurrentItem(selectPos, false);
		}
	}

	/**
	 * 让单个tab选中
	 * 
	 * @param selectPos
	 */
	private void singleChecked(int selectPos) {
		for (TextView ttv : mTextViews) {
			if (ttv != null) {
				// Compares by reference with the tab at selectPos, so only that tab stays
				// selected; selectPos must be below the list size.
				if (ttv != mTextViews.get(selectPos)) {
					ttv.setSelected(false);
				} else {
					ttv.setSelected(true);
				}
			}
		}
	}

	public void setViewPager(ViewPager view) {
		// Passing the same pager again returns early, so the listener is not added twice.
		if (viewPager == view) {
			return;
		}
		
		if (viewPager != null) {
			// 先把与之前的ViewPager的监听器移除
			viewPager.removeOnPageChangeListener(this);
		}

		PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			Log.d(TAG, "PagerAdapter is null！ ");
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		if (adapter.getCount() != mTextViews.size()) {
			Log.d(TAG, "viewPager页数和当前tab数不一致！");
			throw new IllegalStateException("ViewPager adapter size != ToggleTextViews size");
		}

		// The pager is stored and listened to only after both checks pass.
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		int selectedPos = viewPager.getCurrentItem();
		
		setCurrentItem(selectedPos);
	}
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		if(mListener != null){
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if(mListener != null){
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Tabs are updated before forwarding, so the outside listener sees the new selection
		// already marked.
		setCurrentItem(position);
		if(mListener != null){
			mListener.onPageSelected(position);
		}
	}

}
