package com.weltevik.wtv.ui.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltevik.wtv.utils.VideoPlayerUtil;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * Touch gestures of the players. A vertical scroll changes the window brightness on the left half
 * of the screen and the music volume on the right half. A horizontal scroll seeks the video on
 * demand (not while an ad plays, applied when the finger lifts), or in live mode switches channel
 * when the finger lifts after moving far enough. The host forwards its touch events: onFingerDown
 * on ACTION_DOWN, onFingerUp on ACTION_UP/CANCEL, and every event to a GestureDetector using this.
 * The current value is shown in a small text centred on the given layout.
 */
public class PlayerGesture extends GestureDetector.SimpleOnGestureListener {

    /** 0 none yet, 1 brightness, 2 volume, 3 horizontal. Decided by the first scroll of a touch. */
    private static final int NONE = 0, BRIGHTNESS = 1, VOLUME = 2, HORIZONTAL = 3;
    /** A full-width swipe seeks this far, or the whole video when it is shorter. */
    private static final int SEEK_RANGE_MS = 180000;

    private Activity activity;
    private IjkVideoView videoView;
    private RelativeLayout rootLayout;
    private TextView tipTextView;
    private AudioManager audioManager;
    private OnPlayNextListener onPlayNextListener;
    private boolean isPlayingAd = false;
    private int screenWidth;

    private int mode = NONE;
    private float startBrightness;
    private int startVolume;
    private int startPosition;
    private int seekPosition = -1;
    private float deltaX;

    public interface OnPlayNextListener {
        void onNext(boolean isRight);
    }

    /** Live: horizontal swipes switch channel. */
    public PlayerGesture(Activity activity, RelativeLayout rootLayout) {
        this(activity, null, rootLayout);
    }

    /** On demand: horizontal swipes seek videoView. */
    public PlayerGesture(Activity activity, IjkVideoView videoView, RelativeLayout rootLayout) {
        this.activity = activity;
        this.videoView = videoView;
        this.rootLayout = rootLayout;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        setScreenWidth(activity);
        tipTextView = new TextView(activity);
        tipTextView.setTextColor(Color.parseColor("#FFFFFF"));
        tipTextView.setBackgroundColor(Color.parseColor("#99000000"));
        tipTextView.setTextSize(16);
        int padding = VideoPlayerUtil.dip2px(activity, 10);
        tipTextView.setPadding(padding, padding / 2, padding, padding / 2);
        tipTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(tipTextView, params);
    }

    public void setPlayingAd(boolean playingAd) {
        isPlayingAd = playingAd;
    }

    public void setOnPlayNextListener(OnPlayNextListener listener) {
        onPlayNextListener = listener;
    }

    /** Re-read after every rotation; the halves and the seek scale follow it. */
    public void setScreenWidth(Activity activity) {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** Starts a gesture from the current brightness, volume and position. */
    public void onFingerDown() {
        mode = NONE;
        deltaX = 0;
        seekPosition = -1;
        startBrightness = activity.getWindow().getAttributes().screenBrightness;
        if (startBrightness < 0) {
            // The window follows the system setting, 0..255.
            startBrightness = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
        }
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (videoView != null) {
            startPosition = videoView.getCurrentPosition();
        }
    }

    /** Ends a gesture: applies a pending seek or channel switch and hides the tip. */
    public void onFingerUp() {
        if (mode == HORIZONTAL) {
            if (videoView != null) {
                if (seekPosition >= 0 && !isPlayingAd) {
                    videoView.seekTo(seekPosition);
                }
            } else if (Math.abs(deltaX) > screenWidth / 5 && onPlayNextListener != null) {
                onPlayNextListener.onNext(deltaX > 0);
            }
        }
        mode = NONE;
        seekPosition = -1;
        tipTextView.setVisibility(View.GONE);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        if (mode == NONE) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                mode = HORIZONTAL;
            } else {
                mode = e1.getX() < screenWidth / 2 ? BRIGHTNESS : VOLUME;
            }
        }
        int height = rootLayout.getHeight() > 0 ? rootLayout.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        // Upward is positive; a swipe over the whole height goes from none to full.
        float percentY = (e1.getY() - e2.getY()) / height;
        deltaX = e2.getX() - e1.getX();
        switch (mode) {
            case BRIGHTNESS:
                float brightness = Math.max(0.01f, Math.min(1f, startBrightness + percentY));
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.screenBrightness = brightness;
                activity.getWindow().setAttributes(lp);
                showTip("亮度:" + Math.round(brightness * 100) + "%");
                break;
            case VOLUME:
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int volume = Math.max(0, Math.min(max, startVolume + Math.round(percentY * max)));
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                showTip("音量:" + (max > 0 ? volume * 100 / max : 0) + "%");
                break;
            case HORIZONTAL:
                if (videoView != null && !isPlayingAd && screenWidth > 0) {
                    int duration = videoView.getDuration();
                    if (duration > 0) {
                        int offset = (int) (deltaX / screenWidth * Math.min(duration, SEEK_RANGE_MS));
                        seekPosition = Math.max(0, Math.min(duration, startPosition + offset));
                        showTip(VideoPlayerUtil.getVideoTotalTime(seekPosition) + "/" + VideoPlayerUtil.getVideoTotalTime(duration));
                    }
                }
                break;
        }
        return true;
    }

    private void showTip(String text) {
        tipTextView.setText(text);
        tipTextView.setVisibility(View.VISIBLE);
    }
}
