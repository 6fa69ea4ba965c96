/*
 * Drives the shopping flow against the server behind server.db: adding items to the cart from
 * their detail screens, ticking and deleting cart lines, managing delivery addresses, placing an
 * order with an address and an invoice title, and reaching payment. Each step is checked both on
 * screen and in the server's carts, addresses and orders collections. Screens opened for a result
 * are started from the intent that nextForResult returns, and their result is handed back by hand
 * through receiveResult. The last test checks that reused adapter rows keep their own state and
 * that the store tab loads its page.
 */
package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.adapter.AddrManageAdapter;
import com.rendanor.www.bsaAssociatorApp.adapter.ShoppingCarAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.MyOrderBean;
import com.rendanor.www.bsaAssociatorApp.bean.ShopBean;
import com.rendanor.www.bsaAssociatorApp.fragment.ShopFragment;
import com.rendanor.www.bsaAssociatorApp.ui.home.BookItemActivity;
import com.rendanor.www.bsaAssociatorApp.ui.order.AddOrderActivity;
import com.rendanor.www.bsaAssociatorApp.ui.order.AddReceiveAddr;
import com.rendanor.www.bsaAssociatorApp.ui.order.AddrMenageActivity;
import com.rendanor.www.bsaAssociatorApp.ui.order.InvoiceHeadActivity;
import com.rendanor.www.bsaAssociatorApp.ui.order.PaymentActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class ShopTest extends AppTestBase {

    /** Puts the item in the cart through its detail screen. */
    private void addToCart(String resourceId) {
        // The detail screen reads the bean built by item from its bean extra. next(detail) takes
        // the intent the download tap produced, without starting the cart.
        BookItemActivity detail = start(BookItemActivity.class, new Intent().putExtra("bean", item(resourceId)));
        tap(detail, R.id.book_detail_download);
        next(detail);
    }

    /**
     * Waits until the adapter exists and holds exactly the given number of rows; the null check
     * covers the time before the screen sets its adapter.
     */
    private static ListView shownRows(Activity screen, int id, int rows) {
        ListView list = (ListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        settle(screen);
        return list;
    }

    /** Taps the text on screen, in a list row or a wheel. */
    private static void tapText(View root, String text) {
        // Walks the view tree depth first and clicks every TextView whose whole text equals the
        // given one, idling after each click. A match ends the walk only within its own branch, so
        // a text shown twice is clicked twice.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            idle(50);
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Fills in the address form, the region through its wheels. */
    private static void fillAddress(AddReceiveAddr form, String recipient, String province, String district, String detail) {
        // The phone number is fixed. Only the province and the district are tapped, so the city
        // wheel keeps whatever it shows after the province changes, as the region assertions in
        // the tests show.
        type(form, R.id.recipient, recipient);
        type(form, R.id.ed_phone, "13800000001");
        type(form, R.id.address1, detail);
        tap(form, R.id.choose_city);
        tapText(form.findViewById(R.id.id_province), province);
        tapText(form.findViewById(R.id.id_district), district);
        tap(form, R.id.tv_ok);
    }

    private JSONArray addresses() {
        return server.db.getJSONArray("addresses");
    }

    @Test
    public void theCartListsWhatWasAddedAndDeletesALine() {
        login("13800000001", "111111");
        addToCart("302");
        addToCart("201");
        // Two additions give two cart lines, one per resource.
        ShoppingCartActivity cart = start(ShoppingCartActivity.class);
        ListView lines = shownRows(cart, R.id.lv_shop, 2);
        assertTrue(texts(cart).containsAll(java.util.Arrays.asList("相声艺术论集", "曲艺 2026年第12期")));
        tap(cart, R.id.top_right);
        lines.getChildAt(1).findViewById(R.id.checkbox).performClick();
        settle(cart);
        tap(cart, R.id.action);
        shownRows(cart, R.id.lv_shop, 1);
        assertEquals(1, server.db.getJSONArray("carts").size());
        assertEquals("302", server.db.getJSONArray("carts").getJSONObject(0).getString("resourceId"));
        // With no line ticked, the same action is refused with a toast, and the total reads 0.0.
        tap(cart, R.id.top_right);
        tap(cart, R.id.action);
        assertEquals("请至少选择一款产品！", toast());
        assertEquals("合计:0.0元", text(cart, R.id.money));
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        login("13800000001", "111111");
        AddrMenageActivity manage = start(AddrMenageActivity.class);
        tap(manage, R.id.tv_add_addr);
        AddReceiveAddr form = start(AddReceiveAddr.class, next(manage));
        // Saving the empty form is refused with a toast asking for the recipient.
        tap(form, R.id.top_right);
        assertEquals("请输入收货人姓名", toast());
        // Picking a province and a city without touching the district takes the district wheel's
        // current value into the three-part region text.
        tap(form, R.id.choose_city);
        tapText(form.findViewById(R.id.id_province), "河北省");
        tapText(form.findViewById(R.id.id_city), "唐山市");
        tap(form, R.id.tv_ok);
        assertEquals("河北省唐山市路南区", text(form, R.id.choose_city));
        fillAddress(form, "王五", "天津市", "南开区", "鞍山西道1号");
        assertEquals("天津市天津市南开区", text(form, R.id.choose_city));
        tap(form, R.id.top_right);
        waitFor(form::isFinishing);
        // The saved address field joins the region text and the street detail.
        assertEquals("天津市天津市南开区鞍山西道1号", addresses().getJSONObject(0).getString("address"));

        AddrMenageActivity list = start(AddrMenageActivity.class);
        // The edit form opens with the saved region. Changing only the detail updates the same
        // record at index 0.
        shownRows(list, R.id.lv_addr, 1).getChildAt(0).findViewById(R.id.tv_edit_addr).performClick();
        AddReceiveAddr edit = start(AddReceiveAddr.class, next(list));
        assertEquals("天津市天津市南开区", text(edit, R.id.choose_city));
        type(edit, R.id.address1, "鞍山西道2号");
        tap(edit, R.id.top_right);
        waitFor(edit::isFinishing);
        assertEquals("天津市天津市南开区鞍山西道2号", addresses().getJSONObject(0).getString("address"));

        // The second address comes from a form started directly with a userId extra.
        AddReceiveAddr second = start(AddReceiveAddr.class, new Intent().putExtra("userId", "1"));
        fillAddress(second, "赵六", "上海市", "徐汇区", "漕溪北路3号");
        tap(second, R.id.top_right);
        waitFor(second::isFinishing);
        AddrMenageActivity both = start(AddrMenageActivity.class);
        ListView rows = shownRows(both, R.id.lv_addr, 2);
        // The first saved address is the default. Clicking the default mark on row 1 moves it to
        // the second record and clears it on the first.
        assertTrue(addresses().getJSONObject(0).getBooleanValue("is_Default"));
        rows.getChildAt(1).findViewById(R.id.defaut_addr).performClick();
        waitFor(() -> addresses().getJSONObject(1).getBooleanValue("is_Default"));
        assertFalse(addresses().getJSONObject(0).getBooleanValue("is_Default"));
        // The list is read again before row 1 is deleted. The record left is the second recipient,
        // so row 1 held the first address by then.
        shownRows(both, R.id.lv_addr, 2).getChildAt(1).findViewById(R.id.tv_del_addr).performClick();
        shownRows(both, R.id.lv_addr, 1);
        assertEquals("赵六", addresses().getJSONObject(0).getString("recipient"));
    }

    @Test
    public void anOrderFromTwoLinesTakesTheAddressAndInvoiceThenStaysUnpaid() {
        login("13800000001", "111111");
        addToCart("302");
        addToCart("201");

        ShoppingCartActivity cart = start(ShoppingCartActivity.class);
        shownRows(cart, R.id.lv_shop, 2);
        // choose_all ticks both lines, and action opens the order screen.
        tap(cart, R.id.choose_all);
        tap(cart, R.id.action);
        AddOrderActivity order = start(AddOrderActivity.class, next(cart));
        // With no address saved yet, the order screen shows its add-address button.
        waitFor(() -> order.findViewById(R.id.add_addr).isShown());
        tap(order, R.id.add_addr);
        AddReceiveAddr address = start(AddReceiveAddr.class, nextForResult(order));
        fillAddress(address, "王五", "北京市", "海淀区", "中关村1号");
        tap(address, R.id.top_right);
        waitFor(address::isFinishing);
        // The result sent back is cancelled and carries no data, yet the recipient appears, so the
        // order screen does not take the address from the result's data.
        shadowOf(order).receiveResult(new Intent(order, AddReceiveAddr.class), Activity.RESULT_CANCELED, null);
        waitFor(() -> text(order, R.id.receive_person).equals("收货人：王五"));
        tap(order, R.id.tv_fapiao_head);
        InvoiceHeadActivity invoice = start(InvoiceHeadActivity.class, nextForResult(order));
        tap(invoice, R.id.rd_com);
        type(invoice, R.id.ed_head, "北京曲艺团");
        tap(invoice, R.id.tv_ok);
        // The invoice screen's own result code and data are forwarded, and the company title then
        // shows on the order.
        shadowOf(order).receiveResult(new Intent(order, InvoiceHeadActivity.class),
                shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertEquals("北京曲艺团", text(order, R.id.tv_fapiao_head));
        tap(order, R.id.action);
        Intent pay = next(order);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());

        // The order record's OId is what the payment screen receives as scdIds. The record holds
        // both lines, the recipient and the invoice title, and placing it empties the cart.
        JSONObject placed = server.db.getJSONArray("orders").getJSONObject(0);
        assertEquals(placed.getString("OId"), pay.getStringExtra("scdIds"));
        assertEquals(2, placed.getJSONArray("lines").size());
        assertEquals("王五", placed.getString("recipient"));
        assertEquals("北京曲艺团", placed.getString("invoiceTitle"));
        assertTrue(server.db.getJSONArray("carts").isEmpty());

        PaymentActivity payment = start(PaymentActivity.class, pay);
        // Confirming payment here reports it unfinished, keeps the screen open and leaves the
        // order's state unpaid.
        tap(payment, R.id.tv_ok);
        waitFor(() -> "支付未完成，订单仍为未付款".equals(toast()));
        assertFalse(payment.isFinishing());
        assertEquals("未付款", placed.getString("state"));
    }

    @Test
    public void aReusedRowKeepsItsOwnTickAndMarkAndTheStoreTabLoadsItsPage() {
        // The first line is ticked and the second is not, so reusing a row for the second must
        // leave the first bean's flag set. Likewise, an address row reused for a non-default
        // address shows no left drawable.
        ArrayList<ShopBean> lines = beans(ShopBean.class, "[{\"isChecked\":true,\"count\":1},{\"isChecked\":false,\"count\":1}]");
        reuse(new ShoppingCarAdapter(RuntimeEnvironment.getApplication(), lines, 0, new Handler()));
        assertTrue(lines.get(0).isChecked());
        View address = reuse(new AddrManageAdapter(RuntimeEnvironment.getApplication(),
                beans(MyOrderBean.class, "[{\"is_Default\":true},{\"is_Default\":false}]")));
        assertNull(((TextView) address.findViewById(R.id.defaut_addr)).getCompoundDrawables()[0]);

        // The store fragment, added to a bare host, loads its fixed market page into the web view.
        FragmentActivity host = start(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopFragment()).commitNow();
        settle(host);
        assertEquals("http://www.h5-portal.example/bsa_contents/h5/market/index.html",
                shadowOf((WebView) host.findViewById(R.id.web_shop)).getLastLoadedUrl());
    }
}
