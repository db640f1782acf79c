/*
 * Dialog that reuses one layout for four input modes chosen by setShowType: a decimal frequency, a
 * network name with password, and two forms with frequency, symbol and LNB fields that start with
 * preset values. On submit it checks the fields the current mode needs, shows a toast for the
 * first missing one, and otherwise hands up to three strings to OnSubmitInputListener and closes.
 * setShowType should run before showing, since type stays 0 until then and 0 matches no
 * mode-specific check.
 */
package com.weltevik.wtv.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltevik.wtv.R;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

public class InputDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private EditText ssidEdit;
	private EditText hzEdit;
	private EditText pwdEdit;
	private EditText symbolEdit;
	private EditText lnbEdit;
	private TextView submitTextView;
	private OnSubmitInputListener onSubmitInputListener;
	public void setOnSubmitInputListener(OnSubmitInputListener onSubmitInputListener) {
		this.onSubmitInputListener = onSubmitInputListener;
	}
	
	/**
	 * Mode codes passed to setShowType and handed back as the first argument of onSubmit.
	 */
	public static final int INPUT_ONE = 1;
	public static final int INPUT_TWO = 2;
	public static final int INPUT_THREE = 3;
	public static final int INPUT_FOUR = 4;
	private int type;
	private View pwdLayout;
	private View ssidLayout;
	private View hzLayout;
	private TextView lnbTextView;
	public InputDialog(Context context) {
		this(context,R.style.inputDialog);
	}
	
	public InputDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
		setContentView(R.layout.dialog_input);
		initView();
	}
	
	public void setShowType(int type){
		this.type = type;
		switch (type) {
		case INPUT_ONE:
			ssidLayout.setVisibility(View.VISIBLE);
			pwdLayout.setVisibility(View.GONE);
			hzLayout.setVisibility(View.GONE);
			// In this mode the SSID field is reused for a decimal number, so its keyboard and hint
			// are switched away from text.
			ssidEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			ssidEdit.setHint(context.getString(R.string.text_input_hz));
			break;
		case INPUT_TWO:
			ssidLayout.setVisibility(View.VISIBLE);
			hzLayout.setVisibility(View.GONE);
			ssidEdit.setHint(context.getString(R.string.text_input_ssid));
			ssidEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			// Setting text input here undoes mode one's number keyboard if the same dialog is
			// switched between modes.
			pwdLayout.setVisibility(View.VISIBLE);
			break;
		case INPUT_THREE:
			ssidLayout.setVisibility(View.GONE);
			hzLayout.setVisibility(View.VISIBLE);
			lnbTextView.setText("Qam:(16...)");
			symbolEdit.setText("6875");
			lnbEdit.setText("64");
			break;
		case INPUT_FOUR:
			ssidLayout.setVisibility(View.GONE);
			hzLayout.setVisibility(View.VISIBLE);
			lnbTextView.setText("LNB:(0/1/2)");
			symbolEdit.setText("27500");
			lnbEdit.setText("0");
			break;

		default:
			break;
		}
	}
	
	public void setInputTwoInit(String ssid,String pwd){
		ssidEdit.setText(ssid);
		pwdEdit.setText(pwd);
	}
	
	private void initView() {
		pwdLayout = findViewById(R.id.pwd_layout);
		ssidLayout = findViewById(R.id.ssid_layout);
		hzLayout = findViewById(R.id.hz_layout);
		pwdEdit = (EditText)findViewById(R.id.pwd_edit);
		ssidEdit = (EditText)findViewById(R.id.ssid_edit);
		hzEdit = (EditText)findViewById(R.id.hz_edit);
		symbolEdit = (EditText)findViewById(R.id.symbol_edit);
		lnbEdit = (EditText)findViewById(R.id.lnb_edit);
		submitTextView = (TextView)findViewById(R.id.submitTextView);
		lnbTextView = (TextView)findViewById(R.id.lnb_text);
		submitTextView.setSelected(true);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitTextView:
			String ssid = ssidEdit.getText().toString();
			String pwd = pwdEdit.getText().toString();
			String hz = hzEdit.getText().toString();
			String symbol = symbolEdit.getText().toString();
			String lnb = lnbEdit.getText().toString();
			// Checks run in order and the first failing one returns without dismissing; mode four
			// is not checked here.
			if(type == INPUT_ONE && TextUtils.isEmpty(ssid)) {
				AppUtil.showToastInfo(context, context.getString(R.string.text_input_hz));
				return;
			}
			if(type == INPUT_TWO && TextUtils.isEmpty(ssid)) {
				AppUtil.showToastInfo(context, context.getString(R.string.text_input_ssid));
				return;
			}
			if(type == INPUT_TWO && TextUtils.isEmpty(pwd)) {
				AppUtil.showToastInfo(context, context.getString(R.string.text_password));
				return;
			}
			// Passwords need at least 8 characters: "abcdefg" (7) is rejected, "abcdefgh" (8)
			// passes.
			if(type == INPUT_TWO && pwd.length() < 8) {
				AppUtil.showToastInfo(context, context.getString(R.string.text_password_short));
				return;
			}
			
			if(type == INPUT_THREE && TextUtils.isEmpty(hz)) {
				AppUtil.showToastInfo(context, "请输入频点!");
				return;
			}
			
			if(type == INPUT_THREE && TextUtils.isEmpty(symbol)) {
				AppUtil.showToastInfo(context, "请输入符号率!");
				return;
			}
			
			if(type == INPUT_THREE && TextUtils.isEmpty(lnb)) {
				AppUtil.showToastInfo(context, "请输入LNB!");
				return;
			}
			
			if(onSubmitInputListener != null){
				String one = null;
				String two = null;
				String three = null;
				// Modes three and four send (hz, symbol, lnb); all other modes send (ssid, pwd,
				// null).
				if(type == INPUT_THREE || type == INPUT_FOUR){
					one = hz;
					two = symbol;
					three = lnb;
				}else {
					one = ssid;
					two = pwd;
				}
				Log.e("tag", "ssid="+ssid+" hz="+hz+" symbol="+symbol+" lnb="+lnb+" type="+type+" one="+one);
				onSubmitInputListener.onSubmit(type, one, two, three);
			}
			
			// Only the SSID and password fields are cleared; frequency, symbol and LNB keep their
			// text. The dialog closes even when no listener is set.
			ssidEdit.setText("");
			pwdEdit.setText("");
			InputDialog.this.dismiss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Receives the mode and three values laid out as in onClick; three is null for modes one and
	 * two.
	 */
	public interface OnSubmitInputListener{
		public void onSubmit(int type,String one,String two,String three);
	}
	

}
