/*
 * Connects LoginActivity's views to its fields and callbacks. bind looks up each required view by
 * id in source, casts it into the matching target field, and attaches listeners that forward text
 * edits and clicks to the activity's own methods. unbind clears the four field references that
 * bind set.
 */
package com.weltevik.wtv.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and method involved, for the error raised when the id
    // is absent from source.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'loginPhoneEdit' and method 'onPhoneEditChange'");
    target.loginPhoneEdit = finder.castView(view, R.id.phone_edit, "field 'loginPhoneEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        target.onPhoneEditChange(s);
      }
    });
    view = finder.findRequiredView(source, R.id.pwd_edit, "field 'loginPwdEdit' and method 'onPwdEditChange'");
    target.loginPwdEdit = finder.castView(view, R.id.pwd_edit, "field 'loginPwdEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        target.onPwdEditChange(s);
      }
    });
    // The submit view is stored in a field and also given a click listener, so the same view
    // object serves both.
    view = finder.findRequiredView(source, R.id.submitTextView, "field 'submitTextView' and method 'onClick'");
    target.submitTextView = finder.castView(view, R.id.submitTextView, "field 'submitTextView'");
    // The debouncing listener collapses rapid repeat clicks, so one burst of taps reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rightTextView and forgetPwdTextView only get click listeners and have no field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rightTextView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forgetPwdTextView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.loginPhoneEdit = null;
    target.loginPwdEdit = null;
    target.submitTextView = null;
  }
}
