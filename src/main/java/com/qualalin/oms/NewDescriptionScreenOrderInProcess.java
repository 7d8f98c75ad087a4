/*
 * Shows the details of one order in process and lets staff print its receipt, print its order PDF
 * or call the customer. onCreate fills the header from intent extras and then asks the server for
 * the list of in-process orders; the response arrives through onResponse and is passed to handler,
 * which takes the order at index position_coming and fills the item list, sub-totals, address,
 * comments and future time. Printing the order saves the PDF into an OMS_PDF folder through
 * DownloadFile and hands it to PrintManager once the static
 * HttpsPostFileDownloader.DOWNLOAD_COMPLETE flag is set. The static act and dialog fields are
 * shared by these steps, so act must point at the live instance before a download starts.
 */
package com.qualalin.oms;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
 * onResponse and onError are the listener callbacks; doGetCompletedOrderList passes this activity
 * as the listener to HttpsPost or RestCall, so both request paths end in the same two methods.
 */
public class NewDescriptionScreenOrderInProcess extends AppCompatActivity implements HttpsListener, RestApiCallListener {
    private static final String TAG = NewDescriptionScreenOrderInProcess.class.getSimpleName();
    /**
     * Request id given to HttpsPost or RestCall, echoed back as pageId in onResponse and used as
     * Message.what, which selects the parsing branch in handler.
     */
    private static final int WS_ORDER_IN_PROCESS_LIST = 1803;
    final Handler handlerForRefresh = new Handler();
    private ArrayList<ItemsAttributesModel> item_attr_model;
    /**
     * Rebuilt as a new list on each request in doGetCompletedOrderList, and receives one
     * ParentModel per successful response.
     */
    private static ArrayList<ParentModel> parent;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<ChildModel> child;
    private ShippingAddress ship;
    Button back;
    View view11;
    LinearLayout ll_order;
    LinearLayout ll_time;
    LinearLayout bottom_printing;
    LinearLayout main_layout;
    LinearLayout pickup_ll;
    LinearLayout cash_ll;
    LinearLayout ll_spl_comm;
    ImageView delivery_pickup1, delivery_pickup, phn_icon;
    LinearLayout add_dynamic_content_here;
    TextView order_no, order_username, price, shipping_address, shipping_address1, order_contact_no, tv_tip_amt,
            tv_spl_comm, tv_spl_dis_amt, tv_spl_comm_heading, tv_sub_total_amt, tv_tax_amt, tv_tax_heading, tv_total_amt,
            futureDate;
    TextView billing_address, time_before;
    RecyclerView recyclerView;
    CustomAdapter adapter;
    TextView print_receipt1, print_order1;
    ArrayList<HashMap<String, String>> adminList;
    /**
     * One map per order item, with the keys name, qty, item_price, item_attr_model, adminList and
     * instructions. CustomAdapter binds straight from this field, so clearing or refilling it
     * changes what the list shows.
     */
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    ListInflaterInside listInflaterInside;
    /**
     * Body of the last response. onResponse stores it before it sends the message, so handler
     * parses the body that matches the message.
     */
    private String response = "";
    /**
     * position_coming is the index of the chosen order within the server's order list, taken from
     * the "position" extra (0 when absent); loopEnd is the number of orders requested so that
     * index exists.
     */
    int loopEnd, position_coming;
    String SubTotal, print_new, show_bottom;
    private String date_for_time;
    Button btn_15, btn_30, btn_45, btn_reject, btn_accept, btn_print;
    /**
     * One progress dialog shared by the fetch, the PDF download and printing; each of these
     * dismisses it, and DownloadFile dismisses any earlier one before showing its own.
     */
    private static Dialog dialog;
    static Dialog dialog1;
    /**
     * Reassigned in onCreate, onStart, onResume and doGetCompletedOrderList, so it points at the
     * instance on screen; download() and DownloadFile use it as the Activity for permissions and
     * dialogs.
     */
    private static NewDescriptionScreenOrderInProcess act;
    private String ReceiptImage = "", Tax;
    /**
     * Key in the default SharedPreferences; a missing value reads as true, so the first print tap
     * on a fresh install takes the first-time path.
     */
    final String PREF_KEY_IS_FIRST_APP_LAUNCH = "isFirstTimePrint";
    /**
     * Returns whatever act holds; only when act is null does it build a new object and store it in
     * act.
     */
    public static NewDescriptionScreenOrderInProcess getInstance() {
        Log.e("instance","instance");
        if (act != null)
            return act;
        act = new NewDescriptionScreenOrderInProcess();
        return act;
    }

    @Override
    protected void onStart() {
        // Set before super.onStart() so static users of act see this instance as soon as it
        // starts.
        act = this;
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        act = this;
    }

