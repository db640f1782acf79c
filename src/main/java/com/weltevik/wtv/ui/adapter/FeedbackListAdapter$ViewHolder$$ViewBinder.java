/*
 * Fills the five view fields of a feedback row holder by resource id and clears them again. The
 * holder's constructor passes itself to ButterKnife.bind, which reaches bind here. Each lookup
 * stops with an error that names the field if the id is missing from the row layout or has the
 * wrong view type.
 */
package com.weltevik.wtv.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class FeedbackListAdapter$ViewHolder$$ViewBinder<T extends FeedbackListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Pairs each lookup with a cast to the field's declared type. Every id in
   * list_item_feedback_history must therefore exist and match TextView or ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.questionTextView, "field 'questionTextView'");
    target.questionTextView = finder.castView(view, R.id.questionTextView, "field 'questionTextView'");
    view = finder.findRequiredView(source, R.id.questionTime, "field 'questionTime'");
    target.questionTime = finder.castView(view, R.id.questionTime, "field 'questionTime'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.answerTextView, "field 'answerTextView'");
    target.answerTextView = finder.castView(view, R.id.answerTextView, "field 'answerTextView'");
    view = finder.findRequiredView(source, R.id.answerTime, "field 'answerTime'");
    target.answerTime = finder.castView(view, R.id.answerTime, "field 'answerTime'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.questionTextView = null;
    target.questionTime = null;
    target.image = null;
    target.answerTextView = null;
    target.answerTime = null;
  }
}
