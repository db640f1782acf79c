/*
 * Two-button confirmation dialog. Its layout is set and its views found in the constructor,
 * setTipText fills in the message, and a click on either button tells the optional CustomListener
 * before the dialog dismisses itself.
 */
package com.weltevik.wtv.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weltevik.wtv.R;

/**
 * description : 提示对话框
 */
public class TipDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tipTextView;
    private TextView confirmTextView;
    private TextView cancelTextView;

    public interface CustomListener {
        void onConfirm();

        void onCancel();
    }

    private CustomListener customListener;

    public void setCustomListener(CustomListener customListener) {
        this.customListener = customListener;
    }

    public TipDialog(Context context) {
        this(context, R.style.dialog);
    }

    public TipDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.dialog_tip);
        initView();
    }

    private void initView() {
        tipTextView = (TextView) findViewById(R.id.tipTextView);
        confirmTextView = (TextView) findViewById(R.id.confirmTextView);
        cancelTextView = (TextView) findViewById(R.id.cancelTextView);

        // Puts the confirm button in its selected state from the start.
        confirmTextView.setSelected(true);

        confirmTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    public void setTipText(String tip) {
        tipTextView.setText(tip);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it can still work with the open dialog; with no
        // listener set, both buttons only close it. A dismissal that does not come from these
        // buttons never reaches this method, so neither callback fires then.
        switch (v.getId()) {
            case R.id.confirmTextView:
                if (customListener != null) {
                    customListener.onConfirm();
                }
                dismiss();
                break;

            case R.id.cancelTextView:
                if (customListener != null) {
                    customListener.onCancel();
                }
                dismiss();
                break;
        }
    }
}
