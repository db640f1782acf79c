// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which is not served here.
// There are no native libraries: loading and profiling do nothing, and the player decodes nothing
// (IjkVideoView fakes the playback clock). It hands out an IjkMediaPlayer in onPrepared.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer implements IMediaPlayer {

    /** The library takes an IjkLibLoader here; the app only passes null. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    /** Accepted and ignored: the faked clock always runs at 1x. */
    public void setSpeed(float speed) {
    }

    /** The fake source always has a (dark) picture. */
    public boolean isOnlyAudio() {
        return false;
    }
}
