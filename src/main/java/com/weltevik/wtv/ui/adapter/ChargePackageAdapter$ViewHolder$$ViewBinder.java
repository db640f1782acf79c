/*
 * Connects the four views of a charge package row to the holder's fields by resource id and cast,
 * and unbind resets all four fields to null.
 */
package com.weltevik.wtv.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class ChargePackageAdapter$ViewHolder$$ViewBinder<T extends ChargePackageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name. So the row layout must
    // contain image, nameTextView, priceTextView and infoTextView, each matching its field's view
    // type.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.infoTextView, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.infoTextView, "field 'infoTextView'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.nameTextView = null;
    target.priceTextView = null;
    target.infoTextView = null;
  }
}
