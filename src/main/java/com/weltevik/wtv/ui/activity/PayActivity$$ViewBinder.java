/*
 * Wires the pay screen's views to PayActivity's fields and handlers. bind looks up each required
 * view by id from source, casts it into its field, and attaches listeners: both checkboxes report
 * to onChecked and the submit view reports to onClick. unbind clears the same fields, and bind
 * must run before the activity touches any of them.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;

public class PayActivity$$ViewBinder<T extends com.weltevik.wtv.ui.activity.PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title bar is kept as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'title'");
    target.title = view;
    view = finder.findRequiredView(source, R.id.idTextView, "field 'idTextView'");
    target.idTextView = finder.castView(view, R.id.idTextView, "field 'idTextView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.alipayCB, "field 'alipayCB' and method 'onChecked'");
    target.alipayCB = finder.castView(view, R.id.alipayCB, "field 'alipayCB'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChecked(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.weixinCB, "field 'weixinCB' and method 'onChecked'");
    target.weixinCB = finder.castView(view, R.id.weixinCB, "field 'weixinCB'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChecked(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.submitTextView, "field 'submitTextView' and method 'onClick'");
    target.submitTextView = finder.castView(view, R.id.submitTextView, "field 'submitTextView'");
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap on submit starts
    // one order rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay attached to the views.
    target.title = null;
    target.idTextView = null;
    target.nameTextView = null;
    target.priceTextView = null;
    target.alipayCB = null;
    target.weixinCB = null;
    target.submitTextView = null;
  }
}
