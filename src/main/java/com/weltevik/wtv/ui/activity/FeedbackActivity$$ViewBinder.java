/*
 * Connects FeedbackActivity's views and listeners to the activity. bind looks up each required
 * view in source by id, casts it into the matching field of target, and attaches listeners. Text
 * changes are forwarded to onEditChange, and clicks to onClick. unbind clears the view fields
 * again. bind needs the inflated layout to be reachable from source, because every lookup here is
 * required.
 */
package com.weltevik.wtv.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. findRequiredView fails with the given description
        // when an id is absent from source, so every id listed here must exist in the layout.
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");

        view = finder.findRequiredView(source, R.id.feedbackEdit, "field 'feedbackEdit' and method 'onEditChange'");
        target.feedbackEdit = finder.castView(view, R.id.feedbackEdit, "field 'feedbackEdit'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable p0) {
                target.onEditChange(p0);
            }
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {}
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {}
        });

        view = finder.findRequiredView(source, R.id.lineView, "field 'lineView'");
        // lineView is declared as a plain View, so the found view is stored without a cast.
        target.lineView = view;

        view = finder.findRequiredView(source, R.id.upImageText, "field 'upImageText'");
        target.upImageText = finder.castView(view, R.id.upImageText, "field 'upImageText'");

        view = finder.findRequiredView(source, R.id.upImage, "field 'upImage' and method 'onClick'");
        target.upImage = finder.castView(view, R.id.upImage, "field 'upImage'");
        // upImage, submitTextView and rightTextView all route through doClick to the single
        // onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.upImageLayout, "field 'upImageLayout'");
        target.upImageLayout = finder.castView(view, R.id.upImageLayout, "field 'upImageLayout'");

        view = finder.findRequiredView(source, R.id.submitTextView, "field 'submitTextView' and method 'onClick'");
        target.submitTextView = finder.castView(view, R.id.submitTextView, "field 'submitTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // rightTextView gets a click handler but no field, since FeedbackActivity declares none
        // for it.
        view = finder.findRequiredView(source, R.id.rightTextView, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind(T target) {
        // unbind nulls the seven fields assigned in bind. The listeners stay on the views.
        target.titleBar = null;
        target.feedbackEdit = null;
        target.lineView = null;
        target.upImageText = null;
        target.upImage = null;
        target.upImageLayout = null;
        target.submitTextView = null;
    }
}
