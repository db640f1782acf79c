/*
 * Binds ShopDetailActivity's nine view fields to its layout by id. bind looks each view up, casts
 * it to the field's type and assigns it. unbind nulls the same fields. No listeners are attached
 * here; the activity sets its click handlers itself.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class ShopDetailActivity$$ViewBinder<T extends ShopDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The layout id is slidL while the field is slideL; the two names differ on purpose of the
    // binding and must stay paired.
    view = finder.findRequiredView(source, R.id.slidL, "field 'slideL'");
    target.slideL = finder.castView(view, R.id.slidL, "field 'slideL'");
    view = finder.findRequiredView(source, R.id.slidM, "field 'slideM'");
    target.slideM = finder.castView(view, R.id.slidM, "field 'slideM'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.shopInfoTV, "field 'shopInfoTV'");
    target.shopInfoTV = finder.castView(view, R.id.shopInfoTV, "field 'shopInfoTV'");
    view = finder.findRequiredView(source, R.id.payShopBtn, "field 'payShopBtn'");
    target.payShopBtn = finder.castView(view, R.id.payShopBtn, "field 'payShopBtn'");
    view = finder.findRequiredView(source, R.id.spLL, "field 'spLL'");
    target.spLL = finder.castView(view, R.id.spLL, "field 'spLL'");
  }

  /**
   * Clears every field assigned in bind, so the activity must not use these views afterwards.
   */
  @Override public void unbind(T target) {
    target.root = null;
    target.title = null;
    target.slideL = null;
    target.slideM = null;
    target.nameTextView = null;
    target.priceTextView = null;
    target.shopInfoTV = null;
    target.payShopBtn = null;
    target.spLL = null;
  }
}
