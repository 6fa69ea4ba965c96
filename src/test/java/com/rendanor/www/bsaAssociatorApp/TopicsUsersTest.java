package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.HotTopicDetialActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.UserActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.HisSpaceActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.HisWorkActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.MyWorkDetailActivity;

import org.junit.Test;

public class TopicsUsersTest extends AppTestBase {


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
        assertEquals(1 + 2 + 1, topics.getAdapter().getCount());
        shown(main, R.id.upload).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        login("13800000002", "222222");
        ListView mine = openCommunity(2);
        shown(main, R.id.upload).performClick();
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
        assertEquals(1 + 3 + 1, users.getAdapter().getCount());
        settle(main);
        View row = users.getChildAt(2);
        assertEquals("听书人", ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString().trim());
        row.findViewById(R.id.guanzhu).performClick();
        waitFor(() -> "关注成功".equals(toast()));
        assertTrue(follows("3", "2"));

        tapRow(users, "   听书人");
        HisSpaceActivity space = start(HisSpaceActivity.class, next(main));
        waitFor(() -> texts(space).contains("评书录音片段"));
        tap(space, R.id.lay_fans);
        Intent fans = next(space);
        assertEquals("fans", fans.getStringExtra("form"));
        UserActivity followers = start(UserActivity.class, fans);
        ListView list = (ListView) followers.findViewById(R.id.lv_my_work_list);
        waitFor(() -> list.getAdapter().getCount() == 1 + 1 + 1);
        assertTrue(texts(list, false).contains("   鼓曲社"));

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
        HisWorkActivity works = start(HisWorkActivity.class, new Intent().putExtra("userId", "1"));
        ListView list = (ListView) works.findViewById(R.id.lv_my_work_list);
        waitFor(() -> list.getAdapter().getCount() == 1 + 1 + 1);
        tapRow(list, "我的相声段子");
        Intent detail = next(works);
        assertEquals(MyWorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(texts(start(MyWorkDetailActivity.class, detail)).contains("我的相声段子"));
    }
}
