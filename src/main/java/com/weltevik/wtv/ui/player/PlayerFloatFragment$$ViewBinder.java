/*
 * Connects a PlayerFloatFragment to the views of its inflated layout. bind looks up each needed id
 * through the ButterKnife finder, casts the view to the type of the matching fragment field and
 * stores it. For clickable ids it also attaches a debouncing listener that forwards to the
 * fragment's onClick or onPlayerStateClick. unbind clears the stored fields again. bind has to run
 * before any fragment code touches these fields, and after unbind those fields are null, so later
 * access to them throws NullPointerException.
 */
package com.weltevik.wtv.ui.player;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;

/**
 * The type parameter lets one binder serve PlayerFloatFragment and any subclass, since every
 * assignment goes through fields that T inherits.
 */
public class PlayerFloatFragment$$ViewBinder<T extends PlayerFloatFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves ids against source. The single local view is reused for each lookup, so
   * each listener is attached to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only feeds the error message. findRequiredView throws when the id is absent
    // from source, so a layout missing any of these ids fails here instead of later at a null
    // field.
    view = finder.findRequiredView(source, R.id.shareImage, "field 'shareImage' and method 'onClick'");
    target.shareImage = finder.castView(view, R.id.shareImage, "field 'shareImage'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run the re-enable it posts after the first click, so a fast double tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives the clicked view and the fragment dispatches on its id, so every view
        // routed here shares one handler.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stateImage, "field 'stateImage' and method 'onClick'");
    target.stateImage = finder.castView(view, R.id.stateImage, "field 'stateImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the field is bound here; the fragment attaches its own click listener to this view in
    // non-live mode.
    view = finder.findRequiredView(source, R.id.fullScreenImage, "field 'fullImageView'");
    target.fullImageView = finder.castView(view, R.id.fullScreenImage, "field 'fullImageView'");
    view = finder.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.topLayout, "field 'topLayout'");
    // This listener calls a method with no arguments, so the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.playerStateImage, "field 'playerStateImage' and method 'onPlayerStateClick'");
    target.playerStateImage = finder.castView(view, R.id.playerStateImage, "field 'playerStateImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerStateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.videoTimeTextView, "field 'videoTimeTextView'");
    target.videoTimeTextView = finder.castView(view, R.id.videoTimeTextView, "field 'videoTimeTextView'");
    view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottomLayout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.live_listView, "field 'liveListView'");
    target.liveListView = finder.castView(view, R.id.live_listView, "field 'liveListView'");
    // The field is a plain View, so the found view is stored directly without a cast.
    view = finder.findRequiredView(source, R.id.tunerLayout, "field 'tunerLayout'");
    target.tunerLayout = view;
    // The four side-panel buttons below (list show/hide, signal show/hide) all go to onClick,
    // which swaps their visibility in pairs.
    view = finder.findRequiredView(source, R.id.live_list_show, "field 'liveListShow' and method 'onClick'");
    target.liveListShow = finder.castView(view, R.id.live_list_show, "field 'liveListShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.live_list_hide, "field 'liveListHide' and method 'onClick'");
    target.liveListHide = finder.castView(view, R.id.live_list_hide, "field 'liveListHide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.single_show, "field 'singleShow' and method 'onClick'");
    target.singleShow = finder.castView(view, R.id.single_show, "field 'singleShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.single_hide, "field 'singleHide' and method 'onClick'");
    target.singleHide = finder.castView(view, R.id.single_hide, "field 'singleHide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.title_center_textView, "field 'titleCenterTextView'");
    target.titleCenterTextView = finder.castView(view, R.id.title_center_textView, "field 'titleCenterTextView'");
    view = finder.findRequiredView(source, R.id.ad_time, "field 'adTime'");
    target.adTime = finder.castView(view, R.id.ad_time, "field 'adTime'");
    view = finder.findRequiredView(source, R.id.ad_frame, "field 'adFrame'");
    target.adFrame = finder.castView(view, R.id.ad_frame, "field 'adFrame'");
    view = finder.findRequiredView(source, R.id.ad_image, "field 'adImage'");
    target.adImage = finder.castView(view, R.id.ad_image, "field 'adImage'");
    // The twelve signal text views from here down are bound without listeners; the fragment writes
    // decoded tuner values into them.
    view = finder.findRequiredView(source, R.id.CurrentFreqTextView, "field 'CurrentFreqTextView'");
    target.CurrentFreqTextView = finder.castView(view, R.id.CurrentFreqTextView, "field 'CurrentFreqTextView'");
    view = finder.findRequiredView(source, R.id.TunerLockStatusTextView, "field 'TunerLockStatusTextView'");
    target.TunerLockStatusTextView = finder.castView(view, R.id.TunerLockStatusTextView, "field 'TunerLockStatusTextView'");
    view = finder.findRequiredView(source, R.id.CarrierModeTextView, "field 'CarrierModeTextView'");
    target.CarrierModeTextView = finder.castView(view, R.id.CarrierModeTextView, "field 'CarrierModeTextView'");
    view = finder.findRequiredView(source, R.id.QamIndexTextView, "field 'QamIndexTextView'");
    target.QamIndexTextView = finder.castView(view, R.id.QamIndexTextView, "field 'QamIndexTextView'");
    view = finder.findRequiredView(source, R.id.CodeRateTextView, "field 'CodeRateTextView'");
    target.CodeRateTextView = finder.castView(view, R.id.CodeRateTextView, "field 'CodeRateTextView'");
    view = finder.findRequiredView(source, R.id.TimeInterleaveTextView, "field 'TimeInterleaveTextView'");
    target.TimeInterleaveTextView = finder.castView(view, R.id.TimeInterleaveTextView, "field 'TimeInterleaveTextView'");
    view = finder.findRequiredView(source, R.id.GuardIntervalTextView, "field 'GuardIntervalTextView'");
    target.GuardIntervalTextView = finder.castView(view, R.id.GuardIntervalTextView, "field 'GuardIntervalTextView'");
    view = finder.findRequiredView(source, R.id.BitRateTextView, "field 'BitRateTextView'");
    target.BitRateTextView = finder.castView(view, R.id.BitRateTextView, "field 'BitRateTextView'");
    view = finder.findRequiredView(source, R.id.SNRTextView, "field 'SNRTextView'");
    target.SNRTextView = finder.castView(view, R.id.SNRTextView, "field 'SNRTextView'");
    view = finder.findRequiredView(source, R.id.BERTextView, "field 'BERTextView'");
    target.BERTextView = finder.castView(view, R.id.BERTextView, "field 'BERTextView'");
    view = finder.findRequiredView(source, R.id.SignalPowerTextView, "field 'SignalPowerTextView'");
    target.SignalPowerTextView = finder.castView(view, R.id.SignalPowerTextView, "field 'SignalPowerTextView'");
    view = finder.findRequiredView(source, R.id.SignalQualityTextView, "field 'SignalQualityTextView'");
    target.SignalQualityTextView = finder.castView(view, R.id.SignalQualityTextView, "field 'SignalQualityTextView'");
    // backImage and ad_close have no field and are looked up only to attach a listener, so a
    // missing id still makes bind fail.
    view = finder.findRequiredView(source, R.id.backImage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ad_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the fields set in bind. backImage and ad_close have no field and are not touched here,
   * and the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.shareImage = null;
    target.stateImage = null;
    target.fullImageView = null;
    target.topLayout = null;
    target.playerStateImage = null;
    target.seekBar = null;
    target.videoTimeTextView = null;
    target.bottomLayout = null;
    target.liveListView = null;
    target.tunerLayout = null;
    target.liveListShow = null;
    target.liveListHide = null;
    target.singleShow = null;
    target.singleHide = null;
    target.titleTextView = null;
    target.titleCenterTextView = null;
    target.adTime = null;
    target.adFrame = null;
    target.adImage = null;
    target.CurrentFreqTextView = null;
    target.TunerLockStatusTextView = null;
    target.CarrierModeTextView = null;
    target.QamIndexTextView = null;
    target.CodeRateTextView = null;
    target.TimeInterleaveTextView = null;
    target.GuardIntervalTextView = null;
    target.BitRateTextView = null;
    target.SNRTextView = null;
    target.BERTextView = null;
    target.SignalPowerTextView = null;
    target.SignalQualityTextView = null;
  }
}
