/*
 * Connects AboutUsActivity's versionTextView field to the view with the same id: bind looks it up
 * as a required view and casts it, and unbind clears the field.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.versionTextView, "field 'versionTextView'");
    target.versionTextView = finder.castView(view, R.id.versionTextView, "field 'versionTextView'");
  }

  @Override public void unbind(T target) {
    target.versionTextView = null;
  }
}
