/*
 * Connects AddrActivity's three view fields, the title bar, the add row and the list, to their
 * layout ids.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;

public class AddrActivity$$ViewBinder<T extends AddrActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as a required view and cast to the field's declared type before it is
   * assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.addLL, "field 'addLL'");
    target.addLL = finder.castView(view, R.id.addLL, "field 'addLL'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  /**
   * Clears all three fields so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.addLL = null;
    target.listView = null;
  }
}
