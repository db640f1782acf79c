/*
 * Fills the four view fields of a package row holder by resource id and clears them. The holder's
 * constructor reaches this through ButterKnife.bind. A missing id, or a view of the wrong type in
 * the row layout, stops binding with an error that names the field.
 */
package com.weltevik.wtv.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class PayPackageAdapter$ViewHolder$$ViewBinder<T extends PayPackageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and then cast: image to ImageView, the rest to TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.infoTextView, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.infoTextView, "field 'infoTextView'");
  }

  /**
   * Clears all four fields set in bind.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.nameTextView = null;
    target.priceTextView = null;
    target.infoTextView = null;
  }
}
