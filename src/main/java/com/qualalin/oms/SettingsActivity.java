/*
 * Shows the app's on/off settings as toggles. onResume loads each toggle from Utils, and changes
 * are written back through the Utils setters. Each toggle listener saves its new value and then
 * calls onResume again, which reloads all the toggles. That reload also mirrors the print-order
 * and receipt-printer toggles as marker strings into the "PRINTER" SharedPreferences file. Between
 * onStart and onStop the activity reports a view of the settings page to the App Indexing API, and
 * it clears the app cache directory when destroyed.
 */
package com.qualalin.oms;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.qualalin.utils.SideDrawer;
import com.qualalin.utils.Utils;

import java.io.File;

public class SettingsActivity extends BaseActivity {
    private TextView headerTitle, receipt_printer_setting, disconnect_all_printers;
    private SideDrawer slider;
    RelativeLayout reltive1;
    private ToggleButton notification_toggle, attribute_toggle, repeat_notification_toggle, only_show_todays_order_toggle,
            print_order_toggle, receipt_printer_toggle, auto_print_receipt;
    private Boolean attributefirsttime;
    // Client for the App Indexing API
    private GoogleApiClient client;
    /**
     * Private "PRINTER" preferences that hold the checked_printer and print_order_toggle marker
     * strings; both onResume and the printer listeners write to them.
     */
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);

        // Opened before the listeners are attached and before onResume runs, since both write
        // through pref.
        pref = getApplicationContext().getSharedPreferences("PRINTER", MODE_PRIVATE);
        slider = new SideDrawer(this);
        slider.setDrawer();
        findId();
        // Listeners are attached here in onCreate, before the first onResume, so the setChecked
        // calls there already reach them.
        setClickListener();

        // Built here and connected only in onStart, so onStart and onStop find a non-null client.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void findId() {
        try {
            headerTitle = (TextView) findViewById(R.id.header_title);
            headerTitle.setText("       Settings         ");
            notification_toggle = (ToggleButton) findViewById(R.id.notification_toggle);

            reltive1 = (RelativeLayout) findViewById(R.id.reltive1);

            attribute_toggle = (ToggleButton) findViewById(R.id.attribute);
            repeat_notification_toggle = (ToggleButton) findViewById(R.id.repeat_notification_toggle);
            only_show_todays_order_toggle = (ToggleButton) findViewById(R.id.only_show_todays_order_toggle);
            print_order_toggle = (ToggleButton) findViewById(R.id.print_order_toggle);
            receipt_printer_toggle = (ToggleButton) findViewById(R.id.receipt_printer_toggle);
            auto_print_receipt = (ToggleButton) findViewById(R.id.auto_print_receipt);

            receipt_printer_setting = (TextView) findViewById(R.id.receipt_printer_setting);
            disconnect_all_printers = (TextView) findViewById(R.id.disconnect_all_printers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {

            // setChecked notifies the listener only when the state actually changes. When a stored
            // value differs from its toggle, that toggle's listener runs: it saves the value and
            // calls onResume again before this call finishes.
            notification_toggle.setChecked(Utils.getSoundNotification(this));
            attribute_toggle.setChecked(Utils.getAttribute(this));
            repeat_notification_toggle.setChecked(Utils.getSoundRepeatNotification(this));
            only_show_todays_order_toggle.setChecked(Utils.getOnlyShowTodaysOrder(this));
            print_order_toggle.setChecked(Utils.getPrintOrderFeature(this));
            receipt_printer_toggle.setChecked(Utils.getBluetoothPrinter(this));
            auto_print_receipt.setChecked(Utils.getAutoPrintReceipt(this));


            if (Utils.getBluetoothPrinter(this)) {
                reltive1.setVisibility(View.GONE);
            } else {
                reltive1.setVisibility(View.GONE);
            }
            // Mirrors the receipt-printer toggle into PRINTER as "checked_printer" or
            // "UNchecked_printer". It reads the toggle after the setChecked above, so the marker
            // follows the stored setting. commit writes synchronously, so the value is on disk
            // before the next line runs.
            if (receipt_printer_toggle.isChecked()) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("checked_printer", "checked_printer");
                editor.commit(); // commit changes
            } else {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("checked_printer", "UNchecked_printer");
                editor.commit(); // commit changes
            }

            // Same mirroring for print order: "checked_print_order_toggle" or
            // "UNchecked_print_order_toggle" under the key "print_order_toggle".
            if (print_order_toggle.isChecked()) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("print_order_toggle", "checked_print_order_toggle");
                editor.commit(); // commit changes
            } else {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("print_order_toggle", "UNchecked_print_order_toggle");
                editor.commit(); // commit changes
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickListener() {
        try {
            notification_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Utils.setSoundNotification(SettingsActivity.this, isChecked);
                    // Calling onResume re-reads every setting into the toggles and refreshes the
                    // PRINTER markers. If Utils returns the value just saved, this toggle's
                    // setChecked there matches its state and fires no second callback.
                    onResume();
                }
            });

            attribute_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Utils.setAttribute(SettingsActivity.this, isChecked);
                    attributefirsttime = false;
                    onResume();
                }
            });

            repeat_notification_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Utils.setSoundRepeatNotification(SettingsActivity.this, isChecked);
                    onResume();
                }
            });

            only_show_todays_order_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Utils.setOnlyShowTodaysOrder(SettingsActivity.this, isChecked);
                    onResume();
                }
            });

            print_order_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    // The marker is written here from the toggle state before the Utils setter
                    // runs, and onResume then writes it again from the stored setting. For
                    // example, switching printing on stores "checked_print_order_toggle" twice.
                    if (print_order_toggle.isChecked()) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("print_order_toggle", "checked_print_order_toggle");
                        editor.commit(); // commit changes
                    } else {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("print_order_toggle", "UNchecked_print_order_toggle");
                        editor.commit(); // commit changes
                    }
                    Utils.setPrintOrderFeature(SettingsActivity.this, isChecked);
                    onResume();
                }
            });

            receipt_printer_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Same pattern for the receipt printer: "checked_printer" or
                    // "UNchecked_printer" is committed before Utils.setBluetoothPrinter, and
                    // onResume writes it again.
                    if (receipt_printer_toggle.isChecked()) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("checked_printer", "checked_printer");
                        editor.commit(); // commit changes
                    } else {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("checked_printer", "UNchecked_printer");
                        editor.commit(); // commit changes
                    }
                    Utils.setBluetoothPrinter(SettingsActivity.this, isChecked);
                    onResume();
                }
            });

            auto_print_receipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    Utils.setAutoPrintReceipt(SettingsActivity.this, isChecked);
                    onResume();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the view action reported for this page; a new Action is built on each call, so
     * onStart and onStop each pass their own instance.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Settings Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the start is reported; onStop keeps the reverse order,
        // reporting the end first and then disconnecting.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Clears the app cache directory whenever this screen is destroyed; exceptions are
            // only logged.
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the app cache directory and all its contents; deleteDir's boolean result is ignored
     * and exceptions are only logged.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a directory depth-first: false for null or a missing path, and the walk
     * stops at the first entry that reports false.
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
        }
        return false;
    }

}
