/*
 * Finds the player screen's four required views in the source by resource id, casts each to the
 * type of its field and stores it on the target activity. unbind sets the same four fields back to
 * null. The text passed with each lookup names the field, for the finder's report when a view is
 * missing or has the wrong type.
 */
package com.weltevik.wtv.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * ButterKnife 绑定视图
 */
public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.fullScreenImage, "field 'fullScreenImage'");
        target.fullScreenImage = finder.castView(view, R.id.fullScreenImage, "field 'fullScreenImage'");
        view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
        target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
        view = finder.findRequiredView(source, R.id.playerRootLayout, "field 'playerRootLayout'");
        target.playerRootLayout = finder.castView(view, R.id.playerRootLayout, "field 'playerRootLayout'");
    }

    /**
     * Dropping the references lets the views be released. bind must run again before the fields
     * are used.
     */
    @Override
    public void unbind(T target) {
        target.videoView = null;
        target.fullScreenImage = null;
        target.loadingLayout = null;
        target.playerRootLayout = null;
    }
}
