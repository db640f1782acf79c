/*
 * Shows a full-screen popup over a translucent gray backdrop offering two head-image actions whose
 * clicks go to the caller's listener. A scroll event, or a release above the panel, closes it.
 */
package com.weltevik.wtv.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltevik.wtv.R;

@SuppressLint("InflateParams")
public class HeadImagePopupWindow extends PopupWindow{
	private View mMenuView;
	private TextView mPersonCard;
	private TextView mUploadHeadImage;
	private ImageView mCancelImage;

	public HeadImagePopupWindow(Context context , View.OnClickListener itemsOnClick) {
		super();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_popup_window_headimage, null);
		mUploadHeadImage=(TextView)mMenuView.findViewById(R.id.camera_head_image);
		mPersonCard=(TextView)mMenuView.findViewById(R.id.camera_person_card);
		mUploadHeadImage.setOnClickListener(itemsOnClick);
		mPersonCard.setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(false);
		ColorDrawable dw = new ColorDrawable(Color.argb(80, 80, 80, 80));
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top in root-view coordinates marks where the backdrop ends; for
				// example with the top at 400, a release at y=100 dismisses and one at y=500 does
				// not.
				int height = mMenuView.findViewById(R.id.popup).getTop();
				float y = event.getY();
				if(event.getAction() == MotionEvent.ACTION_SCROLL){
					dismiss();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consuming every event keeps touches on the backdrop from reaching views behind
				// the popup.
				return true;
			}
		});

	}

}
