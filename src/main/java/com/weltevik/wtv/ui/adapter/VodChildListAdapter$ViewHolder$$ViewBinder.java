/*
 * Fills a VodChildListAdapter.ViewHolder's six fields from a row view. bind looks up each view by
 * its resource id and casts it to the field's type: a thumbnail, title, time and comment-count
 * texts, and the like and share icons. unbind sets every field back to null. The text passed with
 * each lookup names the field in the message ButterKnife raises when a required view is absent.
 */
package com.weltevik.wtv.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class VodChildListAdapter$ViewHolder$$ViewBinder<T extends VodChildListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.timeTextView, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.timeTextView, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.msgCount, "field 'msgCount'");
    target.msgCount = finder.castView(view, R.id.msgCount, "field 'msgCount'");
    view = finder.findRequiredView(source, R.id.likeImage, "field 'likeImage'");
    target.likeImage = finder.castView(view, R.id.likeImage, "field 'likeImage'");
    view = finder.findRequiredView(source, R.id.shareImage, "field 'shareImage'");
    target.shareImage = finder.castView(view, R.id.shareImage, "field 'shareImage'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.titleTextView = null;
    target.timeTextView = null;
    target.msgCount = null;
    target.likeImage = null;
    target.shareImage = null;
  }
}
