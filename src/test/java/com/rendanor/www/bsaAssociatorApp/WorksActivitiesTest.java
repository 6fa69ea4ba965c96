/*
 * Drives the community screens end to end under Robolectric, against a fake server whose `db`
 * arrays the tests seed beforehand and inspect afterwards. It covers the works and activities
 * lists with paging and search, and uploading a work with a cropped photo or a recorded video. It
 * also covers publishing an activity with a gallery picture, an activity's detail with praise,
 * favourites and comment threads, and the image zoom view. The upload form, the gallery chooser,
 * the zoom view and the tests all share the static `UploadHuodongActivity.mDataList` of picked
 * pictures. Screens that post as a user are opened only after `login`.
 */
package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.adapter.CommnityCommentAdapter;
import com.rendanor.www.bsaAssociatorApp.adapter.HotWorkAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.imageshow.ImageShowViewPager;
import com.rendanor.www.bsaAssociatorApp.model.ImageItem;
import com.rendanor.www.bsaAssociatorApp.ui.CommentActivity;
import com.rendanor.www.bsaAssociatorApp.ui.ImageBucketChooseActivity;
import com.rendanor.www.bsaAssociatorApp.ui.ImageZoomActivity;
import com.rendanor.www.bsaAssociatorApp.ui.NewsDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.VideosDetilActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.ActivityDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.UploadHuodongActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.UploadWorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

public class WorksActivitiesTest extends AppTestBase {

    /**
     * `mDataList` is static, so pictures picked in one test would stay in the next and change its
     * grid counts and the "can add" limit; it is emptied before each test.
     */
    @Before
    public void noPicturesPicked() {
        UploadHuodongActivity.mDataList.clear();
    }


