/*
 * Looks up each view OpenVipActivity needs in the source by its id and stores it in the matching
 * field. It also wires the submit button and the title bar's right text to the activity's onClick
 * through debouncing listeners. unbind clears the same nine fields so the views can be released
 * while the activity object lives on, and the click listeners stay attached to their views.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.CircularImage;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;

public class OpenVipActivity$$ViewBinder<T extends OpenVipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field in that error, so every view listed here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.vipStateTextView, "field 'vipStateTextView'");
    target.vipStateTextView = finder.castView(view, R.id.vipStateTextView, "field 'vipStateTextView'");
    view = finder.findRequiredView(source, R.id.exListView, "field 'exListView'");
    target.exListView = finder.castView(view, R.id.exListView, "field 'exListView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
    // submitTextView gets both a field and a click listener, hence the combined description used
    // if the view is missing.
    view = finder.findRequiredView(source, R.id.submitTextView, "field 'submitTextView' and method 'onClick'");
    target.submitTextView = finder.castView(view, R.id.submitTextView, "field 'submitTextView'");
    // DebouncingOnClickListener drops quick repeat clicks, so one burst of taps on submit cannot
    // start PayActivity several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    // rightTextView has no field in the activity, only the listener, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.rightTextView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.headImage = null;
    target.nameTextView = null;
    target.vipStateTextView = null;
    target.exListView = null;
    target.listView = null;
    target.priceTextView = null;
    target.submitTextView = null;
    target.loadingLayout = null;
    target.titleBar = null;
  }
}
