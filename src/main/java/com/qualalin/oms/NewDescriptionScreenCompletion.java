/*
 * Shows the full details of one completed order and lets the user print it. Summary fields come
 * from the launching Intent. The screen then requests completed orders from the server and renders
 * the one at position_coming. Responses reach onResponse, which stores the body in response and
 * posts a message to handler; handler parses it on the main thread into the item list, the
 * sub-total rows, the comment and future-time views, and the shared printer lists. Printing the
 * order first gets storage permission, then downloads its PDF into OMS_PDF, polls until the
 * download flag is set, and hands the file to PrintManager. The static act field holds the current
 * instance and is refreshed in onCreate, onStart and onResume.
 */
package com.qualalin.oms;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.qualalin.utils.Utility;
import com.qualalin.utils.Utils;
import com.starmicronics.starprntsdk.CommonActivity;
import com.starmicronics.starprntsdk.MainActivity2;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both listener interfaces are implemented because doGetCompletedOrderList picks HttpsPost or
 * RestCall depending on BASE_URL. Either one reports back through onResponse or onError.
 */
public class NewDescriptionScreenCompletion extends AppCompatActivity implements HttpsListener, RestApiCallListener {
    private static final String TAG = NewDescriptionScreenCompletion.class.getSimpleName();
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    CustomAdapter adapter;
    /**
     * Holds one map per order item, with the keys name, qty, item_price, item_attr_model,
     * adminList and instructions. The handler fills it, and CustomAdapter reads this same list
     * directly when binding and counting rows.
     */
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    ArrayList<HashMap<String, String>> adminList;
    /**
     * Request code passed to HttpsPost and RestCall. It comes back as the from argument of
     * onResponse and then as msg.what in handler.
     */
    private static final int WS_COMPLETED_ORDER_LIST = 1803;
    /**
     * Current instance, used as the Activity for progress dialogs and for the storage permission
     * request started by download.
     */
    private static NewDescriptionScreenCompletion act;
    /**
     * Progress dialog shared by the order-list request and the PDF download. DownloadFile
     * dismisses any showing dialog before it replaces this field.
     */
    private static Dialog dialog;
    static Dialog dialog1;
    private ArrayList<ItemsAttributesModel> item_attr_model;
    TextView order_no, time_before, order_username, order_contact_no, price, shipping_address, shipping_address1, tv_spl_comm_heading, tv_spl_comm;
    ImageView phn_icon, delivery_pickup, delivery_pickup1;
    private static final int MY_PERMISSION_STORAGE = 102;
    public static final int MY_PERMISSION_CALL_PHONE = 103;
    final Handler handlerForRefresh = new Handler();
    private ArrayList<ChildModel> child;
    /**
     * Rebuilt on every list request; after a successful response it holds only the order that is
     * shown.
     */
    private static ArrayList<ParentModel> parent;
    private String Tax;
    String SubTotal, show_bottom;
    ListInflaterInside listInflaterInside;
    LinearLayout pickup_ll, cash_ll, main_layout, ll_order, ll_time, ll_spl_comm, add_dynamic_content_here, bottom_printing;
    TextView tv_spl_dis_amt, tv_sub_total_amt, tv_tax_amt, tv_tax_heading, tv_tip_amt, tv_total_amt, billing_address, futureDate;
    Button btn_15, btn_30, btn_45, btn_accept, btn_reject, btn_print, back;
    View view11;
    /**
     * Number of orders requested from the server, set in doGetCompletedOrderList.
     */
    int loopEnd;
    private ShippingAddress ship;
    private String date_for_time;
    /**
     * Index into the server's data array of the order to show, taken from the position extra
     * (default 0).
     */
    int position_coming;
    /**
     * URL of the order PDF, taken from the print extra and used by the print-order button.
     */
    String print_new;
    /**
     * Preference key whose stored value stays true until the first receipt print, when
     * startMainActivity sets it to false.
     */
    final String PREF_KEY_IS_FIRST_APP_LAUNCH = "isFirstTimePrint";
    private String ReceiptImage = "";
    /**
     * pdfUrl, pdfName and justDownload are stored by download so that DownloadFile can still use
     * them after the permission dialog, when onRequestPermissionsResult starts it.
     */
    String pdfUrl = "";
    String pdfName = "temp_orderPdf.pdf";
    boolean justDownload = false;
    TextView print_receipt1, print_order1;
    /**
     * Stays null below KitKat, because onCreate only looks it up on KitKat and later.
     */
    private PrintManager mgr = null;
    /**
     * Number saved by verifyCallPhonePermission so that onRequestPermissionsResult can dial it
     * once the permission is granted.
     */
    public String phone = "";

