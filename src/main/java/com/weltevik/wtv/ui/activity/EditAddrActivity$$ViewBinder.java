/*
 * Binds EditAddrActivity's eleven view fields to their layout ids and routes clicks on the
 * address-picker row and the save button to the activity's onClick, which switches on the view id.
 * bind assigns each field through findRequiredView and castView, so a missing id fails at bind
 * time rather than later.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;

public class EditAddrActivity$$ViewBinder<T extends EditAddrActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.nameEdit, "field 'nameEdit'");
    target.nameEdit = finder.castView(view, R.id.nameEdit, "field 'nameEdit'");
    view = finder.findRequiredView(source, R.id.telEdit, "field 'telEdit'");
    target.telEdit = finder.castView(view, R.id.telEdit, "field 'telEdit'");
    // The description names both the field and onClick, so a failed lookup reports which bindings
    // needed this view.
    view = finder.findRequiredView(source, R.id.addrSelecLL, "field 'addrSelecLL' and method 'onClick'");
    target.addrSelecLL = finder.castView(view, R.id.addrSelecLL, "field 'addrSelecLL'");
    // The DebouncingOnClickListener forwards the clicked view to target.onClick and ignores taps
    // that follow too quickly on an earlier one, so a double tap opens the city dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addrDetailEdit, "field 'addrDetailEdit'");
    target.addrDetailEdit = finder.castView(view, R.id.addrDetailEdit, "field 'addrDetailEdit'");
    view = finder.findRequiredView(source, R.id.defaultCB, "field 'defaultCB'");
    target.defaultCB = finder.castView(view, R.id.defaultCB, "field 'defaultCB'");
    view = finder.findRequiredView(source, R.id.addLL, "field 'addLL'");
    target.addLL = finder.castView(view, R.id.addLL, "field 'addLL'");
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = finder.castView(view, R.id.saveBtn, "field 'saveBtn'");
    // Save gets the same debounced forwarding, which keeps a quick double tap from starting two
    // save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.provinceTV, "field 'provinceTV'");
    target.provinceTV = finder.castView(view, R.id.provinceTV, "field 'provinceTV'");
    view = finder.findRequiredView(source, R.id.cityTV, "field 'cityTV'");
    target.cityTV = finder.castView(view, R.id.cityTV, "field 'cityTV'");
    view = finder.findRequiredView(source, R.id.areaTV, "field 'areaTV'");
    target.areaTV = finder.castView(view, R.id.areaTV, "field 'areaTV'");
  }

  /**
   * Nulls all eleven fields; the two click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.nameEdit = null;
    target.telEdit = null;
    target.addrSelecLL = null;
    target.addrDetailEdit = null;
    target.defaultCB = null;
    target.addLL = null;
    target.saveBtn = null;
    target.provinceTV = null;
    target.cityTV = null;
    target.areaTV = null;
  }
}
