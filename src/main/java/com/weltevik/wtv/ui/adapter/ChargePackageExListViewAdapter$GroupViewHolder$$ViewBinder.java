/*
 * Connects the package group row's name, price and arrow views to the holder's fields by resource
 * id and cast, and unbind clears all three fields.
 */
package com.weltevik.wtv.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class ChargePackageExListViewAdapter$GroupViewHolder$$ViewBinder<T extends ChargePackageExListViewAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
    // groupArrow comes from R.id.group_arrow and must be an ImageView, or castView fails naming
    // the field.
    view = finder.findRequiredView(source, R.id.group_arrow, "field 'groupArrow'");
    target.groupArrow = finder.castView(view, R.id.group_arrow, "field 'groupArrow'");
  }

  @Override public void unbind(T target) {
    target.nameTextView = null;
    target.priceTextView = null;
    target.groupArrow = null;
  }
}