    /**
     * Returns the instance that the lifecycle methods stored in act. If none is stored, a new
     * object is made with the constructor and kept in act for later calls.
     */
    public static NewDescriptionScreenCompletion getInstance() {
        Log.e("instance", "instance");
        if (act != null) return act;
        else {
            act = new NewDescriptionScreenCompletion();
            return act;
        }
    }

    /**
     * Storing this before super.onStart keeps act pointing at the instance that is becoming
     * visible.
     */
    @Override
    protected void onStart() {
        act = this;
        super.onStart();
    }

    /**
     * Refreshed again on resume, so a screen that comes back to the front is the one act refers
     * to.
     */
    @Override
    protected void onResume() {
        super.onResume();
        act = this;
    }

    /**
     * Chooses the receipt-printing screen from a stored first-launch flag, which defaults to true.
     * On a fresh install getBoolean returns true: the flag is stored as false, the printer setup
     * screen opens with the app name and version as its title, and this activity finishes. On any
     * later tap the flag reads false, and the printer screen opens with its layout, a Print
     * button, language 0, selected index 3 and the extra to=complete_orders.
     */
    private void startMainActivity() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final boolean isFirstTime = preferences.getBoolean(PREF_KEY_IS_FIRST_APP_LAUNCH, true);

        if (isFirstTime) {
            // The flag is written before the new screen starts, so the next call takes the else
            // branch even though this activity is finishing.
            preferences.edit().putBoolean(PREF_KEY_IS_FIRST_APP_LAUNCH, false).apply();

            final Intent intent = new Intent(this, MainActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("bundle_key_toolbar_title", getString(R.string.app_name) + " Ver." + getVersionName(getApplicationContext()));
            intent.putExtra("bundle_key_show_info_button", true);
            startActivity(intent);
            // Remove this activity besides showing MainActivity
            finish();
        } else {
            final Intent intent = new Intent(this, CommonActivity.class);
            intent.putExtra("bundle_key_activity_layout", R.layout.activity_printer_ext);

            intent.putExtra("bundle_key_toolbar_title", "Printer Ext");
            intent.putExtra("bundle_key_show_home_button", true);

            // Buttons
            intent.putExtra("bundle_key_show_reload_button", true);
            intent.putExtra("bundle_key_test_button_text", "Print");

            intent.putExtra("bundle_key_language", 0);
            intent.putExtra("bundle_key_selected_index", 3);
            intent.putExtra("to", "complete_orders");
            startActivity(intent);
        }
    }

    /**
     * If the package lookup fails, an empty string is returned, so the toolbar title ends in
     * "Ver." with nothing after it.
     */
    private static String getVersionName(final Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups would return
        // null.
        setContentView(R.layout.description_screen);
        act = this;
        // PrintManager exists only from KitKat on; on older devices mgr stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mgr = (PrintManager) getSystemService(PRINT_SERVICE);
        }