    @Test
    public void hotWorksListPageOnAndOpenByType() {
        // Puts nine extra works at the front of the server's works array, each with its own id,
        // title and date, all picture-style (`display_Type` 1).
        for (int i = 0; i < 9; i++) {
            JSONObject work = JSONObject.parseObject("{\"userId\":\"3\",\"display_Type\":\"1\",\"content\":\"\",\"pictureUrl\":\"upload/work/x.png\"}");
            work.put("id", "x" + i);
            work.put("title", "练习" + i);
            work.put("addTimeStr", "2026-12-0" + (i + 1) + " 08:00:00");
            server.db.getJSONArray("works").add(0, work);
        }
        ListView works = openCommunity(0);
        // The adapter counts the ten works of the first page plus one row before and one after
        // them; after loading more, 12 works sit between the same two rows.
        assertEquals(1 + 10 + 1, works.getAdapter().getCount());
        loadMore(works);
        waitFor(() -> works.getAdapter().getCount() == 1 + 12 + 1);

        tapRow(works, "鼓曲排练照");
        Intent picture = next(main);
        assertEquals(NewsDetailActivity.class.getName(), picture.getComponent().getClassName());
        // Opening a picture work marks the detail screen as coming from the community, and the
        // detail text holds the work's content followed by two blank lines.
        assertEquals("community", picture.getStringExtra("from_type"));
        assertTrue(texts(start(NewsDetailActivity.class, picture)).contains("社团排练。\n\n"));
        tapRow(works, "评书录音片段");
        Intent video = next(main);
        assertEquals(VideosDetilActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(texts(start(VideosDetilActivity.class, video)).contains("评书录音片段"));
    }

    @Test
    public void uploadAWorkWithAPictureThenFindIt() {
        login("13800000002", "222222");
        ListView works = openCommunity(0);
        shown(main, R.id.upload).performClick();
        UploadWorkActivity upload = start(UploadWorkActivity.class, next(main));
        type(upload, R.id.upload_title, "新作：说学逗唱");
        type(upload, R.id.upload_content, "基本功练习");
        tap(upload, R.id.img_upload_photo);
        // Confirms the photo dialog with its positive button. The camera's OK result (an empty
        // intent) makes the form ask for a crop, and the crop's result carries a 150×150 bitmap
        // under "data".
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowActivity shadow = shadowOf(upload);
        shadow.receiveResult(nextForResult(upload), Activity.RESULT_OK, new Intent());
        Intent crop = nextForResult(upload);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        tap(upload, R.id.upload_ok);
        waitFor(upload::isFinishing);
        assertEquals("作品提交成功，请等待管理员审核", toast());

        comeBack(main);
        // A 200-pixel drag is past the pull list's 80-pixel threshold, so the list refreshes and
        // picks up the new work.
        drag(works, 200);
        waitFor(() -> texts(works, false).contains("新作：说学逗唱"));
        // Index 3 is the entry after the three stored works (12 rows in the first test minus its 9
        // seeded ones). It is owned by the logged-in account 2 and has the picture style.
        JSONObject work = server.db.getJSONArray("works").getJSONObject(3);
        assertEquals("2", work.getString("userId"));
        assertEquals("1", work.getString("display_Type"));
    }

    @Test
    public void anActivitysDetailTakesPraiseCollectCommentsAndReplies() {
        login("13800000001", "111111");
        tapRow(openCommunity(1), "   演出");
        ActivityDetailActivity detail = start(ActivityDetailActivity.class, next(main));
        waitFor(() -> text(detail, R.id.activity_title).equals("鼓曲专场演出"));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.image_size)).getChildCount());

        // Praising, favouring and then unfavouring leaves one praise and no collect on the server.
        tap(detail, R.id.tv_good);
        waitFor(() -> "点赞成功".equals(toast()));
        tap(detail, R.id.action_favor);
        waitFor(() -> "收藏成功".equals(toast()));
        tap(detail, R.id.action_favor);
        waitFor(() -> "已取消收藏".equals(toast()));
        assertEquals(1, server.db.getJSONArray("praises").size());
        assertTrue(server.db.getJSONArray("collects").isEmpty());
        tap(detail, R.id.action_write_comment);
        // This action answers with the share-failure toast in this setup.
        assertEquals("SINA 分享失败啦", toast());

        tap(detail, R.id.edit_comment);
        // An empty comment is refused with a toast and nothing is posted; the next comment becomes
        // the list's only row.
        writeInPopup("");
        assertEquals("不能提交空字符", toast());
        writeInPopup("一定去");
        ListView comments = (ListView) detail.findViewById(R.id.comment);
        waitFor(() -> comments.getCount() == 1);
        tapRow(comments, "一定去");
        // Tapping a comment opens its thread, showing the comment itself, and a reply there
        // becomes the thread list's single row.
        CommentActivity thread = start(CommentActivity.class, next(detail));
        assertEquals("一定去", text(thread, R.id.tv_content));
        tap(thread, R.id.edit_comment);
        writeInPopup("同去");
        waitFor(() -> ((ListView) thread.findViewById(R.id.listview)).getCount() == 1);
    }

    @Test
    public void publishAnActivityWithAPictureFromTheGallery() throws IOException {
        // Fakes the media store with two images in two buckets, one each in "Camera" and
        // "Download", both backed by small stored files.
        MatrixCursor gallery = new MatrixCursor(new String[] { MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
        gallery.addRow(new Object[] { 1, storedFile("stage.jpg", new byte[] { 7, 7, 7 }).getPath(), "Camera" });
        gallery.addRow(new Object[] { 2, storedFile("poster.jpg", new byte[] { 7, 7, 7 }).getPath(), "Download" });
        Gallery.images = gallery;
        login("13800000003", "333333");
        UploadHuodongActivity form = start(UploadHuodongActivity.class);
        GridView pictures = (GridView) form.findViewById(R.id.gridView);
        pictures.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = next(form);
        // With no picture picked yet, the chooser may add 5 images.
        assertEquals(5, pick.getIntExtra("can_add_image_size", 0));
        ImageBucketChooseActivity chooser = start(ImageBucketChooseActivity.class, pick);
        // Bucket rows read as the bucket name with its image count in full-width brackets.
        tapRow((ListView) chooser.findViewById(R.id.bucket_list), "Download（1）");
        GridView images = (GridView) chooser.findViewById(R.id.image_grid);
        images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
        tap(chooser, R.id.top_right);
        // Confirming the choice returns to a new form instance, which finds the one picked picture
        // in the shared static list.
        UploadHuodongActivity withPicture = start(UploadHuodongActivity.class, next(chooser));
        assertEquals(1, UploadHuodongActivity.mDataList.size());
        GridView types = (GridView) withPicture.findViewById(R.id.type_gridView);
        waitFor(() -> types.getAdapter().getCount() == 3);
        // Picks the third of the three loaded types (position 2), which the server stores as type
        // "3".
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        type(withPicture, R.id.upload_title, "曲艺大赛");
        type(withPicture, R.id.upload_content, "欢迎报名");
        type(withPicture, R.id.address, "协会礼堂");
        tap(withPicture, R.id.start_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` months are zero-based, so month 1 is February. The form shows it
        // unpadded as "2027-2-8" and sends "2027-2-8 00:00:00".
        date.updateDate(2027, 1, 8);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("2027-2-8", text(withPicture, R.id.start_time));

        tap(withPicture, R.id.upload_ok);
        waitFor(() -> "提交成功".equals(toast()));
        JSONObject activity = server.db.getJSONArray("activities").getJSONObject(2);
        assertEquals("曲艺大赛", activity.getString("title"));
        assertEquals("3", activity.getString("type"));
        assertEquals("2027-2-8 00:00:00", activity.getString("activityStartTime"));
        assertEquals(1, activity.getJSONArray("pictures").size());
    }

    @Test
    public void theZoomViewZoomsAndDeletesAPicture() throws IOException {
        // Pre-fills the shared list with two pictures so that the form's grid shows them without
        // any picking.
        for (String name : new String[] { "one.jpg", "two.jpg" }) {
            ImageItem item = new ImageItem();
            item.sourcePath = storedFile(name, new byte[] { 7, 7, 7 }).getPath();
            UploadHuodongActivity.mDataList.add(item);
        }
        UploadHuodongActivity form = start(UploadHuodongActivity.class);
        GridView pictures = (GridView) form.findViewById(R.id.gridView);
        // Clicking grid position 1 opens the zoom view on the second picture, hence "2/2".
        pictures.performItemClick(null, 1, 1);
        ImageZoomActivity zoom = start(ImageZoomActivity.class, next(form));
        assertEquals("2/2", text(zoom, R.id.top_title));
        ImageShowViewPager pager = (ImageShowViewPager) zoom.findViewById(R.id.zoom_pager);
        settle(zoom);
        assertTrue(pager.mCurrentView.pagerCanScroll());
        // Sends DOWN at 0 ms, UP at 50, DOWN at 100 and UP at 150, all at (50, 50). This is a
        // double tap, which zooms the picture in, and the pager stops swiping while zoomed.
        for (long t = 0; t <= 150; t += 50) {
            pager.mCurrentView.onTouchEvent(MotionEvent.obtain(0, t, t % 100 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 50, 50, 0));
        }
        assertFalse(pager.mCurrentView.pagerCanScroll());

        // The delete button removes the shown picture from the same static list the form uses.
        // Removing the last one finishes the zoom view.
        tap(zoom, R.id.top_right);
        assertEquals("1/1", text(zoom, R.id.top_title));
        assertEquals(1, UploadHuodongActivity.mDataList.size());
        tap(zoom, R.id.top_right);
        assertTrue(zoom.isFinishing());
        assertTrue(UploadHuodongActivity.mDataList.isEmpty());
    }

    @Test
    public void communityTabsSearchFromTheFirstRowAndFirstShownWithAPendingSearch() {
        main = StartTest.startApp();
        // A pending search is run by the tab when it is shown, so the works tab lists its one
        // match between the two extra rows.
        pendingSearch("c_search", "评书");
        tap(main, R.id.home_work_blow);
        ListView works = shown(main, R.id.lv_question_answer);
        waitFor(() -> works.getAdapter().getCount() == 1 + 1 + 1);
        assertTrue(texts(works, false).contains("评书录音片段"));
        pendingSearch("c_search", "讲座");
        ((ViewGroup) shown(main, R.id.fragment_tabmain_indicator)).getChildAt(1).performClick();
        settle(main);
        ListView activities = shown(main, R.id.lv_question_answer);
        waitFor(() -> activities.getAdapter().getCount() == 1 + 1 + 1);

        copies("works", 2, 9, "id", "title", "练习");
        ListView all = openCommunity(0);
        loadMore(all);
        waitFor(() -> all.getAdapter().getCount() == 1 + 12 + 1);
        // A search that comes after paging to 12 works starts again from the first page and shows
        // only its one match, not the loaded pages.
        pendingSearch("c_search", "排练");
        comeBack(main);
        waitFor(() -> all.getAdapter().getCount() == 1 + 1 + 1);
        assertTrue(texts(all, false).contains("鼓曲排练照"));
    }

    @Test
    public void anActivitySearchAfterPagingKeepsPagingOn() {
        copies("activities", 1, 6, "id", "title", "练习");
        ListView activities = openCommunity(1);
        waitFor(() -> activities.getAdapter().getCount() == 1 + 6 + 1);
        loadMore(activities);
        waitFor(() -> activities.getAdapter().getCount() == 1 + 8 + 1);
        pendingSearch("c_search", "练习");
        comeBack(main);
        // A search after paging shows a full first page of six matches without the unmatched
        // activity. Loading more stays possible.
        waitFor(() -> activities.getAdapter().getCount() == 1 + 6 + 1 && !texts(activities, false).contains("鼓曲专场演出"));
        assertTrue(canLoadMore(activities));
    }

    @Test
    public void anActivityThatGetsNoDetailRefusesTheCommentAndTheShare() {
        login("13800000001", "111111");
        // With the server unreachable the detail never loads. The share action then does nothing,
        // and even a non-empty comment is refused with the empty-text toast.
        online(false);
        ActivityDetailActivity detail = start(ActivityDetailActivity.class,
                new Intent().putExtra("activity_id", "a1").putExtra("userId", "1"));
        waitFor(() -> "请求数据失败，请检查网络后重试".equals(toast()));
        tap(detail, R.id.action_write_comment);
        tap(detail, R.id.edit_comment);
        writeInPopup("一定去");
        assertEquals("不能提交空字符", toast());
    }

    @Test
    public void aWorkNeedsAPictureCroppedNowAndRecordsToAFileNamedWithoutColons() throws IOException {
        storedFile("quyi.jpg", new byte[] { 1, 2, 3 });
        login("13800000002", "222222");
        UploadWorkActivity upload = start(UploadWorkActivity.class);
        type(upload, R.id.upload_title, "新作");
        ShadowActivity shadow = shadowOf(upload);
        tap(upload, R.id.img_upload_photo);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadow.receiveResult(nextForResult(upload), Activity.RESULT_CANCELED, null);
        tap(upload, R.id.upload_ok);
        assertEquals("未添加照片", toast());
        tap(upload, R.id.img_upload_photo);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadow.receiveResult(nextForResult(upload), Activity.RESULT_OK, new Intent());
        shadow.receiveResult(nextForResult(upload), Activity.RESULT_OK, new Intent().putExtra("other", 1));
        tap(upload, R.id.upload_ok);
        assertEquals("未添加照片", toast());

        tap(upload, R.id.img_upload_vedio);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Recording a video uses the platform capture action. The recorded file's name, after the
        // last '/', must contain no ':'.
        Intent record = nextForResult(upload);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        shadow.receiveResult(record, Activity.RESULT_OK, new Intent());
        String recorded = shadowOf((VideoView) upload.findViewById(R.id.upload_vedio)).getVideoURIString();
        assertFalse(recorded, recorded.substring(recorded.lastIndexOf('/')).contains(":"));
    }

    @Test
    public void aReusedRowShowsItsOwnLayoutAndAvatarAndThePopupOpens() {
        Activity screen = start(Activity.class);
        // The first bean has no display type and the second has `display_Type` 1 with content. A
        // row view reused across them must still show its `item_layout`.
        HotWorkAdapter works = new HotWorkAdapter(screen, beans(CommunityBean.class,
                "[{\"title\":\"无样式\"},{\"title\":\"右图\",\"display_Type\":\"1\",\"content\":\"社团排练。\"}]"));
        assertEquals(View.VISIBLE, reuse(works).findViewById(R.id.item_layout).getVisibility());
        // Of two avatars, the second URL is empty. The reused row then shows the default person
        // drawable instead of the first row's picture.
        View comment = reuse(new CommnityCommentAdapter(screen, beans(CommunityBean.class,
                "[{\"photoUrl\":\"upload/user/1.png\"},{\"photoUrl\":\"\"}]")), R.id.myphoto);
        assertEquals(R.drawable.person_touxiang, picture(comment, R.id.myphoto));
        // `showPop` on the works adapter must leave a popup window showing.
        works.showPop(screen.getWindow().getDecorView(), 0, 0, 0);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
