/*
 * Stand-in for ijkplayer's IjkMediaPlayer: no native library is loaded, as playing hands on to
 * Android's MediaPlayer (see IjkVideoView).
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
