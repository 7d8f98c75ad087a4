/*
 * Static helpers shared across the app. Settings are strings and booleans in one private
 * SharedPreferences file under keys from Constant. Each setter commits synchronously, string
 * getters fall back to Constant.PREF_DEFAULT_VALUE, and boolean getters take a per-key default
 * from Constant. The remaining helpers build progress and alert dialogs, check connectivity, hide
 * the keyboard and dial a number. They also turn the server's "yyyy-MM-dd HH:mm:ss" timestamps
 * into the age, date and date-time texts shown for orders.
 */
package com.qualalin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers of the screens: saved settings under Constant's keys, dialogs, network, calls and
 * the date texts of the order rows.
 */
public class Utils {

    /**
     * The name of the settings file. clearPreferences wipes only this file.
     */
    private static final String PREFS = "oms_settings";
    /**
     * The pattern each date helper parses. Text in any other form sends the helper to its
     * fallback.
     */
    private static final String SERVER_DATE = "yyyy-MM-dd HH:mm:ss";

    /**
     * Goes through the application context, so every caller, whether activity or service, reaches
     * the same preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * All string settings share one default, so an unset key reads the same as a key saved with
     * that value.
     */
    private static String getString(Context context, String key) {
        return prefs(context).getString(key, Constant.PREF_DEFAULT_VALUE);
    }

    /**
     * commit writes before returning and blocks the calling thread meanwhile, so the value is on
     * disk for the next read.
     */
    private static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * Unlike strings, booleans take their default from the caller, one per setting.
     */
    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static String getBaseUrl(Context context) {
        return getString(context, Constant.BASE_URL_KEY);
    }

    public static void setBaseUrl(Context context, String value) {
        setString(context, Constant.BASE_URL_KEY, value);
    }

    public static String getDomain(Context context) {
        return getString(context, Constant.DOMAIN_KEY);
    }

    public static void setDomain(Context context, String value) {
        setString(context, Constant.DOMAIN_KEY, value);
    }

    public static String getDeviceToken(Context context) {
        return getString(context, Constant.DEVICE_TOKEN_KEY);
    }

    public static void setDeviceToken(Context context, String value) {
        setString(context, Constant.DEVICE_TOKEN_KEY, value);
    }

    /**
     * Only a setter exists here for the last token, so this class never reads it back.
     */
    public static void setLastDeviceToken(Context context, String value) {
        setString(context, Constant.DEVICE_TOKEN_LAST_KEY, value);
    }

    public static String getUserId(Context context) {
        return getString(context, Constant.USER_ID_KEY);
    }

    public static void setUserId(Context context, String value) {
        setString(context, Constant.USER_ID_KEY, value);
    }

    public static String getPassword(Context context) {
        return getString(context, Constant.PASSWORD_ID_KEY);
    }

    public static void setPassword(Context context, String value) {
        setString(context, Constant.PASSWORD_ID_KEY, value);
    }

    public static String getStoreName(Context context) {
        return getString(context, Constant.STORE_NAME_ID_KEY);
    }

    public static void setStoreName(Context context, String value) {
        setString(context, Constant.STORE_NAME_ID_KEY, value);
    }

    public static String getLocationId(Context context) {
        return getString(context, Constant.LOCATION_ID_KEY);
    }

    public static void setLocationId(Context context, String value) {
        setString(context, Constant.LOCATION_ID_KEY, value);
    }

    public static void setLocationName(Context context, String value) {
        setString(context, Constant.LOCATION_NAME_ID_KEY, value);
    }

    public static String getFullName(Context context) {
        return getString(context, Constant.FULL_NAME_ID_KEY);
    }

    public static void setFullName(Context context, String value) {
        setString(context, Constant.FULL_NAME_ID_KEY, value);
    }

    public static boolean getSoundNotification(Context context) {
        return getBoolean(context, Constant.SOUND_NOTIFICATION_KEY, Constant.SOUND_NOTIFICATION_VALUE);
    }

    public static void setSoundNotification(Context context, boolean value) {
        setBoolean(context, Constant.SOUND_NOTIFICATION_KEY, value);
    }

    /**
     * The repeat setting uses the same default as the sound setting, so both start out alike.
     */
    public static boolean getSoundRepeatNotification(Context context) {
        return getBoolean(context, Constant.SOUND_NOTIFICATION_REPEAT_KEY, Constant.SOUND_NOTIFICATION_VALUE);
    }

    public static void setSoundRepeatNotification(Context context, boolean value) {
        setBoolean(context, Constant.SOUND_NOTIFICATION_REPEAT_KEY, value);
    }

    public static boolean getAttribute(Context context) {
        return getBoolean(context, Constant.Attribute_KEY, Constant.Attribute_VALUE);
    }

    public static void setAttribute(Context context, boolean value) {
        setBoolean(context, Constant.Attribute_KEY, value);
    }

    public static boolean getBluetoothPrinter(Context context) {
        return getBoolean(context, Constant.BLUETOOTH_PRINTER_KEY, Constant.BLUETOOTH_PRINTER_VALUE);
    }

    public static void setBluetoothPrinter(Context context, boolean value) {
        setBoolean(context, Constant.BLUETOOTH_PRINTER_KEY, value);
    }

    public static boolean getPrintOrderFeature(Context context) {
        return getBoolean(context, Constant.PRINT_ORDER_FEATURE_KEY, Constant.PRINT_ORDER_VALUE);
    }

    public static void setPrintOrderFeature(Context context, boolean value) {
        setBoolean(context, Constant.PRINT_ORDER_FEATURE_KEY, value);
    }

