/*
 * Stand-in for the ijkplayer example module's IjkVideoView: hands on to Android's VideoView.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.VideoView;

public class IjkVideoView extends VideoView {
    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHudView(TableLayout hudView) {
    }

    /**
     * Always false here, whereas ijkplayer's view reads this from its Settings.
     */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    public void enterBackground() {
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
    }

    public void stopBackgroundPlay() {
    }
}
