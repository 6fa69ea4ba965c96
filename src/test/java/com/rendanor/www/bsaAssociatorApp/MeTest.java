/*
 * Covers the personal tab and the screens it leads to. The tests check the login redirect and
 * per-entry navigation, the own-space lists, messages and settings cache clearing. They also cover
 * the identity photo upload, web pages that receive the login token, failed replies on the own
 * lists, and row reuse in two adapters. Tests log in through the base class, seed or replace
 * entries in the server's db, start screens directly, and read the intent each tap started through
 * next. ENTRIES and SCREENS are parallel arrays read at the same index.
 */
package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.adapter.MyQuestionAdapter;
import com.rendanor.www.bsaAssociatorApp.adapter.MyWorkListAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.fragment.ActiveFragment;
import com.rendanor.www.bsaAssociatorApp.ui.ActivitiesActivity;
import com.rendanor.www.bsaAssociatorApp.ui.CopyrightActivity;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.MainActivity;
import com.rendanor.www.bsaAssociatorApp.ui.RegistrationActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.HotTopicDetialActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.MyActionActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.MyAnswerActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.MyCollectActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.MyQuestionActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.MySpaceActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.MyWorkActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.MessageActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.MessageDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.MyOrderActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.PersonInfoActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.SettingActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShenfenActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MeTest extends AppTestBase {

    /**
     * Each id is clicked in order and must start the activity at the same index in SCREENS. Both
     * arrays must therefore keep the same length and order, and a new entry needs its screen at
     * the matching position.
     */
    private static final int[] ENTRIES = { R.id.person_header, R.id.person_space, R.id.person_message,
            R.id.person_cart, R.id.person_order, R.id.person_identify, R.id.person_copyright,
            R.id.person_registration, R.id.person_activities, R.id.person_setting };
    private static final Class<?>[] SCREENS = { PersonInfoActivity.class, MySpaceActivity.class,
            MessageActivity.class, ShoppingCartActivity.class, MyOrderActivity.class, ShenfenActivity.class,
            CopyrightActivity.class, RegistrationActivity.class, ActivitiesActivity.class, SettingActivity.class };

    /**
     * Static, so it returns its own MainActivity and leaves the shared main field untouched.
     */
    private static MainActivity openMe() {
        MainActivity main = StartTest.startApp();
        tap(main, R.id.home_person_blow);
        return main;
    }

    /**
     * Logged out, the header shows 点击登录 and the message entry leads to LoginActivity. After user 1
     * logs in and comeBack returns to main, the header shows 老曲迷 and each of the ten entries opens
     * its own screen.
     */
    @Test
    public void meSendsToLoginLoggedOutAndOpensEachScreenLoggedIn() {
        MainActivity main = openMe();
        assertTrue(texts(main).contains("点击登录"));
        shown(main, R.id.person_message).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        login("13800000001", "111111");
        comeBack(main);
        assertTrue(texts(main).contains("老曲迷"));
        for (int i = 0; i < ENTRIES.length; i++) {
            main.findViewById(ENTRIES[i]).performClick();
            assertEquals(SCREENS[i].getName(), next(main).getComponent().getClassName());
        }
    }

    /**
     * Checks for a null adapter before calling getCount. Returns only once the count is above two,
     * that is, at least one entry beyond the two the count is compared against.
     */
    private static ListView list(Activity screen, int id) {
        ListView list = (ListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    /**
     * User 1 first posts a question on topic t2 through the comment popup and favours it. The wait
     * for exactly one entry in the server's collects array gives the collect list something to
     * show.
     */
    @Test
    public void ownSpaceAndItsListsShowWhatTheUserHas() {
        login("13800000001", "111111");
        HotTopicDetialActivity topic = start(HotTopicDetialActivity.class, new Intent().putExtra("key", "t2").putExtra("userId", "1"));
        waitFor(() -> text(topic, R.id.myname).equals("鼓曲社"));
        tap(topic, R.id.edit_comment);
        writeInPopup("鼓曲用什么弦？");
        tap(topic, R.id.action_favor);
        waitFor(() -> server.db.getJSONArray("collects").size() == 1);

        MySpaceActivity space = start(MySpaceActivity.class);
        waitFor(() -> texts(space).contains("我的相声段子"));
        String[] buttons = { "提问", "回答", "收藏", "活动" };
        int[] ids = { R.id.space_question, R.id.space_answer, R.id.space_collect, R.id.space_action };
        Class<?>[] screens = { MyQuestionActivity.class, MyAnswerActivity.class, MyCollectActivity.class, MyActionActivity.class };
        int[] lists = { R.id.lv_my_question, R.id.lv_my_question, R.id.lv_my_collect, R.id.lv_question_answer };
        String[] shows = { "鼓曲用什么弦？", "先练说，口齿清楚最要紧。", "鼓曲的伴奏", "   讲座" };
        // For each index the parallel arrays give the space button id, its screen, its list id and
        // a text that must appear in that list; the question and answer screens both use
        // lv_my_question. The button label is passed as the assertion message so a failure names
        // its step. The action text must match including its three leading spaces.
        for (int i = 0; i < ids.length; i++) {
            tap(space, ids[i]);
            Intent intent = next(space);
            assertEquals(buttons[i], screens[i].getName(), intent.getComponent().getClassName());
            assertTrue(buttons[i], texts(list(start(screens[i].asSubclass(Activity.class), intent), lists[i]), false).contains(shows[i]));
        }
    }

    /**
     * The message list starts at 1 + 2 + 1 entries, and a drag by 200 must reload it to the same
     * count instead of appending. Tapping the 审核 message must carry its content and time through
     * the intent to MessageDetailActivity.
     */
    @Test
    public void aMessageOpensAndARefreshReloadsTheList() {
        login("13800000001", "111111");
        MessageActivity messages = start(MessageActivity.class);
        ListView list = list(messages, R.id.lv_question_answer);
        assertEquals(1 + 2 + 1, list.getAdapter().getCount());
        drag(list, 200);
        waitFor(() -> list.getAdapter().getCount() == 1 + 2 + 1);

        tapRow(list, "您的作品已通过审核。");
        MessageDetailActivity detail = start(MessageDetailActivity.class, next(messages));
        assertEquals("您的作品已通过审核。", text(detail, R.id.message_content));
        assertEquals("2026-12-11 09:00:00", text(detail, R.id.message_time));
    }

    /**
     * A 2048-byte file is written to the cache directory before SettingActivity starts, so the
     * size label must read 2.00KB, which is 2048 / 1024 with two decimals. Clicking the row that
     * holds huancun clears the cache, so the label turns to 0B and the file is gone. The version
     * label only needs to end in 1.0.
     */
    @Test
    public void settingsClearTheCacheItSized() throws IOException {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("2.00KB", text(settings, R.id.huancun));
        assertTrue(text(settings, R.id.vision).endsWith("1.0"));
        ((View) settings.findViewById(R.id.huancun).getParent()).performClick();
        assertEquals("0B", text(settings, R.id.huancun));
        assertFalse(cached.exists());
    }

    /**
     * Stores a four-byte file under the given name and returns an intent whose data is that file's
     * Uri, the shape a picker's result carries.
     */
    private Intent photo(String name) throws IOException {
        return new Intent().setData(Uri.fromFile(storedFile(name, new byte[] { 9, 9, 9, 9 })));
    }

    /**
     * Tapping each of the three photo views opens a dialog whose button2 is pressed, which starts
     * a request for result. That request is answered with RESULT_OK and a distinct stored photo.
     * Submitting before a name and ID number are typed must toast 信息填写不全. Once both are filled,
     * the screen must finish, and the server's first identity record must belong to user 2 and
     * carry all three photo keys.
     */
    @Test
    public void theIdentityCheckUploadsItsThreePhotosAndRefusesEmptyFields() throws IOException {
        login("13800000002", "222222");
        ShenfenActivity identity = start(ShenfenActivity.class);
        int[] photos = { R.id.face, R.id.negative, R.id.hands };
        for (int i = 0; i < photos.length; i++) {
            tap(identity, photos[i]);
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
            shadowOf(identity).receiveResult(nextForResult(identity), Activity.RESULT_OK, photo("photo" + i + ".jpg"));
        }
        tap(identity, R.id.comit);
        assertEquals("信息填写不全", toast());
        type(identity, R.id.shenFen_name, "张三");
        type(identity, R.id.shenFen_number, "110101199001011234");
        tap(identity, R.id.comit);
        waitFor(identity::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        JSONObject stored = server.db.getJSONArray("identities").getJSONObject(0);
        assertEquals("2", stored.getString("userId"));
        assertTrue(stored.containsKey("card_front_photo") && stored.containsKey("card_back_photo") && stored.containsKey("card_hand_photo"));
    }

    /**
     * Each web screen must load its page with the token saved in the defaultClient preferences and
     * userid=1 appended. For ActivitiesActivity only the https scheme is checked. ActiveFragment's
     * WebViewClient is then given a URL ending in js-call:login, which must start LoginActivity.
     */
    @Test
    public void theWebPagesGetTheTokenAndIdAndTheLoginLinkOpensLogin() {
        login("13800000001", "111111");
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("defaultClient", 0).getString("token", "");
        CopyrightActivity copyright = start(CopyrightActivity.class);
        assertEquals("https://www.market-host.example/bsa_contents/h5/market/home.html?token=" + token + "&userid=1",
                shadowOf((WebView) copyright.findViewById(R.id.web_mycopyright)).getLastLoadedUrl());
        RegistrationActivity registration = start(RegistrationActivity.class);
        WebView registrations = (WebView) registration.findViewById(R.id.web_registrantion);
        assertEquals("https://www.app-portal.example/bsa_contents/h5/activity/home.html?token=" + token + "&userid=1",
                shadowOf(registrations).getLastLoadedUrl());
        ActivitiesActivity market = start(ActivitiesActivity.class);
        assertTrue(shadowOf((WebView) market.findViewById(R.id.web_activities)).getLastLoadedUrl().startsWith("https://"));

        FragmentActivity host = start(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActiveFragment()).commitNow();
        settle(host);
        WebView page = (WebView) host.findViewById(R.id.web_active);
        assertEquals("https://www.opera-hub.example/bsa_contents/h5/activity/index.html?token=" + token + "&userid=1",
                shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.opera-hub.example/js-call:login");
        assertEquals(LoginActivity.class.getName(), next(host).getComponent().getClassName());
    }

    /**
     * Each of the five own lists starts with userId 0 and is refreshed once without any assertion,
     * so those cases only need to finish without throwing. Then user 1's works list is loaded and
     * its server entry is replaced by 0, and the next refresh must toast text starting with 服务器错误.
     */
    @Test
    public void theOwnListsRefreshWithNoUserAndStopOnAFailedReply() {
        Class<?>[] screens = { MyQuestionActivity.class, MyAnswerActivity.class, MyCollectActivity.class,
                MyActionActivity.class, MyWorkActivity.class };
        int[] lists = { R.id.lv_my_question, R.id.lv_my_question, R.id.lv_my_collect, R.id.lv_question_answer, R.id.lv_my_work_list };
        for (int i = 0; i < screens.length; i++) {
            refresh((ListView) start(screens[i].asSubclass(Activity.class), new Intent().putExtra("userId", "0")).findViewById(lists[i]));
        }
        ListView works = list(start(MyWorkActivity.class, new Intent().putExtra("userId", "1")), R.id.lv_my_work_list);
        server.db.put("works", 0);
        refresh(works);
        assertTrue(toast().startsWith("服务器错误"));
    }

    /**
     * The first bean fills every field, while the second leaves photo, cover and some counts empty
     * or zero and carries the text 纯文字. The view returned by reuse must show the second row's
     * values. That means the person_touxiang and moren defaults for the empty pictures, the three
     * counts, large image and play button GONE, and item_contant visible with 纯文字.
     */
    @Test
    public void aReusedRowShowsOnlyItsOwnPicturesCountsAndText() {
        ArrayList<CommunityBean> rows = beans(CommunityBean.class, "[{\"photo\":\"upload/user/1.png\",\"cover\":\"upload/topic/t1.png\","
                + "\"commentCount\":\"3\",\"collectCount\":\"2\",\"shareCount\":\"1\",\"display_Type\":\"3\",\"pictureUrl\":\"upload/work/w1.png\"},"
                + "{\"photo\":\"\",\"cover\":\"\",\"commentCount\":\"0\",\"collectCount\":\"\",\"shareCount\":\"0\",\"display_Type\":\"2\",\"content\":\"纯文字\"}]");
        View question = reuse(new MyQuestionAdapter(RuntimeEnvironment.getApplication(), rows), R.id.touxiang_hot_topic, R.id.cover);
        assertEquals(R.drawable.person_touxiang, picture(question, R.id.touxiang_hot_topic));
        assertEquals(R.drawable.moren, picture(question, R.id.cover));
        View work = reuse(new MyWorkListAdapter(RuntimeEnvironment.getApplication(), rows));
        for (int id : new int[] { R.id.action_comment_count, R.id.action_favor_count, R.id.action_share_count, R.id.large_image, R.id.play }) {
            assertEquals(View.GONE, work.findViewById(id).getVisibility());
        }
        TextView content = (TextView) work.findViewById(R.id.item_contant);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("纯文字", content.getText().toString());
    }
}
