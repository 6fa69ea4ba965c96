/*
 * Exercises the 天天曲艺 news channel on the home screen. It checks list paging and refresh, the
 * carousel pictures, the paid-item cart dialog, the screen each display type opens, comment
 * threads and replies, search filtering, and avatar defaults on reused comment rows. news()
 * unwraps the pull-to-refresh list, so every count includes the HEADERS entries above the items.
 * openNews must run first because it assigns the shared main field that news() reads.
 */
package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendanor.www.bsaAssociatorApp.adapter.CommentLayerAdapter;
import com.rendanor.www.bsaAssociatorApp.adapter.CommnityLayerCommentAdapter;
import com.rendanor.www.bsaAssociatorApp.adapter.NewsAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommentBean;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.fragment.NewsFragment;
import com.rendanor.www.bsaAssociatorApp.ui.CommentActivity;
import com.rendanor.www.bsaAssociatorApp.ui.DetailsActivity;
import com.rendanor.www.bsaAssociatorApp.ui.NewsDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.SearchActivity;
import com.rendanor.www.bsaAssociatorApp.ui.VideosDetilActivity;
import com.rendanor.www.bsaAssociatorApp.ui.home.BookItemActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class NewsTest extends AppTestBase {
    /** The pull label and the carousel head the 天天曲艺 list. */
    private static final int HEADERS = 2;

    /**
     * Looked up from main on every call, so it always reads the list of the activity main
     * currently holds.
     */
    private ListView news() {
        return ((PullToRefreshListView) shown(main, R.id.mListView)).getRefreshableView();
    }

    private void openNews() {
        main = StartTest.startApp();
        // Returns once at least one item is listed beyond the two headers.
        waitFor(() -> news().getCount() > HEADERS);
    }

    /**
     * Taps the row with this title and returns the intent that tap started.
     */
    private Intent tapNews(String title) {
        tapRow(news(), title);
        return next(main);
    }

    /**
     * The first page lists 6 items, and selecting the last entry then dragging up by 300 loads the
     * next page for 9. The loop scrolls up 200 at a time until the first child sits at the top,
     * capped at 50 passes so it cannot run forever. A downward drag of 300 then reloads the first
     * 6, and the wrapped NewsAdapter must report isCityChannel.
     */
    @Test
    public void theChannelListsItsItemsPagesOnAndRefreshes() {
        openNews();
        assertEquals(HEADERS + 6, news().getCount());
        news().setSelection(news().getCount() - 1);
        settle(main);
        drag(shown(main, R.id.mListView), -300);
        waitFor(() -> news().getCount() == HEADERS + 9);
        for (int i = 0; i < 50 && (news().getFirstVisiblePosition() > 0 || news().getChildAt(0).getTop() < 0); i++) {
            news().scrollListBy(-200);
            idle(20);
        }
        drag(shown(main, R.id.mListView), 300);
        waitFor(() -> news().getCount() == HEADERS + 6);
        assertTrue(((NewsAdapter) ((HeaderViewListAdapter) news().getAdapter()).getWrappedAdapter()).isCityChannel);
    }

    /**
     * The pager counts 3 + 2 pages for the three section infos. Each page is made current in turn
     * and the tags of all attached children are collected, because a ViewPager keeps only pages
     * near the current one attached. Each expected tag is the API base joined with
     * upload/ad/ttqy_i.png for i from 1 to 3. infoss keeps its periodical picture as a relative
     * path.
     */
    @Test
    public void theCarouselShowsTheSectionsPictures() {
        openNews();
        waitFor(() -> NewsFragment.infos.size() == 3);
        ViewGroup carousel = (ViewGroup) main.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView();
        ViewPager pager = (ViewPager) carousel.getChildAt(0);
        assertEquals(3 + 2, pager.getAdapter().getCount());
        java.util.Set<Object> shownPictures = new java.util.HashSet<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            idle(50);
            for (int c = 0; c < pager.getChildCount(); c++) {
                shownPictures.add(pager.getChildAt(c).getTag());
            }
        }
        for (int i = 1; i <= 3; i++) {
            assertTrue(shownPictures.contains(Commons.API + "upload/ad/ttqy_" + i + ".png"));
        }
        assertEquals("upload/ad/qikan_1.png", NewsFragment.infoss.get(0).getUrl());
    }

    /**
     * Tapping the paid 劫刑车 row as user 1 must ask whether to add it to the cart. Confirming opens
     * ShoppingCartActivity, and the server's first cart line must hold user 1 and resource 104.
     */
    @Test
    public void aPaidItemsDialogPutsItInTheCart() {
        login("13800000001", "111111");
        openNews();
        tapRow(news(), "快板书《劫刑车》赏析");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此视频为付费项目，是否将其加入到购物车？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), next(main).getComponent().getClassName());
        JSONObject line = server.db.getJSONArray("carts").getJSONObject(0);
        assertEquals("1", line.getString("userId"));
        assertEquals("104", line.getString("resourceId"));
    }

    /**
     * An article row opens NewsDetailActivity showing its body with trailing blank lines. A video
     * row opens VideosDetilActivity, and item 109's play count must then reach 4. An item click at
     * position 0 must open DetailsActivity for the headline, loading its html page under the API
     * base.
     */
    @Test
    public void eachDisplayTypeOpensItsScreen() {
        openNews();
        Intent article = tapNews("评书艺术研讨会纪要");
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(texts(start(NewsDetailActivity.class, article)).contains("与会专家谈评书的传承。\n\n"));

        Intent video = tapNews("西河大鼓名段欣赏");
        VideosDetilActivity videoScreen = start(VideosDetilActivity.class, video);
        assertTrue(texts(videoScreen).contains("西河大鼓名段欣赏"));
        waitFor(() -> "4".equals(item("109").getPlay_Count()));

        news().performItemClick(null, 0, 0);
        DetailsActivity headline = start(DetailsActivity.class, next(main));
        assertEquals("相声新人汇报演出在京举行", text(headline, R.id.top_title));
        assertEquals(Commons.API + "html/news/101.html",
                shadowOf((WebView) headline.findViewById(R.id.details_web)).getLastLoadedUrl());
    }

    /**
     * User 2 opens book 301, whose detail lists one comment, and opens that thread. An empty reply
     * must toast 不能提交空字符 and close the popup. The next reply then shows in the thread and is
     * stored as the fifth comment with pid c3. The same flow on video 501's critic, reached
     * through tv_pnum, stores the sixth comment under section 5.
     */
    @Test
    public void commentsListTheirRepliesAndTakeANewOne() {
        login("13800000002", "222222");
        BookItemActivity detail = start(BookItemActivity.class, new Intent().putExtra("bean", item("301")));
        waitFor(() -> ((ListView) detail.findViewById(R.id.lv_result)).getCount() == 1);
        tapRow((ListView) detail.findViewById(R.id.lv_result), "资料翔实。");
        CommentActivity thread = start(CommentActivity.class, next(detail));
        assertEquals("资料翔实。", text(thread, R.id.tv_content));

        tap(thread, R.id.edit_comment);
        writeInPopup("");
        assertEquals("不能提交空字符", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        writeInPopup("我也觉得。");
        waitFor(() -> ((ListView) thread.findViewById(R.id.listview)).getCount() == 1);
        assertEquals("c3", server.db.getJSONArray("comments").getJSONObject(4).getString("pid"));

        VideosDetilActivity videoScreen = start(VideosDetilActivity.class, new Intent().putExtra("NewsBean", item("501")));
        ListView critics = (ListView) videoScreen.findViewById(R.id.videos_list);
        waitFor(() -> critics.getChildCount() == 1);
        critics.getChildAt(0).findViewById(R.id.tv_pnum).performClick();
        CommentActivity videoThread = start(CommentActivity.class, next(videoScreen));
        assertEquals("讲得清楚。", text(videoThread, R.id.tv_content));
        tap(videoThread, R.id.edit_comment);
        writeInPopup("受益匪浅。");
        waitFor(() -> ((ListView) videoThread.findViewById(R.id.listview)).getCount() == 1);
        assertEquals("5", server.db.getJSONArray("comments").getJSONObject(5).getString("sectionId"));
    }

    /**
     * The search button passes API_TYPE_HOME and section 1 to SearchActivity. A keyword with no
     * match must toast 未搜索到数据，请重新输入关键字, while 评书 finishes the screen. Back on main the list then
     * holds exactly one item, the matching article, without the unrelated headline. Reopening
     * search with the same intent must show 评书 again.
     */
    @Test
    public void aSearchFindsByTitleAndTheTabShowsOnlyMatches() {
        openNews();
        shown(main, R.id.top_search).performClick();
        Intent intent = next(main);
        assertEquals(Commons.API_TYPE_HOME, intent.getIntExtra("API_TYPE", -1));
        assertEquals("1", intent.getStringExtra("Section_Id"));
        SearchActivity search = start(SearchActivity.class, intent);
        type(search, R.id.search_frame, "没有这个");
        tap(search, R.id.searc);
        waitFor(() -> "未搜索到数据，请重新输入关键字".equals(toast()));
        type(search, R.id.search_frame, "评书");
        tap(search, R.id.searc);
        waitFor(search::isFinishing);

        comeBack(main);
        waitFor(() -> news().getCount() == HEADERS + 1);
        assertTrue(texts(main).contains("评书艺术研讨会纪要"));
        assertFalse(texts(main).contains("相声新人汇报演出在京举行"));
        assertTrue(texts(start(SearchActivity.class, intent)).contains("评书"));
    }

    /**
     * Each adapter gets one row with an avatar path and one with an empty path. The myphoto view
     * returned by reuse must show the person_touxiang default, so the empty row must not keep the
     * first row's picture.
     */
    @Test
    public void aReusedCommentRowShowsItsOwnAvatar() {
        View comment = reuse(new CommentLayerAdapter(RuntimeEnvironment.getApplication(),
                beans(CommentBean.class, "[{\"head_url\":\"upload/user/1.png\"},{\"head_url\":\"\"}]")), R.id.myphoto);
        assertEquals(R.drawable.person_touxiang, picture(comment, R.id.myphoto));
        View post = reuse(new CommnityLayerCommentAdapter(RuntimeEnvironment.getApplication(),
                beans(CommunityBean.class, "[{\"photoUrl\":\"upload/user/1.png\"},{\"photoUrl\":\"\"}]")), R.id.myphoto);
        assertEquals(R.drawable.person_touxiang, picture(post, R.id.myphoto));
    }
}
