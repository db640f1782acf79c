/*
 * Fills a ShopListAdapter.ViewHolder's eight fields from a row view. bind looks up each view by
 * its resource id; the two images and four texts (two names, two prices) are cast to their field
 * types, and the two item containers are stored as plain views. unbind sets every field back to
 * null. The text passed with each lookup names the field in the message ButterKnife raises when a
 * required view is absent from the layout.
 */
package com.weltevik.wtv.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class ShopListAdapter$ViewHolder$$ViewBinder<T extends ShopListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.name1TextView, "field 'name1TextView'");
    target.name1TextView = finder.castView(view, R.id.name1TextView, "field 'name1TextView'");
    view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.price1TextView, "field 'price1TextView'");
    target.price1TextView = finder.castView(view, R.id.price1TextView, "field 'price1TextView'");
    view = finder.findRequiredView(source, R.id.item1LL, "field 'item1LL'");
    target.item1LL = view;
    view = finder.findRequiredView(source, R.id.itemLL, "field 'itemLL'");
    target.itemLL = view;
  }

  /**
   * After this call the holder no longer refers to any view of the row.
   */
  @Override public void unbind(T target) {
    target.image1 = null;
    target.name1TextView = null;
    target.priceTextView = null;
    target.image = null;
    target.nameTextView = null;
    target.price1TextView = null;
    target.item1LL = null;
    target.itemLL = null;
  }
}
