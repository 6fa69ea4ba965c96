/*
 * Exercises the live-streaming screens under Robolectric against the base class's test server. It
 * covers paging and pull refresh on the live tab, which player each row opens and with what
 * address, and the detail player. It also covers two further live list variants and replies that
 * arrive after a screen is gone. Most tests enter through openLive, which starts the app into the
 * shared main field, opens the sixth tab and waits for the first page. Later steps act on the list
 * and then wait on the adapter count, so each wait must follow the action it observes.
 */
package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.rendanor.www.bsaAssociatorApp.adapter.LiveVedioAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.LiveVedio;
import com.rendanor.www.bsaAssociatorApp.fragment.LiveVedioFragment;
import com.rendanor.www.bsaAssociatorApp.fragment.LiveVideoFragment1;
import com.rendanor.www.bsaAssociatorApp.ui.LiveModeActivity;
import com.rendanor.www.bsaAssociatorApp.ui.LiveVedioDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.LiveVideoActivity;
import com.rendanor.www.bsaAssociatorApp.ui.VodModeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LiveTest extends AppTestBase {

    /**
     * Waits until all six indicator children exist before clicking index 5, since an earlier click
     * could hit a missing child. settle runs before lv_live_video is looked up so the tab's
     * content is in place. Returns once the adapter counts 1 + 2 + 1 entries, the first-page count
     * every later step compares against; loading more raises the middle term to 3.
     */
    private ListView openLive() {
        main = StartTest.startApp();
        waitFor(() -> ((ViewGroup) shown(main, R.id.fragment_tabmain_indicator)).getChildCount() == 6);
        ((ViewGroup) shown(main, R.id.fragment_tabmain_indicator)).getChildAt(5).performClick();
        settle(main);
        ListView live = shown(main, R.id.lv_live_video);
        waitFor(() -> live.getAdapter().getCount() == 1 + 2 + 1);
        return live;
    }

    /**
     * loadMore must raise the middle term from 2 to 3. A downward drag by 200 from position 0 must
     * then reload the first page, dropping back to 2. A second loadMore reaching 3 again shows
     * that paging restarted instead of running on past the third row.
     */
    @Test
    public void theLiveTabListsTheStreamsPagesOnAndRefreshesFromTheFirstPage() {
        ListView live = openLive();
        loadMore(live);
        waitFor(() -> live.getAdapter().getCount() == 1 + 3 + 1);
        live.setSelection(0);
        // Lets the list lay out at its top before the drag, so the drag starts from position 0.
        idle(100);
        drag(live, 200);
        waitFor(() -> live.getAdapter().getCount() == 1 + 2 + 1);
        loadMore(live);
        waitFor(() -> live.getAdapter().getCount() == 1 + 3 + 1);
    }

    /**
     * Rows are found by their titles. The 回看 row must start VodModeActivity playing the mp4
     * address as given, while the 直播 row starts LiveModeActivity with a signed address.
     */
    @Test
    public void aRecordingOpensTheVodPlayerAndALiveStreamTheLivePlayer() throws Exception {
        ListView live = openLive();
        tapRow(live, "评书专场（回看）");
        Intent vod = next(main);
        assertEquals(VodModeActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals("http://media-portal.example/video/live_2.mp4",
                shadowOf((VideoView) start(VodModeActivity.class, vod).findViewById(R.id.live_video)).getVideoURIString());

        tapRow(live, "周末相声大会（直播）");
        Intent stream = next(main);
        assertEquals(LiveModeActivity.class.getName(), stream.getComponent().getClassName());
        // Rebuilds the expected signature as the MD5 of the stream path, a timestamp, two zeros
        // and the key, joined by hyphens. BigInteger with signum 1 reads the digest as positive,
        // and %032x keeps leading zeros so the hash is always 32 hex digits. The URL then carries
        // timestamp-0-0- followed by that hash as auth_key.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest("/quyi/stream1_ld.flv-1765900000-0-0-YOUR_AUTH_KEY".getBytes("UTF-8"))));
        assertEquals("http://live.media-portal.example/quyi/stream1_ld.flv?auth_key=1765900000-0-0-" + md5,
                shadowOf((VideoView) start(LiveModeActivity.class, stream).findViewById(R.id.live_video)).getVideoURIString());
    }

    /**
     * Fixes domain, app name and stream name, so only the type and liveUrl differ between the
     * detail-player cases; both callers pass an empty liveUrl.
     */
    private static LiveVedio stream(String type, String liveUrl) {
        LiveVedio stream = new LiveVedio();
        stream.setVideoType(type);
        stream.setDomain("live.media-portal.example");
        stream.setAppName("quyi");
        stream.setStreamName("stream1");
        stream.setLiveUrl(liveUrl);
        return stream;
    }

    /**
     * An ONLINE stream with an empty liveUrl must still play an rtmp address built from domain,
     * app and stream name plus lhd265. The expected value is null instead whenever the current
     * month formats as 05, so this branch depends on the clock. A RECORD stream with the same
     * empty liveUrl must toast 播放地址不能为空.
     */
    @Test
    public void theDetailPlayerGetsTheStreamsAddressOrSaysItIsEmpty() {
        LiveVedioDetailActivity online = start(LiveVedioDetailActivity.class,
                new Intent().putExtra("LiveVedio", stream("ONLINE", "")));
        String played = shadowOf((VideoView) online.findViewById(R.id.videoView)).getVideoURIString();
        if ("05".equals(new SimpleDateFormat("MM").format(new Date()))) {
            assertNull(played);
        } else {
            assertEquals("rtmp://live.media-portal.example/quyi/stream1_lhd265", played);
        }
        start(LiveVedioDetailActivity.class, new Intent().putExtra("LiveVedio", stream("RECORD", "")));
        assertEquals("播放地址不能为空", toast());
    }

    /**
     * LiveVideoActivity started on its own must reach the same 1 + 2 + 1 first page as the tab.
     */
    @Test
    public void theOlderLiveListLoadsTheFirstPage() {
        LiveVideoActivity older = start(LiveVideoActivity.class);
        ListView list = (ListView) older.findViewById(R.id.lv_live_video);
        waitFor(() -> list.getAdapter().getCount() == 1 + 2 + 1);
    }

    /**
     * LiveVideoFragment1 is hosted in a bare FragmentActivity. After one loadMore reaches 3 rows,
     * refresh followed by loadMore must land on 3 again, which holds only if the refresh reset
     * paging to the first page.
     */
    @Test
    public void theOtherLiveListPagesFromTheFirstAfterARefreshAndBothListsStopOnAFailedReply() {
        ListView tab = openLive();
        FragmentActivity host = start(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveVideoFragment1()).commitNow();
        settle(host);
        ListView other = (ListView) host.findViewById(R.id.lv_live_video);
        waitFor(() -> other.getAdapter().getCount() == 1 + 2 + 1);
        loadMore(other);
        waitFor(() -> other.getAdapter().getCount() == 1 + 3 + 1);
        other.setSelection(0);
        idle(100);
        refresh(other);
        loadMore(other);
        waitFor(() -> other.getAdapter().getCount() == 1 + 3 + 1);

        // Putting 0 under liveStreams in the server's db makes the next replies fail. Both the tab
        // list and the other list are refreshed against it, and nothing is asserted, so the test
        // passes if neither throws.
        server.db.put("liveStreams", 0);
        for (ListView list : new ListView[] { tab, other }) {
            list.setSelection(0);
            idle(100);
            refresh(list);
        }
    }

    @Test
    public void theOlderLiveTabDropsAReplyThatComesAfterItIsGoneAndItsPopupOpens() {
        // The fragment is added and its host is taken through pause, stop and destroy. idle(1000)
        // then lets its pending reply arrive after the view is gone, and only the absence of an
        // exception is checked.
        ActivityController<FragmentActivity> gone = Robolectric.buildActivity(FragmentActivity.class).setup();
        gone.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveVedioFragment()).commitNow();
        gone.pause().stop().destroy();
        idle(1000);

        Activity screen = start(Activity.class);
        // showPop runs on an adapter with an empty list, anchored to the decor view with zero
        // offsets, and the application's latest popup must be showing.
        new LiveVedioAdapter(screen, new ArrayList<LiveVedio>()).showPop(screen.getWindow().getDecorView(), 0, 0, 0);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
