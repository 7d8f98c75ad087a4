/*
 * Shows one order's details and lets staff accept it with a delivery time, reject it, call the
 * customer, or print its PDF or a receipt. onCreate fills the summary from the launching Intent's
 * extras; when online it requests the order list, and the reply is cached in preferences under
 * "oms_response" and parsed from there, taking the entry at the Intent's position to fill the item
 * list, the totals and the static Utility lists that printing reads. Each static request method
 * builds a URL from Constant.BASE_URL, shows the shared static dialog and starts HttpsPost or
 * RestCall with a request code. The reply returns through onResponse and is dispatched by that
 * code in handler. The static act field holds the live screen, which these static methods and the
 * background tasks use as their Activity and listener; printing the order PDF downloads it in
 * DownloadFile, polls a shared completion flag, then hands the file to PrintManager.
 */
package com.qualalin.oms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualalin.Models.CustomTimeModel;
import com.qualalin.Models.PrinterModel;
import com.qualalin.RestApiHttp.RestApiCallListener;
import com.qualalin.RestApiHttp.RestCall;
import com.qualalin.https.HttpsListener;
import com.qualalin.https.HttpsPost;
import com.qualalin.https.HttpsPostFileDownloader;
import com.qualalin.network.printer.PdfDocumentAdapter;
import com.qualalin.network.printer.PrintJobMonitorService;
import com.qualalin.pastordermodel.ChildModel;
import com.qualalin.pastordermodel.ItemsAttributesModel;
import com.qualalin.pastordermodel.ParentModel;
import com.qualalin.pastordermodel.ShippingAddress;
import com.qualalin.utils.Constant;
import com.qualalin.utils.ModelArrayTotal;
import com.qualalin.utils.ModelDeliveryAddress;
import com.qualalin.utils.Utility;
import com.qualalin.utils.Utils;
import com.qualalin.utils.UtilsNew;
import com.starmicronics.starioextension.StarIoExt;
import com.starmicronics.starprntsdk.CommonActivity;
import com.starmicronics.starprntsdk.Communication;
import com.starmicronics.starprntsdk.MainActivity2;
import com.starmicronics.starprntsdk.PrinterSetting;
import com.starmicronics.starprntsdk.SearchPortFragment;
import com.starmicronics.starprntsdk.functions.PrinterFunctions;
import com.starmicronics.starprntsdk.localizereceipts.ILocalizeReceipts;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewDescriptionScreen extends AppCompatActivity implements HttpsListener, RestApiCallListener {
    /**
     * Request codes passed to HttpsPost or RestCall and returned as pageId in onResponse. They are
     * case labels in handler's switch, so each value must differ from the others, and a reply
     * whose code matches none of them falls to the default case and is dropped.
     */
    private static final int WS_GET_HOURS_URL = 1806;
    private static final int WS_REJECT_ORDER = 1804;
    private static final int WS_LATEST_ORDER_LIST = 1803;
    private static final int WS_Accept_ORDER = 1874;
    private static final int WS_PRINT_RECEIPT_URL = 1805;
    /**
     * Permission request codes matched in onRequestPermissionsResult: the storage code resumes the
     * pending PDF download and the call code places the pending phone call, each using values
     * saved before the prompt was shown.
     */
    private static final int MY_PERMISSION_STORAGE = 102;
    public static final int MY_PERMISSION_CALL_PHONE = 103;
    TextView order_no, order_username, order_contact_no, price, futureDate, shipping_address, billing_address, shipping_address1, time_before;
    ImageView phn_icon, delivery_pickup, delivery_pickup1;
    LinearLayout pickup_ll, cash_ll, main_layout, ll_time, ll_order, add_dynamic_content_here;
    View view11;
    /**
     * Static so CustomAdapter can read it while binding rows. parseResponseLatestOrderList clears
     * and refills it with one map per order item, holding name, qty, item_price, instructions, the
     * ItemsAttributesModel list under "item_attr_model" and the attribute string maps under
     * "adminList".
     */
    public static ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<ItemsAttributesModel> item_attr_model = new ArrayList<>();
    ArrayList<HashMap<String, String>> adminList;
    /**
     * Static list of built orders. doGetLatestOrderList replaces it with a new empty list before
     * each request, and parseResponseLatestOrderList appends the parsed order to it.
     */
    private static ArrayList<ParentModel> parent;
    private ArrayList<ChildModel> child;
    private ArrayList<ParentModel> list = new ArrayList<ParentModel>();
    private RecyclerView.LayoutManager layoutManager;
    private ShippingAddress ship;
    ParentModel model;
    TextView tv_spl_dis_amt, tv_spl_comm_heading, tv_spl_comm, tv_tax_heading, tv_sub_total_amt, tv_tax_amt, tv_tip_amt, tv_total_amt;
    LinearLayout ll_spl_comm;
    ListInflaterInside listInflaterInside;
    /**
     * The screen that the static request methods, PrintTask and DownloadFile work through.
     * onCreate, onStart and onResume set it to this, so it follows the instance the user is
     * looking at.
     */
    private static NewDescriptionScreen act = null;
    private static final String TAG = NewDescriptionScreen.class.getSimpleName();
    /**
     * Progress dialog shared by every static request method and by the reply handler. Each handler
     * case dismisses it before it acts on a reply, and onError dismisses it on a failed request.
     */
    private static Dialog dialog;
    RecyclerView recyclerView;
    Button back;
    /**
     * Printer toggles read in onCreate from the "PRINTER" preferences, plus the order number and
     * two display extras from the Intent. The toggles are compared as exact strings, ignoring
     * case, to decide which print buttons show.
     */
    String receipt_the_printer = "", order_the_printer = "", order_number_coming,show_bottom;
    /**
     * Set from the order's "receipt" field while parsing and passed into the PrinterModel. It
     * stays an empty string until a parse succeeds.
     */
    private String ReceiptImage = "";
    private CustomTimeAdapter mAdapter;
    private List<CustomTimeModel> customTimeList = new ArrayList<>();
    RecyclerView recycler_view;

    SharedPreferences pref;
    /**
     * Key in the default shared preferences, not in "PRINTER", marking whether the printer flow
     * has been opened. A missing key reads as true, so the first call of startMainActivity or
     * startMainActivity2 takes the first-use branch and writes false.
     */
    final String PREF_KEY_IS_FIRST_APP_LAUNCH = "isFirstTimePrint";
    private String response = "", Tax;
    String SubTotal, date_for_time;
    /**
     * Number of orders requested from the order list endpoint. doGetLatestOrderList raises any
     * value below 10 to 10 before building the URL, so the starting value 0 becomes 10.
     */
    static int loopEnd;
    String gng_whole_data, print_new;
    /**
     * Number saved by verifyCallPhonePermission so that onRequestPermissionsResult can still dial
     * it after the user grants CALL_PHONE.
     */
    public String phone = "";

    /**
     * Returns the instance last stored in act by the lifecycle methods. When act is still null, an
     * object made with the plain constructor is stored in act and returned.
     */
    public static NewDescriptionScreen getInstance() {
        Log.e("instance", "instance");
        if (act != null) {
            return act;
        } else {
            act = new NewDescriptionScreen();
            return act;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting act here and in onResume keeps the static request methods and tasks pointed at
        // this screen whenever it comes back to the foreground.
        act = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        act = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.description_screen);
        // Printer choices come from the app-wide "PRINTER" preferences file, read once here, so a
        // change made elsewhere is seen only when the screen is created again.
        pref = this.getApplicationContext().getSharedPreferences("PRINTER", MODE_PRIVATE);
        receipt_the_printer = pref.getString("checked_printer", "");
        order_the_printer = pref.getString("print_order_toggle", "");
        act = this;
        // PrintManager is fetched only on API 19 and later; on older devices mgr stays null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mgr = (PrintManager) getSystemService(PRINT_SERVICE);
        }
        back = (Button) findViewById(R.id.back);
        rl_custom_time = (RelativeLayout) findViewById(R.id.rl_custom_time);
        // Returns to LatestOrderList. CLEAR_TOP removes any activities above an existing
        // LatestOrderList in the task, and finishing this screen keeps it from being reached again
        // with Back.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewDescriptionScreen.this, LatestOrderList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                NewDescriptionScreen.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                NewDescriptionScreen.this.finish();
            }
        });

        // Extras from the launching screen. "position" indexes the data array of the cached
        // order-list reply, default 0. The string extras below are dereferenced with toString or
        // equalsIgnoreCase, so each must be present or onCreate throws.
        Intent i = getIntent();
        position_coming = i.getIntExtra("position", 0);
        order_number_coming = i.getStringExtra("order_no").toString();
        System.out.println("position_coming-" + position_coming);
        // print holds the order PDF URL used by the print button; show_bottom controls whether the
        // time and accept/reject rows appear.
        print_new = i.getStringExtra("print");
        show_bottom = i.getStringExtra("show_bottom");
        date_for_time = i.getStringExtra("date_for_time");
        System.out.println("date_for_time:" + date_for_time);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_receipt = (Button) findViewById(R.id.btn_receipt);


        // show_bottom equal to "no", ignoring case, hides the time-choice and accept/reject rows;
        // any other value shows them.
        if (show_bottom.equalsIgnoreCase("no")) {
            ll_time.setVisibility(View.GONE);
            ll_order.setVisibility(View.GONE);
        } else {
            ll_time.setVisibility(View.VISIBLE);
            ll_order.setVisibility(View.VISIBLE);
        }
        // The print-order button shows only when the stored toggle equals
        // "checked_print_order_toggle", and the receipt button only when its toggle equals
        // "checked_printer", both ignoring case.
        if (order_the_printer.equalsIgnoreCase("checked_print_order_toggle")) {
            btn_print.setVisibility(View.VISIBLE);
        } else {
            btn_print.setVisibility(View.GONE);
        }

        if (receipt_the_printer.equalsIgnoreCase("checked_printer")) {
            btn_receipt.setVisibility(View.VISIBLE);
        } else {
            btn_receipt.setVisibility(View.GONE);
        }
        btn_receipt.setTag(i.getStringExtra("order_no").toString());

        // Opens the printer screens through startMainActivity. Any exception from the launch is
        // caught and logged, so a failed start leaves this screen as it is.
        btn_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ReceiptImage.equalsIgnoreCase("")) {
                        startMainActivity();
                    } else {
                        startMainActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        System.out.println("position_coming: " + position_coming + ":" + print_new);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);

        order_no = (TextView) findViewById(R.id.order_no);
        time_before = (TextView) findViewById(R.id.time_before);
        add_dynamic_content_here = (LinearLayout) findViewById(R.id.add_dynamic_content_here);

        order_username = (TextView) findViewById(R.id.order_username);
        order_contact_no = (TextView) findViewById(R.id.order_contact_no);
        phn_icon = (ImageView) findViewById(R.id.phn_icon);
        price = (TextView) findViewById(R.id.price);
        pickup_ll = (LinearLayout) findViewById(R.id.pickup_ll);
        cash_ll = (LinearLayout) findViewById(R.id.cash_ll);
        delivery_pickup1 = (ImageView) findViewById(R.id.delivery_pickup1);
        delivery_pickup = (ImageView) findViewById(R.id.delivery_pickup);
        shipping_address = (TextView) findViewById(R.id.shipping_address);
        shipping_address1 = (TextView) findViewById(R.id.shipping_address1);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        tv_spl_dis_amt = (TextView) findViewById(R.id.tv_spl_dis_amt);
        view11 = findViewById(R.id.view11);
        ll_spl_comm = (LinearLayout) findViewById(R.id.ll_spl_comm);
        tv_spl_comm_heading = (TextView) findViewById(R.id.tv_spl_comm_heading);
        tv_spl_comm = (TextView) findViewById(R.id.tv_spl_comm);
        tv_tax_heading = (TextView) findViewById(R.id.tv_tax_heading);
        tv_sub_total_amt = (TextView) findViewById(R.id.tv_sub_total_amt);
        tv_tax_amt = (TextView) findViewById(R.id.tv_tax_amt);
        tv_tip_amt = (TextView) findViewById(R.id.tv_tip_amt);
        tv_total_amt = (TextView) findViewById(R.id.tv_total_amt);
        billing_address = (TextView) findViewById(R.id.billing_address);
        futureDate = (TextView) findViewById(R.id.futureDate);

        btn_15 = (Button) findViewById(R.id.btn_15);
        btn_30 = (Button) findViewById(R.id.btn_30);
        btn_45 = (Button) findViewById(R.id.btn_45);
        btn_customtime = (Button) findViewById(R.id.btn_customtime);
        // Holds the custom time choices from the hours reply, in a vertical list with divider
        // lines between rows.
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addItemDecoration(new DividerItemDecoration(NewDescriptionScreen.this, LinearLayoutManager.VERTICAL));
        btn_accept = (Button) findViewById(R.id.btn_accept);
        btn_reject = (Button) findViewById(R.id.btn_reject);
        // Holds the order's items; its adapter is set in parseResponseLatestOrderList once the
        // items are known.
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // An empty value leaves the layout's default icon and text. "pickup" selects the pickup
        // icon and label, and any other non-empty value the delivery van and "Delivery".
        if (!i.getStringExtra("value_for_intent1").toString().equals("")) {
            if (i.getStringExtra("value_for_intent1").toString().equals("pickup")) {
                delivery_pickup.setImageResource(R.drawable.pickup_icon);
                shipping_address.setText("Pickup");
            } else {
                delivery_pickup.setImageResource(R.drawable.delivery_van_new);
                shipping_address.setText("Delivery");
            }
        }
        // Same pattern for payment: "card" shows the prepaid icon and "Prepaid", any other
        // non-empty value the cash icon and "Cash".
        if (!i.getStringExtra("value_for_intent_2").toString().equals("")) {
            if (i.getStringExtra("value_for_intent_2").toString().equals("card")) {
                delivery_pickup1.setImageResource(R.drawable.prepaid_icon);
                shipping_address1.setText("Prepaid");
            } else {
                delivery_pickup1.setImageResource(R.drawable.cash_on_delivery);
                shipping_address1.setText("Cash");
            }
        }

        if (!i.getStringExtra("date_for_time").toString().equals("")) {
            time_before.setVisibility(View.VISIBLE);
            time_before.setText("" + i.getStringExtra("date_for_time").toString());
        } else {
            time_before.setVisibility(View.GONE);
        }

        // The order number, user name and price appear only when their extras are non-empty; the
        // price is prefixed with "$ ".
        if (!i.getStringExtra("order_no").toString().equals("")) {
            order_no.setText("" + "Order no:" + i.getStringExtra("order_no").toString());
        }
        if (!i.getStringExtra("order_username").toString().equals("")) {
            order_username.setText("" + i.getStringExtra("order_username").toString());
        }
        if (!i.getStringExtra("order_price").toString().equals("")) {
            price.setText("$ " + i.getStringExtra("order_price").toString());
        }
        // The phone number is shown underlined across its full length. Tapping the icon stops
        // SplashActivity's player and dials the trimmed displayed text through the permission
        // check.
        if (!i.getStringExtra("order_phone").toString().equals("")) {
            String content = "" + i.getStringExtra("order_phone").toString();
            SpannableString string = new SpannableString(content);
            string.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            order_contact_no.setText(string);
            phn_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.stopPlayer();
                    try {
                        verifyCallPhonePermission(NewDescriptionScreen.this,order_contact_no.getText().toString().trim());
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        // Online, a fresh order list is requested and the action buttons get their listeners.
        // Offline, the last cached reply is parsed instead, and the time, print, accept and reject
        // buttons get no listeners.
        if (Utils.isNetWorking(getApplicationContext())) {
            doGetLatestOrderList(true);

            // The 15, 30 and 45 buttons share listener, which sends the button's own label as the
            // minute value and its tag, the order number, as the order id.
            btn_15.setOnClickListener(listener);
            btn_15.setTag(i.getStringExtra("order_no").toString());

            btn_30.setOnClickListener(listener);
            btn_30.setTag(i.getStringExtra("order_no").toString());

            btn_45.setOnClickListener(listener);
            btn_45.setTag(i.getStringExtra("order_no").toString());

            btn_customtime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The menu titles come from R.menu.custom_time_minutes. The first
                        // space-separated word is taken as the minute count; for example, "20
                        // minutes" gives "20".
                        PopupMenu popupMenu = new PopupMenu(NewDescriptionScreen.this, btn_customtime);
                        popupMenu.getMenuInflater().inflate(R.menu.custom_time_minutes, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                String whole_string = item.getTitle().toString();

                                // A title must have at least two space-separated words, because
                                // arrOfStr[1] is read.
                                String[] arrOfStr = whole_string.split(" ");
                                String minutes = "" + arrOfStr[0].trim();
                                String hour = "" + arrOfStr[1].trim();
                                // Titles given in hours are converted to a total of minutes
                                if (item.getTitle().toString().equalsIgnoreCase("1 Hour")) {
                                    minutes = "" + 60;
                                } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour 5 minutes")) {
                                    minutes = "" + 65;
                                } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour 10 minutes")) {
                                    minutes = "" + 70;
                                } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour 15 minutes")) {
                                    minutes = "" + 75;
                                } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour 20 minutes")) {
                                    minutes = "" + 80;
                                } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour 25 minutes")) {
                                    minutes = "" + 85;
                                } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour 30 minutes")) {
                                    minutes = "" + 90;
                                } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour 35 minutes")) {
                                    minutes = "" + 95;
                                } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour 40 minutes")) {
                                    minutes = "" + 100;
                                } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour 45 minutes")) {
                                    minutes = "" + 105;
                                } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour 50 minutes")) {
                                    minutes = "" + 110;
                                } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour 55 minutes")) {
                                    minutes = "" + 115;
                                } else if (item.getTitle().toString().equalsIgnoreCase("2 Hours")) {
                                    minutes = "" + 120;
                                }
                                // A custom time is always sent with hour "0" and the whole time in
                                // minutes. For example, "1 Hour 15 minutes" becomes hour 0 and
                                // minute 75. The popup uses order_number_coming, not a view tag.
                                if (Utils.isNetWorking(getApplicationContext())) {
                                    doAcceptOrder(order_number_coming, "0", minutes);
                                } else {
                                    Utils.getAlertDialog(NewDescriptionScreen.this, "No internet connection", new Handler()).show();
                                }
                                return true;

                            }
                        });
                        popupMenu.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Downloads the order PDF named by the print extra and then prints it. The local name
            // is the URL's last path segment: a URL ending in "/a1.pdf" gives "a1.pdf", and a URL
            // ending in "/" gives an empty name, replaced by "temp_orderPdf.pdf".
            btn_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String url = print_new;
                    String name = "";
                    try {
                        Log.e("LatestOrderAdapter", "URL" + url);
                        // With no slash, lastIndexOf returns -1 and the whole URL becomes the
                        // name. A null url throws here, the exception is caught, and the null
                        // check below then skips the download.
                        name = url.substring(url.lastIndexOf("/") + 1);
                        if (name == null || name.equalsIgnoreCase("")) {
                            name = "temp_orderPdf.pdf";
                        }
                        Log.e("NAME", "NAME" + name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (url != null && !url.equalsIgnoreCase("")) {
                        download(url, name, false);
                    }
                }
            });
            btn_accept.setTag(i.getStringExtra("order_no").toString());
            // A plain accept sends "-1" for both times. doAcceptOrder treats that as no delivery
            // time and leaves the hour and minute parameters off the URL.
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetWorking(getApplicationContext())) {
                        doAcceptOrder((String) v.getTag(), "-1", "-1");
                    } else {
                        Utils.getAlertDialog(NewDescriptionScreen.this, "No internet connection", new Handler()).show();
                    }
                }
            });
            btn_reject.setTag(i.getStringExtra("order_no").toString());
            btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops SplashActivity's player before rejecting, as the phone icon does, then
                    // sends the reject for the order number held in the button's tag.
                    SplashActivity.stopPlayer();
                    if (Utils.isNetWorking(getApplicationContext())) {
                        doRejectOrder((String) v.getTag());
                    } else {
                        Utils.getAlertDialog(NewDescriptionScreen.this, "No internet connection", new Handler()).show();
                    }
                }
            });
        } else {
            parseResponseLatestOrderList();
        }


    }

    /**
     * Opens the printer flow after an accepted order. On first use it opens MainActivity2 with the
     * app name and version as title and finishes this screen. On later uses it opens
     * CommonActivity with the printer-ext layout, selected index 3, and an empty "to" extra.
     */
    private void startMainActivity2() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is written false before the launch, so every later call takes the
        // CommonActivity branch.
        if (sp.getBoolean(PREF_KEY_IS_FIRST_APP_LAUNCH, true)) {
            sp.edit().putBoolean(PREF_KEY_IS_FIRST_APP_LAUNCH, false).apply();
            Intent intent = new Intent(this, MainActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("bundle_key_toolbar_title", getString(R.string.app_name) + " Ver." + getVersionName(getApplicationContext()));
            intent.putExtra("bundle_key_show_info_button", true);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, CommonActivity.class);
            intent.putExtra("bundle_key_activity_layout", R.layout.activity_printer_ext);
            intent.putExtra("bundle_key_toolbar_title", "Printer Ext");
            intent.putExtra("bundle_key_show_home_button", true);
            intent.putExtra("bundle_key_show_reload_button", true);
            intent.putExtra("bundle_key_test_button_text", "Print");
            intent.putExtra("bundle_key_language", 0);
            intent.putExtra("bundle_key_selected_index", 3);
            intent.putExtra("to", "");
            startActivity(intent);
        }
    }

    /**
     * Same steps as startMainActivity2. The only difference is that the later-use path sends "to"
     * as "latest" instead of an empty string.
     */
    private void startMainActivity() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.getBoolean(PREF_KEY_IS_FIRST_APP_LAUNCH, true)) {
            sp.edit().putBoolean(PREF_KEY_IS_FIRST_APP_LAUNCH, false).apply();
            Intent intent = new Intent(this, MainActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("bundle_key_toolbar_title", getString(R.string.app_name) + " Ver." + getVersionName(getApplicationContext()));
            intent.putExtra("bundle_key_show_info_button", true);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, CommonActivity.class);
            intent.putExtra("bundle_key_activity_layout", R.layout.activity_printer_ext);
            intent.putExtra("bundle_key_toolbar_title", "Printer Ext");
            intent.putExtra("bundle_key_show_home_button", true);
            intent.putExtra("bundle_key_show_reload_button", true);
            intent.putExtra("bundle_key_test_button_text", "Print");
            intent.putExtra("bundle_key_language", 0);
            intent.putExtra("bundle_key_selected_index", 3);
            intent.putExtra("to", "latest");
            startActivity(intent);
        }
    }

    /**
     * Returns the installed package's versionName. When the package lookup fails, the exception is
     * swallowed and an empty string is returned.
     */
    private static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * The cast to TextView works because Button extends TextView. The trimmed label is sent as the
     * minute value with hour "0", and doAcceptOrder later removes the word "minute" from it.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            if (Utils.isNetWorking(getApplicationContext())) {
                TextView tv = (TextView) v;
                String tvText = tv.getText().toString().trim();
                doAcceptOrder((String) v.getTag(), "0", tvText);
            } else {
                Utils.getAlertDialog(NewDescriptionScreen.this, "No internet connection", new Handler()).show();
            }
        }
    };

    /**
     * Parses the cached "oms_response" preference rather than a passed string, so the online reply
     * and the offline path read the same data. Only the entry at position_coming is used. It fills
     * the views, dataList and the item adapter, the sub-total rows and the static Utility lists
     * that printing reads. Any JSON, number or index error is caught and logged, and the screen
     * keeps whatever was filled before the error.
     */
    private void parseResponseLatestOrderList() {
        String jsonstring = UtilsNew.getPreferenceString(getApplicationContext(), "oms_response", "");
        System.out.println("JSONSTRING::" + jsonstring);
        // An empty cache skips parsing and leaves the layout as onCreate set it.
        if (!jsonstring.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonstring);

                JSONObject status_object = jsonObject.getJSONObject("status");
                String error = status_object.getString("error");
                String code = status_object.getString("code");
                String text = status_object.getString("text");
                // Only error "0" counts as success. Any other value leaves the details unfilled
                // and shows no message.
                if (error.equalsIgnoreCase("0")) {

                    String count_new = status_object.getString("total");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The status "total" must parse as an integer, or Integer.valueOf throws and
                    // the whole parse is abandoned.
                    int total_count = Integer.valueOf(count_new);


                    child = new ArrayList<ChildModel>();
                    // position_coming must be a valid index into data. For example, with 3 orders
                    // the positions are 0 to 2, and 3 throws and stops the parse here.
                    JSONObject o_child_object = jsonArray.getJSONObject(position_coming);

                    String order_id = o_child_object.optString("orders_id");

                    String customers_name = o_child_object.optString("customers_name");
                    String seconds_tzoffset = o_child_object.optString("seconds_tzoffset");

                    String customers_phone = o_child_object.optString("customers_phone");
                    String order_total = o_child_object.optString("order_total");
                    String delivery_pickup = o_child_object.optString("delivery_pickup");
                    String date_purchased = o_child_object.optString("date_purchased");
                    String customers_email = o_child_object.optString("customers_email");
                    String date_order_accepted = o_child_object.optString("date_order_accepted");
                    String expected_delivery_time = o_child_object.optString("expected_delivery_time");
                    ReceiptImage = o_child_object.optString("receipt");

                    // printerModelArrayList is cleared so it holds only this order's PrinterModel
                    // for the receipt printer code.
                    Utility.printerModelArrayList.clear();
                    PrinterModel printerModel = new PrinterModel(order_id, customers_name, seconds_tzoffset, customers_phone, order_total, delivery_pickup, date_purchased, customers_email,
                            date_order_accepted, expected_delivery_time, ReceiptImage);
                    Utility.printerModelArrayList.add(printerModel);
                    Utility.mArraysDetailsDelivery.clear();
                    // Only "D", ignoring case, reads shipping_address, shows it as one line of
                    // street, city, state and zip, and records it in
                    // Utility.mArraysDetailsDelivery. Any other value is treated as pickup, with
                    // the address view hidden and empty address fields.
                    if (delivery_pickup.equalsIgnoreCase("D")) {
                        JSONObject object_shipping_details = o_child_object.optJSONObject("shipping_address");
                        String street_address = object_shipping_details.optString("street_address");
                        String city = object_shipping_details.optString("city");
                        String state = object_shipping_details.optString("state");
                        String zip = object_shipping_details.optString("zip");
                        ship = new ShippingAddress(delivery_pickup, street_address, city, state, zip);
                        billing_address.setVisibility(View.VISIBLE);
                        billing_address.setText(street_address + " " + city + " " + state + " " + zip + " ");
                        ModelDeliveryAddress modelDeliveryAddress = new ModelDeliveryAddress(street_address, city, state, zip);
                        Utility.mArraysDetailsDelivery.add(modelDeliveryAddress);

                    } else {
                        billing_address.setVisibility(View.GONE);
                        ship = new ShippingAddress(delivery_pickup, "", "", "", "");
                    }

                    // dataList is cleared before refilling, so a repeated parse does not duplicate
                    // items; Utility.mWideArrayCheck is cleared at the same time.
                    dataList.clear();
                    Utility.mWideArrayCheck.clear();
                    JSONArray o_child_object1 = o_child_object.optJSONArray("order_items");
                    // Each order item becomes one dataList map and one ChildModel. The map and the
                    // ChildModel share the same item_attr_model list.
                    for (int j = 0; j < o_child_object1.length(); j++) {
                        JSONObject j_child_object = o_child_object1.getJSONObject(j);
                        String name = j_child_object.optString("name");
                        String qty = j_child_object.optString("qty");
                        String item_price = j_child_object.optString("item_price");
                        String item_tax_percent = j_child_object.optString("item_tax_percent");
                        JSONArray attributes_array = j_child_object.optJSONArray("attributes");
                        item_attr_model = new ArrayList<>();
                        adminList = new ArrayList<>();

                        // Each attribute is stored twice: as an ItemsAttributesModel for the
                        // ChildModel, and as a string map in adminList, which ListInflaterInside
                        // renders under the item.
                        for (int p = 0; p < attributes_array.length(); p++) {
                            JSONObject attributes_child_object = attributes_array.optJSONObject(p);
                            String option = attributes_child_object.optString("option");
                            String value = attributes_child_object.optString("value");
                            String price = attributes_child_object.optString("price");
                            String option_qty = attributes_child_object.optString("option_qty");
                            item_attr_model.add(new ItemsAttributesModel(option, value, option_qty, option_qty, price));

                            HashMap<String, String> attr_hashmap = new HashMap<String, String>();
                            attr_hashmap.put("option", option);
                            attr_hashmap.put("value", value);
                            attr_hashmap.put("price", price);
                            attr_hashmap.put("option_qty", option_qty);
                            adminList.add(attr_hashmap);
                        }


                        String dealsid = j_child_object.optString("deal_id");
                        String instructions = j_child_object.optString("instructions");
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("name", name);
                        hashMap.put("qty", qty);
                        hashMap.put("item_price", item_price);
                        hashMap.put("item_attr_model", item_attr_model);
                        hashMap.put("adminList", adminList);
                        hashMap.put("instructions", instructions);
                        dataList.add(hashMap);
                        child.add(new ChildModel(instructions, name, qty, item_price, item_tax_percent, item_attr_model));
                    }
                    // A new adapter over dataList is set after the loop, so the list shows all
                    // items at once.
                    adapter = new CustomAdapter(getApplicationContext(), dataList);
                    recyclerView.setAdapter(adapter);


                    // Each key of sub_totals becomes a row in add_dynamic_content_here, showing
                    // the key and its value prefixed by "$ ", in the order the iterator returns
                    // the keys. The keys and values are also kept in arrayList and arrayList2 for
                    // the ParentModel.
                    JSONObject sub_total = o_child_object.optJSONObject("sub_totals");
                    ArrayList<String> arrayList = new ArrayList<>();
                    ArrayList<String> arrayList2 = new ArrayList<>();
                    Iterator<String> iterator;
                    for (iterator = sub_total.keys(); iterator.hasNext(); ) {
                        String ss1 = iterator.next();
                        arrayList.add(ss1);
                        arrayList2.add(sub_total.optString(ss1));
                        System.out.println("FRESH: key:" + ss1 + "--Value::" + sub_total.optString(ss1));

                        LayoutInflater layoutInflater = getLayoutInflater();
                        View customView = layoutInflater.inflate(R.layout.child, null);
                        TextView subTotal = (TextView) customView.findViewById(R.id.cv);
                        TextView subTotal_value = (TextView) customView.findViewById(R.id.cv_values);
                        subTotal.setText(ss1);
                        subTotal_value.setText("$ " + sub_total.optString(ss1));
                        LinearLayout linearLayout1 = new LinearLayout(this);
                        linearLayout1.setOrientation(LinearLayout.VERTICAL);
                        linearLayout1.addView(customView);
                        add_dynamic_content_here.addView(linearLayout1);
                    }
                    // The totals for printing are picked by their exact label keys. A label the
                    // server spells differently yields an empty string from optString, not an
                    // error.
                    SubTotal = sub_total.optString("Sub-Total:");
                    String Tax = sub_total.optString("Tax at the rate 8.875%:");
                    String Tip = sub_total.optString("Tip:");
                    String Total = sub_total.optString("Total:");
                    Utility.mArratTotal.clear();
                    ModelArrayTotal modelArrayTotal = new ModelArrayTotal(SubTotal, Tax, Tip, Total);
                    Utility.mArratTotal.add(modelArrayTotal);
                    String delivery_charge = sub_total.optString("Delivery Charge:");
                    String tip = "";

                    // tip stays empty when there is no "Tip:" key, and is then stored in the model
                    // as "0.00".
                    if (sub_total.has("Tip:")) {
                        tip = sub_total.optString("Tip:");
                    }

                    String comments = o_child_object.optString("comments");
                    // Comments, payment type, process state and the future-order text are also
                    // copied into static Utility fields for the printing code.
                    Utility.strComments = comments;
                    // An empty comments field hides both the comment row and its divider view11.
                    if (comments.equalsIgnoreCase("")) {
                        ll_spl_comm.setVisibility(View.GONE);
                        view11.setVisibility(View.GONE);
                    } else {
                        view11.setVisibility(View.VISIBLE);
                        ll_spl_comm.setVisibility(View.VISIBLE);
                        tv_spl_comm.setText("Comments: " + comments);
                    }

                    String payment_method = o_child_object.optString("payment_method");
                    String payment_type = o_child_object.optString("payment_type");
                    String order_process_state = o_child_object.optString("order_process_state");
                    String order_process_time = o_child_object.optString("order_process_time");
                    Utility.strPaymentType = payment_type;
                    Utility.strOrderProcessState = order_process_state;
                    // "F" marks a future order, its time shown as the list rows show it, in 12-hour
                    // form with its AM/PM marker.
                    if (order_process_state.equalsIgnoreCase("F")) {
                        futureDate.setVisibility(View.VISIBLE);
                        String date_new = Utils.getProperDateNewFormat(order_process_time);
                        futureDate.setText("Future Order Time: " + date_new);
                        Utility.strFutureDate = "Future Order Time: " + date_new;
                    } else {
                        // Non-future orders clear Utility.strFutureDate, so a receipt does not
                        // carry a future time left over from an earlier order.
                        Utility.strFutureDate = "";
                        futureDate.setVisibility(View.GONE);
                    }
                    // optInt gives 0 when can_reject is missing or not a number; the value is
                    // passed on as a string.
                    int new_can_reject_val = o_child_object.optInt("can_reject");
                    String tip_new_value = tip;
                    if (tip_new_value.equalsIgnoreCase("")) {
                        tip_new_value = "0.00";
                    }
                    String order_pdf_url = o_child_object.optString("order_pdf");
                    // ParentModel bundles the whole order. The elapsed-time value and the purchase
                    // date are both computed from date_purchased with the seconds_tzoffset offset.
                    model = new ParentModel(order_id, customers_name, customers_phone, comments,
                            Utils.getDifferenceBetweenDates(date_purchased, seconds_tzoffset), order_total, child, ship, payment_type, order_process_state, order_process_time, "" + new_can_reject_val, tip_new_value,
                            order_pdf_url, arrayList, arrayList2, Utils.getDatePurchasedOnly(date_purchased, seconds_tzoffset), customers_email,
                            date_order_accepted, expected_delivery_time);
                    // Appends to the static parent list, which doGetLatestOrderList reset before
                    // its request.
                    parent.add(model);
                    Log.e("getonlytoday", "" + Utils.getOnlyShowTodaysOrder(getApplicationContext()));
                    Log.i("child=====", child.size() + "::" + parent.size());
                    Log.i("parent=====", "" + parent.size());
                    Log.e("succuss", "success");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Dials at once when CALL_PHONE is already granted or the device is below API 23, where the
     * permission is granted at install. Otherwise it asks for the permission, and
     * onRequestPermissionsResult places the call with the number saved in phone.
     */
    public void verifyCallPhonePermission(Activity activity, String phoneNumber) {
        phone = phoneNumber;
        // Check if we have call permission
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{android.Manifest.permission.CALL_PHONE},
                        MY_PERMISSION_CALL_PHONE
                );
            } else {
                Utils.call(phoneNumber, activity);
            }
        } else {
            Utils.call(phoneNumber, activity);
        }
    }

    /**
     * Adapter for an item's attribute ListView. Each row is one map from adminList, read by its
     * "option" and "value" keys.
     */
    private class ListInflaterInside extends BaseAdapter {
        ArrayList<HashMap<String, String>> items;
        Context context;
        LayoutInflater inflater;

        public ListInflaterInside(Context context, ArrayList<HashMap<String, String>> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index rather than the map; getView reads the maps from items directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and convertView is not used.
            View itemView = inflater.inflate(R.layout.attributes_inside_layout, null);
            TextView tv = (TextView) itemView.findViewById(R.id.textView);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // This row's own attribute. Commas in its value become line breaks under the bold
            // option name. For example, the value "Cheese,Onion" renders on two lines.
            tv.append(Html.fromHtml("<b>" + items.get(position).get("option") + "</b>" + "<br>" + items.get(position).get("value").replaceAll("[,]", "<br>") + "" + "<br>"));
            return itemView;
        }
    }

    /**
     * HttpsPost and RestCall call this with the request code as pageId. The body is forwarded to
     * handler, so parsing and view updates run on the thread that created handler.
     */
    @Override
    public void onResponse(String response, int pageId) {
        try {
            Log.e(TAG, "response" + response);
            // The message carries the request id and its own response body, so a second response
            // arriving before the handler runs does not replace the first.
            this.response = response;
            handler.sendMessage(handler.obtainMessage(pageId, response));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request only dismisses the shared dialog; no message is shown and no handler case
     * runs.
     */
    @Override
    public void onError(String error) {
        try {
            Utils.dismissDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // The message id is the request code the response arrived for
    Handler handler = new Handler() {
        // Status fields from the last parsed reply, kept on the handler and overwritten by each
        // case that reads a status.
        String error = "", code = "";
        String text = "";
        String total = "";

        // Each case dismisses the shared dialog, then parses the body taken from msg.obj. A null
        // body skips parsing, and any JSON error is caught and logged.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            switch (msg.what) {
                // Stores the fresh reply as "oms_response" and then parses from that cache, so
                // this screen and the offline path read the same data.
                case WS_LATEST_ORDER_LIST:
                    Utils.dismissDialog(dialog);
                    try {
                        if (response != null) {
                            JSONObject jsonObject = new JSONObject(response);
                            String jstring = jsonObject.toString();
                            if(!jstring.equals("")){
                                UtilsNew.addPreferenceString(getApplicationContext(), "oms_response", "");
                                UtilsNew.addPreferenceString(getApplicationContext(), "oms_response", jstring);
                            }
                            parseResponseLatestOrderList();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // On error "0", opens LatestOrderList without finishing this screen and shows a
                // success toast; otherwise shows the server's status text.
                case WS_REJECT_ORDER:

                    Utils.dismissDialog(dialog);
                    try {
                        if (response != null) {

                            JSONObject jObject = new JSONObject(response);
                            JSONObject status_object = jObject.getJSONObject("status");
                            error = status_object.getString("error");
                            code = status_object.getString("code");
                            text = status_object.getString("text");

                            if (error.equalsIgnoreCase("0")) {
                                startActivity(new Intent(NewDescriptionScreen.this, LatestOrderList.class));
                                UtilsNew.showToast(NewDescriptionScreen.this, "Order Rejected Successfully");
                            } else {
                                Utils.show_Toast(NewDescriptionScreen.this, text);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Success here is judged by the status text equal to "success", ignoring case,
                // rather than by the error field. On success the printer screens open through
                // startMainActivity.
                case WS_PRINT_RECEIPT_URL:

                    Utils.dismissDialog(dialog);
                    try {
                        if (response != null) {

                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("response: " + response);
                            JSONObject status_object = jsonObject.getJSONObject("status");
                            error = status_object.getString("error");
                            code = status_object.getString("code");
                            text = status_object.getString("text");

                            if (text.equalsIgnoreCase("success")) {
                                startMainActivity();

                            } else {

                                Toast.makeText(NewDescriptionScreen.this, text, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // On error "0", the auto-print receipt setting chooses between the printer flow
                // through startMainActivity2 and a return to LatestOrderList. Any other error
                // shows "No Data Found" rather than the server's text.
                case WS_Accept_ORDER:

                    Utils.dismissDialog(dialog);
                    try {
                        if (response != null) {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject status_object = jsonObject.getJSONObject("status");
                            error = status_object.getString("error");
                            code = status_object.getString("code");
                            text = status_object.getString("text");

                            if (error.equalsIgnoreCase("0")) {
                                UtilsNew.showToast(NewDescriptionScreen.this, "Order Accepted Successfully");

                                if (Utils.getAutoPrintReceipt(NewDescriptionScreen.getInstance()))
                                {
                                    startMainActivity2();
                                } else {
                                    startActivity(new Intent(NewDescriptionScreen.this, LatestOrderList.class));
                                }

                            } else {

                                Utils.getAlertDialog(NewDescriptionScreen.this, "No Data Found", new Handler()).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // The custom-time panel is shown as soon as a reply arrives, before parsing, so it
                // appears even when the reply reports an error. Each data entry's id and text
                // become a CustomTimeModel in customTimeList.
                case WS_GET_HOURS_URL:

                    Utils.dismissDialog(dialog);
                    try {
                        if (response != null) {
                            rl_custom_time.setVisibility(View.VISIBLE);

                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("response: " + response);
                            JSONObject status_object = jsonObject.getJSONObject("status");
                            error = status_object.getString("error");
                            code = status_object.getString("code");
                            text = status_object.getString("text");

                            if (error.equalsIgnoreCase("0")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                customTimeList.clear();

                                for (int q = 0; q < jsonArray.length(); q++) {
                                    JSONObject j_array_object = jsonArray.getJSONObject(q);
                                    String id = j_array_object.optString("id");
                                    String text = j_array_object.optString("text");
                                    HashMap<String, String> hashMap_region = new HashMap<String, String>();
                                    hashMap_region.put("id", id);
                                    hashMap_region.put("text", text);
                                    customTimeList.add(new CustomTimeModel(id, text));
                                    System.out.println("response: " + String.valueOf(customTimeList));
                                }
                                // A new adapter is attached each time over the same
                                // customTimeList, which was cleared and refilled above.
                                mAdapter = new CustomTimeAdapter(getApplicationContext(), customTimeList);
                                mAdapter.notifyDataSetChanged();
                                recycler_view.setAdapter(mAdapter);

                            } else {

                                Utils.getAlertDialog(NewDescriptionScreen.this, "No Data Found", new Handler()).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Arguments of the pending download, stored by download() so that onRequestPermissionsResult
     * can start it after the storage prompt.
     */
    String pdfUrl = "";
    String pdfName = "temp_orderPdf.pdf";
    /**
     * When true, DownloadFile only fetches the file and dismisses the dialog, without printing.
     */
    boolean justDownload = false;

    static Dialog dialog1;

    /**
     * Stores the arguments in fields, then runs the storage permission check for act. That check
     * starts DownloadFile now, or onRequestPermissionsResult starts it once the user grants
     * access.
     */
    public void download(String url, String temp_pdfName, boolean justDownload) {
        pdfUrl = url;
        pdfName = temp_pdfName;
        this.justDownload = justDownload;
        verifyStoragePermission(act);
    }

    /**
     * Checks if the app has permission to write to device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity This will call the activity to ask the permission.
     */
    public void verifyStoragePermission(Activity activity) {
        // Check if we have write permission

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23, write access is granted at install, so the else branch starts the
            // download without asking.
            int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSION_STORAGE
                );
            } else {
                new DownloadFile().execute(pdfUrl, pdfName);
            }
        } else {
            new DownloadFile().execute(pdfUrl, pdfName);
        }
    }

    /**
     * Resumes whichever action asked for permission: a call uses the saved phone number, and
     * storage restarts the download with the saved pdfUrl and pdfName. Any other request code is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_CALL_PHONE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utils.call(phone, this);
                } else {
                    Toast.makeText(getApplicationContext(), "Call Permission denied.", Toast.LENGTH_SHORT).show();
                }
                break;
            case MY_PERMISSION_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new DownloadFile().execute(pdfUrl, pdfName);
                } else {
                    Toast.makeText(getApplicationContext(), "Storage Permission denied.", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Builds receipt data for one ParentModel with the printer library on a background thread and
     * reports the outcome in a toast. params[0] equal to 2 passes true to createTextReceiptData;
     * any other value passes false.
     */
    private class PrintTask extends AsyncTask<Integer, Void, Communication.Result> {
        Dialog dialog;
        private ParentModel model;

        PrintTask(ParentModel model) {
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
            try {
                // The task keeps its own dialog, separate from the screen's shared static one, and
                // closes it in onPostExecute.
                dialog = Utils.showDialog(act);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Communication.Result doInBackground(Integer... params) {
            int count = 0;
            int printType = params[0];
            StarIoExt.Emulation emulation = new PrinterSetting(act).getEmulation();
            ILocalizeReceipts localizeReceipts = ILocalizeReceipts.createLocalizeReceipts(0, 576, act);
            if (printType != 2) {
                PrinterFunctions.createTextReceiptData(emulation, localizeReceipts, false, model);
            } else {
                PrinterFunctions.createTextReceiptData(emulation, localizeReceipts, true, model);
            }
            Log.e("no_of_printers", "No of printers connected= " + SearchPortFragment.listOfPorts.size());
            // With zero ports found, the task returns NoPrintersConnected before any toast is
            // shown.
            if (SearchPortFragment.listOfPorts != null && SearchPortFragment.listOfPorts.size() == 0) {
                return Communication.Result.NoPrintersConnected;
            }
            // Posts one toast per port found, numbered from 1. For example, 2 ports give "Printing
            // on 1/2" and then "Printing on 2/2".
            while (count < SearchPortFragment.listOfPorts.size()) {
                count++;
                final int printerNumber = count;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // runOnUiThread is needed because doInBackground runs on a worker thread
                        // and a Toast must be shown from the main thread.
                        Utils.show_Toast(NewDescriptionScreen.this,
                                "Printing on " + printerNumber + "/" + SearchPortFragment.listOfPorts.size());
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Communication.Result result) {
            try {
                Utils.dismissDialog(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String message;
            // Maps each Communication.Result to a message for the toast; a null result becomes "No
            // conditions matched".
            if (result != null) {
                switch (result) {
                    case Success:
                        message = "Success!";
                        break;
                    case ErrorOpenPort:
                        message = "Please select a receipt printer from the Settings page in order to continue.";
                        break;
                    case ErrorBeginCheckedBlock:
                        message = "Printer is offline (beginCheckedBlock)";
                        break;
                    case ErrorEndCheckedBlock:
                        message = "Printer is offline (endCheckedBlock)";
                        break;
                    case ErrorReadPort:
                        message = "Read port error (readPort)";
                        break;
                    case ErrorWritePort:
                        message = "Write port error (writePort)";
                        break;
                    case NoPrintersConnected:
                        message = "No printers connected";
                        break;
                    default:
                        message = "Unknown error (please disconnect all the printers from Settings screen and try reconnecting in order to continue";
                        break;
                }
            } else {
                message = "No conditions matched";
            }
            Log.e("error", "" + message);
            try {
                Utils.show_Toast(act, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Async Task for Downloading file from server and storing into sdcard directory.
    private class DownloadFile extends AsyncTask<String, Void, String> {
        /**
         * The polling runnable built in onPostExecute, kept in a field so it can post itself again
         * by reference.
         */
        Runnable runAble = null;
        /** The download's thread, if one was started; the wait ends when it has ended. */
        Thread downloader;

        /**
         * Replaces any open dialog with a fresh one and clears the shared completion flag before
         * the background step. A flag left true by an earlier download is therefore not read as
         * this one's result.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.dismissDialog(dialog);
            dialog = Utils.showDialog(act);
            HttpsPostFileDownloader.DOWNLOAD_COMPLETE = false;
        }

        /**
         * Creates OMS_PDF under external storage, then either reuses an existing file or starts an
         * HttpsPostFileDownloader thread for it. It returns the file name at once without waiting,
         * and onPostExecute polls for completion.
         */
        @Override
        protected String doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "OMS_PDF");
            // mkdir leaves an existing folder as it is.
            folder.mkdir();
            File file = new File(folder, fileName);

            try {
                // createNewFile returns false when the file already exists. An existing, non-empty
                // PDF with the same name is reused as-is and marked complete without being downloaded
                // again. Two orders whose URLs end in the same file name therefore share one local
                // file.
                if (!file.createNewFile() && file.length() > 0) {
                    Log.e("exists", "exists");
                    HttpsPostFileDownloader.DOWNLOAD_COMPLETE = true;
                } else {
                    Log.e("does not exists", "does not exists");
                    file.createNewFile();

                    try {
                        // The thread is kept in downloader, so the poll can tell a running
                        // download from one that ended without setting the flag.
                        downloader = new HttpsPostFileDownloader(fileUrl, file, NewDescriptionScreen.this);
                        downloader.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the file name is returned, and PdfDocumentAdapter receives that name, not the
            // full path.
            return fileName;
        }

        /**
         * In justDownload mode, this only dismisses the dialog. Otherwise the first completion
         * check runs 100 ms later, and each later check runs 1000 ms after the one before.
         */
        @Override
        protected void onPostExecute(final String filename) {
            super.onPostExecute(filename);
            try {
                final Handler handlerLocal = new Handler();
                runAble = new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // DOWNLOAD_COMPLETE is a shared static flag set by
                                // HttpsPostFileDownloader, or by doInBackground when the file
                                // already exists. This runnable re-posts itself every 1000 ms
                                // until the flag turns true and then prints exactly once, or
                                // until the download has ended without it.
                                // The thread is read first: a download that ended has already set the flag.
                                boolean downloading = downloader != null && downloader.isAlive();
                                if (HttpsPostFileDownloader.DOWNLOAD_COMPLETE) {
                                    Log.e("starting_printing", "starting_printing");
                                    //Create object of PrintDocumentAdapter and pass it to printmanager
                                    PrintDocumentAdapter printAdapter = new PdfDocumentAdapter(NewDescriptionScreen.this.getApplicationContext(),
                                            filename);
                                    // The print job name is "Order PDF" with default attributes;
                                    // print() dismisses the download dialog before handing the job
                                    // over.
                                    print("Order PDF", printAdapter, new PrintAttributes.Builder().build());

                                    try {
                                        handlerLocal.removeCallbacks(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (!downloading) {
                                    Utils.dismissDialog(dialog);
                                    Utils.getAlertDialog(NewDescriptionScreen.this, "No Data Found", new Handler()).show();
                                } else {
                                    // Download still running, check again in a second
                                    Log.e("delayed_1000miliseconds", "delayed_1000miliseconds");
                                    try {
                                        handlerLocal.postDelayed(runAble, 1000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                };
                if (justDownload) {
                    Utils.dismissDialog(dialog);
                } else {
                    handlerLocal.postDelayed(runAble, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * System print service, set in onCreate on API 19 and later; print() hands each job to it.
     */
    private PrintManager mgr = null;

    Button btn_15, btn_30, btn_45, btn_customtime, btn_accept, btn_reject, btn_print, btn_receipt;
    CustomAdapter adapter;

    /**
     * Starts PrintJobMonitorService, dismisses the download dialog, then passes the adapter to
     * PrintManager, which opens the system print dialog and returns the PrintJob.
     */
    private PrintJob print(String name, PrintDocumentAdapter adapter,
                           PrintAttributes attrs) {
        try {
            startService(new Intent(this, PrintJobMonitorService.class));
            Utils.dismissDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (mgr.print(name, adapter, attrs));
    }


    /**
     * Requests the newest orders for this location at offset 0, loopEnd entries, filtered to
     * today's orders when that setting is on. HTTPS base URLs use HttpsPost and others RestCall;
     * both build the same URL and report to act with WS_LATEST_ORDER_LIST. Any open dialog is
     * closed first, and a new one is shown only when showDialog is true.
     */
    public static void doGetLatestOrderList(boolean showDialog) {
        try {
            // A loopEnd below 10, including its starting 0, is raised to 10; larger values are
            // kept.
            if (loopEnd < 10) {
                loopEnd = 10;
            }
            // parent is reset here, before the reply arrives, so the next parse appends to a fresh
            // list.
            parent = new ArrayList<ParentModel>();
            String only_today = "";
            if (Utils.getOnlyShowTodaysOrder(act)) {
                only_today = "1";
            } else {
                only_today = "0";
            }
            String url = "";
            // The client is chosen by whether the base URL's text contains "https".
            if (Constant.BASE_URL.contains("https")) {
                url = Constant.BASE_URL + "pos_new_orders.php?location_id=" + Utils.getLocationId(act) + "&offset=0&count=" + loopEnd + "&show_only_today_orders=" + only_today;
                System.out.println("URL:" + url);

                try {
                    Utils.dismissDialog(dialog);
                    if (showDialog) {
                        dialog = Utils.showDialog(act);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new HttpsPost(url, act, null, WS_LATEST_ORDER_LIST).start();

            } else {
                url = Constant.BASE_URL + "pos_new_orders.php?location_id=" + Utils.getLocationId(act) + "&offset=0&count=" + loopEnd + "&show_only_today_orders=" + only_today;

                try {
                    Utils.dismissDialog(dialog);
                    if (showDialog) {
                        dialog = Utils.showDialog(act);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                new RestCall(url, act, null, WS_LATEST_ORDER_LIST, true).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a reject for the trimmed order id with the stored location and user id. The reply is
     * handled as WS_REJECT_ORDER.
     */
    public static void doRejectOrder(String order_id) {
        try {
            String url = "";

            if (Constant.BASE_URL.contains("https")) {

                url = Constant.BASE_URL + "pos_order_reject.php?location_id=" + Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id=" + order_id.toString().trim();
                dialog = Utils.showDialog(act);
                new HttpsPost(url, act, null, WS_REJECT_ORDER).start();
            } else {
                url = Constant.BASE_URL + "pos_order_reject.php?location_id=" + Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id=" + order_id.toString().trim();
                dialog = Utils.showDialog(act);
                new RestCall(url, act, null, WS_REJECT_ORDER, true).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a delivery time for an order. A "-1" in either argument sends no time parameters.
     * Otherwise "hour" and "minute" are removed from the values; for example, hour "0" and minute
     * "45" send delivery_hr=0 and delivery_min=45.
     */
    public static void doAcceptOrder(String order_id, String delivery_hr, String delivery_minute) {
        try {
            String url = "";
            // replace is case-sensitive, so only the lowercase words "hour" and "minute" are
            // removed.
            String delivery_hr_new = delivery_hr.toString().trim().replace("hour", "");
            String delivery_minutes_new = delivery_minute.toString().trim().replace("minute", "");

            if (Constant.BASE_URL.contains("https")) {

                if (delivery_hr.equalsIgnoreCase("-1") || delivery_minute.equalsIgnoreCase("-1")) {
                    url = Constant.BASE_URL + "report_delivery_time.php?location_id=" + Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id=" + order_id;
                } else {
                    url = Constant.BASE_URL + "report_delivery_time.php?location_id=" + Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id=" + order_id + "&delivery_hr=" + delivery_hr_new.trim()
                            + "&delivery_min=" + delivery_minutes_new.trim();
                }
                dialog = Utils.showDialog(act);
                new HttpsPost(url, act, null, WS_Accept_ORDER).start();
            } else {
                if (delivery_hr.equalsIgnoreCase("-1") || delivery_minute.equalsIgnoreCase("-1")) {
                    url = Constant.BASE_URL + "report_delivery_time.php?location_id=" + Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id=" + order_id;
                } else {
                    url = Constant.BASE_URL + "report_delivery_time.php?location_id=" + Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id=" + order_id + "&delivery_hr=" + delivery_hr_new + "&delivery_min=" + delivery_minutes_new;
                }
                dialog = Utils.showDialog(act);
                new RestCall(url, act, null, WS_Accept_ORDER, true).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the order details for a receipt. The reply is handled as WS_PRINT_RECEIPT_URL, which
     * opens the printer screens when the status text is "success".
     */
    public static void doPrintReceipt(String order_id) {
        try {
            String url = "";

            if (Constant.BASE_URL.contains("https")) {

                url = Constant.BASE_URL + "oms_order_details.php?order_id=" + order_id.toString().trim();
                dialog = Utils.showDialog(act);
                new HttpsPost(url, act, null, WS_PRINT_RECEIPT_URL).start();
            } else {
                url = Constant.BASE_URL + "oms_order_details.php?order_id=" + order_id.toString().trim();
                dialog = Utils.showDialog(act);
                new RestCall(url, act, null, WS_PRINT_RECEIPT_URL, true).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the custom time choices. handler fills customTimeList from the reply and shows the
     * rl_custom_time panel.
     */
    public static void do_get_hours_list() {
        try {
            String url = "";

            if (Constant.BASE_URL.contains("https")) {

                url = Constant.BASE_URL + "get_hours_list.php";
                dialog = Utils.showDialog(act);
                new HttpsPost(url, act, null, WS_GET_HOURS_URL).start();
            } else {
                url = Constant.BASE_URL + "get_hours_list.php";
                dialog = Utils.showDialog(act);
                new RestCall(url, act, null, WS_GET_HOURS_URL, true).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * super.onBackPressed runs first, then the same return to LatestOrderList as the back button,
     * with CLEAR_TOP and the slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(NewDescriptionScreen.this, LatestOrderList.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        NewDescriptionScreen.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        NewDescriptionScreen.this.finish();
    }

    /**
     * Index of this order in the data array of the order-list reply, taken from the "position"
     * extra with default 0.
     */
    int position_coming;

    /**
     * Binds one row per order item. The constructor stores a list, but binding and item counts
     * read the static dataList, so the rows follow whatever dataList holds at bind time.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

        Context context;
        ArrayList<HashMap<String, Object>> personNames;

        public CustomAdapter(Context context, ArrayList<HashMap<String, Object>> personNames) {
            this.context = context;
            this.personNames = personNames;

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView qty_tv_i,
                    desc_tv_i,
                    attributes_tv_i,
                    price_tv_i, instructions;
            ListView lv_inflate;
            LinearLayout parent_layout;

            public MyViewHolder(View view) {
                super(view);
                qty_tv_i = (TextView) itemView.findViewById(R.id.qty_tv_i);
                desc_tv_i = (TextView) itemView.findViewById(R.id.desc_tv_i);
                price_tv_i = (TextView) itemView.findViewById(R.id.price_tv_i);
                lv_inflate = (ListView) itemView.findViewById(R.id.lv_inflate);
                instructions = (TextView) itemView.findViewById(R.id.instructions);
                parent_layout = (LinearLayout) itemView.findViewById(R.id.parent_layout);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View mItemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.details_order_inflater, viewGroup, false);
            return new MyViewHolder(mItemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {

            // Each row reads its name, quantity, price, instructions and attribute maps from the
            // dataList map at the same index.
            myViewHolder.desc_tv_i.setText(dataList.get(i).get("name").toString());
            // An instructions value of "" hides the line; any other value is shown after "Special
            // Instructions: ".
            if (dataList.get(i).get("instructions").equals("")) {
                myViewHolder.instructions.setVisibility(View.GONE);
            } else {
                myViewHolder.instructions.setVisibility(View.VISIBLE);
                myViewHolder.instructions.setText("Special Instructions: " + dataList.get(i).get("instructions").toString());
            }
            myViewHolder.qty_tv_i.setText(dataList.get(i).get("qty").toString());
            // The line price is quantity times unit price, formatted to two decimals; for example,
            // qty "2" and item_price "4.50" show "$ 9.00". Non-numeric strings throw
            // NumberFormatException here, before the try.
            float price_fetched = Float.valueOf(dataList.get(i).get("qty").toString()) * Float.valueOf(dataList.get(i).get("item_price").toString());
            try {
                DecimalFormat df = new DecimalFormat("0.00");
                myViewHolder.price_tv_i.setText("$ " + df.format(price_fetched));
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (i % 2 == 1) {
                myViewHolder.parent_layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            } else {
                myViewHolder.parent_layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }

            HashMap<String, String> campaign_type_list_type = new HashMap<>();
            ArrayList<HashMap<String, String>> getCampaignType = new ArrayList<>();

            // The "adminList" entry holds this item's attribute rows, rendered by a new
            // ListInflaterInside in the nested ListView.
            ArrayList<HashMap<String, String>> adminList = (ArrayList<HashMap<String, String>>) dataList.get(i).get("adminList");


            ListInflaterInside listInflater = new ListInflaterInside(context, adminList);
            myViewHolder.lv_inflate.setAdapter(listInflater);


        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }


    /**
     * Lists the custom time choices. Tapping a row's text stores its id in value_post, shows the
     * id in a toast, and hides the custom-time panel.
     */
    public class CustomTimeAdapter extends RecyclerView.Adapter<CustomTimeAdapter.ViewHolder> {

        private List<CustomTimeModel> mList;
        private Context mContext;
        private ProgressDialog dialog;

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textViewID;

            public TextView textViewTEXT;

            public ViewHolder(View itemView) {
                super(itemView);
                textViewID = (TextView) itemView.findViewById(R.id.textViewID);
                textViewTEXT = (TextView) itemView.findViewById(R.id.textViewTEXT);
            }
        }

        public CustomTimeAdapter(Context mContext, List<CustomTimeModel> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public CustomTimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customtime_inflater, parent, false);

            ViewHolder vh = new ViewHolder(v);

            return vh;
        }

        @Override
        public void onBindViewHolder(final CustomTimeAdapter.ViewHolder holder, final int position) {
            try {
                holder.textViewID.setText(mList.get(position).getId());
                holder.textViewTEXT.setText(mList.get(position).getText());

                holder.textViewTEXT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time picks the id. Because every row has
                        // its own view type, a bound row stays at its position.
                        value_post = mList.get(position).getId();
                        Toast.makeText(mContext, value_post, Toast.LENGTH_SHORT).show();
                        rl_custom_time.setVisibility(View.GONE);
                    }
                });

                System.out.println();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        // Each list position gets its own view type
        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row its own view type, so RecyclerView never
            // recycles one row's view for a different position.
            return position;
        }


    }


    /**
     * Id of the last custom time tapped in CustomTimeAdapter.
     */
    String value_post;
    /**
     * Panel that holds the custom time list. It is shown when the hours reply arrives and hidden
     * after a choice.
     */
    RelativeLayout rl_custom_time;
}
