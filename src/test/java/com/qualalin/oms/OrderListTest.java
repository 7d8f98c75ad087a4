/*
 * Exercises the new-order list against the seeded orders 1003, 1001, 1002 and 1004, which all show
 * only when today-only is off. addOrder is used to test paging and refresh. Each test signs in,
 * reads the rows of order_list through the shared helpers, and checks one behaviour: what a row
 * shows, when load_more appears, how the list refreshes or falls back to an earlier answer
 * offline, how the search box filters by the chosen field, and where taps on rows, icons, tabs and
 * drawer entries lead.
 */
package com.qualalin.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualalin.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The new orders screen (LatestOrderList), from the start with a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends AppRun {

    /** Signs in, then opens the list again with past orders shown, so that the rows do not depend on the hour. */
    private void openWithPastOrders() {
        signIn();
        Utils.setOnlyShowTodaysOrder(screen, false);
        start();
    }

    /**
     * Row 1, 1001, is a prepaid delivery whose address parts are joined by space-comma-space under
     * a Delivery Address label. Row 2, 1002, is a cash pickup.
     */
    @Test
    public void rowsShowTheStandInsNewOrdersNewestFirst() {
        openWithPastOrders();
        assertEquals(Arrays.asList("1003", "1001", "1002", "1004"), orderNumbers(R.id.order_list));
        View row = rows(R.id.order_list).get(1);
        assertEquals("Alice Brown", text(row, R.id.order_username));
        assertEquals("5550101", text(row, R.id.order_contact_no));
        assertEquals("$ 42.34", text(row, R.id.price));
        assertEquals("Delivery", text(row, R.id.shipping_address));
        assertEquals("Delivery Address: \n12 Main St , Springfield , IL , 62701", text(row, R.id.billing_address));
        assertEquals("Prepaid", text(row, R.id.shipping_address1));
        View pickup = rows(R.id.order_list).get(2);
        assertEquals("Pickup", text(pickup, R.id.shipping_address));
        assertEquals("Cash", text(pickup, R.id.shipping_address1));
    }

    /**
     * An order added with 0 minutes appears on top after one 30-second tick. Each further tick
     * must send exactly one more pos_new_orders.php request, e.g. a count of 5 becomes 6, 7 and 8.
     */
    @Test
    public void listRefreshesEvery30Seconds() throws Exception {
        openWithPastOrders();
        addOrder("1010", 0);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        settle();
        assertEquals("1010", orderNumbers(R.id.order_list).get(0));
        int asked = server.hits.get("pos_new_orders.php").get();
        for (int tick = 1; tick <= 3; tick++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            settle();
            assertEquals(asked + tick, server.hits.get("pos_new_orders.php").get());
        }
    }

    /**
     * With no network and the server stopped, reopening the list must still show the four orders
     * from the answer it got before.
     */
    @Test
    public void withoutNetworkTheCachedAnswerIsShown() {
        openWithPastOrders();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        server.stop();
        start();
        assertEquals(Arrays.asList("1003", "1001", "1002", "1004"), orderNumbers(R.id.order_list));
    }

    /**
     * Location 99 makes the server answer with an error, and the server's text must fill
     * text_error.
     */
    @Test
    public void anErrorStatusShowsTheServersText() {
        signIn();
        Utils.setLocationId(screen, "99");
        start();
        TextView error = (TextView) screen.findViewById(R.id.text_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Unknown location.", error.getText().toString());
    }

    /**
     * The four seeded orders plus 1100 to 1109 make 14. Ten show on the first page, the last four
     * after load_more, and then the button hides.
     */
    @Test
    public void loadMoreAsksForTenMoreUntilAllAreShown() throws Exception {
        for (int i = 0; i < 10; i++) {
            addOrder("11" + i, 30 + i);
        }
        openWithPastOrders();
        View loadMore = screen.findViewById(R.id.load_more);
        assertEquals(10, rows(R.id.order_list).size());
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        click(R.id.load_more);
        assertEquals(14, rows(R.id.order_list).size());
        assertEquals(View.GONE, loadMore.getVisibility());
    }

    /**
     * The button shows only while the total exceeds the rows shown. Four orders hide it; 4 + 6 =
     * 10 fill one page exactly and still hide it; an eleventh order shows it.
     */
    @Test
    public void loadMoreShowsOnlyWhileTheTotalExceedsTheCount() throws Exception {
        openWithPastOrders();
        View loadMore = screen.findViewById(R.id.load_more);
        assertEquals(View.GONE, loadMore.getVisibility());
        for (int i = 0; i < 6; i++) {
            addOrder("13" + i, 30 + i);
        }
        start();
        assertEquals(10, rows(R.id.order_list).size());
        assertEquals(View.GONE, screen.findViewById(R.id.load_more).getVisibility());
        addOrder("1399", 50);
        start();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.load_more).getVisibility());
    }

    /**
     * Under the default today-only setting, 1004 (one day old) is not listed. The button asks
     * again with earlier days and turns the setting off.
     */
    @Test
    public void showPastPendingOrdersAsksAgainWithEarlierDays() {
        signIn();
        assertFalse(orderNumbers(R.id.order_list).contains("1004"));
        click(R.id.show_past_pending_orders);
        assertTrue(orderNumbers(R.id.order_list).contains("1004"));
        assertFalse(Utils.getOnlyShowTodaysOrder(screen));
    }

    /**
     * filter_by opens the choice of field, and each option sets what the search box matches:
     * customer name, item name or order number. Empty text restores all four orders.
     */
    @Test
    public void searchNarrowsTheListByNameOrderNumberOrItem() {
        openWithPastOrders();
        EditText search = (EditText) screen.findViewById(R.id.search_box);
        click(R.id.filter_by);
        click(R.id.filter_by_name);
        search.setText("Alice");
        settle();
        assertEquals(Arrays.asList("1001"), orderNumbers(R.id.order_list));
        click(R.id.filter_by);
        click(R.id.filter_by_item_name);
        search.setText("Lasagna");
        settle();
        assertEquals(Arrays.asList("1003"), orderNumbers(R.id.order_list));
        click(R.id.filter_by);
        click(R.id.filter_by_order_no);
        search.setText("1002");
        settle();
        assertEquals(Arrays.asList("1002"), orderNumbers(R.id.order_list));
        search.setText("");
        settle();
        assertEquals(4, orderNumbers(R.id.order_list).size());
    }

    /**
     * The row's main_layout starts the details screen and passes the order number as the order_no
     * extra.
     */
    @Test
    public void tappingARowOpensItsDetails() {
        openWithPastOrders();
        rows(R.id.order_list).get(1).findViewById(R.id.main_layout).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewDescriptionScreen.class.getName(), details.getComponent().getClassName());
        assertEquals("1001", details.getStringExtra("order_no"));
    }

    /**
     * Without the permission, the icon requests CALL_PHONE, and the test answers with request code
     * 103 directly. Denied shows a toast; granted dials row 1's number with ACTION_CALL. Once the
     * permission is held, row 2's icon dials at once.
     */
    @Test
    public void phoneIconAsksForThePermissionThenDials() {
        openWithPastOrders();
        rows(R.id.order_list).get(1).findViewById(R.id.phn_icon).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(103, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Call Permission denied.", ShadowToast.getTextOfLatestToast());
        screen.onRequestPermissionsResult(103, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rows(R.id.order_list).get(2).findViewById(R.id.phn_icon).performClick();
        assertEquals("tel:5550102", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /**
     * Each drawer entry is checked the same way: open the drawer with leftImg, confirm the drawer
     * rows and the store and user header are shown, tap the entry, and follow to its screen.
     */
    @Test
    public void tabsAndDrawerRowsOpenTheirScreens() {
        signIn();
        click(R.id.btn_2);
        assertEquals(OrderInProgressActivity.class, follow().getClass());
        start();
        click(R.id.btn_3);
        assertEquals(CompletionReportingActivity.class, follow().getClass());
        List<Object[]> drawer = Arrays.asList(new Object[][]{{R.id.m_new_order_rel, LatestOrderList.class},
                {R.id.m_order_in_process_rel, OrderInProgressActivity.class}, {R.id.m_completion_reporting_rel, CompletionReportingActivity.class},
                {R.id.m_settings_rel_location, LocationSettingActivity.class}, {R.id.m_settings_rel, SettingsActivity.class},
                {R.id.m_leads_rel, LeadsActivity.class}, {R.id.m_request_change_rel, RequestChangeActivity.class}});
        for (Object[] item : drawer) {
            click(R.id.leftImg);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.m_leads_rel).getVisibility());
            assertTrue(((TextView) screen.findViewById(R.id.store_name)).getText().toString().contains("Corner Kitchen\nWelcome Sam Cook"));
            click((Integer) item[0]);
            assertEquals(item[1], follow().getClass());
        }
    }
}
