/*
 * Shows the orders in progress for the current location and refreshes them every 30 seconds while
 * the screen is visible. Users can search the loaded orders, load more in steps of 10, mark an
 * order ready, and download an order PDF and print it. onResume, the refresh loop, load_more and
 * show_past_pending_orders all call doGetOrderInProcessList, which sends the request over
 * HttpsPost or RestCall depending on the base URL. Each reply comes back through onResponse, which
 * posts it to handler; handler parses the JSON into parent and rebuilds the adapter. SearchTask
 * filters parent by filterType, while download leads through verifyStoragePermission and
 * DownloadFile to print.
 */
package com.qualalin.oms;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qualalin.RestApiHttp.RestApiCallListener;
import com.qualalin.RestApiHttp.RestCall;
import com.qualalin.adapter.OrderInProcessAdapterNew;
import com.qualalin.https.HttpsListener;
import com.qualalin.https.HttpsPost;
import com.qualalin.network.printer.PdfDocumentAdapter;
import com.qualalin.network.printer.PrintJobMonitorService;
import com.qualalin.pastordermodel.ChildModel;
import com.qualalin.pastordermodel.ItemsAttributesModel;
import com.qualalin.pastordermodel.ParentModel;
import com.qualalin.pastordermodel.ShippingAddress;
import com.qualalin.utils.Constant;
import com.qualalin.utils.FileDownloader;
import com.qualalin.utils.SideDrawer;
import com.qualalin.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both HttpsListener and RestApiCallListener so that HttpsPost and RestCall report to
 * the same onResponse and onError. It is also the single click listener for every button and
 * filter option, dispatched by view id in onClick.
 */
public class OrderInProgressActivity extends BaseActivity implements HttpsListener, RestApiCallListener, View.OnClickListener {
    private final static String TAG = OrderInProgressActivity.class.getSimpleName();

    /**
     * Bottom tab bar: btn_1 opens LatestOrderList, btn_3 opens CompletionReportingActivity, and
     * btn_2 stands for this screen and only changes the highlight colours.
     */
    Button btn_1, btn_2, btn_3;
    private ListView order_list;
    /**
     * Static so the static doOrderReady can show it. Each showDialog call replaces the reference,
     * so only the most recently shown progress dialog gets dismissed when a reply or error
     * arrives.
     */
    private static Dialog dialog;
    private EditText search_box;
    private TextView filter_by, filter_by_name, filter_by_order_no, filter_by_item_name, headerTitle, load_more, show_past_pending_orders, text_error;
    private static LinearLayout bottom_layout;
    private LinearLayout filter_layout;
    private RelativeLayout parent_relative;
    private ImageView full_transparent;
    /**
     * The full order list from the last fetch, and the source that SearchTask filters.
     * doGetOrderInProcessList replaces it with an empty list before the request goes out, so a
     * search run before the reply arrives finds nothing.
     */
    private ArrayList<ParentModel> parent;
    /**
     * Request ids passed to HttpsPost or RestCall. They return as pageId in onResponse and become
     * msg.what, which selects the branch in handler.
     */
    private static final int WS_ORDER_IN_PROCESS_LIST = 1803;
    private static final int WS_ORDER_READY = 1804;
    /**
     * 1 filters by customer name, 2 (the default) by order number, and any other value by item
     * name.
     */
    private int filterType = 2;
    private ArrayList<ParentModel> searchedList;
    /**
     * Updated on every scroll. handler copies it into lastPositionOfScroll when a list reply
     * arrives, so the rebuilt adapter scrolls back to where the user was.
     */
    public int firstVisibleItem;
    private SideDrawer slider;
    final Handler handlerForRefresh = new Handler();
    /** The list's 30 s refresh; stopped with the screen and started again when it comes back. */
    private Runnable refresh;
    /**
     * Set by doGetOrderInProcessList. doOrderReady, download and DownloadFile all use it as their
     * Context, so a list fetch (onResume makes one) has to run before any of them.
     */
    private static OrderInProgressActivity act;
    /**
     * True when the server total exceeds the number of orders requested, which is also when
     * load_more is shown.
     */
    private boolean loadMore;
    /**
     * The count sent to the server, which is also the number of entries handler reads from the
     * reply. It starts at 10, grows by 10 per load_more tap, and is cut down to the total when the
     * server has fewer orders.
     */
    int loopEnd;
    /**
     * Order number from the "order_no" intent extra, otherwise empty. It is handed to every
     * adapter built in setAdapter.
     */
    String isOrderNoComing = "";
    /**
     * Keeps the last raw reply. handler reads msg.obj instead, so each message is parsed with its
     * own reply.
     */
    private String response = "";
    private int lastPositionOfScroll = 0;
    /**
     * Scratch holders filled while parsing. Each order gets a fresh child list and
     * ShippingAddress, and each item gets a fresh attribute list, so ParentModel objects never
     * share them.
     */
    private ArrayList<ItemsAttributesModel> item_attr_model;
    private ArrayList<ChildModel> child;
    private ShippingAddress ship;

