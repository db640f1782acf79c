/*
 * Connects MineFragment to its layout by looking up each view by id in the given source. It stores
 * seven of them in the fragment's fields and gives twelve a debouncing click listener that
 * forwards to target.onClick, so one switch in the fragment handles every tap. unbind clears the
 * seven fields again.
 */
package com.weltevik.wtv.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.CircularImage;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this id; findRequiredView
    // reports it when the layout lacks the view.
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage' and method 'onClick'");
    // castView checks the found view against the field's declared type and uses the same kind of
    // description if the cast does not fit.
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    // The listener passes on the clicked view itself, so MineFragment.onClick can tell the entries
    // apart by view id; DebouncingOnClickListener suppresses repeated clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName' and method 'onClick'");
    target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title is only stored as a field and gets no click listener, matching its absence from the
    // fragment's click id list.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.appUpdateTextView, "field 'appUpdateTextView' and method 'onClick'");
    target.appUpdateTextView = finder.castView(view, R.id.appUpdateTextView, "field 'appUpdateTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shopTextView, "field 'shopTextView' and method 'onClick'");
    target.shopTextView = finder.castView(view, R.id.shopTextView, "field 'shopTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.openVipTextView, "field 'openVipTextView' and method 'onClick'");
    target.openVipTextView = finder.castView(view, R.id.openVipTextView, "field 'openVipTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.settingModelTextView, "field 'settingModelTextView' and method 'onClick'");
    target.settingModelTextView = finder.castView(view, R.id.settingModelTextView, "field 'settingModelTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views have no field, so the lookup only serves to attach the listener, and
    // the reference is dropped when the local variable is reused.
    view = finder.findRequiredView(source, R.id.shareAppTextView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.feedbackTextView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aboutUsTextView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clearCacheTextView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.settingGatewayTextView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hzManagerTextView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the seven fields are cleared, not the listeners; MineFragment.initUserView treats a
    // null nickName as a sign that the views are gone.
    target.headImage = null;
    target.nickName = null;
    target.title = null;
    target.appUpdateTextView = null;
    target.shopTextView = null;
    target.openVipTextView = null;
    target.settingModelTextView = null;
  }
}
