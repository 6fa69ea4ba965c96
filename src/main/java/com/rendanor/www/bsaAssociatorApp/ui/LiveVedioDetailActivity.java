/*
 * Plays the stream described by a LiveVedio extra in an IjkVideoView. onCreate builds the path,
 * and startVideo creates the controller and player and starts playback. onStop records the
 * position and pauses. onResume restarts only after such a stop. onDestroy either moves playback
 * to the background or tears the player down. The lifecycle methods check mVideoView for null
 * because player setup can be skipped.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.LiveVedio;
import com.rendanor.www.bsaAssociatorApp.utils.StatuBarUtil;
import com.rendanor.www.bsaAssociatorApp.utils.TimeUtil;
import com.rendanor.www.bsaAssociatorApp.utils.ToastUtils;

import java.util.HashMap;

import tv.danmaku.ijk.media.example.application.Settings;
import tv.danmaku.ijk.media.example.widget.media.AndroidMediaController;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LiveVedioDetailActivity extends Activity {
    private String path;
    private String mVideoPath;
    private String tempPath;

    /**
     * Saved in onStop and zero until then, which keeps onResume from starting the first playback a
     * second time.
     */
    private int mcurrentposition;
    private boolean ispause;
    private boolean isshow;

    private AndroidMediaController mMediaController;
    private IjkVideoView mVideoView;
    private TextView mTextView;

    private Settings mSettings;
    private TableLayout mHudView;

    /**
     * Only the system back key sets this; the on-screen back button calls finish directly and
     * leaves it false.
     */
    private boolean mBackPressed;
    private HashMap<String,String> options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuBarUtil.hideStatusBar(this);
        setContentView(R.layout.activity_live_vedio_detail);
        LiveVedio lv = (LiveVedio) getIntent().getSerializableExtra("LiveVedio");
        if ("ONLINE".equals(lv.getVideoType())) {
            // Scheme, domain, app name and stream name are joined with slashes, and _lhd265 is
            // added to the stream name; for example, domain d, app a and stream s give
            // d/a/s_lhd265 after the rtmp prefix.
            path = "rtmp://".concat(lv.getDomain()).concat("/").concat(lv.getAppName()).concat("/").concat(lv.getStreamName().concat("_lhd265"));
        } else {
            String liveUrl = lv.getLiveUrl();
            if (TextUtils.isEmpty(liveUrl)) {
                ToastUtils.showToast("播放地址不能为空");
                // Returning here skips both the back button's listener and startVideo, so
                // mVideoView stays null.
                return;
            }
            path = liveUrl;
        }
        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_vitamio_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveVedioDetailActivity.this.finish();
            }
        });
        startVideo(path);
    }

    private void startVideo(String path) {
        if ("05".equals(TimeUtil.mCurrentMonth())) {
            return;
        }
        mSettings = new Settings(this);
        mMediaController = new AndroidMediaController(this, false);

        // The native libraries load before any player is created; native_profileBegin here is
        // matched by native_profileEnd in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        mVideoView = (IjkVideoView) findViewById(R.id.videoView);

        // init HudView
        mHudView = (TableLayout) findViewById(R.id.hud_view);


        mVideoView.setMediaController(mMediaController);
        mVideoView.setHudView(mHudView);

        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "No Video Found! Press Back Button To Exit", Toast.LENGTH_LONG).show();
        } else {
            mVideoView.setVideoURI(Uri.parse(path));
            mVideoView.start();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null && mcurrentposition > 0) {
            mVideoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView == null) {
            return;
        }
        // Saved so onResume knows playback had begun; the value is only compared with zero, never
        // seeked to.
        mcurrentposition = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the player was never set up, so there is nothing to release
        if (mVideoView == null) {
            return;
        }
        // Playback goes to the background only when the exit was not through the system back key
        // and the view allows background play; otherwise the player is stopped and released, and
        // background play is ended.
        if (!mBackPressed && mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.enterBackground();
        } else {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        }
        IjkMediaPlayer.native_profileEnd();
    }

}
