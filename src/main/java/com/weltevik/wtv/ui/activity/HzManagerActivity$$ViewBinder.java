/*
 * Connects HzManagerActivity to its inflated layout: bind looks up the title bar, list and tips
 * views by id in source and stores them in the activity's fields, and routes taps on the right
 * text view to the activity's onClick. unbind clears the three fields afterwards.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;

// Generated code from Butter Knife. Do not modify!
public class HzManagerActivity$$ViewBinder<T extends HzManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // looked-up view must exist in the layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = view;
    view = finder.findRequiredView(source, R.id.rightTextView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.listView = null;
    target.tips = null;
  }
}
