/*
 * Feeds a ListView of recent orders, where each row shows the order number, the customer's name
 * and phone, the total, a pickup or delivery badge with the address, and a prepaid or cash badge.
 * Tapping a row opens NewDescriptionScreen with that order's fields as Intent extras. The phone
 * icon hands the number to the hosting LatestOrderList. These row taps first stop SplashActivity's
 * player. When an order number is passed to the constructor, the first getView call opens that
 * order's detail screen directly and then clears the number. Private helpers build an order's
 * payment line and a fixed-width receipt body and write them to the log.
 */
package com.qualalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualalin.oms.LatestOrderList;
import com.qualalin.oms.NewDescriptionScreen;
import com.qualalin.oms.R;
import com.qualalin.oms.SplashActivity;
import com.qualalin.pastordermodel.ParentModel;
import com.qualalin.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LatestOrderAdapterNew extends BaseAdapter {

    /**
     * Last measured display width in pixels, stored by getDevice_width; it stays 200 until that
     * method runs successfully.
     */
    private int device_width = 200;

    /**
     * A third of device_width, set together with it in getDevice_width.
     */
    private int view_width = 30;
    /**
     * Holder for the row being built; getView replaces it with a new instance on every call, so
     * click listeners must not read it later.
     */
    ViewHolder vh;
    private Context context;
    private ArrayList<ParentModel> list;
    private LinearLayout layout1;
    private LayoutInflater inflater;
    private ListView listView;
    private ArrayList<String> openTags = new ArrayList<String>();
    /**
     * The same object as context, cast once in the constructor; it is used for the call-permission
     * request and for the display metrics.
     */
    private LatestOrderList activity;
    /**
     * Order number whose detail screen getView opens on its own; an empty string means none, and
     * getView resets it to empty after opening the screen.
     */
    private String isOrderNoComing = "";

    /**
     * context must be a LatestOrderList, or the cast throws ClassCastException; a non-empty
     * isOrderNoComing makes the first getView call open that order.
     */
    public LatestOrderAdapterNew(ArrayList<ParentModel> list, Context context, ListView listView, String isOrderNoComing) {
        this.list = list;
        this.context = context;
        this.activity = (LatestOrderList) context;
        inflater = LayoutInflater.from(context);
        this.listView = listView;
        this.isOrderNoComing = isOrderNoComing;
    }

    /**
     * Only swaps the reference; the ListView redraws once notifyDataSetChanged is called on this
     * adapter.
     */
    public void updateList(ArrayList<ParentModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getView is never
        // reached with a null list.
        if (this.list != null && this.list.size() > 0) {

            return this.list.size();

        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows read the list by position directly; this returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and a new row are made on every call and convertView is not used, so
        // nothing carries over from an earlier row.
        vh = new ViewHolder();
        View view;
        // Large screens use the second layout, normal and small screens use the first, and any
        // other size class, such as xlarge or undefined, falls back to the second.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            view = inflater.inflate(R.layout.latest_order_list_item_new2, null);
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            view = inflater.inflate(R.layout.latest_order_list_item_new, null);
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            view = inflater.inflate(R.layout.latest_order_list_item_new, null);
        } else {
           
            view = inflater.inflate(R.layout.latest_order_list_item_new2, null);
        }
        vh.main_lpo=(LinearLayout)view.findViewById(R.id.main_lpo);
        vh.delivery_pickup1 = (ImageView) view.findViewById(R.id.delivery_pickup1);
        vh.delivery_pickup = (ImageView) view.findViewById(R.id.delivery_pickup);
        vh.billing_address = (TextView) view.findViewById(R.id.billing_address);
        vh.shipping_address = (TextView) view.findViewById(R.id.shipping_address);
        vh.shipping_address1 = (TextView) view.findViewById(R.id.shipping_address1);
        vh.main_layout = (LinearLayout) view.findViewById(R.id.main_layout);
        vh.order_no = (TextView) view.findViewById(R.id.order_no);
        vh.order_username = (TextView) view.findViewById(R.id.order_username);
        vh.order_contact_no = (TextView) view.findViewById(R.id.order_contact_no);
        vh.price = (TextView) view.findViewById(R.id.price);
        vh.pickup_ll = (LinearLayout) view.findViewById(R.id.pickup_ll);
        vh.cash_ll = (LinearLayout) view.findViewById(R.id.cash_ll);
        vh.phn_icon = (ImageView) view.findViewById(R.id.phn_icon);

        // Labels for the detail screen: 'pickup' or 'delivery' and 'card' or 'cash', set by the
        // two branches below and passed on by the row tap.
        String value_for_intent1 = "";
        String value_for_intent_2 = "";
        // Only a delivery_pickup of 'P', in any case, counts as pickup; every other value is
        // treated as delivery and shows the address.
        if (list.get(position).getShip().getDelivery_pickup().equalsIgnoreCase("P")) {
            vh.delivery_pickup.setImageResource(R.drawable.pickup_icon);
            vh.shipping_address.setText("Pickup");
            vh.billing_address.setVisibility(View.GONE);
            value_for_intent1 = "pickup";
        } else {
            vh.delivery_pickup.setImageResource(R.drawable.delivery_van_new);
            vh.shipping_address.setText("Delivery");

            // Joined as street, city, state, zip with ' , ' between them, so fields A, B, C, D
            // give 'A , B , C , D'.
            String address = list.get(position).getShip().getStreet_address()
                    + " , "
                    + list.get(position).getShip().getCity()
                    + " , "
                    + list.get(position).getShip().getState()
                    + " , "
                    + list.get(position).getShip().getZip();
            vh.billing_address.setText("Delivery Address: " + "\n" + address);
            vh.billing_address.setVisibility(View.VISIBLE);
            value_for_intent1 = "delivery";
        }
        // Only 'Credit Card', ignoring case, is shown as prepaid; every other payment type is
        // shown as cash.
        if (list.get(position).getPayment_type()
                .equalsIgnoreCase("Credit Card")) {
            vh.delivery_pickup1.setImageResource(R.drawable.prepaid_icon);
            vh.shipping_address1.setText("Prepaid");;
            value_for_intent_2 = "card";
        } else {
            vh.delivery_pickup1.setImageResource(R.drawable.cash_on_delivery);
            vh.shipping_address1.setText("Cash");
            value_for_intent_2 = "cash";
        }
        vh.order_no.setText("Order no:"+list.get(position).get_orders_id());
        System.out.println("fldkmvflkm:"+list.get(position));
        vh.order_username.setText(""+list.get(position).getCustomers_name());
        vh.price.setText("$ "+list.get(position).get_order_total());
        // Concatenation with an empty string turns a null phone into the text 'null' instead of
        // throwing; the underline spans index 0 to the full length.
        String text = new String(""+ list.get(position).getCustomers_phone());
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        vh.order_contact_no.setText(content);

        // Captured in a local because vh is a field replaced on the next getView call; this keeps
        // each row's listener tied to its own phone TextView.
        final TextView contactNo = vh.order_contact_no;
        vh.phn_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SplashActivity.stopPlayer();
                try {
                    // Passes the displayed number, trimmed, to
                    // LatestOrderList.verifyCallPhonePermission; a SecurityException from it is
                    // only printed.
                    activity.verifyCallPhonePermission(activity,contactNo.getText().toString().trim());
                } catch (SecurityException se) {
                    se.printStackTrace();
                }

            }
        });

        // This area only stops SplashActivity's player; any exception from that is printed and
        // swallowed.
        vh.main_lpo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.e("clicked", "clicked");
                    SplashActivity.stopPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // The two labels were reassigned above, so the anonymous listener needs these final copies
        // to capture them.
        final String value_for_intent = value_for_intent1;
        final String value_for_intent2 = value_for_intent_2;
        vh.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping the player is wrapped so that a failure there still lets the detail
                // screen open.
                try {
                    Log.e("clicked", "clicked");
                    SplashActivity.stopPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The list is read at tap time through the captured position, so after updateList
                // the tap opens whatever order now sits at that index.
                Intent i = new Intent(context, NewDescriptionScreen.class);
                i.putExtra("position", position);
                i.putExtra("order_no", list.get(position).get_orders_id());
                Log.e("Order_No", list.get(position).get_orders_id());
                i.putExtra("order_username", list.get(position).getCustomers_name());
                i.putExtra("order_price", list.get(position).get_order_total());
                i.putExtra("order_phone", list.get(position).getCustomers_phone());
                i.putExtra("value_for_intent1", value_for_intent);
                i.putExtra("value_for_intent_2", value_for_intent2);
                i.putExtra("print", list.get(position).getOrder_pdf());
                i.putExtra("show_bottom", "yes");
                i.putExtra("date_for_time", list.get(position).getDate_purchased());
                System.out.println("position_coming: "+position);
                System.out.println("date_for_time:"+list.get(position).getDate_purchased());
                context.startActivity(i);

            }
        });

        // Open the details of the order given at construction, or the first one if it is not listed
        if (isOrderNoComing.length() > 0) {
            // For example, with ids 'A', 'B', 'C' and isOrderNoComing 'B', the loop stops at k =
            // 1. getView only runs when getCount is above zero, so index 0 always exists here.
            int pos = 0;
            // This block runs once: isOrderNoComing is cleared after the screen is opened.
            for (int k = 0; k < list.size(); k++) {

                if (list.get(k).get_orders_id().equals(isOrderNoComing)) {
                    pos = k;
                    break;
                }
            }
            // The extras match the row tap's, but the two flags are recomputed from the model
            // because this call's locals belong to the row being drawn, not to pos.
            Intent i = new Intent(context, NewDescriptionScreen.class);
            i.putExtra("position", pos);
            i.putExtra("order_no", list.get(pos).get_orders_id());
            i.putExtra("order_username", list.get(pos).getCustomers_name());
            i.putExtra("order_price", list.get(pos).get_order_total());
            i.putExtra("order_phone", list.get(pos).getCustomers_phone());
            // The pickup and card flags of the order at pos, by the same rules as the rows'
            i.putExtra("value_for_intent1", list.get(pos).getShip().getDelivery_pickup().equalsIgnoreCase("P") ? "pickup" : "delivery");
            i.putExtra("value_for_intent_2", list.get(pos).getPayment_type().equalsIgnoreCase("Credit Card") ? "card" : "cash");
            i.putExtra("print", list.get(pos).getOrder_pdf());
            i.putExtra("show_bottom", "yes");
            String date_for_time = list.get(pos).getDate_purchased();
            i.putExtra("date_for_time", date_for_time);

            System.out.println("position_coming: "+pos);
            System.out.println("date_for_time:"+list.get(pos).getDate_purchased());

            context.startActivity(i);
            isOrderNoComing = "";
        }


        return view;
    }

    /**
     * Builds a one-line summary of how an order is paid and delivered, then only logs it.
     */
    private void setPaymentDeliveryPickup(ParentModel parentModel) {

        StringBuilder builder = new StringBuilder();

        // The payment type is appended as given, so 'Cash' with pickup gives 'Cash on Pickup -
        // Pickup'. A cash delivery gives 'Cash on Delivery - ' followed by street, city, a line
        // break, state and zip.
        if (parentModel.getPayment_type().equalsIgnoreCase("cash")) {
            builder.append(parentModel.getPayment_type());

            if (parentModel.getShip().getDelivery_pickup().equalsIgnoreCase("P")) {
                builder.append(" on Pickup - Pickup" + "\n");
            } else {
                String address = parentModel.getShip().getStreet_address() + ", "
                        + parentModel.getShip().getCity() + "," + "\n"
                        + parentModel.getShip().getState() + ", "
                        + parentModel.getShip().getZip() + "\n";
                builder.append(" on Delivery - " + address);
            }

        } else {
            // Other payment types drop the 'on'; for example, 'Credit Card' with pickup gives
            // 'Credit Card - Pickup'.
            builder.append(parentModel.getPayment_type());

            if (parentModel.getShip().getDelivery_pickup().equalsIgnoreCase("P")) {
                builder.append(" - Pickup" + "\n");
            } else {
                String address = parentModel.getShip().getStreet_address() + ", "
                        + parentModel.getShip().getCity() + "," + "\n"
                        + parentModel.getShip().getState() + ", " + parentModel.getShip().getZip() + "\n";
                builder.append(" - " + address);
            }
        }

        Log.e("builder", "" + builder.toString());

    }

    /**
     * Builds a fixed-width receipt body from an order's items. Each item has a 4-character
     * quantity column, up to three 32-character description lines and a 6-character price column.
     * A total line follows for each key and value pair. The result is written to the log with the
     * customer's email and purchase date.
     */
    private void printRow(ParentModel parentModel) {

        String productDescription;
        String quantity;
        String price;

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < parentModel.getChild().size(); i++) {
            // A leading space is added, then spaces are appended until the length is 4; for
            // example, qty '2' becomes ' 2' and then ' 2  '.
            quantity = " " + parentModel.getChild().get(i).getItemQty().toString().trim();

            while (true) {
                quantity = quantity + " ";
                if (quantity.length() == 4) {
                    break;
                }
            }

            productDescription = parentModel.getChild().get(i).getItemName().toString().trim();

            String[] productDescriptionParts = new String[3];

            Log.e("productDescription", "productDescription"+productDescription.length());
            // Names are cut into 32-character chunks, up to 96 characters; a 40-character name
            // gives a 32-character first part and an 8-character second part.
            if (productDescription.length() > 32) {

                productDescriptionParts[0] = productDescription.substring(0,
                        32);

                if (productDescription.length() > 64) {
                    productDescriptionParts[1] = productDescription.substring(
                            32, 64);
                }
                if (productDescription.length() < 64
                        && productDescription.length() > 32) {
                    productDescriptionParts[1] = productDescription.substring(
                            32, productDescription.length());
                }
                // The second chunk is right-padded with spaces to exactly 32 characters, so the
                // 8-character example gets 24 spaces.
                if (productDescriptionParts[1] != null) {
                    while (true) {
                        System.out
                                .print("length of productDescriptionParts[1] : "
                                        + productDescriptionParts[1].length());
                        productDescriptionParts[1] = productDescriptionParts[1]
                                + " ";
                        if (productDescriptionParts[1].length() == 32) {
                            break;
                        }
                    }
                }

                // The third chunk takes characters 64 to 96, or 64 to the end for a shorter name,
                // and is padded to 32 the same way.
                if (productDescription.length() > 96) {
                    productDescriptionParts[2] = productDescription.substring(
                            64, 96);
                } else if (productDescription.length() < 96 && productDescription.length() > 64) {
                    productDescriptionParts[2] = productDescription.substring(
                            64, productDescription.length());
                }
                if (productDescriptionParts[2] != null) {
                    while (true) {
                        System.out
                                .print("length of productDescriptionParts[2] : "
                                        + productDescriptionParts[2].length());
                        productDescriptionParts[2] = productDescriptionParts[2]
                                + " ";
                        if (productDescriptionParts[2].length() == 32) {
                            break;
                        }
                    }
                }

            } else {
                // Names of 32 characters or fewer fill a single part, right-padded to 32 so the
                // price column lines up.
                productDescriptionParts[0] = productDescription.substring(0,
                        productDescription.length());

                while (true) {
                    System.out
                            .print("length of productDescriptionParts[0] : "
                                    + productDescriptionParts[0].length());
                    productDescriptionParts[0] = productDescriptionParts[0]
                            + " ";
                    if (productDescriptionParts[0].length() == 32) {
                        break;
                    }
                }

            }
            // Line total is unit price times quantity with two decimals; for example, price '3.5'
            // and qty '2' give '7.00'.
            price = new DecimalFormat("###0.00").format(Double.parseDouble(parentModel
                    .getChild().get(i).getItemPrice())
                    * Double.parseDouble(parentModel.getChild().get(i).getItemQty())).toString().trim();

            // Spaces are prepended until the length is 6, so '7.00' becomes '  7.00'. The item's
            // lines are appended only once that width is reached.
            while (true) {
                System.out.print("length of price : " + price.length());
                price = " " + price;
                if (price.length() == 6) {

                    if (productDescriptionParts[0].length() > 0) {
                        builder.append(quantity
                                + productDescriptionParts[0] + price + "\n");
                    }
                    // Continuation lines start with four spaces so they sit under the description
                    // column, past the 4-wide quantity column.
                    if (productDescriptionParts[1] != null) {
                        builder.append("    " + productDescriptionParts[1]
                                + "\n");
                    }
                    if (productDescriptionParts[2] != null) {
                        builder.append("    " + productDescriptionParts[2] + "\n");
                    }
                    break;
                }
            }
        }

        // keys and values are paired by index, so values needs at least as many entries as keys.
        ArrayList<String> keys = parentModel.getKeys();
        ArrayList<String> keysValues = parentModel.getValues();

        for (int i = 0; i < parentModel.getKeys().size(); i++) {

            String a = keys.get(i);

            // Any key beginning with 'Special Discount' is printed under that fixed label,
            // dropping whatever text followed it.
            if (a.startsWith("Special Discount")) {
                builder.append("  Special Discount:");
            } else {
                builder.append("  " + keys.get(i));

            }
            builder.append("$" + keysValues.get(i) + "  \n");

        }

        // The receipt is only logged here; nothing is returned.
        Log.e("builder", builder.toString() + "\n" + parentModel.getCustomers_email() + "\n" + parentModel.getDate_purchasedOnly());
    }

    /**
     * In either orientation, the activity's default display width in pixels is stored in
     * device_width and a third of it in view_width. If anything throws, the previous width is
     * returned, which is 200 before the first success.
     */
    public int getDevice_width() {
        try {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                device_width = dm.widthPixels;
                view_width = device_width / 3;
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                device_width = dm.widthPixels;
                view_width = device_width / 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return device_width;
    }

    /**
     * View references for one row; getView fills only the fields it looks up, and the rest stay
     * null.
     */
    class ViewHolder {

        public RelativeLayout parent_layout;
        public LinearLayout layout1;
        public ImageView delivery_pickup;
        public ImageView delivery_pickup1;
        public LinearLayout add_dynamic_content_here;
        public LinearLayout main_layout;
        public LinearLayout main_lpo;
        private TextView order_no, order_username,order_contact_no,price;
        ImageView phn_icon;
        private TextView time, payment_type, billing_address,
                shipping_address, shipping_address1, keyPadAccept, keyPadTiming,
                keyPadCancel, print_order, print_receipt, print_receipt_expanded, keyPad1, keyPad2, keyPad3, keyPad4, keyPad5,
                keyPad6, keyPad7, keyPad8, keyPad9;
        public LinearLayout pickup_ll, cash_ll;
    }

    /**
     * Accepts an order from a tapped TextView when the network is up; otherwise shows a 'No
     * internet connection' alert on the LatestOrderList.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (Utils.isNetWorking(context)) {
                TextView text = (TextView) v;

                // The tapped view must be a TextView whose tag is a String; the tag goes first and
                // the view's trimmed text third, with a fixed "0" between them.
                LatestOrderList.doAcceptOrder((String) v.getTag(), "0",
                        text.getText().toString().trim());
            } else {
                Utils.getAlertDialog((LatestOrderList) context,
                        "No internet connection", new Handler()).show();
            }

        }
    };
}
