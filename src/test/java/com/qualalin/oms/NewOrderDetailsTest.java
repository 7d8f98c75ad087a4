/*
 * Checks the details screen of a new order. openOrder signs in with past orders shown and opens
 * one row of the order list. The tests then read the TextViews, the item RecyclerView and the
 * sub-total rows against the server's order data. The action tests press accept, the quick-time
 * buttons, custom time and reject. They read the order back with stored() to check its status and
 * its accepted and expected times, and use follow() to see which screen comes next. Tests also
 * edit the object stored() returns before opening the screen and expect the screen to show the
 * change.
 */
package com.qualalin.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualalin.utils.Utils;
import com.starmicronics.starprntsdk.CommonActivity;
import com.starmicronics.starprntsdk.MainActivity2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import orderserver.OrderServer;

/** A new order's details (NewDescriptionScreen), opened from the list after signing in. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderDetailsTest extends AppRun {

    /** Signs in with past orders shown and opens the new order at that row (1003, 1001, 1002, 1004). */
    private void openOrder(int row) {
        signIn();
        // Turning off today-only and calling start() again reloads the list so that older orders
        // such as 1004 are rows too. The row indexes passed to openOrder rely on that full list.
        Utils.setOnlyShowTodaysOrder(screen, false);
        start();
        openRow(R.id.order_list, row);
    }

    private JSONObject stored(String number) throws Exception {
        // Finds the order whose orders_id equals that number in the server's orders data. Tests
        // edit it before the screen loads and read it back after an action.
        return server.find("orders", "orders_id", number);
    }

    private String shown(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Order 1001 is row 1. The sub-total area holds five rows, the fourth being the delivery
     * charge. futureDate stays hidden for an order with no future time.
     */
    @Test
    public void screenShowsTheOrder() {
        openOrder(1);
        assertEquals(NewDescriptionScreen.class, screen.getClass());
        assertEquals("Order no:1001", shown(R.id.order_no));
        assertEquals("Alice Brown", shown(R.id.order_username));
        assertEquals("5550101", shown(R.id.order_contact_no));
        assertEquals("$ 42.34", shown(R.id.price));
        assertEquals("Delivery", shown(R.id.shipping_address));
        assertEquals("12 Main St Springfield IL 62701", shown(R.id.billing_address).trim());
        assertEquals("Prepaid", shown(R.id.shipping_address1));
        assertEquals("3 min ago", shown(R.id.time_before));
        RecyclerView items = (RecyclerView) screen.findViewById(R.id.lv);
        assertEquals(2, items.getAdapter().getItemCount());
        View pizza = items.getChildAt(0);
        assertEquals("2", text(pizza, R.id.qty_tv_i));
        assertEquals("Margherita Pizza", text(pizza, R.id.desc_tv_i));
        assertEquals("$ 25.00", text(pizza, R.id.price_tv_i));
        assertEquals("Special Instructions: Extra basil", text(pizza, R.id.instructions));
        ListView attributes = (ListView) pizza.findViewById(R.id.lv_inflate);
        // Each attribute renders as its option and its value on separate lines, each line ended by
        // a newline.
        assertEquals("Size\nLarge\n", text(attributes.getAdapter().getView(0, null, attributes), R.id.textView));
        assertEquals("Crust\nThin\n", text(attributes.getAdapter().getView(1, null, attributes), R.id.textView));
        LinearLayout subTotals = (LinearLayout) screen.findViewById(R.id.add_dynamic_content_here);
        assertEquals(5, subTotals.getChildCount());
        assertEquals("Delivery Charge:", text(subTotals.getChildAt(3), R.id.cv));
        assertEquals("$ 3.50", text(subTotals.getChildAt(3), R.id.cv_values));
        assertEquals("Comments: Ring the bell twice", shown(R.id.tv_spl_comm));
        assertEquals(View.GONE, screen.findViewById(R.id.futureDate).getVisibility());
    }

    @Test
    public void aFutureOrderShowsItsTime() throws Exception {
        stored("1003").put("future_in_minutes", minutesToAfternoon());
        openOrder(0);
        assertEquals("Order no:1003", shown(R.id.order_no));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.futureDate).getVisibility());
        assertTrue(shown(R.id.futureDate).matches(AFTERNOON_TIME));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_spl_comm).getVisibility());
    }

    @Test
    public void timeSincePlacedIsCountedInTheStoresTimeZone() throws Exception {
        // The order added with 150 minutes must read 2 hr 30 min ago and sort into row 3, pushing
        // 1004 to row 4. 1004 is counted in whole days.
        addOrder("1040", 150);
        openOrder(3);
        assertEquals("Order no:1040", shown(R.id.order_no));
        assertEquals("2 hr 30 min ago", shown(R.id.time_before));
        click(R.id.back);
        // Back starts the list again, and follow() moves the test onto it before openRow.
        follow();
        openRow(R.id.order_list, 4);
        assertEquals("Order no:1004", shown(R.id.order_no));
        assertEquals("1 days ago", shown(R.id.time_before));
    }

    @Test
    public void quickButtonsAcceptWithTheirMinutes() throws Exception {
        openOrder(1);
        click(R.id.btn_30);
        assertEquals("Order Accepted Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject order = stored("1001");
        assertEquals(OrderServer.IN_PROCESS, order.getInt("status"));
        assertEquals(30, minutesBetween(order.getString("date_order_accepted"), order.getString("expected_delivery_time")));
        assertEquals(LatestOrderList.class, follow().getClass());
        assertFalse(orderNumbers(R.id.order_list).contains("1001"));
        click(R.id.btn_2);
        follow();
        assertTrue(orderNumbers(R.id.order_list).contains("1001"));
    }

    /**
     * Parses both times with the same pattern and returns the whole minutes between them,
     * truncated by integer division. For example, 12:00:00 to 13:30:00 is 5,400,000 ms, which
     * gives 90.
     */
    private static long minutesBetween(String from, String to) throws Exception {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return (format.parse(to).getTime() - format.parse(from).getTime()) / 60000;
    }

    @Test
    public void customTimeSendsTheChosenMinutes() throws Exception {
        openOrder(1);
        click(R.id.btn_customtime);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem chosen = null;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals("1 Hour 30 minutes")) {
                chosen = popup.getMenu().getItem(i);
            }
        }
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(chosen);
        settle();
        JSONObject order = stored("1001");
        assertEquals(90, minutesBetween(order.getString("date_order_accepted"), order.getString("expected_delivery_time")));
    }

    @Test
    public void acceptWithoutATimeAndReject() throws Exception {
        openOrder(1);
        click(R.id.btn_accept);
        assertEquals(OrderServer.IN_PROCESS, stored("1001").getInt("status"));
        assertEquals("", stored("1001").optString("expected_delivery_time"));
        follow();
        openRow(R.id.order_list, 1);
        assertEquals("Order no:1002", shown(R.id.order_no));
        click(R.id.btn_reject);
        assertEquals("Order Rejected Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderServer.REJECTED, stored("1002").getInt("status"));
        assertEquals(LatestOrderList.class, follow().getClass());
        assertFalse(orderNumbers(R.id.order_list).contains("1002"));
    }

    @Test
    public void aRefusedAcceptShowsNoDataFound() throws Exception {
        openOrder(1);
        // Marking 1001 IN_PROCESS after the screen has loaded makes the accept fail. The failure
        // must show as the No Data Found alert.
        stored("1001").put("status", OrderServer.IN_PROCESS);
        click(R.id.btn_15);
        assertEquals("No Data Found", alert());
        // Drains every started intent, and none may target the list, so a refused accept stays on
        // this screen. An intent without a component compares as null.
        for (Intent started = shadowOf(screen).getNextStartedActivity(); started != null; started = shadowOf(screen).getNextStartedActivity()) {
            assertFalse(LatestOrderList.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        }
    }

    @Test
    public void receiptButtonOpensThePrinterWithTheStagedOrder() {
        signIn();
        drawer(R.id.m_settings_rel);
        click(R.id.receipt_printer_toggle);
        Utils.setOnlyShowTodaysOrder(screen, false);
        start();
        openRow(R.id.order_list, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_receipt).getVisibility());
        click(R.id.btn_receipt);
        assertEquals(MainActivity2.class, follow().getClass());
        start();
        openRow(R.id.order_list, 1);
        click(R.id.btn_receipt);
        assertEquals(CommonActivity.class, follow().getClass());
        String receipt = ((TextView) screen.findViewById(R.id.printer_receipt)).getText().toString();
        assertTrue(receipt.contains("Order no: 1001\nAlice Brown"));
        assertTrue(receipt.contains("12 Main St, Springfield, IL 62701"));
        assertTrue(receipt.contains("Total: 42.34"));
    }

    @Test
    public void autoPrintReceiptOpensThePrinterAfterAccepting() {
        signIn();
        drawer(R.id.m_settings_rel);
        click(R.id.auto_print_receipt);
        Utils.setOnlyShowTodaysOrder(screen, false);
        start();
        openRow(R.id.order_list, 1);
        click(R.id.btn_45);
        assertEquals(MainActivity2.class, follow().getClass());
    }

    @Test
    public void backReturnsToTheListAndThePhoneIconDials() {
        openOrder(1);
        // CALL_PHONE is granted first, so the icon dials at once instead of asking for the
        // permission.
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.phn_icon).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals("tel:5550101", call.getDataString());
        click(R.id.back);
        assertEquals(LatestOrderList.class, follow().getClass());
    }
}
