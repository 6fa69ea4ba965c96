/*
 * Checks the splash screen, which reads the sections from the server, saves them through
 * ChannelManage and opens the main window, whose tab strip then shows them. startApp is the shared
 * entry point that the other test classes use to open the app.
 */
package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rendanor.www.bsaAssociatorApp.app.AppApplication;
import com.rendanor.www.bsaAssociatorApp.bean.ChannelManage;
import com.rendanor.www.bsaAssociatorApp.bean.SectionInfo;
import com.rendanor.www.bsaAssociatorApp.ui.MainActivity;
import com.rendanor.www.bsaAssociatorApp.ui.StartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTestBase {

    /** Starts the app as a user does and follows it to the main window. */
    public static MainActivity startApp() {
        StartActivity splash = start(StartActivity.class);
        // The main window is started from the intent the splash screen produced.
        return start(MainActivity.class, next(splash));
    }

    @Test
    public void splashSavesTheSectionsAndOpensTheirTabs() {
        MainActivity main = startApp();
        List<String> names = new ArrayList<>();
        // Six sections are saved as the user's channels, in this order, and the remaining one as
        // the other channel.
        for (SectionInfo.DataBean channel : ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel()) {
            names.add(channel.getName());
        }
        assertEquals(java.util.Arrays.asList("天天曲艺", "曲艺期刊", "曲艺书屋", "理论园地", "学习视频", "直播"), names);
        List<SectionInfo.DataBean> others = ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getOtherChannel();
        assertEquals(1, others.size());
        assertEquals("协会动态", others.get(0).getName());
        // The tab strip fills asynchronously, so the test waits for the last name.
        waitFor(() -> texts(main).contains("直播"));
        assertTrue(texts(main).containsAll(names));
    }

    @Test
    public void splashWithoutSectionsToastsAndCloses() {
        // With the sections list emptied, and again with the network off, the splash shows the
        // connection-failure toast and finishes. The toast reset keeps the second check from
        // reading the first toast.
        server.db.getJSONArray("sections").clear();
        StartActivity splash = start(StartActivity.class);
        waitFor(splash::isFinishing);
        assertEquals("网络连接失败，请重试", toast());
        ShadowToast.reset();
        online(false);
        StartActivity offline = start(StartActivity.class);
        waitFor(offline::isFinishing);
        assertEquals("网络连接失败，请重试", toast());
    }
}
