/*
 * Fills a ListView with in-progress orders, one row per ParentModel, and builds each row's details
 * area in code on every bind: a column header, item lines, attribute lines, product and order
 * comments, and key/value charge lines. The row header shows customer, phone, order number, total,
 * purchase time and delivery or pickup details. Tapping a header toggles the details; openTags
 * keeps the position string of the one expanded row, and getView reads it to restore that state on
 * recycled views. Taps on print, ready and phone are handed to OrderInProgressActivity.
 * getDevice_width runs at the start of each bind to set the column widths.
 */
package com.qualalin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualalin.oms.OrderInProgressActivity;
import com.qualalin.oms.R;
import com.qualalin.oms.SplashActivity;
import com.qualalin.pastordermodel.ParentModel;
import com.qualalin.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Widths are in pixels taken from the display, and item data is read straight from the model on
 * every bind; nothing is cached between calls apart from openTags and the width fields.
 */
public class OrderInProcessAdapter extends BaseAdapter {

    /**
     * Orders shown, indexed by adapter position; getCount treats a null or empty list as zero
     * rows.
     */
    private ArrayList<ParentModel> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same object as context, cast once; a Context that is not an OrderInProgressActivity
     * makes the constructor throw ClassCastException.
     */
    private OrderInProgressActivity activity;
    /**
     * Holder of the row being bound; it is one shared field, reassigned by each getView call, so
     * it only refers to the current row while that call runs.
     */
    ViewHolder vh;
    /**
     * Defaults used until getDevice_width runs; view_width becomes a third of the screen width and
     * is the unit for every column, e.g. 1080 px gives 360.
     */
    private int device_width = 200, view_width = 30;
    /**
     * Needed to reach the on-screen view of another row when collapsing it, since that row may not
     * be the one that was tapped.
     */
    private ListView listView;
    /**
     * Holds at most one entry, because every add is preceded by clear(): the position string of
     * the expanded row, compared against the tag that getView sets on the details container.
     */
    private ArrayList<String> openTags = new ArrayList<>();


    /**
     * The list is used as is, not copied, so later changes to it show after the adapter is
     * notified.
     */
    public OrderInProcessAdapter(ArrayList<ParentModel> list, Context context, ListView listView) {
        this.list = list;
        this.context = context;
        activity = (OrderInProgressActivity) context;
        inflater = LayoutInflater.from(context);
        this.listView = listView;
    }



