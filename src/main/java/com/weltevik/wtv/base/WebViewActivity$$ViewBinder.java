/*
 * Connects WebViewActivity to its layout for ButterKnife. bind looks up each view by id, casts it
 * into the matching field and routes clicks on back_image to onClick. unbind sets the three view
 * fields back to null but leaves the click listener on the view.
 */
package com.weltevik.wtv.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.WebViewTitleBarView;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout. The quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.web_progressbar, "field 'webProgressbar'");
    target.webProgressbar = finder.castView(view, R.id.web_progressbar, "field 'webProgressbar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.back_image, "method 'onClick'");
    // The debouncing listener drops a click that follows too quickly after another, so a double
    // tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.webProgressbar = null;
    target.webView = null;
  }
}
