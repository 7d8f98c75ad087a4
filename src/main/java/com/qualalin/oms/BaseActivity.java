package com.qualalin.oms;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.qualalin.utils.Utils;

/**
 * Superclass of the app's screens: the log tag and the call-permission check that the lists share.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    public static final int MY_PERMISSION_CALL_PHONE = 103;
    public String phone = "";

    public void verifyCallPhonePermission(Activity activity, String phoneNumber) {
        // Kept so that onRequestPermissionsResult can dial it once the permission is granted.
        phone = phoneNumber;
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CALL_PHONE},
                    MY_PERMISSION_CALL_PHONE);
        } else {
            Utils.call(phoneNumber, activity);
        }
    }
}
