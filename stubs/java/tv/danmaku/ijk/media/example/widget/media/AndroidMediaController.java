/*
 * Stand-in for the ijkplayer example module's AndroidMediaController: Android's MediaController.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.widget.MediaController;

public class AndroidMediaController extends MediaController {
    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }
}
