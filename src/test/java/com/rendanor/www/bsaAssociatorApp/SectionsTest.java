/*
 * Drives the periodical, book, garden and video sections reached from the main window's tab strip,
 * plus the scan result screen and the text reader, against the server whose data the tests read
 * and change through server.db. Most tests open the app through openSection, which waits for the
 * strip to hold six tabs before clicking one. Because replies arrive asynchronously, the tests
 * then wait on adapter counts or on-screen text. Logging in first changes where buttons lead:
 * without a login the periodical's download button opens the login screen. Adapter counts are
 * written as sums such as 1 + 3 + 1 to keep the extra rows apart from the data rows.
 */
package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.rendanor.www.bsaAssociatorApp.adapter.DetailCommentAdapter;
import com.rendanor.www.bsaAssociatorApp.adapter.GardenAdapter;
import com.rendanor.www.bsaAssociatorApp.adapter.VideoAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommentBean;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.fm.JCVideoPlayer;
import com.rendanor.www.bsaAssociatorApp.fragment.GardenFragment;
import com.rendanor.www.bsaAssociatorApp.fragment.MainXXCXragment;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.NewsDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.home.BookItemActivity;
import com.rendanor.www.bsaAssociatorApp.ui.home.GardenTypeActivity;
import com.rendanor.www.bsaAssociatorApp.ui.home.LookBookActivity;
import com.rendanor.www.bsaAssociatorApp.ui.home.PeriodicalsActivity;
import com.rendanor.www.bsaAssociatorApp.ui.home.ScanResultActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

public class SectionsTest extends AppTestBase {

    /** Opens the app on the home tab of this section (by its place among the tabs). */
    private void openSection(int tab) {
        // The tab strip fills only after the sections arrive, so a click made before six children
        // exist would find no tab; this file clicks indexes 1 to 4.
        main = StartTest.startApp();
        waitFor(() -> ((ViewGroup) shown(main, R.id.fragment_tabmain_indicator)).getChildCount() == 6);
        ((ViewGroup) shown(main, R.id.fragment_tabmain_indicator)).getChildAt(tab).performClick();
        settle(main);
    }

    /**
     * Returns the list once its adapter reports more than two rows. With one extra row on each
     * side of the data, as the counts below are written, that means at least one data row has
     * loaded.
     */
    private ListView shownList(int id) {
        ListView list = shown(main, id);
        waitFor(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    @Test
    public void thePeriodicalShowsTheIssueAndTheCartTakesIt() {
        openSection(1);
        // The current issue loads asynchronously, so the test waits for its title before reading
        // the topic text.
        waitFor(() -> texts(main).contains("曲艺 2026年第12期"));
        assertTrue(texts(main).contains("本期专题：相声新人。\n\n"));
        shown(main, R.id.download_all).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        // The app is opened again after the login, so the section is built with the logged-in
        // user.
        login("13800000001", "111111");
        openSection(1);
        waitFor(() -> texts(main).contains("曲艺 2026年第12期"));
        shown(main, R.id.order_all).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), next(main).getComponent().getClassName());
        // Ordering the whole issue adds one cart record whose resourceId is the issue's id, 201.
        assertEquals("201", server.db.getJSONArray("carts").getJSONObject(0).getString("resourceId"));
    }

