/*
 * Fills the ten view fields of an order row holder by resource id and clears them again. It is
 * reached through ButterKnife.bind from the holder's constructor. Each lookup stops with an error
 * naming the field when the id is absent from list_item_order, or when its view is not the field's
 * type.
 */
package com.weltevik.wtv.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class OrdersAdapter$ViewHolder$$ViewBinder<T extends OrdersAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view and casts it to its field's type before assigning. So image must be an
   * ImageView, and the other nine must be TextViews.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.dateTextView, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.numberTextView, "field 'numberTextView'");
    target.numberTextView = finder.castView(view, R.id.numberTextView, "field 'numberTextView'");
    view = finder.findRequiredView(source, R.id.spTextView, "field 'spTextView'");
    target.spTextView = finder.castView(view, R.id.spTextView, "field 'spTextView'");
    view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.totalPriceTextView, "field 'totalPriceTextView'");
    target.totalPriceTextView = finder.castView(view, R.id.totalPriceTextView, "field 'totalPriceTextView'");
    view = finder.findRequiredView(source, R.id.stateTextView, "field 'stateTextView'");
    target.stateTextView = finder.castView(view, R.id.stateTextView, "field 'stateTextView'");
    view = finder.findRequiredView(source, R.id.confirmReceiptTextView, "field 'confirmReceiptTextView'");
    target.confirmReceiptTextView = finder.castView(view, R.id.confirmReceiptTextView, "field 'confirmReceiptTextView'");
    // The cancel view is the one the adapter later tags with an order id and gives a click
    // listener.
    view = finder.findRequiredView(source, R.id.cancleTextView, "field 'cancleTextView'");
    target.cancleTextView = finder.castView(view, R.id.cancleTextView, "field 'cancleTextView'");
  }

  /**
   * Nulls all ten fields set in bind. The holder then holds no row views.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.dateTextView = null;
    target.nameTextView = null;
    target.numberTextView = null;
    target.spTextView = null;
    target.priceTextView = null;
    target.totalPriceTextView = null;
    target.stateTextView = null;
    target.confirmReceiptTextView = null;
    target.cancleTextView = null;
  }
}
