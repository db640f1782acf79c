/*
 * Wires SettingActivity's fields to its layout views and sends clicks from six views to the
 * activity's single onClick. Each view is looked up as required, cast to its field's type and
 * stored on the target, and unbind clears the six fields afterwards.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.CircularImage;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title'");
    // title is a plain View field, so the view is stored without a cast.
    target.title = view;
    // logout, order and addrTV are each stored in a field and made clickable, as their
    // descriptions state.
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClick'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    // Debounced listeners forward each click together with its view, so onClick can branch on the
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = finder.castView(view, R.id.userName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.order, "field 'orderTV' and method 'onClick'");
    target.orderTV = finder.castView(view, R.id.order, "field 'orderTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addrTV, "field 'addrTV' and method 'onClick'");
    target.addrTV = finder.castView(view, R.id.addrTV, "field 'addrTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The head image gets a field but no listener; the clickable head entry is headLL.
    view = finder.findRequiredView(source, R.id.user_head_image, "field 'head'");
    target.head = finder.castView(view, R.id.user_head_image, "field 'head'");
    // headLL, changePwd and zxing have no fields and only get listeners, so unbind leaves them
    // alone.
    view = finder.findRequiredView(source, R.id.headLL, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.changePwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zxing, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners set in bind are not removed here.
    target.title = null;
    target.logout = null;
    target.userName = null;
    target.orderTV = null;
    target.addrTV = null;
    target.head = null;
  }
}
