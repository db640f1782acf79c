/*
 * Title bar for web pages. It inflates a fixed layout into itself, applies title text, size and
 * color from XML attributes, and closes the host activity when the left text is tapped. Every
 * constructor casts the context to Activity before building the views, so the bar must be created
 * with an Activity context or construction fails with ClassCastException. setTitleText and
 * showLeftCancelView change the title and the left cancel group afterwards.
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

/**
 * description :webView公用标题
 */
public class WebViewTitleBarView extends RelativeLayout {

    private final Activity activity;
    private final MyOnClickListener myOnClickListener;

    private ImageView mImageView;
    private TextView mTitleTextView, mLeftTextView;
    private View mLeftLineView;

    //标题颜色
    private int mTitleTextColor;
    //标题大小
    private float mTitleTextSize;
    //标题
    private String mTitleText;

    public WebViewTitleBarView(Context context) {
        super(context);

        activity = (Activity) getContext();
        myOnClickListener = new MyOnClickListener();

        initView(context, null, 0);
    }

    public WebViewTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (Activity) getContext();
        myOnClickListener = new MyOnClickListener();

        initView(context, attrs, 0);
    }

    public WebViewTitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        activity = (Activity) getContext();
        myOnClickListener = new MyOnClickListener();

        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Inflating with this as root attaches the layout to the bar and returns the bar itself,
        // so the line view can also be found on this directly.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.layout_global_webview_title_bar, this);

        mImageView = (ImageView) mRootView.findViewById(R.id.back_image);
        mTitleTextView = (TextView) mRootView.findViewById(R.id.title_textview);
        mLeftTextView = (TextView) mRootView.findViewById(R.id.left_textview);
        mLeftLineView = findViewById(R.id.left_line_view);

        mImageView.setOnClickListener(myOnClickListener);
        mLeftTextView.setOnClickListener(myOnClickListener);

        int defaultTextColor = getResources().getColor(R.color.color_ffffff);

        // Attributes exist only when the bar is inflated from XML; the one-argument constructor
        // passes null, so the title keeps the layout's own text, size and color.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GlobalTitleBarView);
            if (typedArray != null) {
                mTitleTextColor = typedArray.getColor(R.styleable.GlobalTitleBarView_android_textColor, defaultTextColor);
                // -1 marks a missing size, so the layout's text size is kept unless the attribute
                // is set. All three values are copied out before recycle returns the array.
                mTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.GlobalTitleBarView_android_textSize, -1);
                mTitleText = typedArray.getString(R.styleable.GlobalTitleBarView_android_text);
                typedArray.recycle();
                mTitleTextView.setText(mTitleText);
                if (mTitleTextSize != -1) {
                    mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
                }
                mTitleTextView.setTextColor(mTitleTextColor);
            }
        }
    }

    public void setTitleText(String titleText) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(titleText);
        }
    }

    //webview标题左侧控制显示隐藏事件
    public void showLeftCancelView(int visibility) {
        // Expects View.VISIBLE, INVISIBLE or GONE; the divider and the text always change
        // together.
        mLeftLineView.setVisibility(visibility);
        mLeftTextView.setVisibility(visibility);
    }

    //自定义监听
    private class MyOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap on the left text view finishes the activity captured at construction.
            switch (v.getId()) {
                case R.id.left_textview:
                    activity.finish();
                    break;
            }
        }
    }
}
