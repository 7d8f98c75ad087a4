/*
 * Checks the Settings, Restaurant setup and Request change screens opened from the side drawer. It
 * covers the toggles' defaults and stored changes, the today-only filter's effect on the list, app
 * indexing tied to Settings, location availability written into the server's locations data, and
 * change requests stored on the server. Tests sign in, open a screen, act by clicks or field text,
 * then check Utils preferences, the server's JSON or the alert text. Leaving and reopening a
 * screen through the drawer shows whether a change was kept.
 */
package com.qualalin.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.appindexing.AppIndex;
import com.qualalin.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings, Restaurant setup and Request change, each opened from the side drawer after signing in. */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest extends AppRun {

    /**
     * Reads a toggle on the current screen; the cast fails if the id is not a ToggleButton there.
     */
    private boolean checked(int id) {
        return ((ToggleButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void settingsTogglesStartFromTheirDefaultsAndKeepChanges() {
        signIn();
        drawer(R.id.m_settings_rel);
        // toggles and defaults are parallel arrays: defaults[i] is the expected first state of
        // toggles[i].
        int[] toggles = {R.id.notification_toggle, R.id.repeat_notification_toggle, R.id.attribute, R.id.only_show_todays_order_toggle,
                R.id.print_order_toggle, R.id.receipt_printer_toggle, R.id.auto_print_receipt};
        boolean[] defaults = {true, true, false, true, false, false, false};
        for (int i = 0; i < toggles.length; i++) {
            assertEquals(defaults[i], checked(toggles[i]));
            // Each toggle is flipped once after its check, so afterwards each should hold the
            // opposite of its default. For example, print_order_toggle goes from false to true,
            // and getPrintOrderFeature then reports true.
            click(toggles[i]);
        }
        // notification_toggle started true, so the single click turned sound off.
        assertFalse(Utils.getSoundNotification(screen));
        assertTrue(Utils.getBluetoothPrinter(screen) && Utils.getPrintOrderFeature(screen) && Utils.getAutoPrintReceipt(screen));
        // Once the receipt printer and print order are on, the PRINTER preferences hold marker
        // strings under those keys.
        assertEquals("checked_printer", screen.getSharedPreferences("PRINTER", Context.MODE_PRIVATE).getString("checked_printer", ""));
        assertEquals("checked_print_order_toggle", screen.getSharedPreferences("PRINTER", Context.MODE_PRIVATE).getString("print_order_toggle", ""));
        // Leaving for the order list and coming back opens Settings again, which must show every
        // flipped state.
        drawer(R.id.m_new_order_rel);
        drawer(R.id.m_settings_rel);
        for (int i = 0; i < toggles.length; i++) {
            assertEquals(!defaults[i], checked(toggles[i]));
        }
    }

    @Test
    public void onlyTodaysOrdersChangesWhatTheListsAskFor() {
        signIn();
        // With the default today-only filter on, order 1004 is not listed. Turning the filter off
        // makes the list include it.
        assertFalse(orderNumbers(R.id.order_list).contains("1004"));
        drawer(R.id.m_settings_rel);
        click(R.id.only_show_todays_order_toggle);
        drawer(R.id.m_new_order_rel);
        assertTrue(orderNumbers(R.id.order_list).contains("1004"));
    }

    @Test
    public void settingsRunAppIndexingOnStartAndStop() {
        signIn();
        // Compared with the count before opening, so entries from earlier screens don't matter.
        // Opening Settings adds one entry and leaving removes it.
        int before = AppIndex.AppIndexApi.started.size();
        drawer(R.id.m_settings_rel);
        assertEquals(before + 1, AppIndex.AppIndexApi.started.size());
        drawer(R.id.m_new_order_rel);
        assertEquals(before, AppIndex.AppIndexApi.started.size());
    }

    @Test
    public void restaurantSetupShowsAndChangesTheLocationsAvailability() throws Exception {
        // The first location's JSON is changed before sign-in, so the screen opens with delivery
        // on and pickup off.
        JSONObject location = server.data.getJSONArray("locations").getJSONObject(0);
        location.put("pickup", false);
        signIn();
        drawer(R.id.m_settings_rel_location);
        assertTrue(checked(R.id.location_notification_toggle));
        assertFalse(checked(R.id.location_notification_toggle1));
        // Flipping both toggles must write delivery false and pickup true straight into that
        // location record.
        click(R.id.location_notification_toggle);
        click(R.id.location_notification_toggle1);
        assertFalse(location.getBoolean("delivery"));
        assertTrue(location.getBoolean("pickup"));
        drawer(R.id.m_new_order_rel);
        drawer(R.id.m_settings_rel_location);
        assertFalse(checked(R.id.location_notification_toggle));
        assertTrue(checked(R.id.location_notification_toggle1));
        assertFalse(location.getBoolean("delivery"));
    }

    @Test
    public void aRefusedAvailabilityChangeIsTold() throws Exception {
        signIn();
        drawer(R.id.m_settings_rel_location);
        // The location is removed after the screen has opened, so the next change names a location
        // the server no longer has.
        server.data.getJSONArray("locations").remove(0);
        click(R.id.location_notification_toggle);
        assertEquals("Unknown location.", alert());
    }

    @Test
    public void requestChangePicksTheTopicAndSendsTheComment() throws Exception {
        signIn();
        drawer(R.id.m_request_change_rel);
        // Selecting the time-change topic changes the prompt text and gives its button the
        // submit_button_color background.
        click(R.id.request_time_change);
        assertEquals("Please describe the time change you would like us to make.", ((TextView) screen.findViewById(R.id.text)).getText().toString());
        assertEquals(Utils.getColor(screen, R.color.submit_button_color),
                ((ColorDrawable) screen.findViewById(R.id.request_time_change).getBackground()).getColor());
        EditText comment = (EditText) screen.findViewById(R.id.edt_request_change);
        comment.setText("Open at 10 on Sundays");
        click(R.id.send_request);
        assertEquals("Requested Successfully", alert());
        // A successful send clears the comment field.
        assertEquals("", comment.getText().toString());
        JSONObject request = server.data.getJSONArray("requests").getJSONObject(0);
        assertEquals("Request time change", request.getString("topic"));
        // 7 is the user id that signIn stores, as StartTest checks.
        assertEquals("7", request.getString("user_id"));
        assertEquals("Open at 10 on Sundays", request.getString("comment"));
        // After reopening, no topic button is pressed, and the stored topic is "Request Menu
        // Change".
        drawer(R.id.m_new_order_rel);
        drawer(R.id.m_request_change_rel);
        ((EditText) screen.findViewById(R.id.edt_request_change)).setText("Add soup");
        click(R.id.send_request);
        assertEquals("Request Menu Change", server.data.getJSONArray("requests").getJSONObject(1).getString("topic"));
    }

    @Test
    public void requestChangeWithoutACommentOrRefusedIsTold() throws Exception {
        signIn();
        drawer(R.id.m_request_change_rel);
        // An empty comment is refused before any request is stored.
        click(R.id.send_request);
        assertEquals("Please enter Comment.", alert());
        assertEquals(0, server.data.getJSONArray("requests").length());
        // A user id the server doesn't know makes the server refuse the request.
        Utils.setUserId(screen, "99");
        ((EditText) screen.findViewById(R.id.edt_request_change)).setText("New menu");
        click(R.id.send_request);
        assertEquals("Unknown user.", alert());
    }
}
