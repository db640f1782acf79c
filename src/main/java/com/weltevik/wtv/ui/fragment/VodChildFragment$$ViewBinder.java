/*
 * Binds VodChildFragment's list view and XRefreshView fields by id, failing when either is missing
 * or of the wrong type, and clears both in unbind. The fragment's callbacks read those null fields
 * as a sign that the views are gone.
 */
package com.weltevik.wtv.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.weltevik.wtv.R;

public class VodChildFragment$$ViewBinder<T extends VodChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.xRefreshView, "field 'xRefreshView'");
    target.xRefreshView = finder.castView(view, R.id.xRefreshView, "field 'xRefreshView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.xRefreshView = null;
  }
}
