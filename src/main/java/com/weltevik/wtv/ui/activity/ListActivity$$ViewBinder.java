/*
 * Binds the four view fields of a ListActivity to views looked up by id in the source, then sets
 * them back to null on unbind. Each lookup uses findRequiredView, so a missing id fails with the
 * given field description. Views are cast to the field's type where it is narrower than View.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;

public class ListActivity$$ViewBinder<T extends com.weltevik.wtv.ui.activity.ListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.infoLL, "field 'infoLL'");
    // infoLL is declared as a plain View, so no cast is needed.
    target.infoLL = view;
    view = finder.findRequiredView(source, R.id.xRefreshView, "field 'xRefreshView'");
    target.xRefreshView = finder.castView(view, R.id.xRefreshView, "field 'xRefreshView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields is what lets later null checks on xRefreshView and infoLL in the
    // activity detect that the views are gone.
    target.title = null;
    target.listView = null;
    target.infoLL = null;
    target.xRefreshView = null;
  }
}
