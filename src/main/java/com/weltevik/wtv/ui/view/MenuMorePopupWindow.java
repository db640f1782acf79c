/*
 * Full-screen popup menu on a fully transparent backdrop with five actions, all reporting clicks
 * to the one listener given by the caller, which tells them apart by view id. Any touch that
 * reaches the root view closes the popup.
 */
package com.weltevik.wtv.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltevik.wtv.R;

public class MenuMorePopupWindow extends PopupWindow {
	private View mMenuView;
	private TextView autoSearch;
	private TextView customSearch;
	private TextView syncData;
	private TextView clearAll;
	private TextView hzManager;

	public MenuMorePopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_popup_window_menu, null);
		autoSearch = (TextView) mMenuView.findViewById(R.id.autoSearch);
		customSearch = (TextView) mMenuView.findViewById(R.id.customSearch);
		syncData = (TextView) mMenuView.findViewById(R.id.syncData);
		clearAll = (TextView) mMenuView.findViewById(R.id.clearAll);
		hzManager = (TextView) mMenuView.findViewById(R.id.hzManager);
		syncData.setOnClickListener(itemsOnClick);
		autoSearch.setOnClickListener(itemsOnClick);
		customSearch.setOnClickListener(itemsOnClick);
		clearAll.setOnClickListener(itemsOnClick);
		hzManager.setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(false);
		// Alpha 0 makes the backdrop invisible while it still fills the screen, so taps outside
		// the items land on the root view.
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Clickable items take their own touches first, so only touches outside them reach
				// here; the first event of such a touch, ACTION_DOWN, already dismisses.
				dismiss();
				return true;
			}
		});

	}

}
