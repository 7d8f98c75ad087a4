/*
 * Feeds a ListView of leads, one row per LeadsModel, with contact, address, lead type, guest
 * count, reservation and comment fields. Rows are recycled through a ViewHolder stored as the
 * view's tag. Each optional field is hidden when its value is blank after trimming, and its text
 * is still set either way.
 */
package com.qualalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualalin.oms.LeadsActivity;
import com.qualalin.oms.R;
import com.qualalin.pastordermodel.LeadsModel;

import java.util.ArrayList;

public class LeadsAdapter extends BaseAdapter {

    private int device_width = 200;

    private int view_width = 30;
    /**
     * Holder for the row currently being bound; it is reassigned on every getView call.
     */
    ViewHolder vh;
    private Context context;
    private ArrayList<LeadsModel> list;
    private LayoutInflater inflater;
    private ArrayList<String> openTags = new ArrayList<String>();
    private LeadsActivity activity;


    /**
     * context must be a LeadsActivity, or the cast throws ClassCastException.
     */
    public LeadsAdapter(ArrayList<LeadsModel> list, Context context) {
        this.list = list;
        this.context = context;
        this.activity = (LeadsActivity) context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        if (this.list != null && this.list.size() > 0) {

            return this.list.size();

        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is inflated and its views looked up only when there is no recycled view; a
        // recycled view brings its holder back through the tag.
        if (convertView == null) {

            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.leads_list_item, null);

            vh.contact_name = (TextView) convertView.findViewById(R.id.contact_name);
            vh.email = (TextView) convertView.findViewById(R.id.email);
            vh.phone = (TextView) convertView.findViewById(R.id.phone);
            vh.address = (TextView) convertView.findViewById(R.id.address);
            vh.location = (TextView) convertView.findViewById(R.id.location);
            vh.lead_created = (TextView) convertView.findViewById(R.id.lead_created);
            vh.type_of_lead = (TextView) convertView.findViewById(R.id.type_of_lead);
            vh.guest_numbers = (TextView) convertView.findViewById(R.id.guest_numbers);
            vh.reservation_date_time = (TextView) convertView.findViewById(R.id.reservation_date_time);
            vh.comment = (TextView) convertView.findViewById(R.id.comment);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Contact name is never hidden; a blank name shows 'N/A' instead.
        if (list.get(position).getContact_name().toString().trim().length() > 0) {
            vh.contact_name.setText("Contact Name: " + list.get(position).getContact_name());
        } else {
            vh.contact_name.setText("Contact Name: N/A");
        }
        // Both branches set visibility because a recycled row keeps the previous lead's setting;
        // without the visible branch, a field hidden once would stay hidden.
        if (list.get(position).getEmail().toString().trim().length() > 0) {
            vh.email.setVisibility(View.VISIBLE);
        } else {
            vh.email.setVisibility(View.GONE);
        }
        vh.email.setText("Email: " + list.get(position).getEmail());
        if (list.get(position).getPhone().toString().trim().length() > 0) {
            vh.phone.setVisibility(View.VISIBLE);
        } else {
            vh.phone.setVisibility(View.GONE);

        }
        vh.phone.setText("Phone:" + list.get(position).getPhone());
        // The address shows if any of street, city or state is non-blank, and blank parts still
        // print between the commas.
        if (list.get(position).getStreet_address().toString().trim().length() > 0 || list.get(position).getCity().toString().trim().length() > 0 || list.get(position).getState().toString().trim().length() > 0) {
            vh.address.setVisibility(View.VISIBLE);
        } else {
            vh.address.setVisibility(View.GONE);

        }
        vh.address.setText("Address: " + list.get(position).getStreet_address() + ", " + list.get(position).getCity() + ", " + list.get(position).getState());
        if (list.get(position).getLocation().toString().trim().length() > 0) {
            vh.location.setVisibility(View.VISIBLE);
        } else {
            vh.location.setVisibility(View.GONE);
        }
        vh.location.setText("Location: " + list.get(position).getLocation());

        if (list.get(position).getLead_created().toString().trim().length() > 0) {
            vh.lead_created.setVisibility(View.VISIBLE);
        } else {
            vh.lead_created.setVisibility(View.GONE);
        }
        vh.lead_created.setText("" + list.get(position).getLead_created());

        if (list.get(position).getLead_page().toString().trim().length() > 0) {
            vh.type_of_lead.setVisibility(View.VISIBLE);
        } else {
            vh.type_of_lead.setVisibility(View.GONE);
        }
        vh.type_of_lead.setText("Type of Lead: " + list.get(position).getLead_page());

        // 'contact' leads, in any case, never show the guest count, whatever its value.
        if (list.get(position).getLead_page().equalsIgnoreCase("contact")) {
            vh.guest_numbers.setVisibility(View.GONE);

        } else if (list.get(position).getGuest_numbers().toString().trim().length() > 0) {
            vh.guest_numbers.setVisibility(View.VISIBLE);
        } else {
            vh.guest_numbers.setVisibility(View.GONE);
        }
        vh.guest_numbers.setText("No. of Guests: " + list.get(position).getGuest_numbers());

        // Shown if either the date or the time is non-blank; the two are joined with one space.
        if (list.get(position).getReservation_date().toString().trim().length() > 0 || list.get(position).getReservation_time().toString().trim().length() > 0) {
            vh.reservation_date_time.setVisibility(View.VISIBLE);
        } else {
            vh.reservation_date_time.setVisibility(View.GONE);
        }
        vh.reservation_date_time.setText("Reservation Date/Time: " + list.get(position).getReservation_date() + " " + list.get(position).getReservation_time());

        if (list.get(position).getComment().toString().trim().length() > 0) {
            vh.comment.setVisibility(View.VISIBLE);
        } else {
            vh.comment.setVisibility(View.GONE);

        }
        vh.comment.setText("Comment(s): " + list.get(position).getComment());

        return convertView;

    }

    class ViewHolder {


        private TextView contact_name, email, phone, address, location, lead_created,
                type_of_lead, guest_numbers, reservation_date_time, comment;

    }
}
