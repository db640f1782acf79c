/*
 * Wires the payment-result screen's views into a PayResultActivity. bind looks up each required
 * view by id and stores it in the matching field. It also attaches click listeners to the two text
 * buttons, and both forward to target.onClick. unbind clears the fields again.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the given description, when the id is absent from the
    // layout. A missing view therefore stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.payStateImage, "field 'payStateImage'");
    target.payStateImage = finder.castView(view, R.id.payStateImage, "field 'payStateImage'");
    view = finder.findRequiredView(source, R.id.payStateTextView, "field 'payStateTextView'");
    target.payStateTextView = finder.castView(view, R.id.payStateTextView, "field 'payStateTextView'");
    view = finder.findRequiredView(source, R.id.backTextView, "field 'backTextView' and method 'onClick'");
    target.backTextView = finder.castView(view, R.id.backTextView, "field 'backTextView'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goOrderTextView, "field 'goOrderTextView' and method 'onClick'");
    target.goOrderTextView = finder.castView(view, R.id.goOrderTextView, "field 'goOrderTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners attached in bind stay on the views.
    target.title = null;
    target.payStateImage = null;
    target.payStateTextView = null;
    target.backTextView = null;
    target.goOrderTextView = null;
  }
}
