/*
 * Binds the child row's single TextView to the holder field nameTextView, looked up under the id
 * packageName rather than nameTextView, and unbind clears that field.
 */
package com.weltevik.wtv.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class ChargePackageExListViewAdapter$ChildViewHolder$$ViewBinder<T extends ChargePackageExListViewAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.packageName, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.packageName, "field 'nameTextView'");
  }

  @Override public void unbind(T target) {
    target.nameTextView = null;
  }
}
