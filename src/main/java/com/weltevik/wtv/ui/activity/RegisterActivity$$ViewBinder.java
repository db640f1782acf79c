/*
 * Wires the registration form into a RegisterActivity. bind fetches each required view by id and
 * stores it in its field. It adds a TextWatcher to each of the four edit fields that forwards only
 * afterTextChanged to that field's handler. It also adds debounced click listeners to the
 * send-code button, submit button, protocol checkbox and protocol link, all routed to the single
 * target.onClick, which switches on the view id. unbind nulls the eight stored fields.
 */
package com.weltevik.wtv.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title bar is stored as a plain View, so it needs no castView step.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'phoneEdit' and method 'onPhoneEditChange'");
    target.phoneEdit = finder.castView(view, R.id.phone_edit, "field 'phoneEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // onTextChanged and beforeTextChanged stay empty because only the after-change callback
      // reaches the activity, which uses it to recompute the submit button state.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPhoneEditChange(p0);
      }
    });
    // Debounced, so a quick double tap on the send-code button reaches onClick once.
    view = finder.findRequiredView(source, R.id.send_sms, "field 'sendSms' and method 'onClick'");
    target.sendSms = finder.castView(view, R.id.send_sms, "field 'sendSms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.verification_edit, "field 'verificationEdit' and method 'onVerEditChange'");
    target.verificationEdit = finder.castView(view, R.id.verification_edit, "field 'verificationEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onVerEditChange(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pwd_edit, "field 'pwdEdit' and method 'onPwdEditChange'");
    target.pwdEdit = finder.castView(view, R.id.pwd_edit, "field 'pwdEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPwdEditChange(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pwd_confirm_edit, "field 'pwdConfirmEdit' and method 'onPwdConfirmEditChange'");
    target.pwdConfirmEdit = finder.castView(view, R.id.pwd_confirm_edit, "field 'pwdConfirmEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPwdConfirmEditChange(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submitTextView, "field 'submitTextView' and method 'onClick'");
    target.submitTextView = finder.castView(view, R.id.submitTextView, "field 'submitTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A click listener is used here, not a checked-change listener. By the time onClick runs, the
    // click has already toggled the checkbox, so the activity reads the new checked state.
    view = finder.findRequiredView(source, R.id.register_protocol_check, "field 'registerProtocolCheck' and method 'onClick'");
    target.registerProtocolCheck = finder.castView(view, R.id.register_protocol_check, "field 'registerProtocolCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is only a click target and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.registered_protocol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing references lets the views be released with the layout; the listeners attached in
    // bind remain on the views.
    target.titleBar = null;
    target.phoneEdit = null;
    target.sendSms = null;
    target.verificationEdit = null;
    target.pwdEdit = null;
    target.pwdConfirmEdit = null;
    target.submitTextView = null;
    target.registerProtocolCheck = null;
  }
}
