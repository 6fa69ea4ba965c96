/*
 * Drives the community area: the topics and users tabs reached through openCommunity, a topic's
 * questions and replies, following users, a user's space with works and fans, and the older users
 * adapter. Actions are checked in the server's collections through server.db, and follows answers
 * whether one user follows another. Several tests log in as different users in turn, so the same
 * screens are seen both by a topic's owner and by others. Other tests turn the network off or put
 * 0 in place of a collection, to check which toast each screen shows and that it stays open.
 */
package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.adapter.HotUserAdapter_bad;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.HotTopicDetialActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.UserActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.HisSpaceActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.HisWorkActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.MyWorkDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class TopicsUsersTest extends AppTestBase {


    /**
     * Scans the follows records for one whose userId and focusUserId both match, and returns false
     * when none does.
     */
    private boolean follows(String userId, String focusUserId) {
        for (Object f : server.db.getJSONArray("follows")) {
            if (((JSONObject) f).getString("userId").equals(userId) && ((JSONObject) f).getString("focusUserId").equals(focusUserId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void topicsListAndPostingOneNeedsALogin() {
        ListView topics = openCommunity(2);
        // One extra row, two topics, one extra row.
        assertEquals(1 + 2 + 1, topics.getAdapter().getCount());
        // Posting without a login leads to the login screen.
        shown(main, R.id.upload).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        login("13800000002", "222222");
        ListView mine = openCommunity(2);
        shown(main, R.id.upload).performClick();
        // An empty post is refused with a toast. The real post is confirmed by a toast, and after
        // drag(mine, 200) the list shows the new topic.
        writeInPopup("");
        assertEquals("不能提交空字符", toast());
        writeInPopup("快板的板式有哪些？");
        waitFor(() -> "发布成功".equals(toast()));
        drag(mine, 200);
        waitFor(() -> texts(mine, false).contains("快板的板式有哪些？"));
    }

    @Test
    public void inATopicAskThenTheOwnerRepliesAndFollowTheOwner() {
        login("13800000002", "222222");
        ListView topics = openCommunity(2);
        // User 2 opens the topic owned by user 3, asks a question and follows the owner.
        tapRow(topics, "聊聊三弦与四胡。");
        HotTopicDetialActivity topic = start(HotTopicDetialActivity.class, next(main));
        waitFor(() -> text(topic, R.id.myname).equals("鼓曲社"));
        tap(topic, R.id.edit_comment);
        writeInPopup("");
        assertEquals("不能提交空字符", toast());
        writeInPopup("三弦怎么入门？");
        ListView questions = (ListView) topic.findViewById(R.id.lv_comment);
        waitFor(() -> questions.getCount() == 1);
        tap(topic, R.id.guanzhu);
        waitFor(() -> "关注成功".equals(toast()));
        assertTrue(follows("2", "3"));

        login("13800000003", "333333");
        // Logged in as user 3, the owner opens the same topic t2 directly. Tapping the question
        // opens the reply popup, and the reply raises the answer count to 1.
        HotTopicDetialActivity owner = start(HotTopicDetialActivity.class, new Intent().putExtra("key", "t2").putExtra("userId", "3"));
        ListView asked = (ListView) owner.findViewById(R.id.lv_comment);
        waitFor(() -> asked.getCount() == 1);
        settle(owner);
        tapRow(asked, "三弦怎么入门？");
        writeInPopup("先练指法。");
        waitFor(() -> text(owner, R.id.answer_count).equals("1回复"));
        assertTrue(texts(asked, false).contains("先练指法。"));
    }

    @Test
    public void usersListAndFollowFromARowThenTheSpaceShowsWorksAndFans() {
        login("13800000003", "333333");
        ListView users = openCommunity(3);
        // One extra row, three users, one extra row. Child 2 is the second user, whose name
        // carries leading spaces, hence trim here and the spaced text in tapRow below.
        assertEquals(1 + 3 + 1, users.getAdapter().getCount());
        settle(main);
        View row = users.getChildAt(2);
        assertEquals("听书人", ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString().trim());
        row.findViewById(R.id.guanzhu).performClick();
        waitFor(() -> "关注成功".equals(toast()));
        // User 3 now follows user 2.
        assertTrue(follows("3", "2"));

        tapRow(users, "   听书人");
        HisSpaceActivity space = start(HisSpaceActivity.class, next(main));
        waitFor(() -> texts(space).contains("评书录音片段"));
        // The fans entry passes form = fans, and the list then shows user 3, who has just
        // followed.
        tap(space, R.id.lay_fans);
        Intent fans = next(space);
        assertEquals("fans", fans.getStringExtra("form"));
        UserActivity followers = start(UserActivity.class, fans);
        ListView list = (ListView) followers.findViewById(R.id.lv_my_work_list);
        waitFor(() -> list.getAdapter().getCount() == 1 + 1 + 1);
        assertTrue(texts(list, false).contains("   鼓曲社"));

        // Opened by user 1, the same fans list offers a follow button on the fan's row, and using
        // it makes user 1 follow user 3.
        login("13800000001", "111111");
        UserActivity asAnother = start(UserActivity.class, fans);
        ListView seenByAnother = (ListView) asAnother.findViewById(R.id.lv_my_work_list);
        waitFor(() -> seenByAnother.getAdapter().getCount() == 1 + 1 + 1);
        settle(asAnother);
        seenByAnother.getChildAt(1).findViewById(R.id.guanzhu).performClick();
        waitFor(() -> "关注成功".equals(toast()));
        assertTrue(follows("1", "3"));
    }

    @Test
    public void hisWorksOpenTheWorksDetail() {
        login("13800000002", "222222");
        // User 1's works hold one item, and its row opens MyWorkDetailActivity showing the same
        // title.
        HisWorkActivity works = start(HisWorkActivity.class, new Intent().putExtra("userId", "1"));
        ListView list = (ListView) works.findViewById(R.id.lv_my_work_list);
        waitFor(() -> list.getAdapter().getCount() == 1 + 1 + 1);
        tapRow(list, "我的相声段子");
        Intent detail = next(works);
        assertEquals(MyWorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(texts(start(MyWorkDetailActivity.class, detail)).contains("我的相声段子"));
    }

    @Test
    public void aTabFirstShownWithAPendingSearchShowsItsMatches() {
        main = StartTest.startApp();
        // home_work_blow switches the strip to the community tabs, where index 2 is topics and
        // index 3 is users; both lists use the same view id.
        tap(main, R.id.home_work_blow);
        String[] terms = { "鼓曲", "听书" };
        String[] shows = { "聊聊三弦与四胡。", "   听书人" };
        for (int i = 0; i < terms.length; i++) {
            // The term is saved under c_search before each tab is first shown, and each tab then
            // shows one match.
            pendingSearch("c_search", terms[i]);
            ((ViewGroup) shown(main, R.id.fragment_tabmain_indicator)).getChildAt(2 + i).performClick();
            settle(main);
            ListView list = shown(main, R.id.lv_question_answer);
            waitFor(() -> list.getAdapter().getCount() == 1 + 1 + 1);
            assertTrue(texts(list, false).contains(shows[i]));
        }
    }

    @Test
    public void topicsAskAgainForAPageThatDidNotArriveSearchFromTheFirstAndStopOnAFailure() {
        // The topics list starts at six rows. While offline, loading more fails with a toast; once
        // online, the same page is asked for again and brings the list to eight.
        copies("topics", 0, 6, "id", "title", "练习");
        ListView topics = openCommunity(2);
        waitFor(() -> topics.getAdapter().getCount() == 1 + 6 + 1);
        online(false);
        loadMore(topics);
        waitFor(() -> "请求数据失败，请检查网络后重试".equals(toast()));
        online(true);
        loadMore(topics);
        waitFor(() -> topics.getAdapter().getCount() == 1 + 8 + 1);

        // A saved search followed by comeBack restarts the list from its first page, which shows
        // one match.
        pendingSearch("c_search", "鼓曲");
        comeBack(main);
        waitFor(() -> topics.getAdapter().getCount() == 1 + 1 + 1);
        assertTrue(texts(topics, false).contains("聊聊三弦与四胡。"));
        // With 0 in place of topics, scrolling to the top and refreshing gives the load-failed
        // toast.
        server.db.put("topics", 0);
        topics.setSelection(0);
        idle(100);
        refresh(topics);
        assertEquals("加载失败，请重试", toast());
    }

    @Test
    public void aFullPageOfFoundUsersAfterPagingStillPagesOn() {
        // Ten found users fill a page, and paging brings the list to eleven. After the search, the
        // first page is full at ten, so paging stays on, and the user the term does not match is
        // gone.
        copies("users", 1, 8, "id", "nickName", "曲友");
        ListView users = openCommunity(3);
        waitFor(() -> users.getAdapter().getCount() == 1 + 10 + 1);
        loadMore(users);
        waitFor(() -> users.getAdapter().getCount() == 1 + 11 + 1);
        pendingSearch("c_search", "曲");
        comeBack(main);
        waitFor(() -> users.getAdapter().getCount() == 1 + 10 + 1 && !texts(users, false).contains("   听书人"));
        assertTrue(canLoadMore(users));
    }

    @Test
    public void aTopicThatGetsNoReplyStaysOpenAndSaysSo() {
        login("13800000002", "222222");
        Intent t2 = new Intent().putExtra("key", "t2").putExtra("userId", "2");
        HotTopicDetialActivity topic = start(HotTopicDetialActivity.class, t2);
        waitFor(() -> text(topic, R.id.myname).equals("鼓曲社"));
        // Every action below runs offline: favouriting, commenting, reopening the topic, following
        // and posting each end in the network-failure toast or leave the screen open. The toast
        // resets keep each wait from matching an earlier toast.
        online(false);
        tap(topic, R.id.action_favor);
        waitFor(() -> "请求数据失败，请检查网络后重试".equals(toast()));
        ShadowToast.reset();
        tap(topic, R.id.edit_comment);
        writeInPopup("三弦怎么入门？");
        waitFor(() -> "请求数据失败，请检查网络后重试".equals(toast()));
        ShadowToast.reset();
        HotTopicDetialActivity offline = start(HotTopicDetialActivity.class, t2);
        waitFor(() -> "请求数据失败，请检查网络后重试".equals(toast()));
        tap(offline, R.id.guanzhu);
        assertFalse(offline.isFinishing());
        ShadowToast.reset();
        online(true);
        openCommunity(2);
        online(false);
        shown(main, R.id.upload).performClick();
        writeInPopup("快板的板式有哪些？");
        waitFor(() -> "请求数据失败，请检查网络后重试".equals(toast()));
    }

    @Test
    public void userListsRefreshWithoutALoginAndStopOnAFailedReply() {
        HisWorkActivity works = start(HisWorkActivity.class, new Intent().putExtra("userId", "1"));
        // Refreshing another user's works without a login must not throw.
        refresh((ListView) works.findViewById(R.id.lv_my_work_list));

        login("13800000002", "222222");
        ListView his = (ListView) start(HisWorkActivity.class, new Intent().putExtra("userId", "1")).findViewById(R.id.lv_my_work_list);
        waitFor(() -> his.getAdapter().getCount() == 1 + 1 + 1);
        UserActivity fans = start(UserActivity.class, new Intent().putExtra("form", "fans").putExtra("userId", "1"));
        ListView list = (ListView) fans.findViewById(R.id.lv_my_work_list);
        waitFor(() -> list.getAdapter().getCount() == 1 + 1 + 1);
        // With 0 in place of works and follows, the works list reports a server error, while the
        // fans list shows the network-failure toast.
        server.db.put("works", 0);
        server.db.put("follows", 0);
        refresh(his);
        assertTrue(toast().startsWith("服务器错误"));
        ShadowToast.reset();
        refresh(list);
        assertEquals("请求数据失败，请检查网络后重试", toast());
    }

    @Test
    public void theOlderUsersAdapterFillsItsRowsAndFollowsThenUnfollows() {
        login("13800000001", "111111");
        FragmentActivity screen = start(FragmentActivity.class);
        ArrayList<CommunityBean> users = beans(CommunityBean.class,
                "[{\"id\":\"3\",\"userName\":\"鼓曲社\",\"focusCount\":\"1\",\"postCount\":\"1\",\"photo\":\"upload/user/3.png\"}]");
        // The adapter is given user 1 as the viewer, and the row shows the name after three
        // leading spaces.
        HotUserAdapter_bad adapter = new HotUserAdapter_bad(screen, users, "1", new Handler(Looper.getMainLooper()));
        View row = adapter.getView(0, null, new ListView(screen));
        assertEquals("   鼓曲社", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.guanzhu).performClick();
        // A click follows user 3 and marks the bean. A fresh row for the now-followed bean
        // unfollows on click, and offline the first row's click gives the operation-error toast.
        waitFor(() -> follows("1", "3") && users.get(0).isFocused());
        adapter.getView(0, null, new ListView(screen)).findViewById(R.id.guanzhu).performClick();
        waitFor(() -> !follows("1", "3") && !users.get(0).isFocused());
        online(false);
        row.findViewById(R.id.guanzhu).performClick();
        waitFor(() -> "操作异常，请重试".equals(toast()));
    }
}
