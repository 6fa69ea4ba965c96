/*
 * Walks the ordering flow for a logged-in user with a default address. Items go into the cart from
 * their detail screens and are ordered, then appear under My orders tabs, where they are
 * cancelled, rated, refunded, downloaded to the bookshelf and paged. placeOrder returns the order
 * object held in the server's db, so tests put a state such as paid on it before opening screens
 * that read it. The @Before method logs in and adds the address that every order needs.
 */
package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.bean.BookInfo;
import com.rendanor.www.bsaAssociatorApp.dao.BookDao;
import com.rendanor.www.bsaAssociatorApp.ui.MainActivity;
import com.rendanor.www.bsaAssociatorApp.ui.home.BookItemActivity;
import com.rendanor.www.bsaAssociatorApp.ui.order.AddOrderActivity;
import com.rendanor.www.bsaAssociatorApp.ui.order.OrderDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.order.OrderRefundActivity;
import com.rendanor.www.bsaAssociatorApp.ui.order.UnpaidOrderDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.MyOrderActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;
import com.rendanor.www.bsaAssociatorApp.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

public class OrdersTest extends AppTestBase {

    /** Logs in, puts the items in the cart through their detail screens and orders them all. */
    private JSONObject placeOrder(String... resourceIds) {
        // Each detail tap starts another screen, and next takes that intent here so each later
        // next call reads the screen its own tap opened.
        for (String resourceId : resourceIds) {
            BookItemActivity detail = start(BookItemActivity.class, new Intent().putExtra("bean", item(resourceId)));
            tap(detail, R.id.book_detail_download);
            next(detail);
        }
        ShoppingCartActivity cart = start(ShoppingCartActivity.class);
        ListView lines = (ListView) cart.findViewById(R.id.lv_shop);
        // Waits until the cart lists one line per id given, then chooses all lines and orders
        // them.
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == resourceIds.length);
        tap(cart, R.id.choose_all);
        tap(cart, R.id.action);
        AddOrderActivity order = start(AddOrderActivity.class, next(cart));
        // Lets AddOrderActivity load before its action is tapped.
        idle(300);
        tap(order, R.id.action);
        next(order);
        // The order just placed is the last entry of the server's orders array.
        return server.db.getJSONArray("orders").getJSONObject(server.db.getJSONArray("orders").size() - 1);
    }

    /** My orders on the tab at this position, its list loaded. */
    private static ListView ordersTab(MyOrderActivity orders, int position) {
        ((ViewGroup) orders.findViewById(R.id.fragment_tabmain_indicator)).getChildAt(position).performClick();
        // the pages slide over while the tab's orders are on their way
        draw(orders);
        settle(orders);
        ListView list = shown(orders, R.id.lv_order);
        // Returns once the adapter exists and counts more than two entries, in line with the 1 + n
        // + 1 counts used in this class.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    /** Opens the order line with this title from its tab in My orders. */
    private static <T extends Activity> T openOrder(Class<T> screen, int tab, String title) {
        // A fresh MyOrderActivity is started each time, so the tab reloads the order with its
        // current server state.
        MyOrderActivity orders = start(MyOrderActivity.class);
        ListView list = ordersTab(orders, tab);
        tapRow(list, title);
        return start(screen, next(orders));
    }

    /**
     * Adds a default address a1 for user 1, creating the addresses array if it is absent; true
     * makes the JSONObject keep its keys in insertion order.
     */
    @Before
    public void logIn() {
        login("13800000001", "111111");
        JSONObject address = new JSONObject(true);
        address.put("id", "a1");
        address.put("userId", "1");
        address.put("recipient", "王五");
        address.put("phone", "13800000001");
        address.put("address", "北京市北京市海淀区中关村1号");
        address.put("is_Default", true);
        ((JSONArray) server.db.computeIfAbsent("addresses", name -> new JSONArray())).add(address);
    }

    /**
     * Order 302 starts unpaid on tab 1. Cancelling it from the unpaid detail must change the
     * button text and set 已取消 on the server's order, which tab 1 then shows. A second cancel must
     * be refused with 只能取消未付款的订单, and reopening the detail offline must toast the network failure
     * message.
     */
    @Test
    public void aPlacedOrderShowsUnderItsTabAndIsCancelled() {
        JSONObject placed = placeOrder("302");
        MyOrderActivity orders = start(MyOrderActivity.class);
        ListView books = ordersTab(orders, 1);
        assertTrue(texts(books, false).containsAll(java.util.Arrays.asList("相声艺术论集", "未付款")));

        tapRow(books, "相声艺术论集");
        Intent unpaid = next(orders);
        UnpaidOrderDetailActivity detail = start(UnpaidOrderDetailActivity.class, unpaid);
        ListView lines = (ListView) detail.findViewById(R.id.lv_unpaid_order);
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        tap(detail, R.id.orderdetail_refund_text);
        waitFor(() -> "已取消订单".equals(text(detail, R.id.orderdetail_refund_text)));
        assertEquals("已取消", placed.getString("state"));

        assertTrue(texts(ordersTab(start(MyOrderActivity.class), 1), false).contains("已取消"));
        tap(detail, R.id.orderdetail_refund_text);
        waitFor(() -> "只能取消未付款的订单".equals(toast()));
        online(false);
        start(UnpaidOrderDetailActivity.class, unpaid);
        waitFor(() -> "请求数据失败，请检查网络后重试".equals(toast()));
    }

    /**
     * Setting the state to paid on the server's object makes the detail offer 退款. A 4-star rating
     * must be stored on the first line as star_Count 4. On the refund screen, applying with no
     * reason is refused. Confirming the untouched wheel picks 无理由退款, and row 1 + 1 picks 质量问题.
     * Choosing row 1 + 2 and then cancelling keeps 质量问题, which is stored with state 申请退款.
     */
    @Test
    public void aPaidOrderTakesARatingAndARefundWithTheWheelsReason() {
        JSONObject placed = placeOrder("302");
        placed.put("state", "已付款");
        placed.put("payment_Time", "2026-12-17 10:00:00");
        OrderDetailActivity detail = openOrder(OrderDetailActivity.class, 1, "相声艺术论集");
        assertEquals("退款", text(detail, R.id.orderdetail_refund_text));

        ((RatingBar) detail.findViewById(R.id.order_detail_rate)).setRating(4);
        tap(detail, R.id.order_score_submit);
        waitFor(() -> "已评价".equals(text(detail, R.id.order_score_submit)));
        JSONObject line = placed.getJSONArray("lines").getJSONObject(0);
        assertEquals(4, line.getIntValue("star_Count"));

        tap(detail, R.id.orderdetail_refund_text);
        OrderRefundActivity refund = start(OrderRefundActivity.class, next(detail));
        tap(refund, R.id.tv_order_refund_application);
        assertEquals("请选择退款原因", toast());
        tap(refund, R.id.tv_oerder_refund_reason);
        tap(refund, R.id.tv_order_refund_reason_select_ok);
        assertEquals("无理由退款", text(refund, R.id.tv_oerder_refund_reason));
        tap(refund, R.id.tv_oerder_refund_reason);
        WheelView wheel = (WheelView) refund.findViewById(R.id.wv_order_refund_reason);
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        rows.getChildAt(1 + 1).performClick();
        settle(refund);
        tap(refund, R.id.tv_order_refund_reason_select_ok);
        assertEquals("质量问题", text(refund, R.id.tv_oerder_refund_reason));
        tap(refund, R.id.tv_oerder_refund_reason);
        rows.getChildAt(1 + 2).performClick();
        settle(refund);
        tap(refund, R.id.tv_order_refund_reason_select_cel);
        tap(refund, R.id.tv_order_refund_application);
        waitFor(() -> "退款申请已提交".equals(toast()));
        assertEquals("申请退款", line.getString("state"));
        assertEquals("质量问题", line.getString("refundReason"));
        assertTrue(texts(ordersTab(start(MyOrderActivity.class), 1), false).contains("申请退款"));
    }

    /**
     * Ordering 201 and 302 puts the periodical on tab 0 and the book on tab 1. The periodical's
     * download must flip to 已下载. A second tap must leave the dao with exactly one 1pdf record for
     * user 1, pointing to a non-empty file. The book detail is reached through the refund screen's
     * back button and must save an .epub. After switching tabs the periodical still shows 已下载, and
     * a fresh main screen's home_work_message view lists the periodical but not the book.
     */
    @Test
    public void aPaidPeriodicalAndBookDownloadOnceToTheBookshelf() {
        JSONObject placed = placeOrder("201", "302");
        placed.put("state", "已付款");
        OrderDetailActivity periodical = openOrder(OrderDetailActivity.class, 0, "曲艺 2026年第12期");
        tap(periodical, R.id.orderdetail_download_text);
        waitFor(() -> "已下载".equals(text(periodical, R.id.orderdetail_download_text)));
        tap(periodical, R.id.orderdetail_download_text);
        idle(500);
        BookDao dao = new BookDao(RuntimeEnvironment.getApplication());
        ArrayList<BookInfo> shelf = dao.inquireBook(dao.dbHelper.getReadableDatabase(), new ArrayList<>(), "1", "1pdf");
        assertEquals(1, shelf.size());
        assertTrue(new File(shelf.get(0).getPath()).length() > 0);

        OrderDetailActivity paid = openOrder(OrderDetailActivity.class, 1, "相声艺术论集");
        tap(paid, R.id.orderdetail_refund_text);
        OrderRefundActivity refund = start(OrderRefundActivity.class, next(paid));
        tap(refund, R.id.top_left_img);
        OrderDetailActivity book = start(OrderDetailActivity.class, next(refund));
        tap(book, R.id.orderdetail_download_text);
        waitFor(() -> "已下载".equals(text(book, R.id.orderdetail_download_text)));
        ArrayList<BookInfo> books = dao.inquireBook(dao.dbHelper.getReadableDatabase(), new ArrayList<>(), "1", "2epub");
        assertTrue(books.get(0).getPath().endsWith(".epub"));

        MyOrderActivity orders = start(MyOrderActivity.class);
        ordersTab(orders, 0);
        ordersTab(orders, 1);
        tapRow(ordersTab(orders, 0), "曲艺 2026年第12期");
        assertEquals("已下载", text(start(OrderDetailActivity.class, next(orders)), R.id.orderdetail_download_text));
        MainActivity main = StartTest.startApp();
        tap(main, R.id.home_work_message);
        assertTrue(texts(main).contains("曲艺 2026年第12期"));
        assertFalse(texts(main).contains("相声艺术论集"));
    }

    /**
     * The placed order plus ten copies give eleven orders, so tab 1 first shows 10 rows and one
     * loadMore shows 11. After switching to tab 0 and back, the tab must restart at 10 rows with
     * canLoadMore still true, which shows its paging state was reset.
     */
    @Test
    public void aTabShownAgainAfterPagingStillPagesOn() {
        placeOrder("302");
        copies("orders", 0, 10, "OId", "order_Num", "N");
        MyOrderActivity orders = start(MyOrderActivity.class);
        ListView books = ordersTab(orders, 1);
        waitFor(() -> books.getAdapter().getCount() == 1 + 10 + 1);
        loadMore(books);
        waitFor(() -> books.getAdapter().getCount() == 1 + 11 + 1);
        ((ViewGroup) orders.findViewById(R.id.fragment_tabmain_indicator)).getChildAt(0).performClick();
        settle(orders);
        ListView again = ordersTab(orders, 1);
        waitFor(() -> again.getAdapter().getCount() == 1 + 10 + 1);
        assertTrue(canLoadMore(again));
    }

    /**
     * Replacing orders with 0 makes the refresh fail and toast 加载失败，请重试. The orders entry is then
     * removed, and a MyOrderActivity is set up and destroyed at once. idle(1000) lets its pending
     * reply arrive, and the test passes if that late reply does not throw.
     */
    @Test
    public void myOrdersStopOnAFailedReplyAndDropOneThatComesAfterTheScreenIsGone() {
        placeOrder("302");
        ListView books = ordersTab(start(MyOrderActivity.class), 1);
        server.db.put("orders", 0);
        refresh(books);
        assertEquals("加载失败，请重试", toast());

        server.db.remove("orders");
        ActivityController<MyOrderActivity> gone = Robolectric.buildActivity(MyOrderActivity.class).setup();
        gone.pause().stop().destroy();
        idle(1000);
    }
}
