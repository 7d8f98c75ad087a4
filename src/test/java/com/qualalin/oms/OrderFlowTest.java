package com.qualalin.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualalin.utils.Utils;
import com.starmicronics.starprntsdk.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import orderserver.OrderServer;

/** Orders in process and completion reporting: their lists, "order ready", "delivered" and their details. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends AppRun {

    /** Signs in with past orders shown and opens the tab of that id. */
    private void openTab(int tab) {
        signIn();
        Utils.setOnlyShowTodaysOrder(screen, false);
        start();
        click(tab);
        follow();
    }

    @Test
    public void inProcessRowsShowTheAcceptedOrders() {
        openTab(R.id.btn_2);
        assertEquals(OrderInProgressActivity.class, screen.getClass());
        assertEquals(Arrays.asList("1005"), orderNumbers(R.id.order_list));
        View row = rows(R.id.order_list).get(0);
        assertEquals("Erin Gray", text(row, R.id.order_username));
        assertEquals("5550105", text(row, R.id.order_contact_no));
        assertEquals("$ 29.63", text(row, R.id.price));
        assertEquals("Delivery", text(row, R.id.shipping_address));
        assertEquals("Prepaid", text(row, R.id.shipping_address1));
    }

    @Test
    public void inProcessSearchAndLoadMore() throws Exception {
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
        server.find("orders", "orders_id", addOrder("1300", 3000)).put("status", OrderServer.READY);
        signIn();
        click(R.id.btn_3);
        follow();
        assertFalse(orderNumbers(R.id.order_list).contains("1300"));
        click(R.id.show_past_pending_orders);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.load_more).getVisibility());
        click(R.id.load_more);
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
        server.data.getJSONArray("orders").getJSONObject(5).put("status", OrderServer.DELIVERED);
        rows(R.id.order_list).get(0).findViewById(R.id.clearOrder).performClick();
        settle();
        assertEquals("Order 1006 is not ready.", alert());
    }

    @Test
    public void inProcessDetailsShowTheOrderPrintReceiptAndGoBack() {
        openTab(R.id.btn_2);
        openRow(R.id.order_list, 0);
        assertEquals(NewDescriptionScreenOrderInProcess.class, screen.getClass());
        assertEquals("Order no:1005", ((TextView) screen.findViewById(R.id.order_no)).getText().toString());
        RecyclerView items = (RecyclerView) screen.findViewById(R.id.lv);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("Veggie Burger", text(items.getChildAt(0), R.id.desc_tv_i));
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
    public void completionDetailsShowTheOrderAndGoBack() {
        openTab(R.id.btn_3);
        openRow(R.id.order_list, 0);
        assertEquals(NewDescriptionScreenCompletion.class, screen.getClass());
        assertEquals("Order no:1006", ((TextView) screen.findViewById(R.id.order_no)).getText().toString());
        RecyclerView items = (RecyclerView) screen.findViewById(R.id.lv);
        assertEquals("Tiramisu", text(items.getChildAt(0), R.id.desc_tv_i));
        click(R.id.back);
        assertTrue(follow() instanceof BaseActivity);
    }

    @Test
    public void tabsAndPhoneIconsWorkOnBothLists() {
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