    @Test
    public void thePickerAndTheMonthFilterChangeTheIssueShown() {
        login("13800000001", "111111");
        openSection(1);
        shown(main, R.id.tip_view).performClick();
        PeriodicalsActivity picker = start(PeriodicalsActivity.class, next(main));
        ListView issues = (ListView) picker.findViewById(R.id.lv_periodicals);
        // The picker has loaded once it holds 2 extra rows plus 4 issues, 6 in all.
        waitFor(() -> issues.getAdapter().getCount() == 2 + 4);
        tapRow(issues, "曲艺 2026年第11期");
        // Choosing an issue finishes the picker, and after comeBack the main window shows the
        // chosen issue.
        assertTrue(picker.isFinishing());
        comeBack(main);
        waitFor(() -> texts(main).contains("曲艺 2026年第11期"));

        shown(main, R.id.tip_view).performClick();
        PeriodicalsActivity filter = start(PeriodicalsActivity.class, next(main));
        // Tapping the title switches the picker to the date filter: a list of years, each holding
        // a grid of months.
        tap(filter, R.id.top_title);
        ListView years = (ListView) filter.findViewById(R.id.lv_date);
        waitFor(() -> years.getChildCount() == 2);
        GridView months2026 = (GridView) years.getChildAt(0).findViewById(R.id.gridView);
        // The first year row offers three months. A fresh view from the grid's adapter is clicked
        // rather than a laid-out child, and its click alone picks the third month, finishes the
        // filter and changes the issue shown.
        assertEquals(3, months2026.getAdapter().getCount());
        months2026.getAdapter().getView(2, null, months2026).performClick();
        assertTrue(filter.isFinishing());
        comeBack(main);
        waitFor(() -> texts(main).contains("2026第10"));
        assertTrue(texts(main).contains("本期专题：鼓曲。\n\n"));
    }

    @Test
    public void aBooksDetailTakesCommentsCollectsLikesAndGoesToTheCart() {
        login("13800000002", "222222");
        openSection(2);
        tapRow(shownList(R.id.lv_book_home), "相声艺术论集");
        BookItemActivity book = start(BookItemActivity.class, next(main));
        assertEquals("相声艺术论集", text(book, R.id.book_detail_bookname));

        tap(book, R.id.edit_comment);
        // An empty comment is refused with a toast and posts nothing, so after the non-empty one
        // the comment list holds exactly one row.
        writeInPopup("");
        assertEquals("不能提交空字符", toast());
        writeInPopup("值得一读");
        ListView comments = (ListView) book.findViewById(R.id.lv_result);
        waitFor(() -> comments.getCount() == 1);

        tap(book, R.id.action_favor);
        // Collecting adds one itemCollects record, and the like button's label becomes the like
        // count, 1.
        waitFor(() -> server.db.getJSONArray("itemCollects").size() == 1);
        tap(book, R.id.book_detail_support_button);
        waitFor(() -> "1".equals(text(book, R.id.book_detail_support_button)));
        tap(book, R.id.book_detail_download);
        assertEquals(ShoppingCartActivity.class.getName(), next(book).getComponent().getClassName());
        // The download button adds the book's resource, 302, as the cart's first record.
        assertEquals("302", server.db.getJSONArray("carts").getJSONObject(0).getString("resourceId"));
    }