    public static boolean getAutoPrintReceipt(Context context) {
        return getBoolean(context, Constant.AUTO_PRINT_RECEIPT, Constant.AUTO_PRINT_RECEIPT_VALUE);
    }

    public static void setAutoPrintReceipt(Context context, boolean value) {
        setBoolean(context, Constant.AUTO_PRINT_RECEIPT, value);
    }

    public static boolean getOnlyShowTodaysOrder(Context context) {
        return getBoolean(context, Constant.ONLY_SHOW_TODAYS_ORDER, Constant.ONLY_SHOW_TODAYS_ORDER_VALUE);
    }

    public static void setOnlyShowTodaysOrder(Context context, boolean value) {
        setBoolean(context, Constant.ONLY_SHOW_TODAYS_ORDER, value);
    }

    public static boolean getDelivery(Context context) {
        return getBoolean(context, Constant.AUTO_DELIVERY, Constant.AUTO_DELIVERY_VALUE);
    }

    public static void setDelivery(Context context, boolean value) {
        setBoolean(context, Constant.AUTO_DELIVERY, value);
    }

    public static boolean getPickup(Context context) {
        return getBoolean(context, Constant.AUTO_PICKUP, Constant.AUTO_PICKUP_VALUE);
    }

    public static void setPickup(Context context, boolean value) {
        setBoolean(context, Constant.AUTO_PICKUP, value);
    }

    /**
     * Forgets the signed-in user and the settings; the store's base URL, its domain and this
     * device's token stay, so the login screen still reaches the store.
     */
    public static void clearPreferences(Activity activity) {
        // These values are read before clearing, because clear would otherwise drop them. Within
        // one editor, clear is applied before the puts whatever their order, so these three keys
        // survive.
        String baseUrl = getBaseUrl(activity), domain = getDomain(activity), token = getDeviceToken(activity);
        prefs(activity).edit().clear().putString(Constant.BASE_URL_KEY, baseUrl).putString(Constant.DOMAIN_KEY, domain)
                .putString(Constant.DEVICE_TOKEN_KEY, token).commit();
    }

    /**
     * The dialog is returned already showing and cannot be cancelled by the user, so the caller
     * has to pass it to dismissDialog when its work ends.
     */
    public static Dialog showDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Accepts null and an already closed dialog, and prints instead of throwing if dismissing
     * fails.
     */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler argument is not used, and the OK button only dismisses. The dialog is created
     * but not shown, so callers call show() themselves.
     */
    public static AlertDialog getAlertDialog(Context context, String message, Handler handler) {
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    public static void show_Toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when an active network exists and reports connected. A missing
     * ConnectivityManager counts as offline.
     */
    public static boolean isNetWorking(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void call(String number, Activity activity) {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission.
        // BaseActivity.verifyCallPhonePermission checks that permission before calling here.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }

    public static int getColor(Context context, int id) {
        // ContextCompat chooses the platform call that fits the running version, so callers need
        // no version check.
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /** The server's local time of the store, read with its offset from UTC in seconds. */
    private static Date storeTime(String date, String secondsTzOffset) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE, Locale.US);
        // The text is read as if it were UTC, and the real offset is applied below.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A null or blank offset counts as 0. A non-numeric offset throws, and the public callers
        // turn that into their fallback.
        long offset = secondsTzOffset == null || secondsTzOffset.trim().isEmpty() ? 0 : Long.parseLong(secondsTzOffset.trim());
        // Example: text reading 10:00:00 with offset "-18000" parses as 10:00 UTC. Subtracting
        // -18000 s adds 5 h, giving 15:00 UTC, which is 10:00 in a zone five hours behind UTC.
        return new Date(format.parse(date).getTime() - offset * 1000);
    }

    /** How long ago the order was placed, e.g. "25 min ago" or "2 hr 5 min ago"; "" when unreadable. */
    public static String getDifferenceBetweenDates(String datePurchased, String secondsTzOffset) {
        try {
            // Integer division truncates, so 119 seconds count as 1 minute. A purchase time later
            // than now gives a negative count, which falls into the first branch, as in "-3 min
            // ago".
            long minutes = (System.currentTimeMillis() - storeTime(datePurchased, secondsTzOffset).getTime()) / 60000;
            if (minutes < 60) {
                return minutes + " min ago";
            } else if (minutes < 24 * 60) {
                // Example: 125 minutes gives 125/60 = 2 and 125%60 = 5, so "2 hr 5 min ago".
                return minutes / 60 + " hr " + minutes % 60 + " min ago";
            }
            // From 1440 minutes on only whole days count, so 3000 minutes gives "2 days ago".
            return minutes / (24 * 60) + " days ago";
        } catch (Exception e) {
            return "";
        }
    }

    /** The store's date of the order, e.g. "12/16/2026"; "" when unreadable. */
    public static String getDatePurchasedOnly(String datePurchased, String secondsTzOffset) {
        try {
            // Parsing and formatting both use the device's default time zone, so the date shown is
            // the one written in the text. The offset argument is not used here.
            Date date = new SimpleDateFormat(SERVER_DATE, Locale.US).parse(datePurchased);
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /** A future order's time as "Dec 16, 2026 07:30 PM"; the text as given when unreadable. */
    public static String getProperDateNewFormat(String orderProcessTime) {
        try {
            // Formatted in the same zone it was parsed in, so a time of 19:30:00 comes out as
            // 07:30 PM with no shift.
            Date date = new SimpleDateFormat(SERVER_DATE, Locale.US).parse(orderProcessTime);
            return new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(date);
        } catch (Exception e) {
            // Returning the raw text keeps something on screen when the server sends another
            // format.
            return orderProcessTime;
        }
    }
}
