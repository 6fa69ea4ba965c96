/*
 * Stand-in for the ijkplayer example module's Settings: its preferences are not read here.
 */
package tv.danmaku.ijk.media.example.application;

import android.content.Context;

public class Settings {
    public Settings(Context context) {
    }
}