    @Test
    public void aGardenLabelListsItsItems() {
        login("13800000003", "333333");
        openSection(3);
        ListView labels = shownList(R.id.lv_garden);
        // Two extra rows plus two labels.
        assertEquals(2 + 2, labels.getAdapter().getCount());
        // The label row is found by its article-count text, and the intent carries the label name
        // in the type extra.
        tapRow(labels, "（2篇）");
        Intent label = next(main);
        assertEquals("曲艺理论", label.getStringExtra("type"));
        GardenTypeActivity items = start(GardenTypeActivity.class, label);
        ListView list = (ListView) items.findViewById(R.id.lv_garden_type);
        waitFor(() -> list.getCount() == 2);
        // The first article opens its detail screen directly. The second asks through a dialog
        // first, and that dialog's positive button adds resource 402 to the cart and opens it.
        tapRow(list, "论曲艺的说唱本质");
        assertEquals(NewsDetailActivity.class.getName(), next(items).getComponent().getClassName());
        tapRow(list, "曲艺的程式与创新");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), next(items).getComponent().getClassName());
        assertEquals("402", server.db.getJSONArray("carts").getJSONObject(0).getString("resourceId"));
    }

    @Test
    public void aVideoRowPlaysInItsPlayerAndTheFirstPageShowsOnce() {
        openSection(4);
        ListView videos = shownList(R.id.lv_question_answer);
        settle(main);
        // One extra row, three videos, one extra row.
        assertEquals(1 + 3 + 1, videos.getAdapter().getCount());
        // Child 1 is the first video row, after the extra row at child 0. Inside the player, child
        // 0 is the VideoView and child 1 is the view whose click starts playback and which then
        // hides.
        JCVideoPlayer player = (JCVideoPlayer) videos.getChildAt(1).findViewById(R.id.videoplayer);
        player.getChildAt(1).performClick();
        VideoView video = (VideoView) player.getChildAt(0);
        // The address played is the API base plus the row's relative path, and the view playing it
        // is a plain VideoView, not a subclass.
        assertEquals(Commons.API + "video/501.mp4", shadowOf(video).getVideoURIString());
        assertEquals(VideoView.class, video.getClass());
        assertEquals(View.GONE, player.getChildAt(1).getVisibility());
    }

    @Test
    public void aScannedCodePlaysItsVideo() throws Exception {
        // The key extra is URL-encoded text of comma-separated name=value pairs. The title follows
        // the play label, and codeurl is appended to the API base.
        ScanResultActivity scan = start(ScanResultActivity.class, new Intent().putExtra("key",
                URLEncoder.encode("title=西河大鼓,codeurl=video/109.mp4", "UTF-8")));
        JCVideoPlayer player = (JCVideoPlayer) scan.findViewById(R.id.videocontroller1);
        assertTrue(texts(scan).contains("▶ 播放  西河大鼓"));
        player.getChildAt(1).performClick();
        assertEquals(Commons.API + "video/109.mp4", shadowOf((VideoView) player.getChildAt(0)).getVideoURIString());

        ScanResultActivity untitled = start(ScanResultActivity.class, new Intent().putExtra("key",
                URLEncoder.encode("title=,codeurl=video/109.mp4", "UTF-8")));
        assertTrue(texts(untitled).contains("▶ 播放  "));
    }

    @Test
    public void theReaderTurnsPagesUntilTheLastOne() throws Exception {
        // The book is 80 numbered lines, stored as a UTF-8 file before the reader starts.
        StringBuilder book = new StringBuilder();
        for (int i = 0; i < 80; i++) {
            book.append("第").append(i).append("行：闲话水浒人物\n");
        }
        storedFile("闲话水浒人物.txt", book.toString().getBytes("UTF-8"));
        LookBookActivity reader = start(LookBookActivity.class);
        View page = reader.getWindow().getDecorView().findViewById(android.R.id.content);
        page = ((ViewGroup) page).getChildAt(0);
        // On the first page a touch near the left edge starts no turn, while one near the right
        // edge does; the up event then ends that gesture.
        assertFalse(touch(page, 10));
        assertTrue(touch(page, 300));
        assertTrue(page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 10, 0)));
        // Once a page has turned, a left-edge touch turns back, which leaves the reader on the
        // first page for the count below.
        assertTrue(touch(page, 10));
        int turns = 0;
        // At 34 lines a page, 80 lines fill three pages (34 + 34 + 12), so two right-edge turns
        // succeed and the third returns false. The limit of 10 ends the loop if turns never stop.
        while (touch(page, 300) && turns < 10) {
            turns++;
        }
        assertEquals("80 lines make 3 pages of 34 lines", 2, turns);
    }

    /** Puts a finger down near the page's left (x small) or right edge; true when a turn starts. */
    private static boolean touch(View page, float x) {
        return page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
    }

    @Test
    public void aSectionFirstShownWithAPendingSearchShowsItsMatches() {
        // Each tab is shown for the first time with a search term already saved, so the section
        // has to apply the term when it first loads.
        main = StartTest.startApp();
        ViewGroup tabs = shown(main, R.id.fragment_tabmain_indicator);
        waitFor(() -> tabs.getChildCount() == 6);
        String[] terms = { "无此期", "评书", "访", "快板" };
        // The arrays are indexed by tab - 1. For tab 1 the list id and the expected text go
        // unused, because the periodical shows one issue rather than a list.
        int[] lists = { 0, R.id.lv_book_home, R.id.lv_garden, R.id.lv_question_answer };
        String[] shows = { "", "评书表演入门", "名家访谈", "快板打法入门" };
        for (int tab = 1; tab <= 4; tab++) {
            pendingSearch("search", terms[tab - 1]);
            tabs.getChildAt(tab).performClick();
            settle(main);
            // The periodical term matches no issue. The test waits until the section clears the
            // saved search from the defaultClient preferences, then checks that the download
            // button still leads to the login screen.
            if (tab == 1) {
                waitFor(() -> main.getSharedPreferences("defaultClient", 0).getString("search", "").isEmpty());
                idle(500);
                shown(main, R.id.download_all).performClick();
                assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
            } else {
                ListView list = shownList(lists[tab - 1]);
                // Each search leaves one matching row between the two extra rows.
                assertEquals(1 + 1 + 1, list.getAdapter().getCount());
                assertTrue(shows[tab - 1], texts(list, false).toString().contains(shows[tab - 1]));
            }
        }
    }

    @Test
    public void aReusedRowShowsItsOwnCountsAndAvatar() {
        // Each adapter gets two beans, and the assertions match the second bean. The row from
        // reuse must therefore show that bean's values: a count of 5 keeps the count visible, a
        // count of 0 leaves the comment text empty, and an empty head_url falls back to the
        // default avatar.
        View garden = reuse(new GardenAdapter(RuntimeEnvironment.getApplication(),
                beans(NewsBean.class, "[{\"comment_Count\":\"0\",\"introduction\":\"\"},{\"comment_Count\":\"5\",\"introduction\":\"\"}]")));
        assertEquals(View.VISIBLE, garden.findViewById(R.id.theorygarden_item_comment_count).getVisibility());
        View video = reuse(new VideoAdapter(RuntimeEnvironment.getApplication(),
                beans(NewsBean.class, "[{\"comment_Count\":\"7\"},{\"comment_Count\":\"0\"}]")));
        assertEquals("", ((TextView) video.findViewById(R.id.comment)).getText().toString());
        View comment = reuse(new DetailCommentAdapter(RuntimeEnvironment.getApplication(),
                beans(CommentBean.class, "[{\"head_url\":\"upload/user/1.png\"},{\"head_url\":\"\"}]")), R.id.myphoto);
        assertEquals(R.drawable.person_touxiang, picture(comment, R.id.myphoto));
    }

    @Test
    public void aGardenShownAgainAfterPagingStillPagesOn() {
        // The garden's first page holds ten rows and the next page adds one. After comeBack the
        // section reloads to ten rows, and paging must still be allowed.
        copies("items", 19, 9, "resource_Id", "labelId", "L");
        openSection(3);
        ListView labels = shownList(R.id.lv_garden);
        waitFor(() -> labels.getAdapter().getCount() == 1 + 10 + 1);
        loadMore(labels);
        waitFor(() -> labels.getAdapter().getCount() == 1 + 11 + 1);
        comeBack(main);
        waitFor(() -> labels.getAdapter().getCount() == 1 + 10 + 1);
        assertTrue(canLoadMore(labels));
    }

    @Test
    public void theListsStopOnAFailedReplyAndDropOneThatComesAfterTheTabIsGone() {
        openSection(4);
        ListView videos = shownList(R.id.lv_question_answer);
        PeriodicalsActivity picker = start(PeriodicalsActivity.class);
        ListView issues = (ListView) picker.findViewById(R.id.lv_periodicals);
        waitFor(() -> issues.getAdapter().getCount() == 2 + 4);
        // Putting 0 in place of the items array makes the replies fail; put returns the old value,
        // which is restored afterwards. The picker and the video list each show their own failure
        // toast.
        Object items = server.db.put("items", 0);
        refresh(issues);
        assertEquals("加载失败，请重试", toast());
        refresh(videos);
        assertEquals("请求数据失败，请检查网络后重试", toast());

        server.db.put("items", items);
        // Each fragment is added to a throwaway host that is destroyed at once. The idle lets the
        // pending reply arrive after the fragment is gone, and the test passes as long as nothing
        // throws.
        for (Fragment tab : new Fragment[] { new GardenFragment(), new MainXXCXragment() }) {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            host.pause().stop().destroy();
            idle(1000);
        }
    }
}
