/*
 * Connects InitActivity to its layout: bind fetches the ad image and ad frame by id from source
 * into the activity's fields and sends debounced taps on the ad button to onClick. unbind clears
 * those two fields.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;

// Generated code from Butter Knife. Do not modify!
public class InitActivity$$ViewBinder<T extends InitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_image, "field 'adImage'");
    target.adImage = finder.castView(view, R.id.ad_image, "field 'adImage'");
    view = finder.findRequiredView(source, R.id.ad_frame, "field 'ad_frame'");
    target.ad_frame = finder.castView(view, R.id.ad_frame, "field 'ad_frame'");
    // The button gets no field; it is looked up only to attach the listener, yet it must still
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.ad_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.adImage = null;
    target.ad_frame = null;
  }
}
