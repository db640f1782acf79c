/*
 * Connects a VodFragment to its layout. bind looks up five required views from the source, casts
 * each into the matching field of the target, and attaches a debounced click handler to the tip
 * layout. unbind clears those same fields so the fragment stops holding view references.
 */
package com.weltevik.wtv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;

public class VodFragment$$ViewBinder<T extends VodFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topView, "field 'topView'");
    target.topView = finder.castView(view, R.id.topView, "field 'topView'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // The tip layout is both stored and made clickable. Its taps are forwarded to the fragment's
    // onClick, which repeats the category request.
    view = finder.findRequiredView(source, R.id.tip_layout, "field 'tipLayout' and method 'onClick'");
    target.tipLayout = finder.castView(view, R.id.tip_layout, "field 'tipLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tip_textView, "field 'tipTextView'");
    target.tipTextView = finder.castView(view, R.id.tip_textView, "field 'tipTextView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listener set in bind stays on the view.
    target.topView = null;
    target.indicator = null;
    target.viewPager = null;
    target.tipLayout = null;
    target.tipTextView = null;
  }
}
