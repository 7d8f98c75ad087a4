/*
 * Shows completed orders in a ListView, one row per ParentModel, and lets the user expand a row to
 * see its item breakdown. getView inflates a row or reuses one, wires the click handlers once for
 * each inflated view, and then rebinds every field from the list entry at that position. It also
 * rebuilds the expanded pane's item, attribute, comment and key/value rows from scratch on each
 * bind. Expansion state lives in openTags, which holds zero or one position string. The row click
 * handler changes visibility directly on the on-screen views, and getView reads openTags so that
 * recycled rows come back in the right state. getDevice_width runs on each bind and refreshes the
 * widths that size the built rows, while onSwipeItem and deleteItem track DELETE_POS and change
 * the list before asking for a refresh.
 */
package com.qualalin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualalin.oms.CompletionReportingActivity;
import com.qualalin.oms.R;
import com.qualalin.oms.SplashActivity;
import com.qualalin.pastordermodel.ParentModel;
import com.qualalin.utils.CustomHorizontalScroller;
import com.qualalin.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CompletionReportingAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Position strings of rows whose detail pane is open. They are compared with the tag getView
     * puts on add_dynamic_content_here ("" + position). Both the expand and collapse paths clear
     * this list before adding anything, so it never holds more than one entry.
     */
    private ArrayList<String> openTags = new ArrayList<String>();

    /**
     * Screen width in pixels. It starts at 200 and is replaced each time getDevice_width reads the
     * display; if that read throws, the last value stays.
     */
    private int device_width = 200;

    /**
     * One third of device_width, recomputed in getDevice_width and used as the base unit for every
     * width in the built rows. For example, a 1080 px wide screen gives 360.
     */
    private int view_width = 30;

    /**
     * Used by the row click handler to find the on-screen row of the position stored in openTags
     * so its pane can be collapsed.
     */
    private ListView listView;

    /**
     * Holds the caller's list itself (assigned in the constructor), so deleteItem removes entries
     * from that same list.
     */
    private ArrayList<ParentModel> list = new ArrayList<>();

    /**
     * Overwritten on every getView call. The click handlers never read it; they work from the
     * clicked view and its tag.
     */
    ViewHolder vh;

    /**
     * DELETE_POS is set by onSwipeItem and reset to INVALID (-1) by onSwipeItem or deleteItem.
     */
    private final int INVALID = -1;
    protected int DELETE_POS = -1;

    /**
     * Caches the findViewById results for one inflated row so that recycled rows skip the lookups.
     * It is stored as the row view's tag and read back when convertView is reused.
     */
    public class ViewHolder {
        public CustomHorizontalScroller horizontal_scroller;
        public RelativeLayout parent_layout;
        public ImageView order_completed_left;
        public ImageView order_completed_right;
        public ImageView delivery_pickup;
        public ImageView delivery_pickup1;
        public TextView order_username;
        public TextView print_order;
        public TextView print_receipt;
        public TextView print_receipt_expanded;
        public TextView order_contact_no;
        public TextView order_no;
        public TextView shipping_address;
        public TextView shipping_address1;
        public TextView price;
        public TextView time;
        public TextView payment_type;
        public LinearLayout full_width;
        public LinearLayout order_completed_left_linear;
        public LinearLayout order_completed_right_linear;
        public LinearLayout add_dynamic_content_here;
    }

    /**
     * The context cast to the screen type. The constructor throws ClassCastException if the
     * context is any other type.
     */
    private CompletionReportingActivity activity;

    /**
     * Casts the context once and builds the inflater from it; every later view creation uses
     * activity or inflater.
     */
    public CompletionReportingAdapter(ArrayList<ParentModel> completedOrderList, Context context, ListView listView) {
        this.list = completedOrderList;
        this.context = context;
        activity = (CompletionReportingActivity) this.context;
        inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list as well as an empty one, so the ListView shows no rows instead
        // of failing.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here and 0 from getItemId, so code that needs an order reads
        // list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A non-null convertView is a recycled row that already has its holder and listeners; only
        // a new inflation does the setup below.
        View v = convertView;
        if (v == null) {
            vh = new ViewHolder();
            v = inflater.inflate(R.layout.completion_reporting_list_item, null);

            vh.horizontal_scroller = (CustomHorizontalScroller) v.findViewById(R.id.horizontal_scroller);
            vh.parent_layout = (RelativeLayout) v.findViewById(R.id.parent_layout);
            vh.full_width = (LinearLayout) v.findViewById(R.id.full_width);

            vh.order_username = (TextView) v.findViewById(R.id.order_username);
            vh.order_contact_no = (TextView) v.findViewById(R.id.order_contact_no);
            vh.order_no = (TextView) v.findViewById(R.id.order_no);
            vh.delivery_pickup = (ImageView) v.findViewById(R.id.delivery_pickup);
            vh.delivery_pickup1 = (ImageView) v.findViewById(R.id.delivery_pickup1);
            vh.order_completed_left = (ImageView) v.findViewById(R.id.order_completed_left);
            vh.order_completed_right = (ImageView) v.findViewById(R.id.order_completed_right);
            vh.shipping_address = (TextView) v.findViewById(R.id.shipping_address);
            vh.shipping_address1 = (TextView) v.findViewById(R.id.shipping_address1);
            vh.price = (TextView) v.findViewById(R.id.price);
            vh.time = (TextView) v.findViewById(androidx.media.R.id.time);
            vh.order_completed_left_linear = (LinearLayout) v.findViewById(R.id.order_completed_left_linear);
            vh.order_completed_right_linear = (LinearLayout) v.findViewById(R.id.order_completed_right_linear);

            vh.payment_type = (TextView) v.findViewById(R.id.payment_type);
            vh.add_dynamic_content_here = (LinearLayout) v.findViewById(R.id.add_dynamic_content_here);
            vh.print_order = (TextView) v.findViewById(R.id.print_order);
            vh.print_receipt = (TextView) v.findViewById(R.id.print_receipt);
            vh.print_receipt_expanded = (TextView) v.findViewById(R.id.print_receipt_expanded);
            // The tag is the row position, reset on every bind, so a recycled view downloads the
            // order it currently shows. The file name is the text after the last slash; for a path
            // ending in /r/123.pdf it is "123.pdf". A URL ending in a slash gives an empty name
            // and falls back to "temp_orderPdf.pdf". A null URL makes substring throw, which is
            // caught, and the null check below then skips the download.
            vh.print_order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int item_pos = (Integer) v.getTag();
                    String print_order_pdf_url = list.get(item_pos).getOrder_pdf();
                    String name = "";
                    try {
                        Log.e("URL", "URL" + print_order_pdf_url);
                        name = print_order_pdf_url.substring(print_order_pdf_url.lastIndexOf("/") + 1);
                        if (name == null || name.equalsIgnoreCase("")) {
                            name = "temp_orderPdf.pdf";
                        }
                        Log.e("NAME", "NAME" + name);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (print_order_pdf_url != null
                            && !print_order_pdf_url.equalsIgnoreCase("")) {
                        activity.download(print_order_pdf_url, name);
                    }
                }
            });

            // Stops the player first. With a network it sends the order id from the tag (set near
            // the end of getView) to the static reportDelivery; without one it shows a "No
            // internet connection" dialog.
            vh.delivery_pickup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SplashActivity.stopPlayer();
                    if (Utils.isNetWorking(context)) {

                        String strOrderId = (String) v.getTag();
                        CompletionReportingActivity
                                .reportDelivery(strOrderId);
                    } else {
                        Dialog d = Utils.getAlertDialog(
                                (CompletionReportingActivity) context,
                                "No internet connection", new Handler());

                        d.show();
                    }
                }
            });

            // Same flow as the delivery icon: stop the player, then either report the tagged order
            // id or show the offline dialog.
            vh.order_completed_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SplashActivity.stopPlayer();
                    if (Utils.isNetWorking(context)) {
                        String strOrderId = (String) v.getTag();
                        CompletionReportingActivity
                                .reportDelivery(strOrderId);
                    } else {
                        Dialog d = Utils.getAlertDialog(
                                (CompletionReportingActivity) context,
                                "No internet connection", new Handler());

                        d.show();
                    }

                }
            });
            // Same flow again for the right-hand completion image, which carries the same order id
            // tag.
            vh.order_completed_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SplashActivity.stopPlayer();
                    if (Utils.isNetWorking(context)) {
                        String strOrderId = (String) v.getTag();
                        CompletionReportingActivity.reportDelivery(strOrderId);
                    } else {
                        Dialog d = Utils.getAlertDialog(
                                (CompletionReportingActivity) context,
                                "No internet connection", new Handler());

                        d.show();
                    }
                }
            });

            // The view's text is the customer phone number underlined during bind. The trimmed
            // text goes to verifyCallPhonePermission, and a SecurityException from it is only
            // logged.
            vh.order_contact_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SplashActivity.stopPlayer();
                    try {
                        TextView v1 = (TextView) v;
                        activity.verifyCallPhonePermission(activity, v1.getText().toString().trim());
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Toggles the detail pane of the tapped row. The code treats child 0 of the container
            // found below as the pane whose tag is the position. Child 1 is a TextView shown only
            // when it has text, and child 2 is shown only when a Bluetooth printer is set. This
            // mirrors the handling of add_dynamic_content_here, payment_type and
            // print_receipt_expanded in getView.
            vh.parent_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SplashActivity.stopPlayer();
                    try {
                        Utils.hideSoftKeyboard(activity);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // These casts depend on the inflated layout's nesting. A different nesting
                    // throws ClassCastException here, outside any try block.
                    LinearLayout horizontalSV = (LinearLayout) v.getParent();
                    LinearLayout parent = (LinearLayout) horizontalSV.getParent();

                    LinearLayout linear = (LinearLayout) horizontalSV
                            .getChildAt(2);

                    // A GONE pane means the row is collapsed, so this branch expands it; the else
                    // branch collapses it.
                    if (linear.getChildAt(0).getVisibility() == View.GONE) {
                        try {
                            Log.e("list of open tags", "opening tags"
                                    + openTags.toString());
                            // Only one row may be expanded at a time. If a different row is
                            // recorded as open, its pane is collapsed first. The stored tag is
                            // used as a ListView child index, and any failure along that path is
                            // caught so the tapped row still expands. The tag is a list position, so
                            // the first visible position is taken off it.
                            if (openTags.size() > 0
                                    && !openTags.contains(linear
                                    .getChildAt(0).getTag())) {
                                // From a ListView child, the path is HorizontalScrollView, then
                                // child 0 three times, then child 2, to reach the open row's pane
                                // container. For example, open tag "7" with first visible position
                                // 5 gives child index 2. If that row has scrolled off, getChildAt
                                // returns null and the exception is caught. openTags is cleared
                                // anyway, so getView hides that row when it is rebound.
                                HorizontalScrollView scrollView = (HorizontalScrollView) listView
                                        .getChildAt(Integer.valueOf(openTags
                                                .get(0)) - listView.getFirstVisiblePosition());
                                LinearLayout linear1 = (LinearLayout) scrollView
                                        .getChildAt(0);
                                LinearLayout full_pane = (LinearLayout) linear1
                                        .getChildAt(0);
                                LinearLayout linear_1 = (LinearLayout) full_pane
                                        .getChildAt(0);
                                LinearLayout linear_2 = (LinearLayout) linear_1
                                        .getChildAt(2);
                                linear_2.getChildAt(0).setVisibility(View.GONE);
                                linear_2.getChildAt(1).setVisibility(View.GONE);
                                linear_2.getChildAt(2).setVisibility(View.GONE);
                                listView.deferNotifyDataSetChanged();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clearing before adding keeps the at-most-one-open rule for the state
                        // that getView reads.
                        openTags.clear();

                        Log.e("list of open tags", "opening tags"
                                + openTags.toString());
                        openTags.add((String) linear.getChildAt(0).getTag());
                        Log.e("list of open tags", "opened tags"
                                + openTags.toString());
                        linear.getChildAt(0).setVisibility(View.VISIBLE);
                        // Child 1 stays hidden when it has no text, which is the same rule getView
                        // applies to payment_type.
                        if (((TextView) linear.getChildAt(1)).getText()
                                .toString().trim().length() == 0) {
                            linear.getChildAt(1).setVisibility(View.GONE);
                        } else {
                            linear.getChildAt(1).setVisibility(View.VISIBLE);
                        }
                        // The expanded print control depends on the Bluetooth printer setting at
                        // tap time, not at bind time.
                        if(Utils.getBluetoothPrinter(activity)) {
                            linear.getChildAt(2).setVisibility(View.VISIBLE);
                        } else {
                            linear.getChildAt(2).setVisibility(View.GONE);
                        }
                        listView.deferNotifyDataSetChanged();
                        Log.e("refreshed", "refreshed if");
                    } else {
                        try {
                            Log.e("list of open tags", "opening tags"
                                    + openTags.toString());
                            // If openTags holds another row's position, that row is collapsed too.
                            // Then openTags is emptied and the tapped row's three children are
                            // hidden.
                            if (openTags.size() > 0
                                    && !openTags.contains(linear
                                    .getChildAt(0).getTag())) {

                                HorizontalScrollView scrollView = (HorizontalScrollView) listView
                                        .getChildAt(Integer.valueOf(openTags
                                                .get(0)) - listView.getFirstVisiblePosition());
                                LinearLayout linear1 = (LinearLayout) scrollView
                                        .getChildAt(0);
                                LinearLayout full_pane = (LinearLayout) linear1
                                        .getChildAt(0);
                                LinearLayout linear_1 = (LinearLayout) full_pane
                                        .getChildAt(0);
                                LinearLayout linear_2 = (LinearLayout) linear_1
                                        .getChildAt(2);
                                linear_2.getChildAt(0).setVisibility(View.GONE);
                                linear_2.getChildAt(1).setVisibility(View.GONE);
                                linear_2.getChildAt(2).setVisibility(View.GONE);
                                Log.e("refreshed", "refreshed else");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("list of open tags", "closing tags"
                                + openTags.toString());
                        openTags.clear();
                        Log.e("list of open tags", "closed tags"
                                + openTags.toString());

                        linear.getChildAt(0).setVisibility(View.GONE);
                        linear.getChildAt(1).setVisibility(View.GONE);
                        linear.getChildAt(2).setVisibility(View.GONE);
                        listView.deferNotifyDataSetChanged();
                    }
                }
            });

            vh.horizontal_scroller.setMyScrollViewListener(new CustomHorizontalScroller.onScrollChangedListener() {

                @Override
                public void onScrollChanged(int x, int y, int oldx, int oldy) {
                }
            });

            // Stores the holder so a later reuse of this view can skip all the lookups and
            // listener setup above.
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        // Besides returning the width, this call updates view_width, which every width calculation
        // below depends on, so it must run first.
        int s_w = getDevice_width();

        // The main card is as wide as the screen minus 30 px (1080 gives 1050), so it fills the
        // view inside the horizontal scroller.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(s_w - 30, LayoutParams.WRAP_CONTENT);
        vh.full_width.setLayoutParams(layout);

        // The feature flags are applied on every bind because a recycled row may still carry the
        // previous order's visibility.
        if (Utils.getPrintOrderFeature(activity)) {
            vh.print_order.setVisibility(View.VISIBLE);
        } else {
            vh.print_order.setVisibility(View.GONE);
        }

        if (Utils.getBluetoothPrinter(activity)) {
            vh.print_receipt.setVisibility(View.VISIBLE);
        } else {
            vh.print_receipt.setVisibility(View.GONE);
        }

        // The handlers read the position from these tags, so they must be reset on every bind or a
        // recycled row would act on the wrong order.
        vh.print_order.setTag(position);
        vh.print_receipt.setTag(position);
        vh.print_receipt_expanded.setTag(position);

        // The pane is rebuilt on every bind. Without this, a recycled row would keep the previous
        // order's rows and add new ones after them.
        vh.add_dynamic_content_here.removeAllViews();

        // The state is compared case-insensitively with "f" and must be non-null. Only the first
        // 14 characters ("Future Order:" plus the newline) get the future-order color; the
        // formatted order time follows uncolored.
        if(list.get(position).getOrder_process_state().equalsIgnoreCase("f")) {
            Spannable wordtoSpan = new SpannableString("Future Order:\nOrder Time: "+ Utils.getProperDateNewFormat(list.get(position).getOrder_process_time()));
            wordtoSpan.setSpan(new ForegroundColorSpan(Utils.getColor(activity, R.color.future_order_text_color)),
                    0, "Future Order:\n".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.payment_type.setText(wordtoSpan);
        } else {
            vh.payment_type.setText("");
        }

        // Tags the pane with the position string that openTags and the row click handler compare
        // against.
        vh.add_dynamic_content_here.setTag("" + position);

        // Restores the open or closed state for this position, whatever state the recycled view
        // was left in.
        if (openTags.contains(vh.add_dynamic_content_here.getTag())) {
            vh.add_dynamic_content_here.setVisibility(View.VISIBLE);
            vh.payment_type.setVisibility(View.VISIBLE);

            if (Utils.getBluetoothPrinter(activity)) {
                vh.print_receipt_expanded.setVisibility(View.VISIBLE);
            } else {
                vh.print_receipt_expanded.setVisibility(View.GONE);
            }

        } else {
            vh.add_dynamic_content_here.setVisibility(View.GONE);
            vh.payment_type.setVisibility(View.GONE);
            vh.print_receipt_expanded.setVisibility(View.GONE);
        }

        // Builds the header row of Qty, Description and Price, added in that order. With
        // view_width 360 the cells get these widths: Qty 360/2+20 = 200, Price 180, and
        // Description 1080-(180+200)-60 = 640 plus a 15 px left margin. The header row itself is
        // 1050 wide.
        LinearLayout full_pane11 = new LinearLayout(activity);
        full_pane11.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams param11 = new LayoutParams(
                view_width * 3 - 30, LayoutParams.WRAP_CONTENT);
        full_pane11.setLayoutParams(param11);
        full_pane11.setGravity(Gravity.LEFT);

        TextView t11 = new TextView(activity);

        TextView t21 = new TextView(activity);
        TextView t31 = new TextView(activity);

        LinearLayout.LayoutParams param21 = new LinearLayout.LayoutParams(
                (view_width) / 2 + 20, LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams param31 = new LinearLayout.LayoutParams(
                view_width / 2, LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                (view_width), LayoutParams.WRAP_CONTENT);

        // param1, param21 and param31 are shared by the cells of every row built below, so the
        // columns line up.
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                (view_width * 3) - (param31.width + param21.width) - 60,
                LayoutParams.WRAP_CONTENT);

        param1.setMargins(15, 0, 0, 0);
        t11.setLayoutParams(param1);
        t11.setPadding(0, 5, 0, 5);

        t21.setLayoutParams(param21);
        t21.setPadding(15, 5, 0, 5);
        t31.setLayoutParams(param31);
        t31.setPadding(0, 5, 0, 5);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            t31.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        }
        t31.setGravity(Gravity.RIGHT);

        t11.setText("Description");
        t21.setText("Qty.");
        t31.setText("Price  ");

        t11.setTextColor(Color.BLACK);
        t21.setTextColor(Color.BLACK);
        t31.setTextColor(Color.BLACK);

        full_pane11.addView(t21);
        full_pane11.addView(t11);
        full_pane11.addView(t31);
        vh.add_dynamic_content_here.addView(full_pane11);
        // Product Name
        for (int i = 0; i < list.get(position).getChild().size(); i++) {
            LinearLayout full_pane1 = new LinearLayout(activity);

            full_pane1.setBackgroundColor(activity.getResources().getColor(R.color.list_background1));
            full_pane1.setOrientation(LinearLayout.HORIZONTAL);

            LayoutParams param1_ = new LayoutParams(
                    view_width * 3, LayoutParams.WRAP_CONTENT);

            full_pane1.setLayoutParams(param1_);
            full_pane1.setGravity(Gravity.LEFT);

            TextView t1 = new TextView(activity);

            TextView t2 = new TextView(activity);
            TextView t3 = new TextView(activity);

            t1.setLayoutParams(param1);
            t1.setPadding(0, 5, 0, 5);

            t2.setLayoutParams(param21);
            t2.setPadding(20, 5, 0, 5);

            t3.setLayoutParams(param31);
            t3.setPadding(0, 10, 0, 10);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                t3.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            }
            t3.setGravity(Gravity.RIGHT);

            t1.setText(""+list.get(position).getChild().get(i).getItemName());
            t2.setText(""+list.get(position).getChild().get(i).getItemQty());
            // The line total is price times quantity, formatted with "###0.00"; price "2.50" and
            // qty "3" give "$7.50  ". Both strings go through Double.parseDouble, so a non-numeric
            // value throws NumberFormatException, which is not caught here, and getView fails.
            t3.setText("$"+ new DecimalFormat("###0.00").format((Double.parseDouble(list.get(position).getChild().get(i).getItemPrice())
                    * Double.parseDouble(list.get(position).getChild().get(i).getItemQty()))) + "  ");

            t1.setTextColor(Color.BLACK);
            t2.setTextColor(Color.BLACK);
            t3.setTextColor(Color.BLACK);

            full_pane1.addView(t2);
            full_pane1.addView(t1);
            full_pane1.addView(t3);
            vh.add_dynamic_content_here.addView(full_pane1);
            //Child Product Attributes

            double total_attr_price= 0.00;
            double total_attr_qty = 0.00;
            StringBuilder attr_name = new StringBuilder();
            for (int k = 0; k < list.get(position).getChild().get(i)
                    .getItemAttr().size(); k++) {
                String attr_value = list.get(position).getChild().get(i)
                        .getItemAttr().get(k).getValue();
                String attr_price = list.get(position).getChild().get(i)
                        .getItemAttr().get(k).getPrice();
                String attr_qty = list.get(position).getChild().get(i)
                        .getItemAttr().get(k).getOptionId();
                if(attr_value!=null && !attr_value.equalsIgnoreCase("")){
                    if (attr_name.toString().equals("")){
                        attr_name=new StringBuilder(attr_value);
                    }else{
                        attr_name.append(", ");
                        attr_name.append(attr_value);
                    }
                }
                if(attr_price!=null && !attr_price.equalsIgnoreCase("")){
                    total_attr_price=total_attr_price+Double.parseDouble(attr_price);
                }
                if(attr_qty!=null && !attr_qty.equalsIgnoreCase("")){
                    total_attr_qty = total_attr_qty + Double.parseDouble(attr_qty);
                }
            }
            // Added only when at least one value was non-empty; values "Large" and "Extra cheese"
            // show as "Large, Extra cheese". The quantity and price cells of this row are set to
            // empty text, so only the joined names appear.
            if (!attr_name.toString().equals("")) {
                LinearLayout attr_full_pane1 = new LinearLayout(activity);
                attr_full_pane1.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams attr_param1_ = new LayoutParams(
                        view_width * 3, LayoutParams.WRAP_CONTENT);

                attr_full_pane1.setLayoutParams(attr_param1_);
                attr_full_pane1.setGravity(Gravity.LEFT);

                TextView attr_t1 = new TextView(activity);
                TextView attr_t2 = new TextView(activity);
                TextView attr_t3 = new TextView(activity);

                attr_t1.setLayoutParams(param1);
                attr_t1.setPadding(0, 5, 0, 5);

                attr_t2.setLayoutParams(param21);
                attr_t2.setPadding(20, 5, 0, 5);

                attr_t3.setLayoutParams(param31);
                attr_t3.setPadding(0, 5, 0, 5);

                attr_t1.setText(""+attr_name);

                int ti = (int) Math.round(total_attr_qty);
                attr_t2.setText("");


                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    attr_t3.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                }
                attr_t3.setGravity(Gravity.RIGHT);
                Double a = total_attr_price*total_attr_qty;
                attr_t3.setText(""+"");

                attr_t1.setTextColor(Color.BLACK);
                attr_t2.setTextColor(Color.BLACK);
                attr_t3.setTextColor(Color.BLACK);

                attr_full_pane1.addView(attr_t2);
                attr_full_pane1.addView(attr_t1);
                attr_full_pane1.addView(attr_t3);
                vh.add_dynamic_content_here.addView(attr_full_pane1);
            }
            // A full-width row of "Product Comments: " followed by the item's getItemId text. It
            // is added only when that text is not empty, and a null value throws on the check.
            LinearLayout full_pane1_ = new LinearLayout(activity);
            full_pane1_.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams param1_c = new LayoutParams(
                    view_width * 3, LayoutParams.WRAP_CONTENT);

            full_pane1_.setLayoutParams(param1_c);
            full_pane1_.setGravity(Gravity.LEFT);

            TextView t1_= new TextView(activity);
            t1_.setLayoutParams(new LinearLayout.LayoutParams(
                    view_width * 3, LayoutParams.WRAP_CONTENT));
            t1_.setPadding(0, 5, 0, 5);

            t1_.setTextColor(Color.BLACK);


            t1_.setText("Product Comments: " + list.get(position).getChild().get(i)
                    .getItemId());

            full_pane1_.addView(t1_);
            if (!list.get(position).getChild().get(i)
                    .getItemId().equalsIgnoreCase("")) {
                vh.add_dynamic_content_here.addView(full_pane1_);
            }
        }
        // A "Comments:" label row and a row with the order's comment text are both added only when
        // getComments is non-empty. The label uses the wider param and the text uses param1.
        LinearLayout full_pane1_discount = new LinearLayout(activity);
        full_pane1_discount.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams param1_1 = new LayoutParams(
                view_width * 3, LayoutParams.WRAP_CONTENT);

        full_pane1_discount.setLayoutParams(param1_1);
        full_pane1_discount.setGravity(Gravity.LEFT);

        TextView t1_discount = new TextView(activity);

        t1_discount.setLayoutParams(param);
        t1_discount.setPadding(0, 5, 0, 5);
        t1_discount.setTextColor(Color.BLACK);
        t1_discount.setText("Comments: ");
        full_pane1_discount.addView(t1_discount);
        if (!list.get(position).getComments().equalsIgnoreCase("")) {
            vh.add_dynamic_content_here.addView(full_pane1_discount);
        }

        LinearLayout full_pane1_comments = new LinearLayout(activity);

        full_pane1_comments.setBackgroundColor(activity.getResources().getColor(R.color.list_background));
        full_pane1_comments.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams param1_comments = new LayoutParams(
                view_width * 3, LayoutParams.WRAP_CONTENT);

        full_pane1_comments.setLayoutParams(param1_comments);
        full_pane1_comments.setGravity(Gravity.LEFT);

        TextView t1_comments = new TextView(activity);

        t1_comments.setLayoutParams(param1);
        t1_comments.setPadding(0, 5, 0, 5);
        t1_comments.setTextColor(Color.BLACK);
        t1_comments.setText("" + list.get(position).getComments());
        full_pane1_comments.addView(t1_comments);
        if (!list.get(position).getComments().equalsIgnoreCase("")) {
            vh.add_dynamic_content_here.addView(full_pane1_comments);
        }
        // One row per key: the label on the left and "$" plus the value at the same index on the
        // right, so values must be at least as long as keys. With view_width 360 the label cell is
        // 1080-180-50 = 850 wide. Any key starting with "Special Discount" is shown as just
        // "Special Discount:"; for example, key "Subtotal" with value "12.00" shows "Subtotal" and
        // "$12.00  ".
        if (list.get(position).getKeys().size() > 0) {
            ArrayList<String> key = list.get(position).getKeys();
            ArrayList<String> value = list.get(position).getValues();
            for (int i = 0; i < list.get(position).getKeys().size(); i++) {

                LinearLayout full_pane11_ = new LinearLayout(activity);
                full_pane11_.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams param11_ = new LayoutParams(
                        view_width * 3, LayoutParams.WRAP_CONTENT);

                full_pane11_.setLayoutParams(param11_);
                full_pane11_.setGravity(Gravity.LEFT);

                TextView t1_ = new TextView(activity);
                param11_ = new LinearLayout.LayoutParams(
                        (view_width * 3) - param31.width - 50, LayoutParams.WRAP_CONTENT);
                t1_.setLayoutParams(param11_);
                t1_.setPadding(0, 5, 0, 5);

                t1_.setTextColor(Color.BLACK);

                if (key.get(i).startsWith("Special Discount")) {
                    t1_.setText("Special Discount:");
                } else {
                    t1_.setText("" + key.get(i));
                }

                TextView t21_ = new TextView(activity);

                t21_.setLayoutParams(param31);
                t21_.setPadding(0, 5, 0, 5);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    t21_.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                }
                t21_.setGravity(Gravity.RIGHT);

                t21_.setTextColor(Color.BLACK);
                t21_.setText("$" + value.get(i) + "  ");

                full_pane11_.addView(t1_);
                full_pane11_.addView(t21_);

                vh.add_dynamic_content_here.addView(full_pane11_);
            }
        }
        vh.time.setText(list.get(position).getDate_purchased());

        vh.order_username.setText(""+list.get(position).getCustomers_name());

        // String concatenation turns a null phone into the text "null". The whole number is
        // underlined so it reads as the tap target whose text the call handler uses.
        String str = new String("" + list.get(position).getCustomers_phone());
        SpannableString s = new SpannableString(str);
        s.setSpan(new UnderlineSpan(), 0, str.length(), 0);
        vh.order_contact_no.setText(s);

        vh.order_no.setText("Order no:"+list.get(position).get_orders_id());
        vh.price.setText("$ " + list.get(position).get_order_total());

        vh.shipping_address.setText("");
        vh.shipping_address1.setText("");
        vh.price.setText("$ " + list.get(position).get_order_total());
        vh.shipping_address.setText("Delivery To: ");
        vh.shipping_address1.setText("Delivery To: ");
        vh.price.setText("$ " + list.get(position).get_order_total());
        // Delivery code "D" (any case) shows the van icon and the street, city, state and zip
        // joined with " , ". Any other code shows the bag icon and "Pickup". Both branches set the
        // cash icon and put the payment type on its own line in shipping_address1.
        if (list.get(position).getShip().getDelivery_pickup().equalsIgnoreCase("D")) {
            vh.delivery_pickup.setImageResource(R.drawable.delivery_van);
            String address = list.get(position).getShip().getStreet_address() + " , "
                    + list.get(position).getShip().getCity()
                    + " , " + list.get(position).getShip().getState() + " , "
                    + list.get(position).getShip().getZip();

            vh.shipping_address.setText("Delivery To: "+address);
            vh.shipping_address.setVisibility(View.VISIBLE);

            // Image for the payment type
            vh.delivery_pickup1.setImageResource(R.drawable.cash);

            String type = "\nPayment Type: " + list.get(position).getPayment_type();
            vh.shipping_address1.setText(type);
            vh.shipping_address1.setVisibility(View.VISIBLE);
        } else {
            vh.delivery_pickup.setImageResource(R.drawable.shopping_bag);
            vh.shipping_address.setText("Pickup");
            vh.shipping_address.setVisibility(View.VISIBLE);

            // Image for the payment type
            vh.delivery_pickup1.setImageResource(R.drawable.cash);

            String type = "\nPayment Type: " + list.get(position).getPayment_type();
            vh.shipping_address1.setText(type);
            vh.shipping_address1.setVisibility(View.VISIBLE);
        }

        // The three delivery handlers cast these tags to String and pass them to reportDelivery;
        // they are reset here because rows are recycled.
        vh.delivery_pickup.setTag(list.get(position).get_orders_id());
        vh.order_completed_left.setTag(list.get(position).get_orders_id());
        vh.order_completed_right.setTag(list.get(position).get_orders_id());

        // Hides payment_type when it has no text, even if the row was just restored as open above.
        if (vh.payment_type.getText().toString().trim().length() == 0) {
            vh.payment_type.setVisibility(View.GONE);
        }

        // The completion images and their containers are hidden on every bind; their click
        // handlers set above remain attached.
        vh.order_completed_left.setVisibility(View.GONE);
        vh.order_completed_right.setVisibility(View.GONE);


        vh.order_completed_left_linear.setVisibility(View.GONE);
        vh.order_completed_right_linear.setVisibility(View.GONE);
        return v;

    }

    /**
     * Both orientation branches do the same thing: read the display's widthPixels and set
     * view_width to a third of it, so 1080 gives 360. Any exception is logged, and the last stored
     * widths are returned (200 and 30 before the first good read).
     */
    public int getDevice_width() {
        try {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(displaymetrics);
                device_width = displaymetrics.widthPixels;
                view_width = device_width / 3;
            } else {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(displaymetrics);
                device_width = displaymetrics.widthPixels;
                view_width = device_width / 3;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return device_width;
    }

    /**
     * A left swipe marks the position in DELETE_POS. A right swipe clears the mark only if it is
     * on the marked position; a right swipe elsewhere leaves it. Either way the list is redrawn.
     */
    public void onSwipeItem(boolean swipedRight, int position) {
        Log.e("SwipeDetector", "" + swipedRight + "position" + position);

        if (!swipedRight) {
            DELETE_POS = position;
        } else {
            if (DELETE_POS == position) {

                DELETE_POS = INVALID;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes from the list shared with the caller, so the position must be in range or remove
     * throws IndexOutOfBoundsException. Later positions shift down by one before the mark is reset
     * and the list is redrawn.
     */
    public void deleteItem(int position) {

        list.remove(position);
        DELETE_POS = INVALID;
        notifyDataSetChanged();
    }
}