    /**
     * The flag is cleared before the launch, so only the first tap ever opens MainActivity2 (and
     * closes this screen); every later tap opens CommonActivity with the printer layout and leaves
     * this screen on the back stack.
     */
    private void startMainActivity() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Check the flag to determine if it is the first time printing
        if (sharedPreferences.getBoolean(PREF_KEY_IS_FIRST_APP_LAUNCH, true)) {
            // Set the flag to indicate that printing is no longer the first time
            sharedPreferences.edit().putBoolean(PREF_KEY_IS_FIRST_APP_LAUNCH, false).apply();

            // Launch the MainActivity
            final Intent intent = new Intent(this, MainActivity2.class);
            // SINGLE_TOP reuses MainActivity2 when it is already on top of the task instead of
            // stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // getVersionName gives "" when the package lookup fails, so the title then ends with
            // "Ver." and no number.
            intent.putExtra("bundle_key_toolbar_title", getString(R.string.app_name) + " Ver." + getVersionName(getApplicationContext()));
            intent.putExtra("bundle_key_show_info_button", true);
            startActivity(intent);
            // finish() removes this screen, so going back from MainActivity2 does not return to
            // it.
            finish();
        } else {
            // Launch CommonActivity
            final Intent intent = new Intent(this, CommonActivity.class);
            intent.putExtra("bundle_key_activity_layout", R.layout.activity_printer_ext);
            intent.putExtra("bundle_key_toolbar_title", "Printer Ext");
            intent.putExtra("bundle_key_show_home_button", true);
            intent.putExtra("bundle_key_show_reload_button", true);
            intent.putExtra("bundle_key_test_button_text", "Print");
            intent.putExtra("bundle_key_language", 0);
            // These extras, including "to" = "in_process", are handed to CommonActivity as they
            // are; this class reads none of them back.
            intent.putExtra("bundle_key_selected_index", 3);
            intent.putExtra("to", "in_process");
            startActivity(intent);
        }
    }


    /**
     * Reads versionName of this app's own package; NameNotFoundException is swallowed and "" is
     * returned.
     */
    private static String getVersionName(final Context context) {
        String versionName = "";

        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionName = packageInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // Do Nothing.
        }

        return versionName;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.description_screen);
        act = this;
        // mgr is set only on KITKAT and later; print() calls mgr.print(), so printing needs that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mgr = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        }
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns to LatestOrderList with "perform" = "btn_2"; CLEAR_TOP drops the
                // activities above an existing LatestOrderList in the task, and finish() removes
                // this one.
                Intent i = new Intent(NewDescriptionScreenOrderInProcess.this, LatestOrderList.class);
                i.putExtra("perform", "btn_2");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
            }

        });
        Intent intent = getIntent();
        // Defaults to 0, which selects the first order in the response.
        position_coming = intent.getIntExtra("position", 0);
        date_for_time = intent.getStringExtra("date_for_time");
        System.out.println("date_for_time:" + date_for_time);
        // print_new is the order PDF URL used by the print-order button; it may be null.
        print_new = intent.getStringExtra("print");
        show_bottom = intent.getStringExtra("show_bottom");
        add_dynamic_content_here = (LinearLayout) findViewById(R.id.add_dynamic_content_here);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        time_before = (TextView) findViewById(R.id.time_before);
        // The "show_bottom" extra must be present, or equalsIgnoreCase throws; "no" in any case
        // hides the time and order rows, and any other value shows them.
        if (show_bottom.equalsIgnoreCase("no")) {
            ll_time.setVisibility(View.GONE);
            ll_order.setVisibility(View.GONE);
        } else {
            ll_time.setVisibility(View.VISIBLE);
            ll_order.setVisibility(View.VISIBLE);
        }
        System.out.println("position_coming:" + position_coming + ":" + print_new);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        order_no = (TextView) findViewById(R.id.order_no);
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
        view11 = findViewById(R.id.view11);
        ll_spl_comm = (LinearLayout) findViewById(R.id.ll_spl_comm);
        tv_spl_comm_heading = (TextView) findViewById(R.id.tv_spl_comm_heading);
        tv_spl_comm = (TextView) findViewById(R.id.tv_spl_comm);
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
        // The printing bar is always shown, whatever "show_bottom" holds.
        bottom_printing.setVisibility(View.VISIBLE);
        // The "order_no" extra must be present: toString() on the next line throws when it is
        // missing.
        Log.e("order_no", intent.getStringExtra("order_no"));
        print_receipt1.setTag(intent.getStringExtra("order_no").toString());
        print_receipt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivity();
            }
        });
        // The file name is the URL's last path segment, e.g. ".../pdf/555.pdf" gives "555.pdf". A
        // URL ending in "/" gives "" and falls back to "temp_orderPdf.pdf". A null URL makes
        // substring throw; the exception is caught and the check below then skips the download.
        print_order1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String print_url = print_new;
                String print_name = "";
                try {
                    Log.e("LatestOrderAdapter", "URL" + print_url);
                    print_name = print_url.substring(print_url.lastIndexOf("/") + 1);
                    if (print_name == null || print_name.equalsIgnoreCase("")) {
                        print_name = "temp_orderPdf.pdf";
                    }
                    Log.e("NAME", "NAME" + print_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (print_url != null && !print_url.equalsIgnoreCase("")) {
                    // justDownload false makes DownloadFile print the file once it is ready.
                    download(print_url, print_name, false);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        // The item list's size does not depend on its contents, so RecyclerView can skip
        // re-measuring on item changes.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Every value_for_intent / order_* extra read from here on must be present, since equals
        // is called on it. "pickup" selects the pickup icon, any other non-empty value selects
        // delivery, and "" leaves the layout's defaults.
        if (!intent.getStringExtra("value_for_intent1").equals("")) {
            if (intent.getStringExtra("value_for_intent1").equals("pickup")) {
                delivery_pickup.setImageResource(R.drawable.pickup_icon);
                shipping_address.setText("Pickup");
            } else {
                delivery_pickup.setImageResource(R.drawable.delivery_van_new);
                shipping_address.setText("Delivery");
            }
        }
        if (!intent.getStringExtra("value_for_intent_2").equals("")) {
            // Only "card" counts as prepaid; any other non-empty value shows cash.
            if (intent.getStringExtra("value_for_intent_2").equals("card")) {
                delivery_pickup1.setImageResource(R.drawable.prepaid_icon);
                shipping_address1.setText("Prepaid");
            } else {
                delivery_pickup1.setImageResource(R.drawable.cash_on_delivery);
                shipping_address1.setText("Cash");
            }
        }
        if (!intent.getStringExtra("order_no").equals("")) {
            order_no.setText("Order no:" + intent.getStringExtra("order_no"));
        }
        // An empty "date_for_time" hides the time line rather than showing blank text.
        if (!intent.getStringExtra("date_for_time").equals("")) {
            time_before.setVisibility(View.VISIBLE);
            time_before.setText(intent.getStringExtra("date_for_time"));
        } else {
            time_before.setVisibility(View.GONE);
        }
        if (!intent.getStringExtra("order_username").equals("")) {
            order_username.setText("" + intent.getStringExtra("order_username"));
        }
        if (!intent.getStringExtra("order_price").equals("")) {
            price.setText("$ " + intent.getStringExtra("order_price"));
        }
        // The phone icon gets its click handler only when a number is present; the underlined
        // number is the one dialled.
        if (!intent.getStringExtra("order_phone").equals("")) {
            String s = "" + intent.getStringExtra("order_phone");
            SpannableString content = new SpannableString(s);
            content.setSpan(new UnderlineSpan(), 0, s.length(), 0);
            order_contact_no.setText(content);
            phn_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Stops the player in SplashActivity before dialling.
                    SplashActivity.stopPlayer();
                    try {
                        // Dials the number as shown, trimmed; the permission request may end in
                        // onRequestPermissionsResult instead of an immediate call.
                        verifyCallPhonePermission(NewDescriptionScreenOrderInProcess.this, order_contact_no.getText().toString().trim());
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Without a network the alert is shown and the screen keeps only the intent data; no items
        // or totals are loaded.
        if (Utils.isNetWorking(getApplicationContext())) {
            doGetCompletedOrderList(true);
        } else {
            Utils.getAlertDialog(this, "No internet connection", new Handler()).show();
        }
    }

    private PrintManager mgr = null;

    /**
     * Arguments of the last download() call, kept in fields because the storage permission
     * callback starts DownloadFile later with these values.
     */
    String pdfUrl = "", pdfName = "temp_orderPdf.pdf";
    boolean justDownload = false;

    /**
     * Stores its arguments and then asks for storage permission through act; the download starts
     * either here or in onRequestPermissionsResult once the permission is granted.
     */
    public void download(String nmUrl, String pdfName, boolean justDownload) {
        this.pdfUrl = nmUrl;
        this.pdfName = pdfName;
        this.justDownload = justDownload;
        verifyStoragePermission(act);
    }

    private static final int MY_PERMISSION_STORAGE = 102;

    //----------permissions--------
    public void verifyStoragePermission(Activity activity) {
        // Check if we have write permission
        int permission = 0;
        // Below M, permissions are granted at install, so the download starts directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSION_STORAGE
                );
            } else {
                // Permission already granted, start the download
                (new DownloadFile()).execute(pdfUrl, pdfName);
            }
        } else {
            (new DownloadFile()).execute(pdfUrl, pdfName);
        }
    }

    /**
     * Takes {url, file name} and returns the file name; onPostExecute then waits on the downloader
     * thread and the static DOWNLOAD_COMPLETE flag before printing.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {
        /**
         * Polling task; it posts itself again, so it must be a field that the anonymous Runnable
         * can reach.
         */
        Runnable runAble = null;
        /** The download's thread, if one was started; the wait ends when it has ended. */
        Thread downloader;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismisses any earlier dialog before the static field is overwritten, so no earlier
            // dialog is left on screen with nothing able to dismiss it.
            Utils.dismissDialog(dialog);
            dialog = Utils.showDialog(act);
            // Reset before the download so a true left over from an earlier download does not
            // start printing at once.
            HttpsPostFileDownloader.DOWNLOAD_COMPLETE = false;
        }

        @Override
        protected String doInBackground(String... strings) {
            String pdfUrl = strings[0];
            String fileName = strings[1];
            // The file goes to an OMS_PDF folder at the root of external storage; mkdir's result
            // is ignored, since an existing folder works as well.
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "OMS_PDF");
            folder.mkdir();
            final File pdfFile = new File(folder, fileName);
            try {
                // createNewFile returns false when a file of that name already exists in OMS_PDF.
                // The download is then skipped and the existing, non-empty file is printed, so a
                // reused file name prints the earlier file.
                if (!pdfFile.createNewFile() && pdfFile.length() > 0) {
                    Log.e("exists", "exists");
                    HttpsPostFileDownloader.DOWNLOAD_COMPLETE = true;
                    return fileName;
                }
                Log.e("does not exists", "does not exists");
                // Reached when the first call created the file or found it empty; this second call
                // then returns false and that empty file becomes the download target.
                pdfFile.createNewFile();
                try {
                    // The downloader gets this activity as its listener and writes into pdfFile.
                    downloader = new HttpsPostFileDownloader(pdfUrl, pdfFile, NewDescriptionScreenOrderInProcess.this);
                    // doInBackground does not wait for this download and returns the name at once.
                    // Completion is seen through DOWNLOAD_COMPLETE and failure through the thread's
                    // end, which onPostExecute polls.
                    downloader.start();
                } catch (Exception e) {
                    // If construction fails, downloader stays null, so the first poll takes the
                    // "not downloading" branch and shows the alert.
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The name is returned whether or not a download started; onPostExecute decides by the
            // flag and the thread state.
            return fileName;
        }

        @Override
        protected void onPostExecute(final String filename) {
            super.onPostExecute(filename);
            try {
                // Created in onPostExecute, which runs on the main thread, so the polling runnable
                // runs on the main looper.
                final Handler handlerLocal = new Handler();
                // Polls every second until the download has finished, then prints
                runAble = new Runnable() {
                    @Override
                    public void run() {
                        // The handler already runs this on the main thread, so runOnUiThread
                        // executes the inner block at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Read first: a download that ended has already set the flag
                                boolean downloading = downloader != null && downloader.isAlive();
                                if (HttpsPostFileDownloader.DOWNLOAD_COMPLETE) {
                                    Log.e("starting_printing", "starting_printing");
                                    // PdfDocumentAdapter gets only the file name, not the OMS_PDF
                                    // path; print() also dismisses the progress dialog.
                                    NewDescriptionScreenOrderInProcess.this.print("Order PDF"
                                            , new PdfDocumentAdapter(getApplicationContext(), filename)
                                            , new PrintAttributes.Builder().build()
                                    );
                                    try {
                                        handlerLocal.removeCallbacks(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (!downloading) {
                                    // The download failed or never started: the wait ends here
                                    Utils.dismissDialog(dialog);
                                    Utils.getAlertDialog(NewDescriptionScreenOrderInProcess.this, "No Data Found", new Handler()).show();
                                } else {
                                    // Still downloading: the same runnable is posted again for one
                                    // second later.
                                    Log.e("delayed_1000miliseconds", "delayed_1000miliseconds");
                                    try {
                                        handlerLocal.postDelayed(runAble, 1000L);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                };

                // With justDownload true the dialog closes at once and no poll is posted, so
                // nothing is printed; a started download keeps running on its thread.
                if (justDownload) {
                    Utils.dismissDialog(dialog);
                } else {
                    // The first check runs 100 ms after doInBackground returns, then every 1000 ms
                    // until DOWNLOAD_COMPLETE is set. Each run re-posts itself only while the flag
                    // is false and the download still runs.
                    handlerLocal.postDelayed(runAble, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes by request code. A storage grant runs DownloadFile with the pdfUrl and pdfName stored
     * by download(); a call grant dials the number stored by verifyCallPhonePermission. An empty
     * grantResults, as when the request is cancelled, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        {
            switch (requestCode) {
                case MY_PERMISSION_STORAGE: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        new DownloadFile().execute(pdfUrl, pdfName);
                    } else {
                        Toast.makeText(getApplicationContext(), "Storage Permission denied.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case MY_PERMISSION_CALL_PHONE: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Utils.call(phone, this);
                    } else {
                        Toast.makeText(getApplicationContext(), "Call Permission denied.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            }
        }
    }

    /**
     * Starts PrintJobMonitorService and closes the progress dialog; a failure there is logged and
     * printing still goes ahead. The PrintJob is returned, but the caller in DownloadFile ignores
     * it.
     */
    private PrintJob print(String jobName, PrintDocumentAdapter adapter, PrintAttributes attrs) {
        try {
            startService(new Intent(this, PrintJobMonitorService.class));
            Utils.dismissDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (mgr.print(jobName, adapter, attrs));
    }

    /**
     * Adapter for the attribute rows nested inside one item row; its items are that item's
     * adminList maps, with keys option, value, price and option_qty.
     */
    private class ListInflaterInside extends BaseAdapter {
        Context context;
        ArrayList<HashMap<String, String>> items;
        LayoutInflater inflater;

        public ListInflaterInside(Context context, ArrayList<HashMap<String, String>> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the map at that position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Each call inflates a new row; convertView is not reused.
            view = inflater.inflate(R.layout.attributes_inside_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            StyleSpan spanBold = new StyleSpan(Typeface.BOLD);
            // This row's own attribute. Commas in its value become line breaks, e.g. option "Size"
            // with value "Large,Thin" shows "Size" in bold over "Large" and "Thin".
            textView.append(Html.fromHtml("<b>" + items.get(position).get("option") + "</b><br>" + items.get(position).get("value").replaceAll("[,]", "<br>") + "<br>"));
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Built with dataList at every successful response, but binding and counting read the outer
     * dataList field rather than personNames; both are the same list here.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
        ArrayList<HashMap<String, Object>> personNames;
        Context context;

        public CustomAdapter(Context context, ArrayList<HashMap<String, Object>> personNames) {
            this.context = context;
            this.personNames = personNames;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.details_order_inflater, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(itemView);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // All values are Strings from optString; a missing "instructions" key reads as "",
            // which hides the instructions line.
            holder.desc_tv_i.setText(dataList.get(position).get("name").toString());
            if (dataList.get(position).get("instructions").equals("")) {
                holder.instructions.setVisibility(View.GONE);
            } else {
                holder.instructions.setVisibility(View.VISIBLE);
                holder.instructions.setText("Special Instructions: " + dataList.get(position).get("instructions").toString());
            }
            holder.qty_tv_i.setText(dataList.get(position).get("qty").toString());
            // Line total = qty × unit price, e.g. qty "2" and item_price "3.50" give 7.0, shown as
            // "$ 7.00". Both strings must parse as floats; the parsing lies outside the try below.
            float price = Float.valueOf(dataList.get(position).get("qty").toString()) * Float.valueOf(dataList.get(position).get("item_price").toString());
            try {
                DecimalFormat twoDec = new DecimalFormat("0.00");
                holder.price_tv_i.setText("$ " + twoDec.format(price) + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (position % 2 == 1) {
                holder.parent_layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            } else {
                holder.parent_layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }
            HashMap<String, String> convertList = new HashMap<String, String>();
            // Unchecked cast back to the list of attribute maps that handler stored under
            // "adminList".
            ArrayList<HashMap<String, String>> arraylist = (ArrayList) dataList.get(position).get("adminList");
            // Each bind gives the nested ListView a new attribute adapter for this item's own
            // list.
            ListInflaterInside listInflaterInside = new ListInflaterInside(context, arraylist);
            holder.lv_inflate.setAdapter(listInflaterInside);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        // inner class to hold a reference to each item of RecyclerView
        public class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views are looked up once per inflated row and reused on each bind of that row.
             */
            TextView instructions, qty_tv_i, desc_tv_i, price_tv_i;
            ListView lv_inflate;
            LinearLayout parent_layout;

            public MyViewHolder(View itemView) {
                super(itemView);
                qty_tv_i = (TextView) itemView.findViewById(R.id.qty_tv_i);
                desc_tv_i = (TextView) itemView.findViewById(R.id.desc_tv_i);
                price_tv_i = (TextView) itemView.findViewById(R.id.price_tv_i);
                parent_layout = (LinearLayout) itemView.findViewById(R.id.parent_layout);
                lv_inflate = (ListView) itemView.findViewById(R.id.lv_inflate);
                instructions = (TextView) itemView.findViewById(R.id.instructions);
            }
        }
    }

    public static final int MY_PERMISSION_CALL_PHONE = 103;
    public String phone = "";


    /**
     * The number is kept in phone because, once a permission request is needed, the call is placed
     * later from onRequestPermissionsResult.
     */
    public void verifyCallPhonePermission(Activity activity, String number) {
        phone = number;
        int permissionCallPhone = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            permissionCallPhone = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if (permissionCallPhone != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSION_CALL_PHONE
                );
            } else {
                Utils.call(phone, activity);
            }
        } else {
            Utils.call(phone, activity);
        }
    }

    /**
     * Builds a pos_new_orders.php query with status=1, offset 0, count loopEnd, location, user and
     * a today-only flag, then sends it on a worker through HttpsPost when BASE_URL contains
     * "https", otherwise through RestCall. Both report through onResponse or onError with
     * WS_ORDER_IN_PROCESS_LIST. Example: position_coming 3 asks for max(10, 4) = 10 orders; 14
     * asks for 15. The server must list orders in the same order as the screen that supplied the
     * position.
     */
    private void doGetCompletedOrderList(boolean showDialog) {
        try {
            act = NewDescriptionScreenOrderInProcess.this;
            // Enough orders to reach the one at position_coming.
            loopEnd = Math.max(10, position_coming + 1);
            // Replaces the static list, so parent afterwards holds only this fetch's ParentModel.
            parent = new ArrayList<>();
            parent = new ArrayList<>();
            String showOnlyToday;
            // The stored today-only setting becomes "1" or "0" in the query.
            if (Utils.getOnlyShowTodaysOrder(act)) {
                showOnlyToday = "1";
            } else {
                showOnlyToday = "0";
            }
            if (Constant.BASE_URL.contains("https")) {
                String url = Constant.BASE_URL + "pos_new_orders.php" + "?status=1&location_id=" + Utils.getLocationId(NewDescriptionScreenOrderInProcess.this) + "&offset=" + 0
                        + "&count=" + loopEnd + "&user_id=" + Utils.getUserId(this)
                        + "&show_only_today_orders=" + showOnlyToday;
                // The dialog shown here is dismissed in handler on a response or in onError on
                // failure.
                if (showDialog) {
                    dialog = Utils.showDialog(act);
                }
                new HttpsPost(url, NewDescriptionScreenOrderInProcess.this, null, WS_ORDER_IN_PROCESS_LIST)
                        .start();
            } else {
                String url = Constant.BASE_URL + "pos_new_orders.php" + "?status=1&location_id=" + Utils.getLocationId(NewDescriptionScreenOrderInProcess.this) + "&offset=" + 0
                        + "&count=" + loopEnd + "&user_id=" + Utils.getUserId(NewDescriptionScreenOrderInProcess.this)
                        + "&show_only_today_orders=" + showOnlyToday;
                if (showDialog) {
                    dialog = Utils.showDialog(act);
                }
                new RestCall(url, NewDescriptionScreenOrderInProcess.this, null, WS_ORDER_IN_PROCESS_LIST, true)
                        .start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the body, then sends pageId to handler; handler was created with the activity on the
     * main thread, so parsing and view updates run there whichever thread calls this.
     */
    @Override
    public void onResponse(String response, int pageId) {
        Log.e(TAG, "response" + response);
        this.response = response;
        handler.sendEmptyMessage(pageId);
    }

    /**
     * Closes the progress dialog and shows the error text in an alert on the main thread.
     */
    @Override
    public void onError(final String error) {
        Utils.dismissDialog(dialog);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.getAlertDialog(NewDescriptionScreenOrderInProcess.this, error + "", new Handler()).show();
            }
        });
    }

    /**
     * Parses the order-list response. The status object must carry error, code and text; only
     * error "0" fills the screen. Any missing key, a missing data array or an index past the end
     * of the list throws, the exception is logged, and the views keep whatever was filled before
     * it.
     */
    Handler handler = new Handler() {
        String error = "";
        String code = "";
        String text = "";
        String total = "";

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WS_ORDER_IN_PROCESS_LIST:
                    // Dismissed first, so the dialog closes whether parsing succeeds or not.
                    Utils.dismissDialog(dialog);
                    try {
                        // A null body gives the "No Items" toast; an empty one fails in the JSON
                        // parse and ends in the catch below.
                        if (NewDescriptionScreenOrderInProcess.this.response != null) {
                            JSONObject parentObj = new JSONObject(response);
                            JSONObject status = parentObj.getJSONObject("status");
                            error = status.getString("error");
                            code = status.getString("code");
                            text = status.getString("text");
                            // Any error value other than "0" leaves the screen as it was, and
                            // status text is not shown.
                            if (error.equalsIgnoreCase("0")) {
                                total = status.getString("total");
                                JSONArray dataArray = parentObj.getJSONArray("data");
                                child = new ArrayList<>();
                                // Picks the same order the caller showed at that position; the
                                // response holds up to loopEnd orders.
                                JSONObject dataObj = dataArray.getJSONObject(position_coming);
                                String order_id = dataObj.optString("orders_id");
                                String customers_name = dataObj.optString("customers_name");
                                String seconds_tzoffset = dataObj.optString("seconds_tzoffset");
                                String customers_phone = dataObj.optString("customers_phone");
                                String order_total = dataObj.optString("order_total");
                                String delivery_pickup = dataObj.optString("delivery_pickup");
                                String date_purchased = dataObj.optString("date_purchased");
                                String customers_email_address = dataObj.optString("customers_email");
                                String date_order_accepted = dataObj.optString("date_order_accepted");
                                String expected_delivery_time = dataObj.optString("expected_delivery_time");
                                ReceiptImage = dataObj.optString("receipt");
                                // Leaves the shared printer list holding exactly this one order.
                                Utility.printerModelArrayList.clear();
                                PrinterModel printerModel = new PrinterModel(order_id, customers_name, seconds_tzoffset,
                                        customers_phone, order_total, delivery_pickup, date_purchased, customers_email_address,
                                        date_order_accepted, expected_delivery_time, ReceiptImage);
                                Utility.printerModelArrayList.add(printerModel);
                                // Cleared here; nothing in this handler adds to it.
                                Utility.mArraysDetailsDelivery.clear();
                                // "D" means delivery and then requires a shipping_address object;
                                // the address line is street, city, state and zip joined by single
                                // spaces, with a trailing space. Any other value hides it and
                                // keeps a ShippingAddress with empty parts.
                                if (delivery_pickup.equalsIgnoreCase("D")) {
                                    JSONObject shipping_address_Json = dataObj.optJSONObject("shipping_address");
                                    String street_address = shipping_address_Json.optString("street_address");
                                    String city = shipping_address_Json.optString("city");
                                    String state = shipping_address_Json.optString("state");
                                    String zip = shipping_address_Json.optString("zip");
                                    ship = new ShippingAddress(delivery_pickup, street_address, city, state, zip);
                                    billing_address.setVisibility(View.VISIBLE);
                                    billing_address.setText(street_address + " " + city + " " + state + " " + zip + " ");
                                } else {
                                    billing_address.setVisibility(View.GONE);
                                    ship = new ShippingAddress(delivery_pickup, "", "", "", "");
                                }

                                // Cleared before refilling so a repeated response does not
                                // duplicate item rows.
                                dataList.clear();
                                JSONArray order_items_array = dataObj.optJSONArray("order_items");
                                // order_items must exist: optJSONArray returns null when it is
                                // missing, and length() then throws into the catch.
                                for (int j = 0; j < order_items_array.length(); j++) {
                                    final JSONObject order_item_obj = order_items_array.getJSONObject(j);
                                    String name = order_item_obj.optString("name");
                                    String order_items_qty = order_item_obj.optString("qty");
                                    String item_price = order_item_obj.optString("item_price");
                                    String item_tax_percent = order_item_obj.optString("item_tax_percent");
                                    // New attribute lists per item, so each row keeps its own;
                                    // after the loop these fields hold the last item's lists.
                                    item_attr_model = new ArrayList<>();
                                    JSONArray order_items_attributes = order_item_obj.optJSONArray("attributes");
                                    adminList = new ArrayList<HashMap<String, String>>();
                                    // Each item needs an "attributes" array, empty or not, for the
                                    // same reason as order_items.
                                    for (int k = 0; k < order_items_attributes.length(); k++) {
                                        JSONObject order_items_attr_obj = order_items_attributes.optJSONObject(k);
                                        String option = order_items_attr_obj.optString("option");
                                        String value_attr = order_items_attr_obj.optString("value");
                                        String attr_item_price = order_items_attr_obj.optString("price");
                                        String option_qty = order_items_attr_obj.optString("option_qty");
                                        item_attr_model.add(new ItemsAttributesModel(option, value_attr, option_qty, option_qty, attr_item_price));
                                        HashMap<String, String> hashList = new HashMap<String, String>();
                                        hashList.put("option", option);
                                        hashList.put("value", value_attr);
                                        hashList.put("price", attr_item_price);
                                        hashList.put("option_qty", option_qty);
                                        adminList.add(hashList);
                                    }
                                    order_item_obj.optString("deal_id");
                                    final String specialInstructions = order_item_obj.optString("instructions");
                                    HashMap<String, Object> itemHashMap = new HashMap<>();
                                    itemHashMap.put("name", name);
                                    itemHashMap.put("qty", order_items_qty);
                                    itemHashMap.put("item_price", item_price);
                                    itemHashMap.put("item_attr_model", NewDescriptionScreenOrderInProcess.this.item_attr_model);
                                    itemHashMap.put("adminList", adminList);
                                    itemHashMap.put("instructions", specialInstructions);
                                    dataList.add(itemHashMap);
                                    // child mirrors dataList as ChildModel objects for the
                                    // ParentModel built below.
                                    child.add(new ChildModel(specialInstructions, name, order_items_qty, item_price,
                                            item_tax_percent,
                                            NewDescriptionScreenOrderInProcess.this.item_attr_model));
                                }
                                // A new adapter is set for each response, so the list is bound
                                // again from the refreshed dataList.
                                adapter = new CustomAdapter(getApplicationContext(), dataList);
                                recyclerView.setAdapter(adapter);
                                JSONObject sub_totals = dataObj.optJSONObject("sub_totals");
                                ArrayList pack_keys_arrlist = new ArrayList();
                                ArrayList pack_values_arrlist = new ArrayList();
                                // Each sub_totals entry becomes one row in the object's key order:
                                // the key is shown as it is and the value after "$ ", e.g. "Tax:"
                                // with "1.20" shows "Tax:" and "$ 1.20". Keys and values are also
                                // collected for ParentModel.
                                Iterator<String> iter = sub_totals.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    pack_keys_arrlist.add(key);
                                    pack_values_arrlist.add(sub_totals.optString(key));
                                    System.out.println("FRESH: key:" + key + "--Value::" + sub_totals.optString(key));
                                    LayoutInflater layoutInflater = getLayoutInflater();
                                    View inflatedLayout = layoutInflater.inflate(R.layout.child, null);
                                    TextView textView_header = (TextView) inflatedLayout.findViewById(R.id.cv);
                                    TextView textView_value = (TextView) inflatedLayout.findViewById(R.id.cv_values);
                                    textView_header.setText(key);
                                    textView_value.setText("$ " + sub_totals.optString(key));
                                    // Each total row is wrapped in its own vertical LinearLayout
                                    // before it is added to the container.
                                    LinearLayout layout = new LinearLayout(NewDescriptionScreenOrderInProcess.this);
                                    layout.setOrientation(LinearLayout.VERTICAL);
                                    layout.addView(inflatedLayout);
                                    add_dynamic_content_here.addView(layout);
                                }
                                // The keys include the trailing colon, e.g. "Sub-Total:";
                                // optString gives "" when the key is absent.
                                SubTotal = sub_totals.optString("Sub-Total:");
                                sub_totals.optString("Delivery Charge:");
                                String tip = "";
                                // A missing "Tip:" key leaves tip empty; it becomes "0.00" before
                                // ParentModel is built.
                                if (sub_totals.has("Tip:")) {
                                    tip = sub_totals.optString("Tip:");
                                } else {
                                    tip = "";
                                }
                                final String comments = dataObj.optString("comments");
                                // Empty comments hide both the comment row and the divider view11.
                                if (comments.equalsIgnoreCase("")) {
                                    ll_spl_comm.setVisibility(View.GONE);
                                    view11.setVisibility(View.GONE);
                                } else {
                                    view11.setVisibility(View.VISIBLE);
                                    ll_spl_comm.setVisibility(View.VISIBLE);
                                    tv_spl_comm.setText("Comments: " + comments);
                                }
                                dataObj.optString("payment_method");
                                String payment_type = dataObj.optString("payment_type");
                                String order_process_state = dataObj.optString("order_process_state");
                                String order_process_time = dataObj.optString("order_process_time");
                                // "F" marks a future order, its time shown as the list rows show
                                // it, "MMM dd, yyyy hh:mm a".
                                if (order_process_state.equalsIgnoreCase("F")) {
                                    futureDate.setVisibility(View.VISIBLE);
                                    // Utils turns the server's time into the display format.
                                    String future_date = Utils.getProperDateNewFormat(order_process_time);
                                    futureDate.setText("Future Order Time: " + future_date);
                                } else {
                                    futureDate.setVisibility(View.GONE);
                                }
                                // optInt gives 0 when can_reject is missing; it is passed on as a
                                // String.
                                int can_reject = dataObj.optInt("can_reject");
                                if (tip.equalsIgnoreCase("")) {
                                    tip = "0.00";
                                }
                                String order_pdf = dataObj.optString("order_pdf");
                                // Purchase and expected-delivery times are converted with the
                                // order's seconds_tzoffset before they are stored; this is the
                                // single entry parent gains for the fetch.
                                parent.add(new ParentModel(order_id, customers_name, customers_phone, comments,
                                        Utils.getDifferenceBetweenDates(date_purchased, seconds_tzoffset),
                                        order_total, child, ship, payment_type, order_process_state, order_process_time,
                                        can_reject + "", tip, order_pdf, pack_keys_arrlist, pack_values_arrlist,
                                        Utils.getDatePurchasedOnly(date_purchased, seconds_tzoffset), customers_email_address,
                                        date_order_accepted, Utils.getDifferenceBetweenDates(expected_delivery_time, seconds_tzoffset)));
                                Log.e("getonlytoday", "" + Utils.getOnlyShowTodaysOrder(NewDescriptionScreenOrderInProcess.this.getApplicationContext()));
                                Log.i("child=====", "" + child.size());
                                Log.i("parent=====", "" + parent.size());
                                Log.e("succuss", "success");
                            }
                        } else {
                            // Shown only when no body was stored at all.
                            Toast.makeText(NewDescriptionScreenOrderInProcess.this, "No Items to display.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
