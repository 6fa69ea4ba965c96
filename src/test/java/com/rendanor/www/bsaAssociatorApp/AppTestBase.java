package com.rendanor.www.bsaAssociatorApp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Runs each test against a fresh backend stand-in, reached through the JVM's HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected MainActivity main;

    /** The device's MediaStore, holding the images a test puts there. */
    public static class Gallery extends ContentProvider {
        static Cursor images;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return images;
        }

        /** The media scan a camera intent asks for: the file as a media item. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startServer() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.images = null;
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        online(true);
    }

    /** Points the JVM's proxy at the stand-in, or at a closed port so that every request fails. */
    public void online(boolean reachable) {
        System.setProperty("http.proxyPort", reachable ? String.valueOf(server.getPort()) : "1");
    }

    /**
     * Leaves a search for the next tab that starts, as SearchActivity does: under "search" for a
     * home tab, "c_search" for a community tab.
     */
    public static void pendingSearch(String key, String term) {
        RuntimeEnvironment.getApplication().getSharedPreferences("defaultClient", 0).edit().putString(key, term).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The stand-in's home item with this resource id, not yet bought, as the app's lists hand it on. */
    public NewsBean item(String resourceId) {
        for (Object item : server.db.getJSONArray("items")) {
            if (resourceId.equals(((JSONObject) item).getString("resource_Id"))) {
                NewsBean bean = JSONObject.parseObject(((JSONObject) item).toJSONString(), NewsBean.class);
                bean.setIsBuy("0");
                return bean;
            }
        }
        throw new AssertionError("no item " + resourceId);
    }

    /**
     * Adds copies of the stand-in's row at this index in the collection, numbered 0 up: the key
     * idKey gets 9000 plus the number, and the field the text plus the number.
     */
    public void copies(String collection, int index, int count, String idKey, String field, String text) {
        for (int i = 0; i < count; i++) {
            JSONObject row = (JSONObject) server.db.getJSONArray(collection).getJSONObject(index).clone();
            row.put(idKey, String.valueOf(9000 + i));
            row.put(field, text + i);
            server.db.getJSONArray(collection).add(row);
        }
    }

    /** Lets the main looper run, its clock moving on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (AssertionError notYet) {
                // the screen is not there yet
            }
            idle(50);
        }
        fail("timed out");
    }

    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis / 5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws frames for a while, so that scrolling views such as a ViewPager settle. */
    public static void settle(Activity activity) {
        for (int i = 0; i < 20; i++) {
            idle(50);
            draw(activity);
        }
    }

    /** Draws one frame of the screen as it stands, before anything waiting runs; as in a frame, a layout asked for comes first. */
    public static void draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (decor.isLayoutRequested()) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
        }
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Taps a view and lets the screen settle. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle(activity);
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // as on a device, the screen gets its own copy of the extras
        ActivityController<T> controller = Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(parcel)).setup().visible();
        parcel.recycle();
        controllers.put(controller.get(), controller);
        idle(100);
        return controller.get();
    }

    /** The user comes back to the activity from another screen. */
    public static void comeBack(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        settle(activity);
    }

    /** The activity as the system builds it again after a rotation. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        ActivityController<?> controller = controllers.remove(activity);
        controller.recreate();
        controllers.put(controller.get(), controller);
        settle(controller.get());
        return (T) controller.get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** The next screen of the app the given one started, waiting for it (permission requests pass by). */
    public static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        return started[0];
    }

    /** The next screen the activity started for a result, permission requests passing by. */
    public static Intent nextForResult(Activity activity) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && started[0].requestCode >= 0 && (started[0].intent.getComponent() != null
                || !started[0].intent.getAction().endsWith("REQUEST_PERMISSIONS")));
        return started[0].intent;
    }

    /** Whether the list's 查看更多 footer shows, so that more can be loaded. */
    public static boolean canLoadMore(AdapterView<?> list) {
        return list.getAdapter().getView(list.getCount() - 1, null, list).getVisibility() == View.VISIBLE;
    }

    /** Taps the list's 查看更多 footer. */
    public static void loadMore(AdapterView<?> list) {
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        idle(100);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text under the view, only those on screen when onScreen. */
    public static List<String> texts(View view, boolean onScreen) {
        List<String> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i), onScreen));
            }
        }
        return found;
    }

    /** Every text on screen. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), true);
    }

    /** The view with this id that is on screen. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(Activity activity, int id) {
        List<View> all = new ArrayList<>();
        all.add(activity.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            View view = all.get(i);
            if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
                return (T) view;
            }
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    all.add(((ViewGroup) view).getChildAt(c));
                }
            }
        }
        throw new AssertionError("not on screen: " + activity.getResources().getResourceEntryName(id));
    }

    /** Taps the row of the list that shows this text, as a user does. */
    public static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row, false).contains(text)) {
                list.performItemClick(row, i, i);
                idle(100);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Drags a finger down the view (or up, with a negative distance). */
    public static void drag(View view, float distance) {
        float from = distance > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, from + distance / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, from + distance, 0));
        idle(100);
    }

    /** Pulls the list down to refresh and waits until its header stops saying 正在刷新. */
    public static void refresh(ListView list) {
        drag(list, 200);
        waitFor(() -> !texts(list, false).contains("正在刷新..."));
    }

    /** Beans of this class from a JSON array, as the app's parser reads a reply. */
    public static <T> ArrayList<T> beans(Class<T> cls, String json) {
        return new ArrayList<>(JSONObject.parseArray(json, cls));
    }

    /**
     * Binds row 0, gives the pictures with these ids another row's image, then binds row 1 into
     * that same view, as a scrolling list reuses a row.
     */
    public static View reuse(BaseAdapter adapter, int... pictures) {
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        for (int id : pictures) {
            ((ImageView) row.findViewById(id)).setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }
        return adapter.getView(1, row, parent);
    }

    /** The drawable resource the picture shows (0 for an image from elsewhere). */
    public static int picture(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Types into the comment popup the screen showed last, and sends it. */
    public static void writeInPopup(String text) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edit_comment)).setText(text);
        popup.findViewById(R.id.item_popupwindows_ok).performClick();
        idle(100);
    }

    /** Logs in through the login screen as a seeded user. */
    public static void login(String username, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_et_username, username);
        type(login, R.id.login_et_password, password);
        login.findViewById(R.id.login_btn_confirm).performClick();
        waitFor(login::isFinishing);
    }

    /** A file the test puts in external storage. */
    public static File storedFile(String name, byte[] bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Starts the app on the community tab at this tab of its own (0 works, 1 activities, 2 topics, 3 users). */
    public ListView openCommunity(int tab) {
        main = StartTest.startApp();
        tap(main, R.id.home_work_blow);
        ((ViewGroup) shown(main, R.id.fragment_tabmain_indicator)).getChildAt(tab).performClick();
        settle(main);
        ListView list = shown(main, R.id.lv_question_answer);
        waitFor(() -> list.getAdapter().getCount() > 2);
        return list;
    }
}
