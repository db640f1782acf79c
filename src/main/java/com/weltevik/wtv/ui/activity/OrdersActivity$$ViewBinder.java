/*
 * Binds the views of an OrdersActivity's layout to its fields and wires four tab rows to its
 * onClick handler, then clears those fields on unbind. bind looks each view up by id in source
 * through the Finder, casts it to the field's type and stores it on target. All four click
 * listeners forward to the same target.onClick, which tells the tabs apart by view id.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.weltevik.wtv.R;

public class OrdersActivity$$ViewBinder<T extends OrdersActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, so every id listed here must exist
   * in the layout; the description string only names the field or method in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.waitPayLL, "field 'waitPayLL' and method 'onClick'");
    target.waitPayLL = finder.castView(view, R.id.waitPayLL, "field 'waitPayLL'");
    // DebouncingOnClickListener ignores a click that comes while an earlier one is still being
    // debounced, so a quick double tap on a tab reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.waitPayTextView, "field 'waitPayTextView'");
    target.waitPayTextView = finder.castView(view, R.id.waitPayTextView, "field 'waitPayTextView'");
    view = finder.findRequiredView(source, R.id.waitSendTextView, "field 'waitSendTextView'");
    target.waitSendTextView = finder.castView(view, R.id.waitSendTextView, "field 'waitSendTextView'");
    view = finder.findRequiredView(source, R.id.sendTextView, "field 'sendTextView'");
    target.sendTextView = finder.castView(view, R.id.sendTextView, "field 'sendTextView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.xRefreshView, "field 'xRefreshView'");
    target.xRefreshView = finder.castView(view, R.id.xRefreshView, "field 'xRefreshView'");
    // allLL, waitSendLL and sendLL get a listener but no field, so the activity reaches them only
    // through the view passed to onClick.
    view = finder.findRequiredView(source, R.id.allLL, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.waitSendLL, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sendLL, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the seven bound fields are nulled; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.waitPayLL = null;
    target.waitPayTextView = null;
    target.waitSendTextView = null;
    target.sendTextView = null;
    target.listView = null;
    target.xRefreshView = null;
  }
}