    /**
     * Walks the view tree depth first and gives every non-EditText view a touch listener that
     * hides the keyboard. Returning false lets the touch continue to the view's own handling. Any
     * touch listener set before this call is replaced, which is why performance sets
     * full_transparent's listener afterwards.
     */
    public void setupUI(View view, final Activity activity) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Utils.hideSoftKeyboard(activity);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView, activity);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window flags and the no-title request have to come before setContentView. Android
        // throws if requestWindowFeature is called after the content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_in_progress);
        performance();
        // Read after performance, which is early enough because the adapter that uses it is first
        // built when a list reply arrives after onResume.
        if (getIntent().hasExtra("order_no")) {
            isOrderNoComing = getIntent().getStringExtra("order_no");
        }
    }

    /**
     * Wires views and listeners and schedules the refresh loop.
     */
    private void performance() {
        parent_relative = findViewById(R.id.parent_relative);
        setupUI(parent_relative, OrderInProgressActivity.this);
        full_transparent = findViewById(R.id.full_transparent);
        // Transparent overlay shown behind the filter popup. Touching it closes the popup and
        // hides the overlay, and returning true consumes the touch so the list underneath never
        // receives it.
        full_transparent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("Touch", "Touch");
                filter_layout.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
                return true;
            }
        });
        // Kept for print, which sends the downloaded PDF to this manager.
        mgr = (PrintManager) getSystemService(PRINT_SERVICE);
        // If any step throws, the remaining setup steps are skipped, but the refresh loop below is
        // still scheduled.
        try {
            slider = new SideDrawer(this);
            slider.setDrawer();
            findId();
            setCLickListener();
            loopEnd = 10;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refresh the list every 30 seconds.
        handlerForRefresh.postDelayed(refresh = new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetWorking(getApplicationContext())) {
                    doGetOrderInProcessList(false);
                    handlerForRefresh.postDelayed(this, 30000);
                } else {
                    Utils.getAlertDialog(OrderInProgressActivity.this, "No internet connection", new Handler()).show();
                    handlerForRefresh.postDelayed(this, 30000);
                }
            }
        }, 30000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart only follows onStop, which cleared the handler, so this restarts the single
        // loop. onResume then fetches right away as well.
        handlerForRefresh.postDelayed(refresh, 30000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // A null token removes every pending callback and message on handlerForRefresh, which
            // stops the polling loop until onRestart.
            handlerForRefresh.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Empties the app cache directory every time the screen is destroyed.
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trimCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first and returns true only if everything, including dir itself, was deleted.
     * It stops at the first failed delete and leaves the rest in place. Returns false for null or
     * for a path that is neither file nor directory. For example, cache/a/b.txt is deleted as
     * b.txt, then a, then cache.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Binds views and starts with the filter popup, overlay, bottom bar and error text hidden.
     */
    private void findId() {
        try {
            headerTitle = findViewById(R.id.header_title);
            headerTitle.setText("Demo Eatery");
            order_list = findViewById(R.id.order_list);
            search_box = findViewById(R.id.search_box);
            filter_by = findViewById(R.id.filter_by);
            filter_layout = findViewById(R.id.filter_layout);
            filter_layout.setVisibility(View.GONE);
            full_transparent.setVisibility(View.GONE);
            filter_by_name = findViewById(R.id.filter_by_name);
            filter_by_order_no = findViewById(R.id.filter_by_order_no);
            filter_by_item_name = findViewById(R.id.filter_by_item_name);
            bottom_layout = findViewById(R.id.bottom_layout);
            bottom_layout.setVisibility(View.GONE);
            load_more = findViewById(R.id.load_more);
            show_past_pending_orders = findViewById(R.id.show_past_pending_orders);
            text_error = findViewById(R.id.text_error);
            text_error.setVisibility(View.GONE);
            btn_1 = findViewById(R.id.btn_1);
            btn_2 = findViewById(R.id.btn_2);
            btn_3 = findViewById(R.id.btn_3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes all buttons to onClick and attaches the scroll and search listeners.
     */
    private void setCLickListener() {
        try {
            btn_1.setOnClickListener(OrderInProgressActivity.this);
            btn_2.setOnClickListener(OrderInProgressActivity.this);
            btn_3.setOnClickListener(OrderInProgressActivity.this);
            parent_relative.setOnClickListener(OrderInProgressActivity.this);
            filter_by.setOnClickListener(OrderInProgressActivity.this);
            filter_by_name.setOnClickListener(OrderInProgressActivity.this);
            filter_by_order_no.setOnClickListener(OrderInProgressActivity.this);
            filter_by_item_name.setOnClickListener(OrderInProgressActivity.this);
            load_more.setOnClickListener(OrderInProgressActivity.this);
            show_past_pending_orders.setOnClickListener(OrderInProgressActivity.this);
            order_list.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    OrderInProgressActivity.this.firstVisibleItem = firstVisibleItem;
                }
            });
            // An empty box clears the search result and shows the full parent list again. Any
            // other text starts a new search with the current filterType.
            search_box.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    String searchString = s.toString();
                    Log.e("searchString", "searchString" + searchString);
                    if (searchString.equalsIgnoreCase("")) {
                        searchedList = new ArrayList<>();
                        setAdapter(parent);
                    } else {
                        doSearch(searchString);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts each search from a new thread. An empty string starts nothing, so changing the filter
     * with an empty box leaves the shown list as it is.
     */
    synchronized void doSearch(final String searchString) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!searchString.equals(""))
                        new SearchTask(searchString).execute();
                }
            });
            thread.start();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches with a progress dialog on first start and every time the screen returns to the
        // foreground. Without a network connection, only an alert is shown.
        if (Utils.isNetWorking(getApplicationContext())) {
            doGetOrderInProcessList(true);
        } else {
            Utils.getAlertDialog(OrderInProgressActivity.this, "No internet connection", new Handler()).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // Send Order Ready Request.
    public static void doOrderReady(String order_id) {
        try {
            String URL;
            if (Constant.BASE_URL.contains("https")) {

                URL = Constant.BASE_URL + "pos_report_packing.php?" + "&location_id=" + Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) +
                        "&order_id=" + order_id;
                dialog = Utils.showDialog(act);
                new HttpsPost(URL, act, null, WS_ORDER_READY).start();
            } else {
                URL = Constant.BASE_URL + "pos_report_packing.php?" + "&location_id=" + Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) +
                        "&order_id=" + order_id;
                dialog = Utils.showDialog(act);
                new RestCall(URL, act, null, WS_ORDER_READY, true).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // CAll Web API for Order List.
    private void doGetOrderInProcessList(boolean isShowDialog) {
        try {
            act = OrderInProgressActivity.this;
            parent = new ArrayList<>();
            // A count lowered to an earlier, smaller total is raised again, so new orders show.
            if (loopEnd < 10) {
                loopEnd = 10;
            }

            String URL;
            parent = new ArrayList<>();
            String isCameIntialOrder;
            // "1" limits the server to today's orders and "0" includes past ones, depending on the
            // stored setting that show_past_pending_orders switches off.
            if (Utils.getOnlyShowTodaysOrder(act)) {
                isCameIntialOrder = "1";
            } else {
                isCameIntialOrder = "0";
            }
            if (Constant.BASE_URL.contains("https")) {

                URL = Constant.BASE_URL + "pos_new_orders.php?status=1&location_id=" + Utils.getLocationId(OrderInProgressActivity.this) + "&offset=0&count=" + loopEnd + "&user_id=" + Utils.getUserId(OrderInProgressActivity.this) +
                        "&show_only_today_orders=" + isCameIntialOrder;
                if (isShowDialog) {
                    dialog = Utils.showDialog(act);
                }

                new HttpsPost(URL, OrderInProgressActivity.this, null, WS_ORDER_IN_PROCESS_LIST).start();
            } else {
                URL = Constant.BASE_URL + "pos_new_orders.php?status=1&location_id=" + Utils.getLocationId(OrderInProgressActivity.this) + "&offset=0&count=" + loopEnd + "&user_id=" + Utils.getUserId(OrderInProgressActivity.this) +
                        "&show_only_today_orders=" + isCameIntialOrder;
                if (isShowDialog) {
                    dialog = Utils.showDialog(act);
                }
                new RestCall(URL, OrderInProgressActivity.this, null, WS_ORDER_IN_PROCESS_LIST, true).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Response of Web API.
    @Override
    public void onResponse(final String response, final int pageId) {
        // Sends the reply to handler with pageId as what and the body as obj, so parsing and view
        // changes run on handler's thread.
        Log.e(TAG, "response" + response);
        this.response = response;
        handler.sendMessage(handler.obtainMessage(pageId, response));
    }

    /**
     * Created along with the activity, so it uses the main looper and can update views. error,
     * code, text and total are shared between both cases and overwritten by each reply.
     */
    Handler handler = new Handler() {

        String error = "";
        String code = "";
        String text = "";
        String total = "";

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply that this message carries, not the one that came last
            String response = (String) msg.obj;
            switch (msg.what) {
                case WS_ORDER_IN_PROCESS_LIST:
                    // Set last scrolled position.
                    lastPositionOfScroll = firstVisibleItem;
                    Log.e("lastPositionOfScroll", "" + lastPositionOfScroll);
                    Utils.dismissDialog(dialog);
                    try {
                        order_list.setVisibility(View.VISIBLE);
                        text_error.setVisibility(View.GONE);
                        if (response != null) {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONObject jsonobj_status = jsonObj.getJSONObject("status");
                            error = jsonobj_status.getString("error");
                            code = jsonobj_status.getString("code");
                            text = jsonobj_status.getString("text");

                            // The status error "0" means success; any other value shows the
                            // server's text in place of the list.
                            if (error.equalsIgnoreCase("0")) {

                                total = jsonobj_status.getString("total");
                                JSONArray ord_data_json = jsonObj.getJSONArray("data");
                                // Paging decision. If the total is 7 with 10 requested, loopEnd
                                // becomes 7 and load_more is hidden. If the total equals the
                                // request, load_more is also hidden. If it is larger, load_more is
                                // shown. A non-numeric total throws and ends in the generic error
                                // below.
                                if (Integer.valueOf(total) < loopEnd) {
                                    loadMore = false;
                                    loopEnd = Integer.valueOf(total);
                                    load_more.setVisibility(View.GONE);
                                } else if (Integer.valueOf(total) == loopEnd) {
                                    loadMore = false;
                                    load_more.setVisibility(View.GONE);
                                } else {
                                    loadMore = true;
                                    load_more.setVisibility(View.VISIBLE);
                                }
                                // Reads exactly loopEnd entries from data. If data holds fewer,
                                // getJSONObject throws and the catch hides the list.
                                for (int i = 0; i < loopEnd; i++) {
                                    child = new ArrayList<>();
                                    String order_id = "", customers_name = "", seconds_tzoffset = "", customers_phone = "",
                                            order_total = "", deliveryType = "", order_placed_time = "", comments = "",
                                            payment_method = "", payment_type = "", order_process_state = "", order_process_time = "", tipAmt = "",
                                            dealId = "", customers_email = "", orderAcceptedDate = "", expectedDeliveryTime;
                                    int canReject;
                                    JSONObject order_data_json = ord_data_json.getJSONObject(i);
                                    order_id = order_data_json.optString("orders_id");
                                    customers_name = order_data_json.optString("customers_name");
                                    seconds_tzoffset = order_data_json.optString("seconds_tzoffset");
                                    customers_phone = order_data_json.optString("customers_phone");
                                    order_total = order_data_json.optString("order_total");
                                    deliveryType = order_data_json.optString("delivery_pickup");
                                    order_placed_time = order_data_json.optString("date_purchased");
                                    customers_email = order_data_json.optString("customers_email");
                                    orderAcceptedDate = order_data_json.optString("date_order_accepted");
                                    expectedDeliveryTime = order_data_json.optString("expected_delivery_time");
                                    // Only delivery orders ("D") read shipping_address. Other
                                    // orders get an address with the type but blank fields.
                                    if (deliveryType.equalsIgnoreCase("D")) {
                                        JSONObject shipping_add_json = order_data_json.optJSONObject("shipping_address");
                                        String street_address = shipping_add_json.optString("street_address");
                                        String city = shipping_add_json.optString("city");
                                        String state = shipping_add_json.optString("state");
                                        String zip = shipping_add_json.optString("zip");
                                        ship = new ShippingAddress(deliveryType, street_address, city, state, zip);
                                    } else {
                                        ship = new ShippingAddress(deliveryType, "", "", "", "");
                                    }
                                    String item_name = "", item_qty = "", item_comment = "", item_price = "", item_tax_percent = "",
                                            optn = "", optn_id = "", optn_value = "", optn_qty = "", optn_price = "";
                                    // Each order item becomes a ChildModel with its own attribute
                                    // list, built from the option, value, price and option_qty
                                    // fields.
                                    JSONArray order_item_arr = order_data_json.optJSONArray("order_items");
                                    for (int j = 0; j < order_item_arr.length(); j++) {
                                        JSONObject order_item_json = order_item_arr.getJSONObject(j);
                                        item_name = order_item_json.optString("name");
                                        item_qty = order_item_json.optString("qty");
                                        item_price = order_item_json.optString("item_price");
                                        item_tax_percent = order_item_json.optString("item_tax_percent");
                                        item_attr_model = new ArrayList<>();
                                        JSONArray attr_json_arr = order_item_json.optJSONArray("attributes");
                                        for (int k = 0; k < attr_json_arr.length(); k++) {
                                            JSONObject in_attr_json = attr_json_arr.optJSONObject(k);
                                            optn = in_attr_json.optString("option");
                                            optn_id = in_attr_json.optString("value");
                                            optn_price = in_attr_json.optString("price");
                                            optn_qty = in_attr_json.optString("option_qty");
                                            item_attr_model.add(new ItemsAttributesModel(optn, optn_id, optn_qty, optn_qty, optn_price));
                                        }
                                        dealId = order_item_json.optString("deal_id");
                                        item_comment = order_item_json.optString("instructions");
                                        child.add(new ChildModel(item_comment, item_name, item_qty, item_price, item_tax_percent, item_attr_model));
                                    }

                                    // Copies every sub_totals key and value in iteration order
                                    // into two parallel lists, so index i pairs a label with its
                                    // amount. The "Tips:" entry also supplies tipAmt, which
                                    // becomes "0.00" when missing because optString returns "" for
                                    // an absent key.
                                    JSONObject subTotals_json = order_data_json.optJSONObject("sub_totals");
                                    ArrayList<String> payMethodName = new ArrayList<>();
                                    ArrayList<String> payMethodPrice = new ArrayList<>();
                                    Iterator<String> paymentMethodIterator = subTotals_json.keys();
                                    while (paymentMethodIterator.hasNext()) {
                                        String paymentMeth = paymentMethodIterator.next();
                                        payMethodName.add(paymentMeth);
                                        payMethodPrice.add(subTotals_json.optString(paymentMeth));
                                    }
                                    tipAmt = subTotals_json.optString("Tips:");

                                    comments = order_data_json.optString("comments");
                                    payment_method = order_data_json.optString("payment_method");
                                    payment_type = order_data_json.optString("payment_type");
                                    order_process_state = order_data_json.optString("order_process_state");
                                    order_process_time = order_data_json.optString("order_process_time");
                                    // A missing can_reject reads as 0. It is passed on as a
                                    // string.
                                    canReject = order_data_json.optInt("can_reject");
                                    if (tipAmt.equalsIgnoreCase("")) {
                                        tipAmt = "0.00";
                                    }
                                    String pdf = order_data_json.optString("order_pdf");

                                    // Purchase time and expected delivery time are converted with
                                    // the order's seconds_tzoffset before they are stored.
                                    parent.add(new ParentModel(order_id, customers_name, customers_phone, comments,
                                            Utils.getDifferenceBetweenDates(order_placed_time, seconds_tzoffset), order_total, child, ship,
                                            payment_type, order_process_state, order_process_time, canReject + "", tipAmt, pdf,
                                            payMethodName, payMethodPrice, Utils.getDatePurchasedOnly(order_placed_time, seconds_tzoffset),
                                            customers_email, orderAcceptedDate, Utils.getDifferenceBetweenDates(expectedDeliveryTime, seconds_tzoffset)));
                                    Log.e("getonlytoday", "" + Utils.getOnlyShowTodaysOrder(getApplicationContext()));
                                    Log.i("child=====", "" + child.size());
                                    Log.i("parent=====", "" + parent.size());
                                    Log.e("succuss", "success");
                                }
                                // The adapter is rebuilt once, after every order has been parsed.
                                setAdapter(parent);
                            } else {
                                order_list.setVisibility(View.INVISIBLE);
                                text_error.setText("" + text);
                                text_error.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A null reply leaves the current list on screen and only shows a
                            // toast.
                            Toast.makeText(OrderInProgressActivity.this, "No Items to display.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        order_list.setVisibility(View.INVISIBLE);
                        text_error.setText("Some error occurred");
                        text_error.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                    break;
                // On success, clears the list and fetches it again with a dialog. A non-zero error
                // only dismisses the dialog and leaves the list unchanged.
                case WS_ORDER_READY:
                    Utils.dismissDialog(dialog);
                    try {
                        if (response != null) {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONObject jsonobj_status = jsonObj.getJSONObject("status");
                            error = jsonobj_status.getString("error");
                            code = jsonobj_status.getString("code");
                            text = jsonobj_status.getString("text");

                            if (error.equalsIgnoreCase("0")) {
                                parent.clear();
                                if (Utils.isNetWorking(getApplicationContext())) {
                                    doGetOrderInProcessList(true);
                                } else {
                                    Utils.getAlertDialog(OrderInProgressActivity.this, "No internet connection", new Handler()).show();
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onError(String error) {
        Utils.dismissDialog(dialog);
    }


    /**
     * Filters the last fetched list by filterType. Name matches are case-insensitive substrings.
     * Order-number matches are case-sensitive substrings of the id. Item-name matches are
     * case-insensitive against any item in the order. Each task gathers its own matches, so
     * searches that overlap never add into one another's results.
     */
    class SearchTask extends AsyncTask<Void, Void, Void> {
        private String searchString;
        /**
         * Created empty for each task and published only in onPostExecute.
         */
        private ArrayList<ParentModel> found;

        public SearchTask(String searchString) {
            this.searchString = searchString;
            found = new ArrayList<ParentModel>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads parent and filterType as they are while it runs. For example, "12" with filterType
         * 2 matches ids "1203" and "4512" but not "1032".
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for (int i = 0; i < parent.size(); i++) {
                    if (filterType == 1) {
                        if (parent.get(i).getCustomers_name().toString().toLowerCase().contains(searchString.toLowerCase())) {
                            found.add(parent.get(i));
                        }
                    } else if (filterType == 2) {
                        if (parent.get(i).get_orders_id().contains(searchString)) {
                            found.add(parent.get(i));
                        }
                    } else {
                        for (int jj = 0; jj < parent.get(i).getChild().size(); jj++) {
                            Log.e("comparing to" + searchString, "comparing to" + parent.get(i).getChild().get(jj).getItemName());
                            if (parent.get(i).getChild().get(jj).getItemName().toString().toLowerCase().contains(searchString.toLowerCase())) {
                                found.add(parent.get(i));
                                // Add each matching order only once.
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. It publishes the matches as searchedList and shows them,
         * replacing whatever list was on screen.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            searchedList = found;
            setAdapter(searchedList);
        }
    }

    // Set Adapter.
    private void setAdapter(ArrayList<ParentModel> parentArrayList) {
        try {
            Log.e("lastPositionADAPTER", "" + lastPositionOfScroll);
            OrderInProcessAdapterNew adapter = new OrderInProcessAdapterNew(parentArrayList, OrderInProgressActivity.this, order_list,isOrderNoComing);
            order_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            order_list.smoothScrollToPositionFromTop(lastPositionOfScroll, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Stops SplashActivity's player, opens LatestOrderList with NEW_TASK and CLEAR_TOP,
            // and finishes this screen. overridePendingTransition(0, 0) removes the switch
            // animation.
            case R.id.btn_1:
                Log.e("clicked", "clicked");
                SplashActivity.stopPlayer();
                try {
                    Utils.hideSoftKeyboard(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent_cu = new Intent(OrderInProgressActivity.this, LatestOrderList.class);
                intent_cu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_cu);
                finish();
                overridePendingTransition(0, 0);
                btn_1.setBackgroundColor(getResources().getColor(R.color.button_color));
                btn_2.setBackgroundColor(getResources().getColor(R.color.list_background));
                btn_3.setBackgroundColor(getResources().getColor(R.color.list_background));
                break;

            case R.id.btn_2:
                // This tab is the current screen, so it is disabled and only changes the highlight
                // colours.
                btn_2.setEnabled(false);
                Log.e("clicked", "clicked");
                SplashActivity.stopPlayer();
                try {
                    Utils.hideSoftKeyboard(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                btn_1.setBackgroundColor(getResources().getColor(R.color.list_background));
                btn_2.setBackgroundColor(getResources().getColor(R.color.button_color));
                btn_3.setBackgroundColor(getResources().getColor(R.color.list_background));

                break;
            case R.id.btn_3:
                Log.e("clicked", "clicked");
                SplashActivity.stopPlayer();
                try {
                    Utils.hideSoftKeyboard(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same pattern as btn_1, but opens CompletionReportingActivity.
                Intent intent_cu_comp = new Intent(OrderInProgressActivity.this, CompletionReportingActivity.class);
                intent_cu_comp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_cu_comp);
                finish();
                overridePendingTransition(0, 0);
                btn_1.setBackgroundColor(getResources().getColor(R.color.list_background));
                btn_2.setBackgroundColor(getResources().getColor(R.color.list_background));
                btn_3.setBackgroundColor(getResources().getColor(R.color.button_color));

                break;
            case R.id.parent_relative:
                try {
                    Log.e("clicked", "clicked");
                    SplashActivity.stopPlayer();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Opens the filter popup along with the overlay that closes it.
            case R.id.filter_by:
                filter_layout.setVisibility(View.VISIBLE);
                full_transparent.setVisibility(View.VISIBLE);
                break;

            // Each filter option sets filterType, closes the popup, updates the label and hint,
            // and searches the current trimmed text again under the new filter.
            case R.id.filter_by_name:
                filterType = 1;
                filter_layout.setVisibility(View.GONE);
                full_transparent.setVisibility(View.GONE);
                filter_by.setText("Name");
                search_box.setHint("Please enter Name");
                doSearch(search_box.getText().toString().trim());
                break;

            case R.id.filter_by_order_no:
                filterType = 2;
                filter_layout.setVisibility(View.GONE);
                full_transparent.setVisibility(View.GONE);
                search_box.setHint("Please enter Order Number");
                filter_by.setText("Order no.");
                doSearch(search_box.getText().toString().trim());
                break;

            case R.id.filter_by_item_name:
                filterType = 3;
                filter_layout.setVisibility(View.GONE);
                full_transparent.setVisibility(View.GONE);
                search_box.setHint("Please enter Item Name");
                filter_by.setText("Item Name");
                doSearch(search_box.getText().toString().trim());
                break;

            // Asks for 10 more orders, for example 10 becomes 20, by fetching the whole list again
            // with the larger count.
            case R.id.load_more:
                if (Utils.isNetWorking(getApplicationContext())) {
                    loopEnd = loopEnd + 10;
                    doGetOrderInProcessList(true);
                } else {
                    Utils.getAlertDialog(OrderInProgressActivity.this, "No internet connection", new Handler()).show();
                }
                break;

            case R.id.show_past_pending_orders:
                if (Utils.isNetWorking(getApplicationContext())) {
                    // Switches off the today-only setting before fetching, so this fetch and every
                    // later refresh send show_only_today_orders=0.
                    Utils.setOnlyShowTodaysOrder(getApplicationContext(), false);
                    doGetOrderInProcessList(true);
                } else {
                    Utils.getAlertDialog(OrderInProgressActivity.this, "No internet connection", new Handler()).show();
                }
                break;
        }
    }

    /**
     * Held so the storage-permission callback can start the same download after the user answers.
     */
    String pdfUrl = "";
    String pdfName = "temp_orderPdf.pdf";

    public void download(String url, String pdfName) {
        this.pdfUrl = url;
        this.pdfName = pdfName;
        // Uses act rather than this, so a list fetch has to have run first.
        verifyStoragePermission(act);

    }

    /**
     * Also matched as the literal 102 in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_STORAGE = 102;

    public void verifyStoragePermission(Activity act) {
        // From API 23 the write permission has to be granted at runtime. If it is missing, the
        // download waits for onRequestPermissionsResult; otherwise it starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(act,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(act,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_STORAGE);
            } else {
                new DownloadFile().execute(pdfUrl, pdfName);
            }
        } else {
            new DownloadFile().execute(pdfUrl, pdfName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 102:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    new DownloadFile().execute(pdfUrl, pdfName);

                } else {
                    Toast.makeText(getApplicationContext(), "Storage Permission denied.", Toast.LENGTH_SHORT).show();
                }
                break;

            case MY_PERMISSION_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Once granted, places the call with Utils.call; a denial shows a toast.
                    Utils.call(phone, this);
                } else {
                    Toast.makeText(getApplicationContext(), "Call Permission denied.", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    /**
     * Replaces any progress dialog with a new one, saves the file under OMS_PDF in the external
     * storage root, then prints it. print dismisses the dialog.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.dismissDialog(dialog);
            dialog = Utils.showDialog(act);
        }

        @Override
        protected String doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

            File folder = new File(extStorageDirectory, "OMS_PDF");
            // The mkdir result is ignored, so an existing folder is fine. A failed createNewFile
            // is only logged, and the download is still attempted.
            folder.mkdir();
            File pdfFile = new File(folder, fileName);

            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            // Returns only the file name, not its folder. onPostExecute hands that name to
            // PdfDocumentAdapter.
            return fileName;
        }


        @Override
        protected void onPostExecute(String fullPath) {
            super.onPostExecute(fullPath);
            OrderInProgressActivity.this.print("Order PDF", new PdfDocumentAdapter(getApplicationContext(), fullPath), new PrintAttributes.Builder().build());
        }
    }

    /**
     * Set in performance. print depends on it being non-null.
     */
    private PrintManager mgr = null;

    /**
     * Starts PrintJobMonitorService, dismisses the download dialog, and passes the adapter to
     * PrintManager. The returned PrintJob is not kept by onPostExecute.
     */
    private PrintJob print(String jobname, PrintDocumentAdapter adapter, PrintAttributes attrs) {
        startService(new Intent(this, PrintJobMonitorService.class));
        Utils.dismissDialog(dialog);
        return (mgr.print(jobname, adapter, attrs));
    }
}
