/*
 * Fills the activity's bottom indicator and pager fields from the given view source and nulls them
 * on unbind, so bind must run after the layout exists and before either field is used.
 */
package com.weltevik.wtv;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.weltevik.wtv.ui.view.HomeBottomIndicator;

public class HomePageActivity$$ViewBinder<T extends HomePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.homeBottomIndicator, "field 'homeBottomIndicator'");
    target.homeBottomIndicator = finder.castView(view, R.id.homeBottomIndicator, "field 'homeBottomIndicator'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.homeBottomIndicator = null;
    target.viewPager = null;
  }
}
