/*
 * Shows a full-screen comment popup over a translucent gray backdrop, with an edit box and a
 * confirm button whose clicks go to the caller's listener. The caller reads the entered text
 * through getComment, which also empties the box, so each text is handed out once. A scroll event,
 * or a release above the panel, closes the popup and hides the soft keyboard if it is showing.
 */
package com.weltevik.wtv.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.ShareModelInfo;
import com.weltevik.wtv.utils.AppUtil;

@SuppressLint("InflateParams")
public class CommentPopupWindow extends PopupWindow{
	
	private Activity activity;
	private View mMenuView;
	private EditText commentEdit;
	private TextView confirmBtn;
	private ShareModelInfo shareInfo;
	private Context context;
	
	public CommentPopupWindow(final Context context , View.OnClickListener itemsOnClick) {
		super();
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// The context must be an Activity, otherwise construction fails with ClassCastException.
		activity = (Activity) context;
		mMenuView = inflater.inflate(R.layout.layout_popup_window_comment, null);
		commentEdit = (EditText)mMenuView.findViewById(R.id.commentEdit);
		confirmBtn = (TextView)mMenuView.findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// Focusable plus INPUT_METHOD_NEEDED lets the edit box get the soft keyboard, and
		// ADJUST_RESIZE shrinks the window so the panel can stay above it.
		this.setFocusable(true);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ColorDrawable dw = new ColorDrawable(Color.argb(80, 80, 80, 80));
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top edge, in root-view coordinates, splits touches: an ACTION_UP
				// with y above it lands on the backdrop and closes the popup, while a release on
				// or below it does not.
				int height = mMenuView.findViewById(R.id.popup).getTop();
				InputMethodManager systemService = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				float y = event.getY();
				if(event.getAction() == MotionEvent.ACTION_SCROLL){
					dismiss();
					if(AppUtil.isShowKeyboard(context)) {
						AppUtil.toggleKeyboard(context);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
						if(AppUtil.isShowKeyboard(context)) {
							AppUtil.toggleKeyboard(context);
						}
					}
				}
				// Returning true consumes every touch on the root view, so none passes to views
				// underneath.
				return true;
			}
		});

	}
	
	public void requestCommentFocus(){
		commentEdit.requestFocus();
	}
	
	public String getComment(){
		String string = commentEdit.getText().toString();
		// Clearing here means a second call without new typing returns an empty string.
		commentEdit.setText(null);
		return string;
	}
	
	
	private void hideInput(){
		new Handler().postDelayed(new Runnable() {    
            @Override
            public void run() {
            	InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);//显示或者隐藏输入法  
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
            }
        }, 0);
	}

}
