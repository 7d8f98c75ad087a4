/*
 * Shows the orders that the server returns for status 2 at the user's location, fetched in pages
 * that grow by ten, and lets the user search them, report a delivery, print an order PDF and swipe
 * rows to reveal actions. onResume and the load-more and past-orders buttons call
 * doGetCompletedOrderList, whose reply comes back through onResponse to the handler, which parses
 * the JSON into ParentModel entries in parent and passes them to setAdapter. Search runs
 * SearchTask over parent using filterType and shows its own result list without changing parent.
 * Every touch goes through dispatchTouchEvent to a GestureDetector, where onFling finds the row
 * under the fling start with getPositionAndOrderNo and onSwipeRight or onSwipeLeft toggles that
 * row's panels. The static act and dialog fields let the static reportDelivery reach the live
 * screen, so a list fetch must have set act first.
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
import android.view.GestureDetector;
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
import com.qualalin.adapter.CompletionReportingAdapter;
import com.qualalin.adapter.CompletionReportingAdapterNew;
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
 * Serves as its own network listener for both transports, as the click listener for the controls
 * wired in findId and setCLickListener, and as the gesture listener for the detector built in
 * performance.
 */
public class CompletionReportingActivity extends BaseActivity implements
        HttpsListener, RestApiCallListener, View.OnClickListener,
        GestureDetector.OnGestureListener {
    private static final String TAG = CompletionReportingActivity.class.getSimpleName();
    /**
     * Rebuilt on each setAdapter call; SwipeDetector reaches rows through it by position.
     */
    private CompletionReportingAdapterNew adapter;
    private SideDrawer slider;
    /**
     * Holds the progress dialog of the latest request; it is static because the static
     * reportDelivery sets it too.
     */
    private static Dialog dialog;
    private ListView order_list;
    /**
     * Minimum distance in pixels and speed in pixels per second that a fling needs along its main
     * axis before onFling treats it as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    private ArrayList<ChildModel> child;
    /**
     * Full parsed list from the last fetch. doGetCompletedOrderList replaces it before each
     * request and the handler fills it, and every search reads from it.
     */
    private ArrayList<ParentModel> parent = new ArrayList<ParentModel>();
    /**
     * Result of the last search; reset to an empty list when the search box is cleared.
     */
    private ArrayList<ParentModel> searchedList;
    private ShippingAddress ship;
    private ArrayList<ItemsAttributesModel> item_attr_model;
    private TextView headerTitle, filter_by, filter_by_name, filter_by_order_no,
            filter_by_item_name, load_more, show_past_pending_orders;
    private LinearLayout filter_layout;
    private static LinearLayout bottom_layout;
    private TextView text_error;
    private EditText search_box;
    /**
     * Request code that pairs the storage permission prompt with its answer in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_STORAGE = 102;
    /**
     * Search mode: 1 matches customer name, 2 matches order number, and any other value matches
     * item names; it starts at 2, order number.
     */
    private int filterType = 2;
    /**
     * Carries the thirty-second network check posted in performance; onStop clears everything
     * queued on it.
     */
    final Handler handlerForRefresh = new Handler();
    /**
     * Set to the live instance by doGetCompletedOrderList; static so reportDelivery can reach the
     * screen and its context.
     */
    private static CompletionReportingActivity act;
    /**
     * Request ids passed to the network calls and returned as responseId, then used as the message
     * what so the handler picks the matching parser.
     */
    private static final int WS_COMPLETED_ORDER_LIST = 1803;
    private static final int WS_ORDER_DELIVERED = 1804;
    /**
     * True when the server reports more orders than were requested.
     */
    private boolean loadMore;
    /**
     * Number of orders requested and then parsed from the reply: it starts at 10, grows by 10 per
     * load-more, and is cut to the server's total when that total is smaller.
     */
    int loopEnd;
    /**
     * Order number taken from the launching intent's order_no extra, empty when absent, and given
     * to every adapter that is built.
     */
    String isOrderNoComing = "";
    private GestureDetector detector;
    /**
     * Last raw reply; the handler parses the copy carried in its message instead.
     */
    private String response = "";
    private ImageView full_transparent;
    private RelativeLayout parent_relative;
    /**
     * First visible row saved when a list reply arrives, so setAdapter can scroll the rebuilt list
     * back there.
     */
    private int lastPositionOfScroll = 0;
    /**
     * Bottom tab buttons; btn_3 stands for this screen.
     */
    Button btn_1, btn_2, btn_3;

    /**
     * Walks the view tree depth first and gives every view except EditText fields a touch listener
     * that hides the keyboard. Returning false leaves the touch to be handled as usual, and
     * skipping EditText lets fields still be tapped for typing. setOnTouchListener keeps one
     * listener per view, so a listener set later on the same view replaces this one.
     */
    public void setupUI(View view, final Activity activity) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Utils.hideSoftKeyboard(activity);
                    return false;
                }
            });
        }
        // Group views get the listener themselves before the recursion reaches their children, for
        // example a layout and then each button inside it.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView, activity);
            }
        }
    }

    /**
     * Kept current by the list's scroll listener and read by the handler when a new list arrives.
     */
    public int firstVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and the order here keeps that.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_completion_reporting);
        // Builds views and listeners; the list fetch itself waits for onResume.
        performance();
        // The extra is read after the views are built but before onResume's fetch, so the first
        // adapter already receives it.
        if (getIntent().hasExtra("order_no")) {
            isOrderNoComing = getIntent().getStringExtra("order_no");
        }
    }

    /**
     * Wires the screen in order: keyboard hiding over the whole tree, the filter overlay, the
     * print manager used later by print, the side drawer, views and click listeners, the starting
     * page size, the network check and the gesture detector.
     */
    private void performance() {
        parent_relative = (RelativeLayout) findViewById(R.id.parent_relative);
        setupUI(parent_relative, CompletionReportingActivity.this);
        full_transparent = (ImageView) findViewById(R.id.full_transparent);
        // Touching the dim overlay closes the filter menu and the overlay itself; returning true
        // keeps the touch from reaching the views below. If the overlay lies inside
        // parent_relative, this listener replaces the keyboard listener that setupUI gave it.
        full_transparent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("Touch", "Touch");
                filter_layout.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                return true;
            }
        });
        SplashActivity.stopPlayer();
        mgr = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // If any step throws, the later steps in this block are skipped; loopEnd left at 0 is
        // still raised to 10 by doGetCompletedOrderList.
        try {
            slider = new SideDrawer(this);
            slider.setDrawer();
            findId();
            setCLickListener();
            loopEnd = 10;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks the connection every thirty seconds. While online, the runnable reposts itself;
        // the first time it finds no connection, it shows an alert and does not reschedule.
        handlerForRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((Utils.isNetWorking(getApplicationContext()))) {
                    handlerForRefresh.postDelayed(this, 30000);
                } else {
                    Utils.getAlertDialog(CompletionReportingActivity.this, "No internet connection", new Handler()).show();
                }
            }
        }, 30000);
        // Feeds onDown, onFling and the other gesture callbacks below; dispatchTouchEvent passes
        // every touch to it.
        detector = new GestureDetector(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Removing all callbacks and messages with a null token stops the repeating network
            // check once the screen is no longer visible.
            handlerForRefresh.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Deletes the whole app cache directory, not only files belonging to this screen.
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are logged and caught here, so a failed cleanup does not propagate to the caller.
     */
    public static void trimCache(Context context) {
        try {
            //App cache and cache to just files of this Activity
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, removing each child and recursing into folders before deleting the
     * folder itself, because a folder can only be removed once it is empty. Returns false at the
     * first child that cannot be deleted, leaving the rest in place, and also for null or a path
     * that is neither a file nor a folder.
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
     * Looks up views and sets their starting visibility: the filter menu, overlay, bottom bar and
     * error text all start hidden. full_transparent has to be found in performance before this
     * runs.
     */
    private void findId() {
        try {
            headerTitle = (TextView) findViewById(R.id.header_title);
            headerTitle.setText("Sample Diner");
            order_list = (ListView) findViewById(R.id.order_list);
            search_box = (EditText) findViewById(R.id.search_box);
            filter_by = (TextView) findViewById(R.id.filter_by);
            filter_layout = (LinearLayout) findViewById(R.id.filter_layout);
            filter_layout.setVisibility(View.GONE);
            full_transparent.setVisibility(View.GONE);
            filter_by_name = (TextView) findViewById(R.id.filter_by_name);
            filter_by_order_no = (TextView) findViewById(R.id.filter_by_order_no);
            filter_by_item_name = (TextView) findViewById(R.id.filter_by_item_name);
            bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
            bottom_layout.setVisibility(View.GONE);
            load_more = (TextView) findViewById(R.id.load_more);
            show_past_pending_orders = (TextView) findViewById(R.id.show_past_pending_orders);
            text_error = (TextView) findViewById(R.id.text_error);
            text_error.setVisibility(View.GONE);
            btn_1 = (Button) findViewById(R.id.btn_1);
            btn_2 = (Button) findViewById(R.id.btn_2);
            btn_3 = (Button) findViewById(R.id.btn_3);

            // The tab buttons and the root layout route clicks to onClick here; the filter and
            // load controls are wired in setCLickListener.
            btn_1.setOnClickListener(this);
            btn_2.setOnClickListener(this);
            btn_3.setOnClickListener(this);

            parent_relative.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCLickListener() {
        try {
            filter_by.setOnClickListener(this);
            filter_by_name.setOnClickListener(this);
            filter_by_order_no.setOnClickListener(this);
            filter_by_item_name.setOnClickListener(this);
            load_more.setOnClickListener(this);
            show_past_pending_orders.setOnClickListener(this);
            // Only the first visible row is recorded, which is what the handler saves before
            // replacing the list.
            order_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    CompletionReportingActivity.this.firstVisibleItem = firstVisibleItem;
                }
            });
            // A search runs after every edit: an empty box shows the full list again, and any
            // other text starts a search with the text as typed, without trimming.
            search_box.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    final String searchString = s.toString();
                    Log.e("searchString", "searchString" + searchString);
                    if (searchString.equalsIgnoreCase("")) {
                        searchedList = new ArrayList<>();
                        setAdapter(parent);
                    } else {
                        doSearch(searchString);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // This method is for immediate searching
    synchronized void doSearch(final String searchString) {
        // Empty text is ignored, so choosing a filter while the box is empty leaves the shown list
        // unchanged. The matching itself is done by SearchTask.
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (!searchString.equals("")) {
                        new SearchTask(searchString).execute();
                    }
                }

            }).start();

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Results go into the task's own list, which becomes searchedList and is shown through
     * setAdapter when the task finishes.
     */
    class SearchTask extends AsyncTask<Void, Void, Void> {
        private String searchString;
        private ArrayList<ParentModel> found;

        public SearchTask(String searchString) {
            this.searchString = searchString;
            found = new ArrayList<ParentModel>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Scans parent once, reading filterType for each row to pick the match rule. Example:
            // with filterType 1, searching "ann" matches a customer named "Joanna" because both
            // sides are lowercased.
            for (int i = 0; i < parent.size(); i++) {
                if (filterType == 1) {
                    if (parent.get(i).getCustomers_name().toString()
                            .toLowerCase().contains(searchString.toLowerCase())) {
                        found.add(parent.get(i));
                    }
                } else if (filterType == 2) {
                    // Order ids are compared as a case-sensitive substring, so "12" matches both
                    // 120 and 312.
                    if (parent.get(i).get_orders_id()
                            .contains(searchString)) {
                        found.add(parent.get(i));
                    }
                } else {
                    // An order is added once, at its first item whose name matches.
                    for (int k = 0; k < parent.get(i).getChild().size(); k++) {
                        Log.e("comparing to" + searchString, "comparing to" + parent.get(i).getChild().get(k).getItemName());
                        if (parent.get(i).getChild().get(k).getItemName().toString().toLowerCase().contains(searchString.toLowerCase())) {
                            found.add(parent.get(i));
                            break;
                        }
                    }
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, where searchedList and the adapter can be replaced.
            searchedList = found;
            setAdapter(searchedList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the screen, replacing the list and showing a progress
        // dialog.
        if ((Utils.isNetWorking(getApplicationContext()))) {
            doGetCompletedOrderList(true);
        } else {
            Utils.getAlertDialog(CompletionReportingActivity.this, "No internet connection", new Handler()).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Just finishes this screen.
        finish();
    }

    /**
     * Sends a delivery-complete report for one order id, using HttpsPost when BASE_URL contains
     * "https" and RestCall otherwise. The method is static and works through act, so a list fetch
     * must have set act first. The reply reaches the handler as WS_ORDER_DELIVERED, which
     * refetches the list on success.
     */
    public static void reportDelivery(String orderId) {
        try {
            if (Constant.BASE_URL.contains("https")) {
                // Both branches build the same URL; only the transport class differs.
                String url = Constant.BASE_URL + "pos_report_delivery_complete.php?" + "&location_id=" + Utils.getLocationId(act)
                        + "&user_id=" + Utils.getUserId(act) + "&order_id=" + orderId;
                dialog = Utils.showDialog(act);
                new HttpsPost(url, act, null, WS_ORDER_DELIVERED).start();
            } else {
                String url = Constant.BASE_URL + "pos_report_delivery_complete.php?" + "&location_id=" + Utils.getLocationId(act)
                        + "&user_id=" + Utils.getUserId(act) + "&order_id=" + orderId;
                dialog = Utils.showDialog(act);
                new RestCall(url, act, null, WS_ORDER_DELIVERED, true).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the first loopEnd orders from offset 0, so load-more requests the whole larger page
     * again rather than only the next ten. Example: after two load-more clicks, the request asks
     * for count 30. parent is replaced at once, so a search run before the reply arrives sees an
     * empty list.
     */
    private void doGetCompletedOrderList(boolean showProgress) {
        try {
            // Records this instance for the static reportDelivery.
            act = this;
            parent = new ArrayList<ParentModel>();
            parent = new ArrayList<ParentModel>();
            // A count lowered to an earlier, smaller total is raised again, so new orders show.
            if (loopEnd < 10) {
                loopEnd = 10;
            }
            // "1" requests only today's orders, "0" includes past orders
            String urlParameters = "";
            if (Utils.getOnlyShowTodaysOrder(act)) {
                urlParameters = "1";
            } else {
                urlParameters = "0";
            }
            // The transport is chosen the same way as in reportDelivery; showProgress decides
            // whether a progress dialog is shown while waiting.
            if (Constant.BASE_URL.contains("https")) {
                String url = Constant.BASE_URL + "pos_new_orders.php?" + "status=" + 2 + "&location_id=" + Utils.getLocationId(this)
                        + "&offset=0" + "&count=" + loopEnd + "&user_id=" + Utils.getUserId(this) + "&show_only_today_orders=" + urlParameters;
                if (showProgress)
                    dialog = Utils.showDialog(act);
                new HttpsPost(url, this, null, WS_COMPLETED_ORDER_LIST).start();
            } else {
                String url = Constant.BASE_URL + "pos_new_orders.php?" + "status=" + 2 + "&location_id=" + Utils.getLocationId(this)
                        + "&offset=0" + "&count=" + loopEnd + "&user_id=" + Utils.getUserId(this) + "&show_only_today_orders=" + urlParameters;
                if (showProgress)
                    dialog = Utils.showDialog(act);
                new RestCall(url, this, null, WS_COMPLETED_ORDER_LIST, true).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each response travels with its message, whose what is responseId, so that two replies close
     * together are each parsed as their own.
     */
    @Override
    public void onResponse(String response, int responseId) {
        Log.e(TAG, "response" + response);
        this.response = response;
        // obtainMessage sets what to responseId and obj to the text, which handleMessage switches
        // on and parses.
        handler.sendMessage(handler.obtainMessage(responseId, response));
    }

    @Override
    public void onError(final String message) {
        // Dismisses the dialog right away, then shows the message through runOnUiThread because
        // the error may arrive off the main thread.
        Utils.dismissDialog(dialog);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Utils.getAlertDialog(CompletionReportingActivity.this, "" + message, new Handler()).show();
            }
        });
    }

    /**
     * Created on the thread that builds the activity, so replies posted from onResponse are parsed
     * and shown there. Its error, code, text and total fields hold the last reply's status and are
     * shared by both cases.
     */
    Handler handler = new Handler() {
        private String error = "", code = "", text = "", total = "";

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            switch (msg.what) {
                case WS_COMPLETED_ORDER_LIST:
                    // The scroll position is saved before the list is rebuilt so that setAdapter
                    // can return to it.
                    lastPositionOfScroll = firstVisibleItem;
                    Log.e("lastPositionOfScroll", "" + lastPositionOfScroll);
                    Utils.dismissDialog(dialog);
                    try {
                        order_list.setVisibility(View.VISIBLE);
                        text_error.setVisibility(View.GONE);
                        if (response != null) {
                            // A null response skips parsing, leaving the list visible with its old
                            // adapter.
                            JSONObject json = new JSONObject(response);
                            JSONObject status = json.getJSONObject("status");
                            error = status.getString("error");
                            code = status.getString("code");
                            text = status.getString("text");
                            if (error.equalsIgnoreCase("0")) {
                                total = status.getString("total");
                                JSONArray dataArray = json.getJSONArray("data");
                                // total decides the load-more button and how many rows are parsed.
                                // Example: with loopEnd 20 and total 13, loopEnd becomes 13, the
                                // button hides and 13 rows are read; with total 25 and loopEnd 20,
                                // the button shows and 20 rows are read.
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
                                // Reads exactly loopEnd entries from data, so the array must hold
                                // at least that many; a shorter array throws and ends in the
                                // generic error message.
                                for (int i = 0; i < loopEnd; i++) {
                                    child = new ArrayList<ChildModel>();
                                    JSONObject checkInfo = dataArray.getJSONObject(i);
                                    String orders_id = checkInfo.optString("orders_id");
                                    String customers_name = checkInfo.optString("customers_name");
                                    String seconds_tzoffset = checkInfo.optString("seconds_tzoffset");
                                    String customers_phone = checkInfo.optString("customers_phone");
                                    String order_total = checkInfo.optString("order_total");
                                    String delivery_pickup = checkInfo.optString("delivery_pickup");
                                    String date_purchased = checkInfo.optString("date_purchased");
                                    String email = checkInfo.optString("customers_email");
                                    String date_order_accepted = checkInfo.optString("date_order_accepted");
                                    String expected_delivery_time = checkInfo.optString("expected_delivery_time");
                                    // Only delivery orders, marked "D", read a shipping address;
                                    // other orders get one with empty fields, so every row has a
                                    // ShippingAddress.
                                    if (delivery_pickup.equalsIgnoreCase("D")) {
                                        JSONObject shipping_address = checkInfo.optJSONObject("shipping_address");
                                        String street_address = shipping_address.optString("street_address");
                                        String city = shipping_address.optString("city");
                                        String state = shipping_address.optString("state");
                                        String zip = shipping_address.optString("zip");
                                        ship = new ShippingAddress(delivery_pickup, street_address, city, state, zip);
                                    } else {
                                        ship = new ShippingAddress(delivery_pickup, "", "", "", "");
                                    }
                                    // Each item becomes a ChildModel with its own attribute list;
                                    // creating a fresh list per item keeps attributes from mixing
                                    // between items.
                                    JSONArray orderItems = checkInfo.optJSONArray("order_items");
                                    for (int j = 0; j < orderItems.length(); j++) {

                                        JSONObject o = orderItems.getJSONObject(j);
                                        String name = o.optString("name");
                                        String qty = o.optString("qty");
                                        String item_price = o.optString("item_price");
                                        String item_tax_percent = o.optString("item_tax_percent");
                                        item_attr_model = new ArrayList<ItemsAttributesModel>();
                                        JSONArray attributes = o.optJSONArray("attributes");
                                        for (int c = 0; c < attributes.length(); c++) {
                                            JSONObject attrib = attributes.optJSONObject(c);
                                            String option = attrib.optString("option");
                                            String value = attrib.optString("value");
                                            String price = attrib.optString("price");
                                            String option_qty = attrib.optString("option_qty");
                                            item_attr_model.add(new ItemsAttributesModel(option, value, option_qty, option_qty, price));

                                        }
                                        String deals_id = o.optString("deal_id");
                                        String instructions = o.optString("instructions");
                                        child.add(new ChildModel(instructions, name, qty, item_price, item_tax_percent, item_attr_model));
                                    }


                                    JSONObject subTotal = checkInfo.optJSONObject("sub_totals");
                                    ArrayList<String> subTotalList = new ArrayList<String>();
                                    ArrayList<String> subTotalListString = new ArrayList<String>();
                                    // Subtotal labels and values go into two parallel lists in the
                                    // object's key order, so index i in one list matches index i
                                    // in the other.
                                    Iterator<String> subTotalKeys = subTotal.keys();
                                    while (subTotalKeys.hasNext()) {
                                        String currentKey = subTotalKeys.next();
                                        subTotalList.add(currentKey);
                                        subTotalListString.add(subTotal.optString(currentKey));
                                    }
                                    String tips = subTotal.optString("Tips:");
                                    String comments = checkInfo.optString("comments");
                                    String payment_method = checkInfo.optString("payment_method");
                                    String payment_type = checkInfo.optString("payment_type");
                                    String order_process_state = checkInfo.optString("order_process_state");
                                    String order_process_time = checkInfo.optString("order_process_time");
                                    int can_reject = checkInfo.optInt("can_reject");
                                    // An order without a "Tips:" subtotal gets 0.00 as its tips.
                                    if (tips.equalsIgnoreCase("")) {
                                        tips = "0.00";
                                    }
                                    String pdfUrl = checkInfo.optString("order_pdf");
                                    // Two values that Utils derives from date_purchased and
                                    // seconds_tzoffset are stored along with the raw fields.
                                    parent.add(new ParentModel(orders_id, customers_name, customers_phone, comments, Utils.getDifferenceBetweenDates(date_purchased, seconds_tzoffset),
                                            order_total, child, ship, payment_type, order_process_state, order_process_time, "" + can_reject,
                                            tips, pdfUrl, subTotalList, subTotalListString, Utils.getDatePurchasedOnly(date_purchased, seconds_tzoffset), email, date_order_accepted, expected_delivery_time));
                                    Log.e("getonlytoday", "" + Utils.getOnlyShowTodaysOrder(getApplicationContext()));

                                    Log.i("child=====", child.size() + "");
                                    Log.i("parent=====", parent.size() + "");
                                    Log.e("succuss", "success");
                                }
                                //set the adapter with the data
                                setAdapter(parent);
                            } else {
                                // A nonzero error hides the list and shows the server's status
                                // text.
                                order_list.setVisibility(View.GONE);
                                text_error.setText("" + text);
                                text_error.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure, including a missing required field, hides the list
                        // behind a generic message.
                        order_list.setVisibility(View.GONE);
                        text_error.setText("Some error occurred");
                        text_error.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                    break;
                case WS_ORDER_DELIVERED:
                    Utils.dismissDialog(dialog);
                    try {
                        if (response != null) {
                            JSONObject json = new JSONObject(response);
                            JSONObject status = json.getJSONObject("status");
                            error = status.getString("error");
                            code = status.getString("code");
                            text = status.getString("text");
                            if (error.equalsIgnoreCase("0")) {
                                // On success the list is cleared and fetched again so the reported
                                // order shows its new state; on failure the server's text is shown
                                // in an alert.
                                parent.clear();
                                if ((Utils.isNetWorking(getApplicationContext()))) {
                                    doGetCompletedOrderList(true);
                                } else {
                                    Utils.getAlertDialog(CompletionReportingActivity.this, "No internet connection", new Handler()).show();
                                }
                            } else {
                                Utils.getAlertDialog(CompletionReportingActivity.this, "" + text, new Handler()).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Address and file name of the PDF to fetch, stored by download so the permission callback can
     * reuse them.
     */
    String pdfUrl = "";
    String pdfName = "temp_orderPdf.pdf";
    /**
     * Looked up in performance; print needs it to be set.
     */
    private PrintManager mgr = null;

    /**
     * Starts the print monitoring service, closes the download dialog and submits the job to the
     * system print manager.
     */
    private PrintJob print(String jobName, PrintDocumentAdapter documentAdapter,
                           PrintAttributes attrs) {

        startService(new Intent(this, PrintJobMonitorService.class));
        Utils.dismissDialog(dialog);
        return(mgr.print(jobName, documentAdapter, attrs));
    }

    /**
     * Stores the target first, then checks permission. The download starts at once if access is
     * held, or from onRequestPermissionsResult after the user grants it, reading these same
     * fields.
     */
    public void download(String pdfUrl_, String pdfName_) {
        pdfUrl = pdfUrl_;
        pdfName = pdfName_;
        verifyStoragePermission(act);
    }

    /**
     * Builds a new adapter over the given list each time instead of updating the old one; the list
     * may be parent or a search result. The list then scrolls smoothly to the saved row, so a
     * refresh keeps the user near the same order.
     */
    private void setAdapter(ArrayList<ParentModel> parent) {
        try {
            Log.e("lastPositionADAPTER", "" + lastPositionOfScroll);
            adapter = new CompletionReportingAdapterNew(parent, this, order_list, isOrderNoComing);
            order_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            order_list.smoothScrollToPositionFromTop(lastPositionOfScroll, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The first two tab buttons open another order screen with NEW_TASK and CLEAR_TOP, finish
        // this one and turn off the transition animation; btn_3 stands for this screen and only
        // updates colors.
        switch (view.getId()) {
            case R.id.btn_1:
                Log.e("clicked", "clicked");
                SplashActivity.stopPlayer();
                try {
                    Utils.hideSoftKeyboard(CompletionReportingActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent in_order_list1 = new Intent(this, LatestOrderList.class);
                in_order_list1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in_order_list1);
                finish();
                overridePendingTransition(0, 0);
                btn_1.setBackgroundColor(getResources().getColor(R.color.button_color));
                btn_2.setBackgroundColor(getResources().getColor(R.color.list_background));
                btn_3.setBackgroundColor(getResources().getColor(R.color.list_background));
                break;

            case R.id.btn_2:
                Log.e("clicked", "clicked");
                SplashActivity.stopPlayer();
                try {
                    Utils.hideSoftKeyboard(CompletionReportingActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent in_order_list = new Intent(this, OrderInProgressActivity.class);
                in_order_list.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in_order_list);
                finish();
                overridePendingTransition(0, 0);
                btn_1.setBackgroundColor(getResources().getColor(R.color.list_background));
                btn_2.setBackgroundColor(getResources().getColor(R.color.button_color));
                btn_3.setBackgroundColor(getResources().getColor(R.color.list_background));
                break;
            case R.id.btn_3:
                // Disabled on click, so pressing the current tab again does nothing.
                btn_3.setEnabled(false);
                Log.e("clicked", "clicked");
                SplashActivity.stopPlayer();
                try {
                    Utils.hideSoftKeyboard(CompletionReportingActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                btn_1.setBackgroundColor(getResources().getColor(R.color.list_background));
                btn_2.setBackgroundColor(getResources().getColor(R.color.list_background));
                btn_3.setBackgroundColor(getResources().getColor(R.color.button_color));
                break;
            case R.id.filter_by:
                // Opens the filter menu together with the overlay that closes it on touch.
                filter_layout.setVisibility(View.VISIBLE);
                full_transparent.setVisibility(View.VISIBLE);
                break;
            case R.id.filter_by_item_name:
                // Each filter choice sets filterType, closes the menu, updates the hint and label,
                // and reruns the search on the trimmed box text.
                filterType = 3;
                filter_layout.setVisibility(View.GONE);
                full_transparent.setVisibility(View.GONE);
                search_box.setHint("Please enter Item Name");
                filter_by.setText("Item Name");
                doSearch(search_box.getText().toString().trim());
                break;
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
            case R.id.load_more:
                if ((Utils.isNetWorking(getApplicationContext()))) {
                    // Raises the page size by ten and refetches from the start; for example, 10
                    // becomes 20.
                    loopEnd = loopEnd + 10;
                    doGetCompletedOrderList(true);
                } else {
                    Utils.getAlertDialog(CompletionReportingActivity.this, "No internet connection", new Handler()).show();
                }
                break;
            case R.id.parent_relative:
                try {
                    Log.e("clicked", "clicked");
                    SplashActivity.stopPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.show_past_pending_orders:
                if ((Utils.isNetWorking(getApplicationContext()))) {
                    // Stores the choice to include past orders, so this fetch and later ones send
                    // 0 for show_only_today_orders.
                    Utils.setOnlyShowTodaysOrder(getApplicationContext(), false);
                    doGetCompletedOrderList(true);
                } else {
                    Utils.getAlertDialog(CompletionReportingActivity.this, "No internet connection", new Handler()).show();
                }


                break;
        }

    }


    /**
     * Below Android 6.0 storage access is granted at install, so the download runs directly. On
     * newer versions it runs only if the runtime permission is already held; otherwise a prompt is
     * shown and the answer arrives in onRequestPermissionsResult.
     */
    public void verifyStoragePermission(Activity act){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSION_STORAGE);
            } else {
                new DownloadFile().execute(pdfUrl, pdfName);
            }
        } else {
            new DownloadFile().execute(pdfUrl, pdfName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case MY_PERMISSION_STORAGE:
                // Only the first result is checked, since a single permission was requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new DownloadFile().execute(pdfUrl, pdfName);
                } else {
                    Toast.makeText(getApplicationContext(), "Storage Permission denied.", Toast.LENGTH_SHORT).show();
                }
                break;
            // For the call-phone request, the call to phone is placed once permission is granted.
            case MY_PERMISSION_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utils.call(phone, this);
                } else {
                    Toast.makeText(getApplicationContext(), "Call Permission denied.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Fetches the PDF on a background thread into an OMS_PDF folder in external storage, then
     * starts printing on the main thread.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Closes any earlier dialog before showing the download dialog, so two are not left
            // open.
            Utils.dismissDialog(dialog);
            dialog = Utils.showDialog(act);
        }

        @Override
        protected String doInBackground(String... strings) {
            /**
             * Create a directory for your PDF
             */
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            File folder = new File(extStorageDirectory, "OMS_PDF");
            // mkdir's result is ignored; a folder that already exists is fine.
            folder.mkdir();

            /**
             * Create a file for your PDF
             */
            File pdfFile = new File(folder, fileName);

            try {
                // createNewFile leaves an existing file as it is; the file object and the address
                // are then passed to FileDownloader.downloadFile.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            // Returns the bare file name rather than the path, and onPostExecute passes that name
            // to PdfDocumentAdapter.
            return fileName;
        }

        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            // Building PrintAttributes with no fields set leaves paper size and other options to
            // the print dialog.
            print("Order PDF", new PdfDocumentAdapter(getApplicationContext(), fileName),
                    new PrintAttributes.Builder().build());
        }
    }

    /**
     * Row position under the last fling start, -1 before any fling.
     */
    int temp_position = -1;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touches that no child consumed also reach the gesture detector here.
        return detector.onTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so views still receive every touch, then the same event goes to the
        // detector so flings anywhere on the screen are seen; the detector's answer, not the
        // views', is returned.
        super.dispatchTouchEvent(ev);
        return detector.onTouchEvent(ev);
    }

    /**
     * Order number of the row last swiped, used to close that row's panels when a different row is
     * swiped.
     */
    String lastOrderoSwipe = "";

    /**
     * Finds the row under the fling start and makes its view holder current. The list's y offset
     * is subtracted to turn screen coordinates into list coordinates, and getChildAt needs the
     * index among visible rows. Example: first visible position 5 and touched position 7 give
     * child 2.
     */
    public void getPositionAndOrderNo(MotionEvent e) {
        try {
            temp_position = order_list.pointToPosition((int) e.getX(), (int) e.getY() - (int) order_list.getY());
            View v = null;
            try {
                v = order_list.getChildAt(temp_position - order_list.getFirstVisiblePosition());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // If a different row than before is swiped, the previous row's four panels are hidden
            // and its scroller is reset to the left first.
            if (viewHolder != null) {
                if (!lastOrderoSwipe.equals(((CompletionReportingAdapter.ViewHolder) v.getTag()).order_no.getText())) {
                    viewHolder.order_completed_left_linear.setVisibility(View.GONE);
                    viewHolder.order_completed_left.setVisibility(View.GONE);
                    viewHolder.order_completed_right_linear.setVisibility(View.GONE);
                    viewHolder.order_completed_right.setVisibility(View.GONE);
                    viewHolder.horizontal_scroller.fullScroll(View.FOCUS_LEFT);
                    order_list.deferNotifyDataSetChanged();
                }
            }
            viewHolder = (CompletionReportingAdapter.ViewHolder) v.getTag();
            // Stored both as the last swiped order number and as the current one.
            lastOrderoSwipe = orderNo = viewHolder.order_no.getText() + "";
            Log.e("order" + orderNo, "first=" + order_list.getFirstVisiblePosition() + "current=" + temp_position);
        } catch (Exception e2) {
            // On failure orderNo and viewHolder are cleared, so no earlier row is acted on.
            orderNo = "";
            viewHolder = null;
            e2.printStackTrace();
        }
    }

    String orderNo = "";

    /**
     * Returning true from onDown lets the detector go on to report the fling.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The result is true for any fling handled without an exception, even one below the
        // thresholds.
        boolean result = false;
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // The larger axis decides the direction. Example: dx -150, dy 30 and vx -400 pass both
            // horizontal thresholds and call onSwipeLeft.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    // The row is looked up only for horizontal swipes, before either swipe handler
                    // reads viewHolder.
                    getPositionAndOrderNo(e1);
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    onSwipeBottom();
                } else {
                    onSwipeTop();
                }
            }
            result = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Holder of the row last found by getPositionAndOrderNo; after a failed lookup it is null, and
     * the swipe handlers then throw, log and change nothing.
     */
    CompletionReportingAdapter.ViewHolder viewHolder = null;

    /**
     * Swiping right either closes an open right panel and scrolls back left, or opens the left
     * panel. The scroll to the left waits 50 ms, giving the newly shown panel time to be laid out
     * before the scroller moves.
     */
    public void onSwipeRight() {
        try {

            Log.e("leftvisibility=" + viewHolder.order_completed_left.getVisibility(), "rightvisibility" + viewHolder.order_completed_right.getVisibility());
            if (viewHolder.order_completed_right.getVisibility() == View.VISIBLE) {
                Log.e("onSwipeRight", "onSwipeRight if");
                viewHolder.order_completed_right.setVisibility(View.GONE);
                viewHolder.order_completed_right_linear.setVisibility(View.GONE);
                viewHolder.horizontal_scroller.fullScroll(View.FOCUS_LEFT);
            } else {
                Log.e("onSwipeRight", "onSwipeRight else");
                viewHolder.order_completed_left.setVisibility(View.VISIBLE);
                viewHolder.order_completed_left_linear.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                Log.e("leftvisibility=" + viewHolder.order_completed_left.getVisibility(), "rightvisibility" + viewHolder.order_completed_right.getVisibility());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        viewHolder.horizontal_scroller.fullScroll(View.FOCUS_LEFT);
                    }
                }, 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirror of onSwipeRight: it closes an open left panel or opens the right one, scrolling right
     * after the same 50 ms delay.
     */
    public void onSwipeLeft() {
        try {

            Log.e("leftvisibility=" + viewHolder.order_completed_left.getVisibility(), "rightvisibility" + viewHolder.order_completed_right.getVisibility());
            if (viewHolder.order_completed_left.getVisibility() == View.VISIBLE) {
                Log.e("onSwipeLeft", "onSwipeLeft if");
                viewHolder.order_completed_left.setVisibility(View.GONE);
                viewHolder.order_completed_left_linear.setVisibility(View.GONE);
                viewHolder.horizontal_scroller.fullScroll(View.FOCUS_RIGHT);
            } else {
                Log.e("onSwipeLeft", "onSwipeLeft else");
                viewHolder.order_completed_right.setVisibility(View.VISIBLE);
                viewHolder.order_completed_right_linear.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        viewHolder.horizontal_scroller.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vertical swipes are only logged.
     */
    public void onSwipeTop() {
        Log.e("onSwipeTop", "onSwipeTop");
    }

    public void onSwipeBottom() {
        Log.e("onSwipeBottom", "onSwipeBottom");
    }

    /**
     * Swipe tracker for a touched view. It remembers where a touch went down and, on each move,
     * classifies the drag once it passes MIN_DISTANCE pixels. Horizontal drags that stay on the
     * starting row call adapter.onSwipeItem and consume the event; vertical drags are only
     * recorded in mSwipeDetected.
     */
    public class SwipeDetector implements View.OnTouchListener {

        private static final String logTag = "SwipeDetector";
        private static final int MIN_DISTANCE = 100;

        private float downX, downY, upX, upY;

        /**
         * Last detected direction, reset to None on each new touch.
         */
        private Action mSwipeDetected = Action.None;

        /**
         * Row under the touch-down point, -1 when the touch is not on any row.
         */
        private int temp_position = -1;

        public boolean swipeDetected() {
            return mSwipeDetected != Action.None;
        }

        public Action getAction() {
            return mSwipeDetected;
        }


        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    mSwipeDetected = Action.None;
                    int position = order_list.pointToPosition((int) event.getX(), (int) event.getY());
                    temp_position = position;
                    Log.e(logTag, "down" + temp_position);
                    return false; // allow other events like Click to be processed
                }
                case MotionEvent.ACTION_MOVE: {
                    upX = event.getX();
                    upY = event.getY();

                    // Deltas are down minus current, so a negative deltaX means the finger moved
                    // right. Example: down at x 300 and now at 450 gives -150, past 100, so the
                    // result is LR.
                    float deltaX = downX - upX;
                    float deltaY = downY - upY;

                    // horizontal swipe detection
                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        Log.e(logTag, "deltaX" + deltaX);
                        // left or right
                        if (deltaX < 0) {
                            Log.e(logTag, "Swipe Left to Right");
                            mSwipeDetected = Action.LR;
                            // The position uses the down x with the current y, so the check is
                            // whether the finger is still over the starting row vertically.
                            int position = order_list.pointToPosition((int) downX, (int) event.getY());
                            Log.e(logTag, "Swipe Left" + temp_position);
                            if (position >= 0) {
                                // only act when the swipe stays on the item it started on
                                if (temp_position == position) {
                                    adapter.onSwipeItem(false, position);
                                }
                            }
                            return true;
                        }
                        if (deltaX > 0) {
                            Log.e(logTag, "Swipe Right to Left");
                            mSwipeDetected = Action.RL;
                            int position = order_list.pointToPosition((int) downX, (int) event.getY());
                            Log.e(logTag, "Swipe Left" + temp_position);
                            if (position >= 0) {
                                // only act when the swipe stays on the item it started on
                                if (temp_position == position) {
                                    adapter.onSwipeItem(false, position);
                                }
                            }
                            return true;
                        }
                        return false; // no horizontal swipe --> allow other events like Click to be processed
                    }
                    // vertical swipe detection
                    else if (Math.abs(deltaY) > MIN_DISTANCE) {
                        // top or down
                        if (deltaY < 0) {
                            Log.e(logTag, "Swipe Top to Bottom");
                            mSwipeDetected = Action.TB;
                            return false; // allow other events like Click to be processed
                        }
                        if (deltaY > 0) {
                            Log.e(logTag, "Swipe Bottom to Top");
                            mSwipeDetected = Action.BT;
                            return false; // allow other events like Click to be processed
                        }
                    }
                    return false; // no vertical swipe --> allow other events like Click to be processed
                }
            }
            return false;
        }
    }

    /**
     * Directions SwipeDetector can report; None means no swipe has been detected for the current
     * touch.
     */
    public enum Action {
        LR, // Left to Right
        RL, // Right to Left
        TB, // Top to bottom
        BT, // Bottom to Top
        None // when no action was detected
    }

}
