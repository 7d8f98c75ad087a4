/*
 * Covers the in-process and completion-reporting screens. openTab signs in with past orders shown
 * and opens a tab. The tests then read the order rows, press order_ready and clearOrder, and open
 * the details screens. Orders move between lists when a test edits their status in the server
 * data, either before a screen loads or between the 30-second refreshes that tick() advances, and
 * state() reads the result of an action. In the seeded data, 1005 is the one in-process order and
 * 1006 the one ready order, so most checks name them.
 */
package com.qualalin.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualalin.utils.Utils;
import com.starmicronics.starprntsdk.MainActivity2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import orderserver.OrderServer;

/** Orders in process and completion reporting: their lists, "order ready", "delivered" and their details. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends AppRun {

    /** Signs in with past orders shown and opens the tab of that id. */
    private void openTab(int tab) {
        signIn();
        Utils.setOnlyShowTodaysOrder(screen, false);
        start();
        // The tab button only starts the next activity; follow() moves the test onto it.
        click(tab);
        follow();
    }

    @Test
    public void inProcessRowsShowTheAcceptedOrders() throws Exception {
        // An extra option with empty price and quantity strings is appended to the first item of
        // 1005, so the row must cope with blank numbers. The checks expect four children: the
        // second holds the item name, the third its Cheese option, and the fourth's price column
        // reads $0.00 with two trailing spaces.
        server.find("orders", "orders_id", "1005").getJSONArray("order_items").getJSONObject(0).getJSONArray("attributes")
                .put(new JSONObject().put("option", "Sauce").put("value", "None").put("price", "").put("option_qty", ""));
        openTab(R.id.btn_2);
        assertEquals(OrderInProgressActivity.class, screen.getClass());
        assertEquals(Arrays.asList("1005"), orderNumbers(R.id.order_list));
        View row = rows(R.id.order_list).get(0);
        assertEquals("Erin Gray", text(row, R.id.order_username));
        assertEquals("5550105", text(row, R.id.order_contact_no));
        assertEquals("$ 29.63", text(row, R.id.price));
        assertEquals("Delivery", text(row, R.id.shipping_address));
        assertEquals("Prepaid", text(row, R.id.shipping_address1));
        ViewGroup details = row.findViewById(R.id.add_dynamic_content_here);
        assertEquals(4, details.getChildCount());
        assertEquals("Veggie Burger", ((TextView) ((ViewGroup) details.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("Cheese(Cheddar)", ((TextView) ((ViewGroup) details.getChildAt(2)).getChildAt(1)).getText().toString());
        assertEquals("$0.00  ", ((TextView) ((ViewGroup) details.getChildAt(3)).getChildAt(2)).getText().toString());
    }

    @Test
    public void inProcessSearchAndLoadMore() throws Exception {
        // Ten more in-process orders, 120 to 129, given 40 to 49 minutes, join 1005 to make 11.
        // Ten show on the first page and one more after load_more. The name search then matches
        // erin to the customer of 1005 regardless of case.
        for (int i = 0; i < 10; i++) {
            server.find("orders", "orders_id", addOrder("12" + i, 40 + i)).put("status", OrderServer.IN_PROCESS);
        }
        openTab(R.id.btn_2);
        assertEquals(10, rows(R.id.order_list).size());
        click(R.id.load_more);
        assertEquals(11, rows(R.id.order_list).size());
        assertEquals(View.GONE, screen.findViewById(R.id.load_more).getVisibility());
        click(R.id.filter_by);
        click(R.id.filter_by_name);
        ((EditText) screen.findViewById(R.id.search_box)).setText("erin");
        settle();
        assertEquals(Arrays.asList("1005"), orderNumbers(R.id.order_list));
    }

    @Test
    public void inProcessRefreshesEvery30SecondsAfterAnEmptyListAnOfflineTickAndAReturn() throws Exception {
        server.find("orders", "orders_id", "1005").put("status", OrderServer.READY);
        openTab(R.id.btn_2);
        assertTrue(orderNumbers(R.id.order_list).isEmpty());
        server.find("orders", "orders_id", "1005").put("status", OrderServer.IN_PROCESS);
        tick();
        assertEquals(Arrays.asList("1005"), orderNumbers(R.id.order_list));
        // The active network is kept so it can be restored after the offline tick.
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tick();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        server.find("orders", "orders_id", "1001").put("status", OrderServer.IN_PROCESS);
        tick();
        assertTrue(orderNumbers(R.id.order_list).contains("1001"));
        leaveAndReturn();
        server.find("orders", "orders_id", "1002").put("status", OrderServer.IN_PROCESS);
        tick();
        assertTrue(orderNumbers(R.id.order_list).contains("1002"));
    }

    private void tick() {
        // Moving the main looper on by 30 seconds lets the screen's periodic refresh run, and
        // settle lets its answer be applied.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        settle();
    }

    /**
     * Searching with no network must end with an empty adapter. Crashes on any thread are
     * collected by swapping the default uncaught exception handler, which is restored in finally
     * so later tests keep the original one.
     */
    @Test
    public void searchingTheCompletionListOfflineEndsWithoutACrash() throws Exception {
        signIn();
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.btn_3);
        follow();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ((EditText) screen.findViewById(R.id.search_box)).setText("1006");
            ListView list = (ListView) screen.findViewById(R.id.order_list);
            // Settles up to 100 times, stopping early at the first crash or once the list has an
            // adapter, so a search that never finishes cannot stall the test forever.
            for (int wait = 0; wait < 100 && crashes.isEmpty() && list.getAdapter() == null; wait++) {
                settle();
            }
            assertEquals(Collections.emptyList(), crashes);
            assertEquals(0, list.getAdapter().getCount());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void orderReadyMovesTheOrderToCompletion() throws Exception {
        openTab(R.id.btn_2);
        rows(R.id.order_list).get(0).findViewById(R.id.order_ready).performClick();
        settle();
        assertEquals(OrderServer.READY, state("1005"));
        assertTrue(orderNumbers(R.id.order_list).isEmpty());
        click(R.id.btn_3);
        follow();
        assertTrue(orderNumbers(R.id.order_list).contains("1005"));
    }

    @Test
    public void completionRowsShowReadyOrdersAndFutureTimes() throws Exception {
        // Index 5 of the orders array is 1006. A future time 90 minutes ahead makes its payment
        // line start with the future-order header.
        server.data.getJSONArray("orders").getJSONObject(5).put("future_in_minutes", 90);
        openTab(R.id.btn_3);
        assertEquals(CompletionReportingActivity.class, screen.getClass());
        assertEquals(Arrays.asList("1006"), orderNumbers(R.id.order_list));
        View row = rows(R.id.order_list).get(0);
        assertEquals("Frank Blue", text(row, R.id.order_username));
        assertTrue(text(row, R.id.payment_type).startsWith("Future Order:\nOrder Time: "));
    }

    @Test
    public void completionSearchAndPastOrders() throws Exception {
        // 3000 minutes is 50 hours back, so the new ready order 1300 falls before today. It stays
        // hidden until show_past_pending_orders is pressed, and the order-number filter then
        // narrows the list to it.
        server.find("orders", "orders_id", addOrder("1300", 3000)).put("status", OrderServer.READY);
        signIn();
        click(R.id.btn_3);
        follow();
        assertFalse(orderNumbers(R.id.order_list).contains("1300"));
        click(R.id.show_past_pending_orders);
        assertTrue(orderNumbers(R.id.order_list).contains("1300"));
        click(R.id.filter_by);
        click(R.id.filter_by_order_no);
        ((EditText) screen.findViewById(R.id.search_box)).setText("1300");
        settle();
        assertEquals(Arrays.asList("1300"), orderNumbers(R.id.order_list));
    }

    @Test
    public void clearOrderReportsItDelivered() throws Exception {
        openTab(R.id.btn_3);
        rows(R.id.order_list).get(0).findViewById(R.id.clearOrder).performClick();
        settle();
        assertEquals(OrderServer.DELIVERED, state("1006"));
        assertTrue(orderNumbers(R.id.order_list).isEmpty());
    }

    @Test
    public void anOrderInTheWrongStateIsRefusedWithItsText() throws Exception {
        openTab(R.id.btn_3);
        // The status changes after the list has loaded, so the row is still there. The refusal
        // text is expected as an alert naming the order.
        server.data.getJSONArray("orders").getJSONObject(5).put("status", OrderServer.DELIVERED);
        rows(R.id.order_list).get(0).findViewById(R.id.clearOrder).performClick();
        settle();
        assertEquals("Order 1006 is not ready.", alert());
    }

    @Test
    public void inProcessDetailsShowTheOrderPrintReceiptAndGoBack() throws Exception {
        afternoonOrderWithTwoOptions("1005");
        openTab(R.id.btn_2);
        openRow(R.id.order_list, 0);
        assertEquals(NewDescriptionScreenOrderInProcess.class, screen.getClass());
        assertEquals("Order no:1005", ((TextView) screen.findViewById(R.id.order_no)).getText().toString());
        RecyclerView items = (RecyclerView) screen.findViewById(R.id.lv);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("Veggie Burger", text(items.getChildAt(0), R.id.desc_tv_i));
        showsTheOptionsOneARowAndAnAfternoonTime(items);
        assertEquals(4, ((LinearLayout) screen.findViewById(R.id.add_dynamic_content_here)).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_order).getVisibility());
        click(R.id.print_receipt1);
        assertEquals(MainActivity2.class, follow().getClass());
        start();
        click(R.id.btn_2);
        follow();
        openRow(R.id.order_list, 0);
        click(R.id.back);
        assertEquals(LatestOrderList.class, follow().getClass());
        assertEquals(OrderInProgressActivity.class, follow().getClass());
    }

    @Test
    public void completionDetailsShowTheOrderAndGoBack() throws Exception {
        afternoonOrderWithTwoOptions("1006");
        openTab(R.id.btn_3);
        openRow(R.id.order_list, 0);
        assertEquals(NewDescriptionScreenCompletion.class, screen.getClass());
        assertEquals("Order no:1006", ((TextView) screen.findViewById(R.id.order_no)).getText().toString());
        RecyclerView items = (RecyclerView) screen.findViewById(R.id.lv);
        assertEquals("Tiramisu", text(items.getChildAt(0), R.id.desc_tv_i));
        showsTheOptionsOneARowAndAnAfternoonTime(items);
        click(R.id.back);
        assertTrue(follow() instanceof BaseActivity);
    }

    /** Makes that order a future one at 15:30 in the store, with its first item's options ending in Sauce: Mild, Hot. */
    private void afternoonOrderWithTwoOptions(String number) throws Exception {
        // The Sauce option is appended last, with its two values joined by a comma, which the
        // details screens show one per line.
        JSONObject order = server.find("orders", "orders_id", number).put("future_in_minutes", minutesToAfternoon());
        order.getJSONArray("order_items").getJSONObject(0).getJSONArray("attributes")
                .put(new JSONObject().put("option", "Sauce").put("value", "Mild,Hot").put("price", "0").put("option_qty", "1"));
    }

    private void showsTheOptionsOneARowAndAnAfternoonTime(RecyclerView items) {
        ListView options = (ListView) items.getChildAt(0).findViewById(R.id.lv_inflate);
        // The appended option is the last attribute, so its row is read at count minus one.
        int last = options.getAdapter().getCount() - 1;
        assertEquals("Sauce\nMild\nHot\n", text(options.getAdapter().getView(last, null, options), R.id.textView));
        assertTrue(((TextView) screen.findViewById(R.id.futureDate)).getText().toString().matches(AFTERNOON_TIME));
    }

    @Test
    public void tabsAndPhoneIconsWorkOnBothLists() {
        // Permission is granted before the first icon tap, so each tap dials directly; the tabs
        // then move among the three lists.
        openTab(R.id.btn_2);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rows(R.id.order_list).get(0).findViewById(R.id.phn_icon).performClick();
        assertEquals("tel:5550105", shadowOf(screen).getNextStartedActivity().getDataString());
        click(R.id.btn_3);
        assertEquals(CompletionReportingActivity.class, follow().getClass());
        rows(R.id.order_list).get(0).findViewById(R.id.phn_icon).performClick();
        assertEquals("tel:5550106", shadowOf(screen).getNextStartedActivity().getDataString());
        click(R.id.btn_2);
        assertEquals(OrderInProgressActivity.class, follow().getClass());
        click(R.id.btn_1);
        assertEquals(LatestOrderList.class, follow().getClass());
    }
}
