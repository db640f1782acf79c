/*
 * Builds a title bar from a shared layout with a back icon, a title and an optional right-hand
 * text. Title text, color and size can come from android:text, android:textColor and
 * android:textSize in XML, and the text can be changed later from code. Tapping the back icon
 * finishes the hosting activity.
 */
package com.weltevik.wtv.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltevik.wtv.R;

public class GlobalTitleBarView extends RelativeLayout implements
		View.OnClickListener {

	private View mRootView;
	/**
	 * Field initializers run after the super constructor has stored the context, so getContext()
	 * is set here; it must be an Activity or construction throws ClassCastException.
	 */
	private Activity activity = (Activity) getContext();
	private ImageView mBackImage;
	private TextView mTitleTextView;
	private TextView mRightTextView;
	private int mTitleTextColor;
	private float mTitleTextSize;
	private String mTitleText;
	private Context context;

	public GlobalTitleBarView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public GlobalTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public GlobalTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(final Context context, AttributeSet attrs, int defStyleAttr) {
		// Inflating with this as parent attaches the layout's views as children of the bar and
		// returns the bar itself.
		mRootView = LayoutInflater.from(context).inflate(R.layout.layout_global_title_bar, this);
		this.context = context;

		mBackImage = (ImageView) mRootView.findViewById(R.id.backImage);
		mTitleTextView = (TextView) mRootView.findViewById(R.id.titleTextView);
		mRightTextView = (TextView) mRootView.findViewById(R.id.rightTextView);

		mBackImage.setOnClickListener(this);
		mRightTextView.setOnClickListener(this);

		int defaultTextColor = getResources().getColor(R.color.color_ffffff);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GlobalTitleBarView);
			mTitleTextColor = a.getColor(R.styleable.GlobalTitleBarView_android_textColor, defaultTextColor);
			// -1 comes back when textSize is absent and is checked below, so the layout's own size
			// is kept.
			mTitleTextSize = a.getDimensionPixelSize(R.styleable.GlobalTitleBarView_android_textSize, -1);
			mTitleText = a.getString(R.styleable.GlobalTitleBarView_android_text);
			a.recycle();

			mTitleTextView.setText(mTitleText);
			mTitleTextView.setTextColor(mTitleTextColor);
			if (mTitleTextSize != -1) {
				// The size is already in pixels, so COMPLEX_UNIT_PX avoids scaling it again as sp.
				mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			activity.finish();
			break;
		default:
			break;
		}
	}

	public void showRightText(String str) {
		mRightTextView.setText(str);
		// The right text shows only once a caller sets it; its clicks reach onClick but fall into
		// the default branch.
		mRightTextView.setVisibility(View.VISIBLE);
	}
	
	public void setTitleText(String str) {
		mTitleTextView.setText(str);
	}
}
