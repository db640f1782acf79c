/*
 * Binds SettingGatewayActivity's seven view fields to its layout and sends clicks on the four mode
 * entries to the activity's onClick. bind looks up each view by id, casts it to the field's type
 * and assigns it. It then attaches click listeners to the hotspot, Wi-Fi, cable and default
 * entries. unbind clears every field that bind set. bind must run before the activity reads any of
 * these fields.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;

public class SettingGatewayActivity$$ViewBinder<T extends SettingGatewayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent. modelSelectLL is
    // typed as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.modelSelectLL, "field 'modelSelectLL'");
    target.modelSelectLL = view;
    view = finder.findRequiredView(source, R.id.modelTips, "field 'modelTips'");
    target.modelTips = finder.castView(view, R.id.modelTips, "field 'modelTips'");
    view = finder.findRequiredView(source, R.id.modelHot, "field 'modelHot' and method 'onClick'");
    target.modelHot = finder.castView(view, R.id.modelHot, "field 'modelHot'");
    // ButterKnife's debouncing listener drops clicks fired in quick succession before forwarding
    // to doClick. All four mode entries share the activity's single onClick, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modelWifi, "field 'modelWifi' and method 'onClick'");
    target.modelWifi = finder.castView(view, R.id.modelWifi, "field 'modelWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modelCable, "field 'modelCable' and method 'onClick'");
    target.modelCable = finder.castView(view, R.id.modelCable, "field 'modelCable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modelDefault, "field 'modelDefault' and method 'onClick'");
    target.modelDefault = finder.castView(view, R.id.modelDefault, "field 'modelDefault'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
  }

  /**
   * Nulls exactly the fields assigned in bind. Once this runs, the activity must not touch these
   * views.
   */
  @Override public void unbind(T target) {
    target.modelSelectLL = null;
    target.modelTips = null;
    target.modelHot = null;
    target.modelWifi = null;
    target.modelCable = null;
    target.modelDefault = null;
    target.titleBar = null;
  }
}