    @Override
    public int getCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Views and listeners are created only for a new row; listeners read the order through
        // view tags that getView resets on every bind, so they stay correct after the row is
        // recycled.
        if (view == null) {
            vh = new ViewHolder();
            view = inflater.inflate(R.layout.order_in_process_list_item, null);
            vh.layout1 = view.findViewById(R.id.layout1);
            vh.parent_layout = view.findViewById(R.id.parent_layout);
            vh.order_username = view.findViewById(R.id.order_username);
            vh.order_contact_no = view.findViewById(R.id.order_contact_no);
            vh.order_no = view.findViewById(R.id.order_no);
            vh.order_ready = view.findViewById(R.id.order_ready);
            vh.order_type = view.findViewById(R.id.order_type);
            vh.price = view.findViewById(R.id.price);
            vh.time = view.findViewById(R.id.time);
            vh.add_dynamic_content_here = view.findViewById(R.id.add_dynamic_content_here);
            vh.payment_type = view.findViewById(R.id.payment_type);
            vh.print_order = view.findViewById(R.id.print_order);
            vh.print_receipt = view.findViewById(R.id.print_receipt);
            vh.print_receipt_expanded = view.findViewById(R.id.print_receipt_expanded);
            vh.print_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer position set on print_order in getView, so the PDF
                    // belongs to the order currently shown in this row.
                    String url = list.get((int) v.getTag()).getOrder_pdf();
                    String fileName = "";
                    try {
                        Log.e("URL", "URL" + url);
                        // The file name is the part after the last slash, e.g. "a/b/order12.pdf"
                        // gives "order12.pdf"; a URL ending in "/" gives an empty name and falls
                        // back to the default. A null URL throws here, is caught, and is then
                        // stopped by the check below.
                        fileName = url.substring(url.lastIndexOf("/") +1);
                        if (fileName == null || fileName.equalsIgnoreCase("")) {
                            fileName = "temp_orderPdf.pdf";
                        }
                        Log.e("NAME", "NAME" + fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Download is requested only for a non-null, non-empty URL.
                    if (url != null && !url.equalsIgnoreCase("")) {
                        activity.download(url,fileName);
                    }
                }
            });
            vh.order_ready.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every handler stops the player before acting on the tap.
                    SplashActivity.stopPlayer();
                    if (Utils.isNetWorking(context)) {
                        // The tag is the order id string set on order_ready in getView; without a
                        // network, only an alert is shown and nothing is sent.
                        OrderInProgressActivity.doOrderReady((String) view.getTag());
                    } else {
                        Utils.getAlertDialog((OrderInProgressActivity) context, "No internet connection", new Handler()).show();
                    }

                }
            });

            vh.order_contact_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.stopPlayer();
                    try {
                        TextView tv = (TextView) view;
                        // The number is taken from the shown text, which is the underlined
                        // customer phone, trimmed of spaces.
                        activity.verifyCallPhonePermission(activity, tv.getText().toString().trim());
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            });

            vh.parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.stopPlayer();

                    try {
                        Utils.hideSoftKeyboard(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Depends on the inflated layout: the tapped view's parent holds, at index 2,
                    // a LinearLayout whose child 0 carries the position tag compared with
                    // openTags, child 1 is a TextView and child 2 is shown only with a Bluetooth
                    // printer.
                    LinearLayout topLayout = (LinearLayout) view.getParent();
                    LinearLayout childLayout = (LinearLayout) topLayout.getChildAt(2);
                    // A hidden child 0 means this row is collapsed, so the branch below expands
                    // it; otherwise the else branch collapses it.
                    if (childLayout.getChildAt(0).getVisibility() == View.GONE) {
                        try {
                            // Collapses the previously expanded row before this one opens.
                            // The stored tag is a list position, so the first visible position is
                            // taken off it; listView.getChildAt returns null when no child sits at
                            // that index.
                            // The resulting exception is caught, so the tapped row still expands.
                            if (openTags.size() > 0 && !openTags.contains(childLayout.getChildAt(0).getTag())) {
                                // Example: with openTags holding "7" and the first visible
                                // position 5, the previously expanded row is ListView child 2; its
                                // first child, then that child's index 2, holds the three views to
                                // hide.
                                View view1 = listView.getChildAt(Integer.valueOf(openTags.get(0)) - listView.getFirstVisiblePosition());
                                LinearLayout topLayout1 = (LinearLayout) view1;
                                LinearLayout childLayout1 = (LinearLayout) topLayout1.getChildAt(0);
                                LinearLayout content = (LinearLayout) childLayout1.getChildAt(2);
                                content.getChildAt(0).setVisibility(View.GONE);
                                content.getChildAt(1).setVisibility(View.GONE);
                                content.getChildAt(2).setVisibility(View.GONE);
                                listView.deferNotifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This row becomes the only expanded one; its tag is the position string,
                        // so getView can restore it after scrolling.
                        openTags.clear();
                        openTags.add((String) childLayout.getChildAt(0).getTag());
                        childLayout.getChildAt(0).setVisibility(View.VISIBLE);
                        // The text line is only shown when it has non-blank text, e.g. the
                        // future-order note.
                        if (((TextView) childLayout.getChildAt(1)).getText().toString().trim().length() == 0) {
                            childLayout.getChildAt(1).setVisibility(View.GONE);
                        } else {
                            childLayout.getChildAt(1).setVisibility(View.VISIBLE);
                        }
                        // The expanded print control follows the same Bluetooth printer setting
                        // that getView uses.
                        if (Utils.getBluetoothPrinter(activity)) {
                            childLayout.getChildAt(2).setVisibility(View.VISIBLE);
                        } else {
                            childLayout.getChildAt(2).setVisibility(View.GONE);

                        }

                        listView.deferNotifyDataSetChanged();
                    } else {
                        // Collapsing: an expanded row is normally the one in openTags, so the
                        // inner condition only hides another row when the stored position differs
                        // from this one.
                        try {
                            if (openTags.size() > 0 && !openTags.contains(childLayout.getChildAt(0).getTag())) {
                                View view1 = listView.getChildAt(Integer.valueOf(openTags.get(0)) - listView.getFirstVisiblePosition());
                                LinearLayout topLayout1 = (LinearLayout) view1;
                                LinearLayout childLayout1 = (LinearLayout) topLayout1.getChildAt(0);
                                LinearLayout content = (LinearLayout) childLayout1.getChildAt(2);
                                content.getChildAt(0).setVisibility(View.GONE);
                                content.getChildAt(1).setVisibility(View.GONE);
                                content.getChildAt(2).setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clearing openTags means no row is expanded, so recycled views for this
                        // position bind collapsed.
                        openTags.clear();
                        childLayout.getChildAt(0).setVisibility(View.GONE);
                        childLayout.getChildAt(1).setVisibility(View.GONE);
                        childLayout.getChildAt(2).setVisibility(View.GONE);
                        listView.deferNotifyDataSetChanged();
                    }

                }
            });
            // The holder is stored on the view so a recycled view skips the findViewById calls.
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        Log.e("expected=" + list.get(position).get_orders_id(), list.get(position).getExpected_delivery_time() + "");

        // Rows whose expected delivery time is null, contains "null" or contains "-" get the red
        // border; the background is set only on API 16 or higher.
        if (list.get(position).getExpected_delivery_time() == null || list.get(position).getExpected_delivery_time().contains("null") || list.get(position).getExpected_delivery_time().contains("-")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                vh.layout1.setBackground(Utils.getDrawable(activity, R.drawable.border_background_transparent));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                vh.layout1.setBackground(Utils.getDrawable(activity, R.drawable.border_background_red));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A recycled row drops the red border of the order that it showed before
            vh.layout1.setBackground(Utils.getDrawable(activity, R.drawable.border_background_transparent));
        }

        // Widths are read again on each bind, so a change in orientation is picked up by the next
        // rows drawn.
        getDevice_width();
        // A recycled row still holds the previous order's dynamic lines, so they are removed
        // before new ones are added.
        vh.add_dynamic_content_here.removeAllViews();
        // Position as a String, because openTags stores Strings and contains() compares with
        // equals.
        vh.payment_type.setTag(position + "");
        vh.add_dynamic_content_here.setTag(position + "");

        // The print order button follows the print order setting.
        if (Utils.getPrintOrderFeature(activity)) {
            vh.print_order.setVisibility(View.VISIBLE);
        } else {
            vh.print_order.setVisibility(View.GONE);
        }

        if (Utils.getBluetoothPrinter(activity))
            vh.print_receipt.setVisibility(View.VISIBLE);
        else
            vh.print_receipt.setVisibility(View.GONE);
        // These tags are Integer positions; the print_order handler casts its tag back to int to
        // find the order.
        vh.print_order.setTag(position);
        vh.print_receipt.setTag(position);
        vh.print_receipt_expanded.setTag(position);
        // Orders in state "f" (any case) get a two-line note whose first line, "Future Order:\n"
        // (14 characters), is coloured; the order time is formatted by Utils.
        if (list.get(position).getOrder_process_state().equalsIgnoreCase("f")) {
            Spannable span = new SpannableString("Future Order:\nOrder Time: " + Utils.getProperDateNewFormat(list.get(position).getOrder_process_time()));
            span.setSpan(new ForegroundColorSpan(Utils.getColor(activity, R.color.future_order_text_color)), 0, "Future Order:\n".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.payment_type.setText(span);
            vh.payment_type.setVisibility(View.VISIBLE);
        } else {
            // Empty text makes the check at the end of getView hide this line.
            vh.payment_type.setText("");
        }

        // Expansion is restored from openTags rather than from the recycled view, whose visibility
        // may belong to another position.
        if (openTags.contains(vh.add_dynamic_content_here.getTag())) {
            vh.add_dynamic_content_here.setVisibility(View.VISIBLE);
            if (list.get(position).getOrder_process_state().equalsIgnoreCase("f")) {
                Spannable span = new SpannableString("Future Order:\nOrder Time: " + Utils.getProperDateNewFormat(list.get(position).getOrder_process_time()));
                span.setSpan(new ForegroundColorSpan(Utils.getColor(activity, R.color.future_order_text_color)), 0, "Future Order:\n".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.payment_type.setText(span);
                vh.payment_type.setVisibility(View.VISIBLE);
            }
            if (Utils.getBluetoothPrinter(activity))
                vh.print_receipt_expanded.setVisibility(View.VISIBLE);
            else
                vh.print_receipt_expanded.setVisibility(View.GONE);
        } else {
            vh.add_dynamic_content_here.setVisibility(View.GONE);
            vh.payment_type.setVisibility(View.GONE);
            vh.print_receipt_expanded.setVisibility(View.GONE);
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The header spans three columns minus 30 px, e.g. 1050 px when view_width is 360.
        layout.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3 - 30, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.LEFT);

        final TextView tv = new TextView(activity);
        final TextView qty = new TextView(activity);
        final TextView price = new TextView(activity);

        // With view_width 360: quantity is 360/2+20 = 200, price 180, the wide cell 360, and
        // description 1080 - (200 + 180) - 60 = 640; integer division drops odd halves.
        LinearLayout.LayoutParams tvQtyParams = new LinearLayout.LayoutParams(view_width / 2 + 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(view_width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams margingParams = new LinearLayout.LayoutParams(view_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The description fills what the quantity and price columns leave, less 60 px.
        LinearLayout.LayoutParams tvPriceParams = new LinearLayout.LayoutParams(view_width * 3 - (tvQtyParams.width + priceParams.width) - (30 * 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The description cell is shifted 15 px right of the quantity column.
        tvPriceParams.setMargins(15, 0, 0, 0);

        // These LayoutParams objects are shared by every cell in this row's table, so changing one
        // of them changes all cells that use it.
        tv.setLayoutParams(tvPriceParams);
        tv.setPadding(0, 5, 0, 5);
        qty.setLayoutParams(tvQtyParams);
        qty.setPadding(15, 5, 0, 5);
        price.setLayoutParams(priceParams);
        price.setPadding(0, 5, 0, 5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            price.setTextAlignment(TextView.TEXT_ALIGNMENT_GRAVITY);
        }
        price.setGravity(Gravity.RIGHT);
        tv.setText("Description");
        qty.setText("Qty.");
        price.setText("Price  ");

        tv.setTextColor(Color.BLACK);
        qty.setTextColor(Color.BLACK);
        price.setTextColor(Color.BLACK);

        // Cells go quantity, description, price, and every item and attribute line below uses the
        // same order.
        layout.addView(qty);
        layout.addView(tv);
        layout.addView(price);
        vh.add_dynamic_content_here.addView(layout);

        // The Utils setting picks the layout: when true, an item's attribute values are joined
        // into one unpriced line; otherwise each attribute gets its own line with quantity and
        // price.
        if (Utils.getAttribute(context)) {
            for (int i = 0; i < list.get(position).getChild().size(); i++) {

                LinearLayout layout1 = new LinearLayout(activity);
                layout1.setBackgroundColor(activity.getResources().getColor(R.color.list_background1));
                layout1.setOrientation(LinearLayout.HORIZONTAL);
                layout1.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout1.setGravity(Gravity.LEFT);

                final TextView tv1 = new TextView(activity);
                final TextView qty1 = new TextView(activity);
                final TextView price1 = new TextView(activity);

                tv1.setLayoutParams(tvPriceParams);
                tv1.setPadding(0, 5, 0, 5);
                qty1.setLayoutParams(tvQtyParams);
                qty1.setPadding(20, 5, 0, 5);
                price1.setLayoutParams(priceParams);
                price1.setPadding(0, 10, 0, 10);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    price1.setTextAlignment(TextView.TEXT_ALIGNMENT_GRAVITY);
                }
                price1.setGravity(Gravity.RIGHT);

                String name = "" + list.get(position).getChild().get(i).getItemName();
                tv1.setText(name);
                qty1.setText("" + list.get(position).getChild().get(i).getItemQty());
                DecimalFormat df = new DecimalFormat("###0.00");
                // Line total is unit price times quantity with two decimals, e.g. "2.50" and "3"
                // show "$7.50  "; a non-numeric value makes parseDouble throw out of getView.
                price1.setText("$" + df.format(Double.parseDouble(list.get(position).getChild().get(i).getItemPrice()) * Double.parseDouble(list.get(position).getChild().get(i).getItemQty())) + "  ");

                tv1.setTextColor(Color.BLACK);
                qty1.setTextColor(Color.BLACK);
                price1.setTextColor(Color.BLACK);

                layout1.addView(qty1);
                layout1.addView(tv1);
                layout1.addView(price1);
                vh.add_dynamic_content_here.addView(layout1);

                StringBuilder stringBuffer = new StringBuilder();
                double attQtyTotal = 0;
                double price2 = 0;
                // Non-empty attribute values are joined with ", ", e.g. "Large", "" and "Extra"
                // give "Large, Extra".
                for (int j = 0; j < list.get(position).getChild().get(i).getItemAttr().size(); j++) {
                    String value = list.get(position).getChild().get(i).getItemAttr().get(j).getValue();
                    String attPrice = list.get(position).getChild().get(i).getItemAttr().get(j).getPrice();
                    String att_qty = list.get(position).getChild().get(i).getItemAttr().get(j).getOptionId();


                    if (value != null && !value.equalsIgnoreCase("")) {
                        if (stringBuffer.toString().equals("")) {
                            stringBuffer = new StringBuilder(value);
                        } else {
                            stringBuffer.append(", ");
                            stringBuffer.append(value);
                        }
                    }

                    if (attPrice != null && !attPrice.equalsIgnoreCase(""))
                        price2 = price2 + Double.parseDouble(attPrice);

                    if (att_qty != null && !att_qty.equalsIgnoreCase("")) {
                        attQtyTotal = attQtyTotal + Double.parseDouble(att_qty);
                    }

                }


                // The attribute line is added only when at least one value was non-empty; its
                // quantity and price cells are left blank.
                if (!stringBuffer.toString().equals("")) {

                    LinearLayout attLayout = new LinearLayout(activity);
                    attLayout.setOrientation(LinearLayout.HORIZONTAL);
                    attLayout.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                    attLayout.setGravity(Gravity.LEFT);

                    final TextView attTv = new TextView(activity);
                    final TextView attQty = new TextView(activity);
                    final TextView attPrice = new TextView(activity);

                    attTv.setLayoutParams(tvPriceParams);
                    attTv.setPadding(0, 5, 0, 5);
                    attQty.setLayoutParams(tvQtyParams);
                    attQty.setPadding(20, 5, 0, 5);
                    attPrice.setLayoutParams(priceParams);
                    attPrice.setPadding(0, 5, 0, 5);


                    attTv.setText(stringBuffer);
                    attQty.setText("");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        attPrice.setTextAlignment(TextView.TEXT_ALIGNMENT_GRAVITY);
                    }
                    attPrice.setGravity(Gravity.RIGHT);
                    double having_attr_total = attQtyTotal * price2;
                    attPrice.setText("");
                    attTv.setTextColor(Color.BLACK);
                    attQty.setTextColor(Color.BLACK);
                    attPrice.setTextColor(Color.BLACK);
                    attLayout.addView(attQty);
                    attLayout.addView(attTv);
                    attLayout.addView(attPrice);
                    vh.add_dynamic_content_here.addView(attLayout);

                }

                // product comment row
                LinearLayout attLayout = new LinearLayout(activity);
                attLayout.setOrientation(LinearLayout.HORIZONTAL);
                attLayout.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                attLayout.setGravity(Gravity.LEFT);

                final TextView attTv = new TextView(activity);

                attTv.setLayoutParams(new LinearLayout.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                attTv.setPadding(0, 5, 0, 5);
                attTv.setTextColor(Color.BLACK);
                // The text after the label is the item's getItemId value.
                String comments = "Product Comments: " + list.get(position).getChild().get(i).getItemId();
                attTv.setText(comments);

                attLayout.addView(attTv);
                // The comment line is added only when that value is non-empty.
                if (!list.get(position).getChild().get(i).getItemId().equalsIgnoreCase(""))
                    vh.add_dynamic_content_here.addView(attLayout);

            }
        } else {
            // Detailed layout: each attribute of each item becomes its own line under the item
            // line.
            for (int i = 0; i < list.get(position).getChild().size(); i++) {

                LinearLayout layout1 = new LinearLayout(activity);
                layout1.setBackgroundColor(activity.getResources().getColor(R.color.list_background));
                layout1.setOrientation(LinearLayout.HORIZONTAL);
                layout1.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout1.setGravity(Gravity.LEFT);

                final TextView tv1 = new TextView(activity);
                final TextView qty1 = new TextView(activity);
                final TextView price1 = new TextView(activity);

                tv1.setLayoutParams(tvPriceParams);
                tv1.setPadding(0, 5, 0, 5);
                qty1.setLayoutParams(tvQtyParams);
                qty1.setPadding(20, 5, 0, 5);
                price1.setLayoutParams(priceParams);
                price1.setPadding(0, 10, 0, 10);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    price1.setTextAlignment(TextView.TEXT_ALIGNMENT_GRAVITY);
                }
                price1.setGravity(Gravity.RIGHT);

                String name = "" + list.get(position).getChild().get(i).getItemName();
                tv1.setText(name);
                qty1.setText("" + list.get(position).getChild().get(i).getItemQty());
                DecimalFormat df = new DecimalFormat("###0.00");
                price1.setText("$" + df.format(Double.parseDouble(list.get(position).getChild().get(i).getItemPrice()) * Double.parseDouble(list.get(position).getChild().get(i).getItemQty())) + "  ");

                tv1.setTextColor(Color.BLACK);
                qty1.setTextColor(Color.BLACK);
                price1.setTextColor(Color.BLACK);

                layout1.addView(qty1);
                layout1.addView(tv1);
                layout1.addView(price1);
                vh.add_dynamic_content_here.addView(layout1);

                for (int j = 0; j < list.get(position).getChild().get(i).getItemAttr().size(); j++) {

                    LinearLayout attLayout = new LinearLayout(activity);
                    attLayout.setOrientation(LinearLayout.HORIZONTAL);
                    attLayout.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                    attLayout.setGravity(Gravity.LEFT);

                    final TextView attTv = new TextView(activity);
                    final TextView attQty = new TextView(activity);
                    final TextView attPrice = new TextView(activity);

                    attTv.setLayoutParams(tvPriceParams);
                    attTv.setPadding(0, 5, 0, 5);
                    attQty.setLayoutParams(tvQtyParams);
                    attQty.setPadding(20, 5, 0, 5);
                    attPrice.setLayoutParams(priceParams);
                    attPrice.setPadding(0, 5, 0, 5);


                    // Description is "option(value)", and the quantity cell shows getOptionId.
                    attTv.setText(list.get(position).getChild().get(i).getItemAttr().get(j).getOption() + "(" + list.get(position).getChild().get(i).getItemAttr().get(j).getValue() + ")");
                    attQty.setText("" + list.get(position).getChild().get(i).getItemAttr().get(j).getOptionId());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        attPrice.setTextAlignment(TextView.TEXT_ALIGNMENT_GRAVITY);
                    }
                    attPrice.setGravity(Gravity.RIGHT);
                    // Attribute total is attribute price times getOptionId, e.g. "0.75" and "2"
                    // show "$1.50  "; both must parse as numbers.
                    attPrice.setText("$" + df.format(Double.parseDouble(list.get(position).getChild().get(i).getItemAttr().get(j).getPrice()) * Double.parseDouble(list.get(position).getChild().get(i).getItemAttr().get(j).getOptionId())) + "  ");

                    attTv.setTextColor(Color.BLACK);
                    attQty.setTextColor(Color.BLACK);
                    attPrice.setTextColor(Color.BLACK);
                    attLayout.addView(attQty);
                    attLayout.addView(attTv);
                    attLayout.addView(attPrice);
                    vh.add_dynamic_content_here.addView(attLayout);


                }

                // product comment row
                LinearLayout attLayout = new LinearLayout(activity);
                attLayout.setOrientation(LinearLayout.HORIZONTAL);
                attLayout.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                attLayout.setGravity(Gravity.LEFT);

                final TextView attTv = new TextView(activity);
                attTv.setLayoutParams(new LinearLayout.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                attTv.setPadding(0, 5, 0, 5);
                attTv.setTextColor(Color.BLACK);
                String comments = "Product Comments: " + list.get(position).getChild().get(i).getItemId();
                attTv.setText(comments);

                attLayout.addView(attTv);
                if (!list.get(position).getChild().get(i).getItemId().equalsIgnoreCase(""))
                    vh.add_dynamic_content_here.addView(attLayout);

            }
        }

        //comments
        LinearLayout commLayout = new LinearLayout(activity);
        // The "Comments: " label and the comment text are separate lines, and each is added only
        // when the order's comments are non-empty.
        commLayout.setOrientation(LinearLayout.HORIZONTAL);
        commLayout.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
        commLayout.setGravity(Gravity.LEFT);

        TextView commentst = new TextView(activity);
        commentst.setLayoutParams(margingParams);
        commentst.setPadding(0, 5, 0, 5);
        commentst.setTextColor(Color.BLACK);
        commentst.setText("Comments: ");
        commLayout.addView(commentst);
        if (!list.get(position).getComments().equalsIgnoreCase(""))
            vh.add_dynamic_content_here.addView(commLayout);

        LinearLayout commLayout1 = new LinearLayout(activity);
        commLayout1.setBackgroundColor(activity.getResources().getColor(R.color.list_background));
        commLayout1.setOrientation(LinearLayout.HORIZONTAL);
        commLayout1.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
        commLayout1.setGravity(Gravity.LEFT);

        TextView comments1 = new TextView(activity);
        comments1.setLayoutParams(tvPriceParams);
        comments1.setPadding(0, 5, 0, 5);
        comments1.setTextColor(Color.BLACK);
        // The comment text uses the description width, so long text wraps inside that column.
        comments1.setText(list.get(position).getComments() + "");
        commLayout1.addView(comments1);
        if (!list.get(position).getComments().equalsIgnoreCase(""))
            vh.add_dynamic_content_here.addView(commLayout1);
        //comments end

        if (list.get(position).getKeys().size() > 0) {
            // keys and values are read as parallel lists by index, so values needs at least as
            // many entries as keys.
            ArrayList<String> keys = list.get(position).getKeys();
            ArrayList<String> values = list.get(position).getValues();

            for (int i = 0; i < list.get(position).getKeys().size(); i++) {

                LinearLayout comments_layout = new LinearLayout(activity);
                comments_layout.setOrientation(LinearLayout.HORIZONTAL);
                comments_layout.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                comments_layout.setGravity(Gravity.LEFT);

                TextView comments = new TextView(activity);
                // The label takes all but the price column and 50 px, e.g. 1080 - 180 - 50 = 850.
                comments.setLayoutParams(new LinearLayout.LayoutParams(view_width * 3 - priceParams.width - 50, ViewGroup.LayoutParams.WRAP_CONTENT));
                comments.setPadding(0, 5, 0, 5);
                comments.setTextColor(Color.BLACK);
                // Any key starting with "Special Discount" is shown as just "Special Discount:",
                // dropping the rest of the key.
                if (keys.get(i).startsWith("Special Discount"))
                    comments.setText("Special Discount" + ":");
                else
                    comments.setText(keys.get(i) + "");

                TextView comments_price = new TextView(activity);
                comments_price.setLayoutParams(priceParams);
                comments_price.setPadding(0, 5, 0, 5);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    comments_price.setTextAlignment(TextView.TEXT_ALIGNMENT_GRAVITY);
                }
                comments_price.setGravity(Gravity.RIGHT);
                comments_price.setTextColor(Color.BLACK);
                // The value is shown as given, after "$", with no number formatting.
                comments_price.setText("$" + values.get(i) + "" + "  ");

                comments_layout.addView(comments);
                comments_layout.addView(comments_price);
                vh.add_dynamic_content_here.addView(comments_layout);
            }
        }

        // Header fields are set on every bind, so a recycled row never keeps the last order's
        // values.
        vh.time.setText(list.get(position).getDate_purchased());
        vh.order_username.setText("" + list.get(position).getCustomers_name());
        String content = new String("" + list.get(position).getCustomers_phone());
        SpannableString contentUnderline = new SpannableString(content);
        // The whole phone number is underlined; the click handler reads this same text to place
        // the call.
        contentUnderline.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        vh.order_contact_no.setText(contentUnderline);
        vh.order_no.setText("Order no:" + list.get(position).get_orders_id() + "");
        vh.price.setText("$ " + list.get(position).get_order_total() + "");
        // The order id is the tag that the ready handler sends to doOrderReady.
        vh.order_ready.setTag(list.get(position).get_orders_id());
        // Delivery type "D" (any case) shows the street, city, state and zip joined by " , "; any
        // other type is shown as Pickup.
        if (list.get(position).getShip().getDelivery_pickup().equalsIgnoreCase("D")) {
            String add = list.get(position).getShip().getStreet_address() + " , " + list.get(position).getShip().getCity() + " , " + list.get(position).getShip().getState() + " , " + list.get(position).getShip().getZip();
            vh.order_type.setText("Delivery:" + "\n" + add + "\nPayment Type: " + list.get(position).getPayment_type());
        } else {
            vh.order_type.setText("Pickup" + "\nPayment Type: " + list.get(position).getPayment_type());
        }

        // Non-future orders get empty text above, so this hides the line for them even when the
        // row is expanded.
        if (vh.payment_type.getText().toString().trim().length() == 0)
            vh.payment_type.setVisibility(View.GONE);
        return view;
    }

    /**
     * Whatever the orientation, reads the default display's widthPixels into device_width and sets
     * view_width to one third of it; if that fails, the old values stay. getView calls it only for
     * these fields and ignores the return value.
     */
    public int getDevice_width() {
        try {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                DisplayMetrics displaymetrics;
                displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                device_width = displaymetrics.widthPixels;
                view_width = device_width / 3;
            } else {
                DisplayMetrics displaymetrics;
                displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                device_width = displaymetrics.widthPixels;
                view_width = device_width / 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device_width;
    }


    /**
     * Holds the views found once per inflated row so later binds reuse them;
     * add_dynamic_content_here is emptied and refilled on each bind.
     */
    class ViewHolder {
        public LinearLayout add_dynamic_content_here;
        public LinearLayout layout1;
        private TextView order_username;
        private TextView order_contact_no;
        private TextView order_no;
        private TextView order_ready;
        private TextView order_type;
        private TextView price;
        private TextView time;
        private TextView payment_type;
        private TextView print_order;
        private TextView print_receipt, print_receipt_expanded;
        public RelativeLayout parent_layout;
    }

}
