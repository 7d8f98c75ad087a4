package com.qualalin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * A second store of strings, apart from Utils' settings, so that log-out does not clear it: the
 * first-time flag, the location's availability at sign-in and the cached order list.
 */
public class UtilsNew {

    private static final String PREFS = "oms_store";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveStringField(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void addPreferenceString(Context context, String key, String value) {
        saveStringField(context, key, value);
    }

    public static String getPreferenceString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
