/*
 * Shows a themed dialog with a radio group of four choices and a submit text view. Pressing submit
 * maps the checked radio button to a fixed label string, passes that label to the registered
 * OnSubmitInputListener and closes the dialog. The layout is set and the views are bound in the
 * constructor, so the listener can be attached at any time before the user submits.
 */
package com.weltevik.wtv.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltevik.wtv.R;

public class SelectDialog extends Dialog implements View.OnClickListener {

    private TextView submitTextView;
    private Context context;
    private OnSubmitInputListener onSubmitInputListener;

    private RadioGroup selectGroup;
    private RadioButton oldRadio;
    private RadioButton dtmbRadio;
    private RadioButton dvbcRadio;
    private RadioButton dvbsRadio;

    public void setOnSubmitInputListener(OnSubmitInputListener onSubmitInputListener) {
        this.onSubmitInputListener = onSubmitInputListener;
    }

    /**
     * Delegates to the two-argument constructor with the inputDialog style, so both paths load the
     * same layout and bind the same views.
     */
    public SelectDialog(Context context) {
        this(context, R.style.inputDialog);
    }

    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // setContentView must run before initView, because findViewById looks up views in this
        // content.
        setContentView(R.layout.dialog_select);
        initView();
    }

    private void initView() {
        selectGroup = (RadioGroup) findViewById(R.id.select_group);
        oldRadio = (RadioButton) findViewById(R.id.old_radio);
        dtmbRadio = (RadioButton) findViewById(R.id.dtmb_radio);
        dvbcRadio = (RadioButton) findViewById(R.id.dvbc_radio);
        dvbsRadio = (RadioButton) findViewById(R.id.dvbs_radio);

        submitTextView = (TextView) findViewById(R.id.submitTextView);
        // Puts the submit view in the selected state before any click; nothing in this class
        // clears that state.
        submitTextView.setSelected(true);
        submitTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitTextView:
                int checkedID = selectGroup.getCheckedRadioButtonId();
                // Each radio ID maps to one label ending in a full-width colon. If nothing is
                // checked, getCheckedRadioButtonId returns -1, no case matches and the listener is
                // not called, but the dialog still closes below.
                switch (checkedID) {
                    case R.id.old_radio:
                        onSubmitInputListener.onSubmit("网关：");
                        break;
                    case R.id.dtmb_radio:
                        onSubmitInputListener.onSubmit("DTMB：");
                        break;
                    case R.id.dvbc_radio:
                        onSubmitInputListener.onSubmit("DVBC：");
                        break;
                    case R.id.dvbs_radio:
                        onSubmitInputListener.onSubmit("DVBS：");
                        break;
                }
                dismiss();
                break;
        }
    }

    /**
     * The chosen label string leaves the dialog only through this callback; onSubmit runs in the
     * click handler just before dismiss.
     */
    public interface OnSubmitInputListener {
        void onSubmit(String input);
    }
}
