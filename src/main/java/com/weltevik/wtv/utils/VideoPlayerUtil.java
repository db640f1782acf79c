/*
 * Small player helpers: dp-to-pixel conversion by screen density, millisecond-to-clock text, and a
 * translate animation measured against the view's own size.
 */
package com.weltevik.wtv.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.Locale;

/**
 * 播放器相关的工具方法
 */
public class VideoPlayerUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5, cast
        // to 5, where plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 毫秒转为 "mm:ss"，满一小时为 "HH:mm:ss"
     */
    public static String getVideoTotalTime(int ms) {
        // Negative input counts as 0. Example: 3725000 ms is 3725 s, which is 1 h, 2 min, 5 s and
        // prints as "01:02:05"; 59999 ms prints as "00:59".
        int totalSeconds = Math.max(ms, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 平移动画，参数为相对自身宽高的比例
     */
    public static void translateAnimaMethod(View view, float fromX, float toX, float fromY, float toY, long duration) {
        // The values are fractions of the view's own size, so toX 1 moves the view one full width
        // to the right. No fillAfter is set, so the view jumps back to its place when the
        // animation ends.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
