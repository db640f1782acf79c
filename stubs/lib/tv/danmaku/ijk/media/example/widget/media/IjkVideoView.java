// Stand-in for ijkplayer's sample widget IjkVideoView (tv.danmaku.ijk.media.example.widget.media),
// which is not served here. It decodes nothing and draws a plain dark frame. How it fakes time:
// - setVideoPath/setVideoURI "opens" the source; PREPARE_DELAY_MS later (a post on the main Handler)
//   it fires onPrepared with an IjkMediaPlayer, or onError(MEDIA_ERROR_UNKNOWN, 0) for a null or
//   empty path. start() before that is remembered and playback begins right after onPrepared.
// - Duration: a file-like source (http/https/file/content or plain path whose last segment has an
//   extension other than .m3u8) lasts VOD_DURATION_MS; a stream (.m3u8, no extension, or a
//   udp/rtp/rtsp/rtmp... scheme) has an unknown duration, 0, and never completes.
// - While playing, getCurrentPosition() advances with SystemClock.uptimeMillis() from the last
//   start or seek; pause freezes it. onCompletion is posted for the moment the position reaches
//   the duration. Nothing reports buffering, so OnInfoListener is never called.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends View {
    private static final int VOD_DURATION_MS = 60000;
    private static final int PREPARE_DELAY_MS = 200;
    private static final int MEDIA_ERROR_UNKNOWN = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IjkMediaPlayer player = new IjkMediaPlayer();
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnErrorListener onError;

    private boolean prepared, playing, wantPlay;
    private int duration, basePos;
    private long baseTime;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFF101010);
    }

    public void setVideoPath(String path) {
        setVideoURI(TextUtils.isEmpty(path) ? null : Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        release();
        boolean bad = uri == null || TextUtils.isEmpty(uri.toString());
        duration = bad || isStream(uri) ? 0 : VOD_DURATION_MS;
        handler.postDelayed(bad ? errorTask : prepareTask, PREPARE_DELAY_MS);
    }

    private static boolean isStream(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme != null && !scheme.startsWith("http") && !scheme.equals("file") && !scheme.equals("content")) {
            return true;
        }
        String name = uri.getLastPathSegment();
        return name == null || name.indexOf('.') < 0 || name.endsWith(".m3u8");
    }

    public void start() {
        wantPlay = true;
        if (prepared && !playing) {
            if (duration > 0 && basePos >= duration) {
                basePos = 0;
            }
            baseTime = SystemClock.uptimeMillis();
            playing = true;
            scheduleCompletion();
        }
    }

    public void pause() {
        wantPlay = false;
        if (playing) {
            basePos = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completionTask);
        }
    }

    public void stopPlayback() {
        release();
        wantPlay = false;
    }

    /** Nothing to free but the pending callbacks. */
    public void releaseWithoutStop() {
        release();
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        if (!prepared) {
            return 0;
        }
        int pos = playing ? basePos + (int) (SystemClock.uptimeMillis() - baseTime) : basePos;
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    public int getDuration() {
        return prepared ? duration : 0;
    }

    public void seekTo(int msec) {
        basePos = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        baseTime = SystemClock.uptimeMillis();
        if (playing) {
            scheduleCompletion();
        }
    }

    /** Nothing to scale: the frame is a plain fill. */
    public void setVideoSize(int width, int height) {
    }

    /** Nothing to scale: the frame is a plain fill. */
    public void toogleFixAspectRatio() {
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    /** Kept for the callers; buffering is never reported (see the top). */
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
    }

    private void release() {
        handler.removeCallbacks(prepareTask);
        handler.removeCallbacks(errorTask);
        handler.removeCallbacks(completionTask);
        prepared = false;
        playing = false;
        basePos = 0;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionTask);
        if (duration > 0) {
            handler.postDelayed(completionTask, duration - basePos);
        }
    }

    private final Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            prepared = true;
            if (onPrepared != null) {
                onPrepared.onPrepared(player);
            }
            if (wantPlay) {
                start();
            }
        }
    };

    private final Runnable errorTask = new Runnable() {
        @Override
        public void run() {
            wantPlay = false;
            if (onError != null) {
                onError.onError(player, MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    };

    private final Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            basePos = duration;
            playing = false;
            wantPlay = false;
            if (onCompletion != null) {
                onCompletion.onCompletion(player);
            }
        }
    };
}
