/*
 * Loading dialog whose message can be replaced and whose panel background can be made transparent.
 */
package com.weltevik.wtv.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevik.wtv.R;

public class LoadingDialog extends Dialog{
	private Context context;
	private LinearLayout loadingLayout;
	private TextView loadingTextView;
	
	public LoadingDialog(Context context) {
		this(context,R.style.dialog);
	}
	
	public LoadingDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
		setContentView(R.layout.layout_loading);
		initView();
	}
	
	private void initView() {
		loadingLayout = (LinearLayout)findViewById(R.id.loadingLayout);
		loadingTextView = (TextView)findViewById(R.id.loadingTextView);
	}

	/**
	 * Affects only the panel inside the dialog; the window background comes from the theme passed
	 * to the constructor.
	 */
	public void setTransparentBg(){
		loadingLayout.setBackgroundResource(R.color.transparent);
	}
	
	public void setLoadingText(String text){
		loadingTextView.setText(text);
	}
	
}
