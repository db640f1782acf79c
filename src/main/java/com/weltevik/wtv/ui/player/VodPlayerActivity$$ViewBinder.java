/*
 * Connects VodPlayerActivity's annotated view fields and its click handler to the views of its
 * layout. bind looks up each required view by id through the Finder and casts it into the matching
 * field of the target. It also attaches debouncing click listeners to the comment count, like
 * image and share image, and all three call target.onClick. unbind clears the same ten fields that
 * bind filled, so the fields are usable only between the two calls.
 */
package com.weltevik.wtv.ui.player;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.weltevik.wtv.R;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * The type bound lets this binder serve VodPlayerActivity or any subclass, since only its bound
 * fields and onClick are touched.
 */
public class VodPlayerActivity$$ViewBinder<T extends VodPlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is not in the layout, and the
    // description string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.playerRootLayout, "field 'playerRootLayout'");
    target.playerRootLayout = finder.castView(view, R.id.playerRootLayout, "field 'playerRootLayout'");
    view = finder.findRequiredView(source, R.id.infoLL, "field 'infoLL'");
    target.infoLL = finder.castView(view, R.id.infoLL, "field 'infoLL'");
    view = finder.findRequiredView(source, R.id.addCommentTV, "field 'addCommentTV'");
    target.addCommentTV = finder.castView(view, R.id.addCommentTV, "field 'addCommentTV'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.watchNumTextView, "field 'watchNumTextView'");
    target.watchNumTextView = finder.castView(view, R.id.watchNumTextView, "field 'watchNumTextView'");
    // One lookup serves both the msgCount field and its click listener, so the description names
    // both uses.
    view = finder.findRequiredView(source, R.id.msgCountTV, "field 'msgCount' and method 'onClick'");
    target.msgCount = finder.castView(view, R.id.msgCountTV, "field 'msgCount'");
    // DebouncingOnClickListener drops a click that arrives right after another debounced click, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xRefreshView, "field 'xRefreshView'");
    target.xRefreshView = finder.castView(view, R.id.xRefreshView, "field 'xRefreshView'");
    // likeImage and shareImage get only a listener and no field keeps them, which is why unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.likeImage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shareImage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views; callbacks in the activity
    // test xRefreshView for null to detect this.
    target.videoView = null;
    target.loadingLayout = null;
    target.playerRootLayout = null;
    target.infoLL = null;
    target.addCommentTV = null;
    target.listView = null;
    target.nameTextView = null;
    target.watchNumTextView = null;
    target.msgCount = null;
    target.xRefreshView = null;
  }
}