        back = (Button) findViewById(R.id.back);
        // Back opens the order list with perform=btn_3, clearing activities above it, and then
        // finishes this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(NewDescriptionScreenCompletion.this, LatestOrderList.class);
                in.putExtra("perform", "btn_3");
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
            }
        });
        Intent intent = getIntent();
        position_coming = intent.getIntExtra("position", 0);
        date_for_time = intent.getStringExtra("date_for_time");
        System.out.println("date_for_time:" + date_for_time);
        // The print extra holds the order PDF URL. show_bottom must be present, because
        // equalsIgnoreCase is called on it directly.
        print_new = intent.getStringExtra("print");
        show_bottom = intent.getStringExtra("show_bottom");
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        // The value "no" in any letter case hides the time and order bars; any other value shows
        // them.
        if(show_bottom.equalsIgnoreCase("no")){
            ll_time.setVisibility(View.GONE);
            ll_order.setVisibility(View.GONE);
        }else{
            ll_time.setVisibility(View.VISIBLE);
            ll_order.setVisibility(View.VISIBLE);
        }
        System.out.println("position_coming:" + position_coming+":"+print_new);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        add_dynamic_content_here = (LinearLayout) findViewById(R.id.add_dynamic_content_here);
        view11 = findViewById(R.id.view11);
        ll_spl_comm = (LinearLayout) findViewById(R.id.ll_spl_comm);
        tv_spl_comm_heading = (TextView) findViewById(R.id.tv_spl_comm_heading);
        tv_spl_comm = (TextView) findViewById(R.id.tv_spl_comm);
        order_no = (TextView) findViewById(R.id.order_no);
        time_before = (TextView) findViewById(R.id.time_before);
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
        tv_sub_total_amt = (TextView) findViewById(R.id.tv_sub_total_amt);
        tv_tax_amt = (TextView) findViewById(R.id.tv_tax_amt);
        tv_tax_heading = (TextView) findViewById(R.id.tv_tax_heading);
        tv_tip_amt = (TextView) findViewById(R.id.tv_tip_amt);
        tv_total_amt = (TextView) findViewById(R.id.tv_total_amt);
        billing_address = (TextView) findViewById(R.id.billing_address);
        futureDate = (TextView) findViewById(R.id.futureDate);
        btn_15 = (Button) findViewById(R.id.btn_15);
        btn_30 = (Button) findViewById(R.id.btn_30);
        btn_45 = (Button) findViewById(R.id.btn_45);
        btn_accept = (Button) findViewById(R.id.btn_accept);
        btn_reject = (Button) findViewById(R.id.btn_reject);
        btn_print = (Button) findViewById(R.id.btn_print);
        bottom_printing = (LinearLayout) findViewById(R.id.bottom_printing);
        print_receipt1 = (TextView) findViewById(R.id.print_receipt1);
        print_order1 = (TextView) findViewById(R.id.print_order1);
        // The printing bar is always shown on this screen, whatever show_bottom says.
        bottom_printing.setVisibility(View.VISIBLE);
        // The receipt button does not download anything; it only opens the printer screens chosen
        // by startMainActivity.
        print_receipt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivity();
            }
        });
        // The PDF name is the text after the last slash of the URL. For example,
        // ".../orders/1234.pdf" gives "1234.pdf", and a URL ending in "/" gives "", which falls
        // back to temp_orderPdf.pdf. A null URL throws inside the try, and the check below then
        // skips the download.
        print_order1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String check_this = print_new;
                String path = "";
                try {
                    Log.e("LatestOrderAdapter", "URL" + check_this);
                    path = check_this.substring(check_this.lastIndexOf("/") + 1);
                    if (path == null || path.equalsIgnoreCase("")) {
                        path = "temp_orderPdf.pdf";
                    }
                    Log.e("NAME", "NAME" + path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (check_this != null && !check_this.equalsIgnoreCase("")) {
                    // justDownload is false here, so DownloadFile prints the file once it is
                    // ready.
                    download(check_this, path, false);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        // Rows are laid out vertically, one per order item, by CustomAdapter once the response has
        // been parsed.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each of these extras must be present, since equals is called on them. An empty value
        // leaves the layout's default icon and text. Here "pickup" selects the pickup icon, and
        // any other non-empty value selects delivery.
        if (!intent.getStringExtra("value_for_intent1").equals("")) {
            if (intent.getStringExtra("value_for_intent1").equals("pickup")) {
                delivery_pickup.setImageResource(R.drawable.pickup_icon);
                shipping_address.setText("Pickup");
            } else {
                delivery_pickup.setImageResource(R.drawable.delivery_van_new);
                shipping_address.setText("Delivery");
            }
        }
        // "card" is shown as Prepaid; any other non-empty value is shown as Cash.
        if (!intent.getStringExtra("value_for_intent_2").equals("")) {
            if (intent.getStringExtra("value_for_intent_2").equals("card")) {
                delivery_pickup1.setImageResource(R.drawable.prepaid_icon);
                shipping_address1.setText("Prepaid");
            } else {
                delivery_pickup1.setImageResource(R.drawable.cash_on_delivery);
                shipping_address1.setText("Cash");
            }
        }
        if (!intent.getStringExtra("date_for_time").equals("")) {
            time_before.setVisibility(View.VISIBLE);
            time_before.setText(intent.getStringExtra("date_for_time"));
        } else {
            time_before.setVisibility(View.GONE);
        }
        if (!intent.getStringExtra("order_no").equals("")) {
            order_no.setText("Order no:" + intent.getStringExtra("order_no") + "");
        }
        if (!intent.getStringExtra("order_username").equals("")) {
            order_username.setText("" + intent.getStringExtra("order_username"));
        }
        if (!intent.getStringExtra("order_price").equals("")) {
            price.setText("$ " + intent.getStringExtra("order_price"));
        }
        // The number is underlined, and the call icon gets its click handler only when a phone
        // extra is present.
        if (!intent.getStringExtra("order_phone").equals("")) {
            String phone = new String("" + intent.getStringExtra("order_phone"));
            SpannableString content = new SpannableString(phone);
            content.setSpan(new UnderlineSpan(), 0, phone.length(), 0);
            order_contact_no.setText(content);
            phn_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player is stopped before dialing, so the alert sound is not still
                    // playing during the call.
                    SplashActivity.stopPlayer();
                    try {
                        // The number dialed is the trimmed text shown on screen, which is the
                        // phone extra.
                        verifyCallPhonePermission(NewDescriptionScreenCompletion.this, order_contact_no.getText().toString().trim());
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Without a network the list is never requested, so the items, totals and comment sections
        // stay empty behind the alert.
        if (Utils.isNetWorking(getApplicationContext())) {
            doGetCompletedOrderList(true);
        } else {
            Utils.getAlertDialog(this, "No internet connection", new Handler()).show();
        }
    }

    /**
     * Stores the arguments in fields, then checks permission. DownloadFile starts either right
     * away or later from onRequestPermissionsResult, and both read the stored fields.
     */
    public void download(String url, String name, boolean justDownload) {
        pdfUrl = url;
        pdfName = name;
        this.justDownload = justDownload;
        verifyStoragePermission(act);
    }

    /**
     * From Android 6 on, a missing grant opens the system dialog, and the answer arrives in
     * onRequestPermissionsResult with MY_PERMISSION_STORAGE. Older versions grant the permission
     * at install time, so the download starts at once.
     */
    public void verifyStoragePermission(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Check if we have write permission
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSION_STORAGE);
            } else {
                new DownloadFile().execute(pdfUrl, pdfName);
            }
        } else {
            new DownloadFile().execute(pdfUrl, pdfName);
        }
    }

    /**
     * Dispatches on the request code. An empty grantResults array, which means the request was
     * cancelled, is treated like a denial. A storage grant replays the download with pdfUrl and
     * pdfName, and a call grant dials the stored phone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new DownloadFile().execute(pdfUrl, pdfName);
                } else {
                    Toast.makeText(getApplicationContext(), "Storage Permission denied.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case MY_PERMISSION_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utils.call(phone, this);
                } else {
                    Toast.makeText(getApplicationContext(), "Call Permission denied.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Starts the print-job monitor service and closes the progress dialog, then hands the document
     * to the system print manager. A failure in the first two steps is only logged, and printing
     * still goes ahead.
     */
    private PrintJob print(String jobName, PrintDocumentAdapter adapter, PrintAttributes attrs) {
        try {
            Intent intent = new Intent(this, PrintJobMonitorService.class);
            startService(intent);
            Utils.dismissDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (mgr.print(jobName, adapter, attrs));
    }

    /**
     * The number is stored before the permission check, because a grant arrives later in
     * onRequestPermissionsResult, which has no other way to get it.
     */
    public void verifyCallPhonePermission(Activity activity, String phone) {
        this.phone = phone;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Check if we have call permission
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity, new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSION_CALL_PHONE);
            } else {
                Utils.call(phone, activity);
            }
        } else {
            Utils.call(phone, activity);
        }
    }

    /**
     * Takes the URL and file name as its two parameters. doInBackground only starts the downloader
     * thread and returns at once. onPostExecute then polls the static DOWNLOAD_COMPLETE flag on
     * the main thread until the file is ready or the thread has ended.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {
        /**
         * Polling task that posts itself again until the download ends.
         */
        Runnable runAble = null;
        /** The download's thread, if one was started; the wait ends when it has ended. */
        Thread downloader;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any dialog already showing is closed first, so only one progress dialog is up at a
            // time.
            Utils.dismissDialog(dialog);
            dialog = Utils.showDialog(act);
            // The flag is reset so that an earlier download's completion is not taken as this
            // one's.
            HttpsPostFileDownloader.DOWNLOAD_COMPLETE = false;
        }

        @Override
        protected String doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            // Files go in OMS_PDF under the external storage root. mkdir just returns false when
            // the folder already exists, and that case works too.
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "OMS_PDF");
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            try {
                // createNewFile returns false when a file with this name already exists in
                // OMS_PDF, so a cached, non-empty PDF is reused and marked complete without any
                // network request; an empty one, left by a download that never ran, is fetched.
                if (!pdfFile.createNewFile() && pdfFile.length() > 0) {
                    // File exists, reuse it
                    Log.e("exists", "exists");
                    HttpsPostFileDownloader.DOWNLOAD_COMPLETE = true;
                } else {
                    // File does not exist, download it
                    Log.e("does not exists", "does not exists");
                    // For an empty file that already exists this call returns false and leaves the
                    // file in place, and the downloader writes into it.
                    pdfFile.createNewFile();
                    try {
                        // If the constructor throws, downloader stays null, so the poller sees no
                        // running thread and shows "No Data Found".
                        downloader = new HttpsPostFileDownloader(fileUrl, pdfFile, NewDescriptionScreenCompletion.this);
                        downloader.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the bare name is passed on, and onPostExecute gives that same name to
            // PdfDocumentAdapter.
            return fileName;
        }

        @Override
        protected void onPostExecute(final String filename) {
            super.onPostExecute(filename);

            try {
                final Handler handler = new Handler();
                // Polls until the download has finished, then starts printing
                runAble = new Runnable() {
                    @Override
                    public void run() {
                        // The handler was created here on the main thread, so the task already
                        // runs there, and runOnUiThread runs the body at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Read first: a download that ended has already set the flag
                                boolean downloading = downloader != null && downloader.isAlive();
                                // Once the flag is set, the file is printed and the task is not
                                // posted again, which ends the polling. print closes the progress
                                // dialog.
                                if (HttpsPostFileDownloader.DOWNLOAD_COMPLETE) {
                                    Log.e("starting_printing", "starting_printing");
                                    print("Order PDF", new PdfDocumentAdapter(getApplicationContext(), filename), new PrintAttributes.Builder().build());
                                    try {
                                        handler.removeCallbacks(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (!downloading) {
                                    // The download failed or never started: the wait ends here
                                    Utils.dismissDialog(dialog);
                                    Utils.getAlertDialog(NewDescriptionScreenCompletion.this, "No Data Found", new android.os.Handler()).show();
                                } else {
                                    // The thread is still alive, so the check runs again in one
                                    // second.
                                    Log.e("delayed_1000miliseconds", "delayed_1000miliseconds");
                                    try {
                                        handler.postDelayed(runAble, 1000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                };
                if(justDownload) {
                    Utils.dismissDialog(dialog);
                }else{
                    handler.postDelayed(runAble, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the completed-orders URL (status=2, offset 0, count loopEnd, location, user and the
     * today-only flag) and sends it with HttpsPost when BASE_URL contains "https", or with
     * RestCall otherwise. Either way the result comes back through onResponse with
     * WS_COMPLETED_ORDER_LIST.
     */
    private void doGetCompletedOrderList(boolean dialogBoolean) {
        try {
            act = this;
            parent = new ArrayList<>();
            // Enough orders to reach the one at position_coming.
            loopEnd = Math.max(10, position_coming + 1);
            parent = new ArrayList<>();
            // Sent as "1" when the only-today setting is on and "0" otherwise, so the server may
            // return fewer orders than loopEnd.
            String showTodayOrderFlag = (Utils.getOnlyShowTodaysOrder(act)) ? "1" : "0";
            if (Constant.BASE_URL.contains("https")) {
                String url = Constant.BASE_URL + "pos_new_orders.php?status=2&location_id=" + Utils.getLocationId(this) +
                        "&offset=" + "0" +
                        "&count=" + loopEnd + "&user_id=" + Utils.getUserId(this) + "&show_only_today_orders=" + showTodayOrderFlag;
                // Both branches build the same URL; they differ only in the transport class. The
                // dialog appears only when the caller asks for it, and onCreate passes true.
                if (dialogBoolean) {
                    dialog = Utils.showDialog(act);
                }
                new HttpsPost(url, this, null, WS_COMPLETED_ORDER_LIST).start();
            } else {
                String url = Constant.BASE_URL + "pos_new_orders.php?status=2&location_id=" + Utils.getLocationId(this) +
                        "&offset=" + "0" +
                        "&count=" + loopEnd + "&user_id=" + Utils.getUserId(this) + "&show_only_today_orders=" + showTodayOrderFlag;
                if (dialogBoolean) {
                    dialog = Utils.showDialog(act);
                }
                new RestCall(url, this, null, WS_COMPLETED_ORDER_LIST, true).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by onResponse and read by handler on the main thread. Each new response replaces the
     * previous body.
     */
    private String response = "";
    /**
     * Created at field setup on the main thread, so handleMessage runs there and can update views
     * directly. It parses the stored response into this screen's views and the shared models.
     */
    Handler handler = new Handler() {
        String error = "", code = "", text = "", total = "";

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WS_COMPLETED_ORDER_LIST:
                    // The dialog is closed before parsing, so it also goes away when parsing
                    // throws.
                    Utils.dismissDialog(dialog);
                    try {
                        JSONObject jsonObject;
                        if (response != null) {
                            jsonObject = new JSONObject(response);
                            JSONObject jObjStatus = jsonObject.getJSONObject("status");
                            error = jObjStatus.getString("error");
                            code = jObjStatus.getString("code");
                            text = jObjStatus.getString("text");
                            // Only an error value of "0" fills the screen. Any other value leaves
                            // it unchanged without an alert.
                            if (error.equalsIgnoreCase("0")) {
                                total = jObjStatus.getString("total");
                                JSONArray data_array = jsonObject.getJSONArray("data");
                                child = new ArrayList<ChildModel>();
                                // Picks the order at position_coming. If the server returned fewer
                                // orders, for example under the today-only filter, getJSONObject
                                // throws and the catch shows "Some error occurred".
                                JSONObject object = data_array.getJSONObject(position_coming);
                                String orders_id = object.optString("orders_id");
                                String customers_name = object.optString("customers_name");
                                String seconds_tzoffset = object.optString("seconds_tzoffset");
                                String customers_phone = object.optString("customers_phone");
                                String order_total = object.optString("order_total");
                                String delivery_pickup = object.optString("delivery_pickup");
                                String date_purchased = object.optString("date_purchased");
                                String customers_email = object.optString("customers_email");
                                String date_order_accepted = object.optString("date_order_accepted");
                                String expected_delivery_time = object.optString("expected_delivery_time");
                                ReceiptImage = object.optString("receipt");
                                // This static list is cleared first, so after each response it
                                // holds only this order.
                                Utility.printerModelArrayList.clear();
                                PrinterModel printerModel = new PrinterModel(orders_id, customers_name, seconds_tzoffset,
                                        customers_phone, order_total, delivery_pickup, date_purchased,customers_email,
                                        date_order_accepted,expected_delivery_time,ReceiptImage);
                                Utility.printerModelArrayList.add(printerModel);

                                Utility.mArraysDetailsDelivery.clear();
                                String delivery_pickup_chk = delivery_pickup;
                                // "D" means delivery: the shipping_address object is read and
                                // shown in billing_address. Anything else hides that view and
                                // stores a blank address. A delivery order without that object
                                // makes optJSONObject return null, and the next call throws into
                                // the catch.
                                if (delivery_pickup_chk.equalsIgnoreCase("D")) {
                                    JSONObject add_object = object.optJSONObject("shipping_address");
                                    String street_address = add_object.optString("street_address");
                                    String city_address = add_object.optString("city");
                                    String state = add_object.optString("state");
                                    String zip = add_object.optString("zip");
                                    ship = new ShippingAddress(delivery_pickup_chk, // i.e. Delivery or Pickup
                                            street_address,
                                            city_address,
                                            state,
                                            zip);
                                    billing_address.setVisibility(View.VISIBLE);
                                    billing_address.setText(street_address + " " + city_address + " " + state + " " + zip + " ");
                                } else {
                                    billing_address.setVisibility(View.GONE);
                                    ship = new ShippingAddress(delivery_pickup_chk, // i.e. Delivery or Pickup
                                            "",
                                            "",
                                            "",
                                            "");
                                }
                                // The list is cleared before refilling, so a repeated response
                                // does not add the same items twice.
                                dataList.clear();
                                JSONArray order_items_array = object.optJSONArray("order_items");
                                // Each item's attributes go both into ItemsAttributesModel objects
                                // and into string maps in adminList, which the nested
                                // ListInflaterInside shows. Fresh lists are made for each item, so
                                // items never share attributes. order_items and attributes must be
                                // arrays, because optJSONArray returns null for anything else and
                                // length() would then throw.
                                for (int count = 0; count < order_items_array.length(); count++) {
                                    JSONObject items = order_items_array.getJSONObject(count);
                                    String name = items.optString("name");
                                    String qty = items.optString("qty");
                                    String item_price = items.optString("item_price");
                                    String item_tax_percent = items.optString("item_tax_percent");
                                    item_attr_model = new ArrayList<>();
                                    JSONArray attr_array = items.optJSONArray("attributes");
                                    adminList = new ArrayList<>();
                                    for (int j = 0; j < attr_array.length(); j++) {
                                        JSONObject attr_object = attr_array.optJSONObject(j);
                                        String option = attr_object.optString("option");
                                        String value = attr_object.optString("value");
                                        String price = attr_object.optString("price");
                                        String option_qty = attr_object.optString("option_qty");
                                        item_attr_model.add(new ItemsAttributesModel(option, value, option_qty, option_qty, price));
                                        HashMap<String, String> admin = new HashMap<String, String>();
                                        admin.put("option", option);
                                        admin.put("value", value);
                                        admin.put("price", price);
                                        admin.put("option_qty", option_qty);
                                        adminList.add(admin);
                                    }
                                    String deal_ID = items.optString("deal_id");
                                    String instructions = items.optString("instructions");
                                    HashMap<String, Object> mapData_list = new HashMap<String, Object>();
                                    mapData_list.put("name", name);
                                    mapData_list.put("qty", qty);
                                    mapData_list.put("item_price", item_price);
                                    mapData_list.put("item_attr_model", item_attr_model);
                                    mapData_list.put("adminList", adminList);
                                    mapData_list.put("instructions", instructions);
                                    dataList.add(mapData_list);
                                    child.add(new ChildModel(instructions, name, qty, item_price, item_tax_percent, item_attr_model));
                                }
                                // A new adapter is set for each response, over the dataList that
                                // was just refilled.
                                adapter = new CustomAdapter(getApplicationContext(), dataList);
                                recyclerView.setAdapter(adapter);
                                // Each key of sub_totals becomes one label and value row. For
                                // example, {"Sub-Total:":"12.00"} adds a row labelled "Sub-Total:"
                                // with "$ 12.00". A response without sub_totals throws at keys()
                                // and goes to the catch.
                                JSONObject sub_totals_obj = object.optJSONObject("sub_totals");
                                ArrayList<String> sub_totals_title = new ArrayList<>();
                                ArrayList<String> sub_totals_values = new ArrayList<>();
                                for (Iterator<String> iter = sub_totals_obj.keys(); iter.hasNext(); ) {
                                    String key = iter.next();
                                    sub_totals_title.add(key);
                                    sub_totals_values.add(sub_totals_obj.optString(key));
                                    System.out.println("FRESH: key:" + key + "--Value::" + sub_totals_obj.optString(key));
                                    View includeview = getLayoutInflater().inflate(R.layout.child, (ViewGroup) null);
                                    TextView cv = (TextView) includeview.findViewById(R.id.cv);
                                    TextView cv_values = (TextView) includeview.findViewById(R.id.cv_values);
                                    cv.setText(key);
                                    cv_values.setText("$ " + sub_totals_obj.optString(key));
                                    // Each row is wrapped in its own vertical LinearLayout before
                                    // it is added to add_dynamic_content_here.
                                    LinearLayout ll = new LinearLayout(NewDescriptionScreenCompletion.this);
                                    ll.setOrientation(LinearLayout.VERTICAL);
                                    ll.addView(includeview);
                                    add_dynamic_content_here.addView(ll);
                                }
                                // These lookups use the exact server keys, including the colon. A
                                // key that is absent yields "".
                                SubTotal = sub_totals_obj.optString("Sub-Total:");
                                String deliveryCharge = sub_totals_obj.optString("Delivery Charge:");
                                String tip = "";
                                // When there is no tip, tip stays "" and is turned into "0.00"
                                // before ParentModel is built.
                                if (sub_totals_obj.has("Tip:")) {
                                    tip = sub_totals_obj.optString("Tip:");
                                }
                                // An empty comment hides both the comment section and the divider
                                // view11.
                                String comments = object.optString("comments");
                                if (comments.equalsIgnoreCase("")) {
                                    ll_spl_comm.setVisibility(View.GONE);
                                    view11.setVisibility(View.GONE);
                                } else {
                                    view11.setVisibility(View.VISIBLE);
                                    ll_spl_comm.setVisibility(View.VISIBLE);
                                    tv_spl_comm.setText("Comments: " + comments);
                                }
                                String payment_method = object.optString("payment_method");
                                String payment_type = object.optString("payment_type");
                                String order_process_state = object.optString("order_process_state");
                                String order_process_time = object.optString("order_process_time");
                                // Only future orders ("F") show the scheduled time, as the list
                                // rows show it, in 12-hour form with its AM/PM marker.
                                if (order_process_state.equalsIgnoreCase("F")) {
                                    futureDate.setVisibility(View.VISIBLE);
                                    String formattedDate = Utils.getProperDateNewFormat(order_process_time);
                                    futureDate.setText("Future Order Time: " + formattedDate);
                                } else {
                                    futureDate.setVisibility(View.GONE);
                                }
                                // optInt gives 0 when can_reject is absent; ParentModel receives
                                // it as a string.
                                int can_reject = object.optInt("can_reject");
                                if (tip.equalsIgnoreCase("")) {
                                    tip = "0.00";
                                }
                                String order_pdf = object.optString("order_pdf");
                                // parent receives only this order. Its elapsed time and purchase
                                // date are both computed from date_purchased and seconds_tzoffset.
                                parent.add(new ParentModel(orders_id, customers_name, customers_phone, comments,
                                        Utils.getDifferenceBetweenDates(date_purchased, seconds_tzoffset),
                                        order_total, child, ship, payment_type, order_process_state, order_process_time, String.valueOf(can_reject), tip, order_pdf, sub_totals_title, sub_totals_values, Utils.getDatePurchasedOnly(date_purchased, seconds_tzoffset),customers_email,
                                        date_order_accepted,expected_delivery_time));
                                Log.e("getonlytoday", "" + Utils.getOnlyShowTodaysOrder(getApplicationContext()));
                                Log.i("child=====", "" + child.size());
                                Log.i("parent=====", "" + parent.size());
                                Log.e("succuss", "success");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.getAlertDialog(NewDescriptionScreenCompletion.this, "Some error occurred", new android.os.Handler()).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * May be called on the request's own thread, so it only stores the body and posts a message
     * whose what is the request code. The parsing then happens in handler on the main thread.
     */
    @Override
    public void onResponse(String response, int from) {
        Log.e(TAG, "response" + response);
        this.response = response;
        handler.sendEmptyMessage(from);
    }

    /**
     * The dialog is closed from the calling thread, and the alert showing the server's error text
     * is posted to the UI thread.
     */
    @Override
    public void onError(final String error) {
        Utils.dismissDialog(dialog);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.getAlertDialog(NewDescriptionScreenCompletion.this, "" + error, new android.os.Handler()).show();
            }
        });
    }

    /**
     * Binds each order-item map to a details_order_inflater row. personNames is stored, but
     * binding and counting read the outer dataList, which is the list the handler passes in.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
        Context context;
        ArrayList<HashMap<String, Object>> personNames;

        public CustomAdapter(Context ctx, ArrayList<HashMap<String, Object>> personNames) {
            context = ctx;
            this.personNames = personNames;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.details_order_inflater, viewGroup, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        /**
         * The line total is qty × item_price as floats, shown with two decimals. For example, qty
         * "2" and price "3.5" give 7.0, shown as "$ 7.00". Both values must parse as numbers,
         * because Float.valueOf is called outside the try.
         */
        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
            myViewHolder.desc_tv_i.setText(dataList.get(i).get("name").toString());
            // An item whose instructions are "" hides the instructions line. Otherwise the text is
            // shown after a "Special Instructions:" prefix.
            if (dataList.get(i).get("instructions").equals("")) {
                myViewHolder.instructions.setVisibility(View.GONE);
            } else {
                myViewHolder.instructions.setVisibility(View.VISIBLE);
                myViewHolder.instructions.setText("Special Instructions: " + dataList.get(i).get("instructions").toString());
            }
            myViewHolder.qty_tv_i.setText(dataList.get(i).get("qty").toString());
            float total = Float.valueOf(dataList.get(i).get("qty").toString()) * Float.valueOf(dataList.get(i).get("item_price").toString());
            try {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                myViewHolder.price_tv_i.setText("$ " + decimalFormat.format(total));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both branches set the same gray, so odd and even rows look alike.
            if (i % 2 == 1) {
                myViewHolder.parent_layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            } else {
                myViewHolder.parent_layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }

            HashMap<String, String> resultp = new HashMap<String, String>();
            ArrayList<HashMap<String, String>> prgmName = new ArrayList<HashMap<String, String>>();
            // The item's attribute maps come from the adminList key, and each bind gives the
            // nested ListView a new adapter over them.
            prgmName = (ArrayList<HashMap<String, String>>) dataList.get(i).get("adminList");

            ListInflaterInside inflaterInside = new ListInflaterInside(context, prgmName);
            myViewHolder.lv_inflate.setAdapter(inflaterInside);

        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Caches each row's views so that binding does not call findViewById again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView qty_tv_i;
            TextView desc_tv_i;
            TextView price_tv_i;
            TextView instructions;
            LinearLayout parent_layout;
            ListView lv_inflate;

            public MyViewHolder(View view) {
                super(view);
                qty_tv_i = (TextView) view.findViewById(R.id.qty_tv_i);
                desc_tv_i = (TextView) view.findViewById(R.id.desc_tv_i);
                price_tv_i = (TextView) view.findViewById(R.id.price_tv_i);
                instructions = (TextView) view.findViewById(R.id.instructions);
                parent_layout = (LinearLayout) view.findViewById(R.id.parent_layout);
                lv_inflate = (ListView) view.findViewById(R.id.lv_inflate);
            }
        }
    }

    /**
     * Shows one line per attribute map. getItem returns the position itself rather than the map.
     */
    private class ListInflaterInside extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        ArrayList<HashMap<String, String>> items;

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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call, and convertView is not used.
            View vi = inflater.inflate(R.layout.attributes_inside_layout, null);
            TextView textView = (TextView) vi.findViewById(R.id.textView);

            StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);

            // This row's own attribute. Commas in its value become line breaks, so "Cheese,Onion"
            // shows on two lines under the bold option name.
            textView.append(Html.fromHtml("<b>" + items.get(position).get("option") + "</b><br>" + items.get(position).get("value").replaceAll("[,]", "<br>") + "<br>"));

            return vi;
        }
    }
}
