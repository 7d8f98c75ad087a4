/*
 * Drives the leads screen through the AppRun helpers. Each test signs in, opens the screen from
 * the drawer, reads the rows of leads_list and compares them with the server's lead data, which
 * some tests extend first. Leads are narrowed in three ways: by the type spinner, by a from/to
 * date range that can switch to reservation dates, and by the local search box. Paging is checked
 * through load_more. names() and pickDate() are the shared reader and input the tests build on.
 */
package com.qualalin.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The leads screen (LeadsActivity), opened from the side drawer after signing in. */
@RunWith(RobolectricTestRunner.class)
public class LeadsTest extends AppRun {

    private void openLeads() {
        signIn();
        drawer(R.id.m_leads_rel);
    }

    /**
     * Collects each row's contact name in list order, with the Contact Name: label stripped, so a
     * test can compare whole lists at once. A lead shown without a name reads N/A.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (View row : rows(R.id.leads_list)) {
            names.add(text(row, R.id.contact_name).replace("Contact Name: ", ""));
        }
        return names;
    }

    /** Picks that date in the picker that the date field of that id opens. */
    private void pickDate(int field, int year, int month, int day) {
        click(field);
        // Clicking the field is expected to have opened a DatePickerDialog, taken as the most
        // recent dialog. Months are zero-based as in DatePicker, so month 11 is December.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button fires the dialog's date listener, which is what fills the field;
        // updateDate alone only moves the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Expects the eight seeded leads newest first. The seventh row carries every contact field and
     * the fourth carries the reservation fields. The last row has no name and hides its phone
     * view.
     */
    @Test
    public void rowsShowEveryLeadNewestFirst() {
        openLeads();
        assertEquals(Arrays.asList("Paul Shaw", "Olga Reed", "Ned Cole", "Mia Ford", "Leo Moss", "Kim Park", "Jack Hill", "N/A"), names());
        View jack = rows(R.id.leads_list).get(6);
        assertEquals("Email: jack@mail.example", text(jack, R.id.email));
        assertEquals("Phone:5550301", text(jack, R.id.phone));
        assertEquals("Address: 4 Oak Ave, Springfield, IL", text(jack, R.id.address));
        assertEquals("Location: Main Street", text(jack, R.id.location));
        assertEquals("2026-12-03 14:00:00", text(jack, R.id.lead_created));
        assertEquals("Type of Lead: contact", text(jack, R.id.type_of_lead));
        View mia = rows(R.id.leads_list).get(3);
        assertEquals("No. of Guests: 4", text(mia, R.id.guest_numbers));
        assertEquals("Reservation Date/Time: 2026-12-24 19:30", text(mia, R.id.reservation_date_time));
        assertEquals(View.GONE, rows(R.id.leads_list).get(7).findViewById(R.id.phone).getVisibility());
    }

    @Test
    public void spinnerAsksForThatLeadType() {
        openLeads();
        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(6);
        settle();
        assertEquals(Arrays.asList("Ned Cole", "Mia Ford"), names());
    }

    /**
     * The range includes its start day: 2026-12-03 to 2026-12-08 keeps the lead created 2026-12-03
     * 14:00:00. With checkbox_reservation on, the same fields filter by reservation date, so 20 to
     * 25 December returns only the lead booked for 2026-12-24 19:30.
     */
    @Test
    public void dateRangeAsksForLeadsOrReservationsWithinIt() {
        openLeads();
        click(R.id.rightBtn);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.from_to_rel).getVisibility());
        // Month 11, day 3 must show as 2026-12-03, because picker months start at 0.
        pickDate(R.id.from, 2026, 11, 3);
        assertEquals("2026-12-03", ((TextView) screen.findViewById(R.id.from)).getText().toString());
        pickDate(R.id.to, 2026, 11, 8);
        click(R.id.search);
        assertEquals(Arrays.asList("Leo Moss", "Kim Park", "Jack Hill"), names());
        ((ToggleButton) screen.findViewById(R.id.checkbox_reservation)).setChecked(true);
        pickDate(R.id.from, 2026, 11, 20);
        pickDate(R.id.to, 2026, 11, 25);
        click(R.id.search);
        assertEquals(Arrays.asList("Mia Ford"), names());
    }

    /**
     * Search with no dates reports the missing From date first, then the missing To date. Only
     * with both set does it ask for leads. All of January 2026 holds none, so the error text
     * replaces the list.
     */
    @Test
    public void missingDatesAndAnEmptyRangeAreTold() {
        openLeads();
        click(R.id.rightBtn);
        click(R.id.search);
        assertEquals("Please select From date.", alert());
        pickDate(R.id.from, 2026, 0, 1);
        click(R.id.search);
        assertEquals("Please select To date.", alert());
        pickDate(R.id.to, 2026, 0, 31);
        click(R.id.search);
        TextView error = (TextView) screen.findViewById(R.id.text_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No leads found.", error.getText().toString());
    }

    /**
     * Six copies of the second lead are added, each with its own id, name and November creation
     * date, giving 8 + 6 = 14 leads. The first page shows 10, one load_more brings the other 4,
     * and then the button hides.
     */
    @Test
    public void loadMoreGrowsTheListByTen() throws Exception {
        for (int i = 10; i < 16; i++) {
            server.data.getJSONArray("leads").put(new JSONObject(server.data.getJSONArray("leads").getJSONObject(1).toString())
                    .put("id", "" + i).put("contact_name", "Guest " + i).put("lead_created", "2026-11-" + i + " 10:00:00"));
        }
        openLeads();
        assertEquals(10, rows(R.id.leads_list).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.load_more).getVisibility());
        click(R.id.load_more);
        assertEquals(14, rows(R.id.leads_list).size());
        assertEquals(View.GONE, screen.findViewById(R.id.load_more).getVisibility());
    }

    @Test
    public void aTypeFilterHoldsForLoadMoreAndOnReturn() throws Exception {
        for (int i = 10; i < 21; i++) {
            server.data.getJSONArray("leads").put(new JSONObject(server.data.getJSONArray("leads").getJSONObject(1).toString())
                    .put("id", "" + i).put("lead_page", "catering").put("lead_created", "2026-11-" + i + " 10:00:00"));
        }
        openLeads();
        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(5);
        settle();
        assertEquals(10, rows(R.id.leads_list).size());
        click(R.id.load_more);
        assertEquals(12, rows(R.id.leads_list).size());
        leaveAndReturn();
        assertEquals(12, rows(R.id.leads_list).size());
        // Every row, including those from the second page and after returning, must still be of
        // the filtered type.
        for (View row : rows(R.id.leads_list)) {
            assertEquals("Type of Lead: catering", text(row, R.id.type_of_lead));
        }
    }

    @Test
    public void searchNarrowsTheLoadedLeadsByDateOrType() {
        openLeads();
        EditText search = (EditText) screen.findViewById(R.id.search_box);
        // The search box filters rows already loaded, matching the created date as text. The
        // prefix 2026-12-1 keeps the four leads created on 10 to 19 December.
        search.setText("2026-12-1");
        settle();
        assertEquals(Arrays.asList("Paul Shaw", "Olga Reed", "Ned Cole", "Mia Ford"), names());
        // filter_by_lead_type switches the same box to match the lead type instead of the date.
        click(R.id.filter_by_lead_type);
        search.setText("Reservations");
        settle();
        assertEquals(Arrays.asList("Ned Cole", "Mia Ford"), names());
        // Clearing the text restores all eight loaded leads.
        search.setText("");
        settle();
        assertTrue(names().size() == 8);
    }
}
