/*
 * Looks up the list, title bar and refresh view by id in bind, failing if the layout lacks any of
 * them, and stores them in the target. unbind clears those three fields.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class FeedbackListActivity$$ViewBinder<T extends FeedbackListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");

        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        // titleBar is declared as a plain View, so it is stored without a cast.
        target.titleBar = view;

        view = finder.findRequiredView(source, R.id.xRefreshView, "field 'xRefreshView'");
        target.xRefreshView = finder.castView(view, R.id.xRefreshView, "field 'xRefreshView'");

    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.titleBar = null;
        target.xRefreshView = null;
    }
}
