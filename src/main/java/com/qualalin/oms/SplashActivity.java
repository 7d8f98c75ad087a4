/*
 * Start screen that stops any sound still playing from mMediaPlayer and stores the display size in
 * the static width and height. It also subscribes to the Firebase "news" topic and loads BASE_URL
 * from storage when it is empty. After 3 seconds it opens the order list, the key entry screen or
 * the login screen, depending on the stored user id and base URL, and finishes itself. Each
 * onResume stores the current Firebase token through Utils on a background thread, and onDestroy
 * cancels a pending route and clears the app cache.
 */
package com.qualalin.oms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.qualalin.utils.Constant;
import com.qualalin.utils.Utils;

import java.io.File;

public class SplashActivity extends BaseActivity {
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    String token;
    /**
     * Screen size in pixels, 480 by 800 until onCreate reads the display metrics; both are public
     * static, so they can be read without an instance.
     */
    public static int width = 480;
    public static int height = 800;
    public static MediaPlayer mMediaPlayer;
    boolean bool = false;
    /** Routes to the next screen 3 s after the start; removed when this screen is destroyed first. */
    private final Handler handler = new Handler();
    private Runnable route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
        if (bool) {
            return;
        }
        try {
            stopPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both orientations read the same metrics, so width and height are whatever the
            // display reports now, for example 1080 by 1920 in portrait and the reverse in
            // landscape.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                width = metrics.widthPixels;
                height = metrics.heightPixels;
                System.out.println("width in px=" + width);
                System.out.println("height in px=" + height);

            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                width = metrics.widthPixels;
                height = metrics.heightPixels;
                System.out.println("width in px=" + width);
                System.out.println("height in px=" + height);

            }

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        } catch (OutOfMemoryError e) {
            finish();
        }

        FirebaseMessaging.getInstance().subscribeToTopic("news");
        Log.d("fcm ", getString(R.string.msg_subscribed));

        // Only an empty BASE_URL is replaced, so a value already set in this process is kept.
        if (Constant.BASE_URL.equalsIgnoreCase("")) {
            Constant.BASE_URL = Utils.getBaseUrl(this);
        }

        // The Runnable is kept in route so that onDestroy can remove it; without that, leaving the
        // splash within 3000 ms would still start the next screen.
        handler.postDelayed(route = new Runnable() {
            @Override
            public void run() {

                String url = Utils.getBaseUrl(SplashActivity.this);

                Log.i("baseUrl", "baseUrl" + url + "userId" + Utils.getUserId(SplashActivity.this));

                // Routing order: a stored user id wins and opens LatestOrderList. With no user id,
                // a null or empty base URL opens EnterKeyActivity and any other URL opens
                // LoginActivity. Each branch finishes the splash so Back does not return to it.
                if (!Utils.getUserId(SplashActivity.this).equalsIgnoreCase("")) {
                    Intent i = new Intent(SplashActivity.this, LatestOrderList.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    SplashActivity.this.finish();
                } else {
                    if (url == null || url.equals("")) {
                        Intent i = new Intent(SplashActivity.this, EnterKeyActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        SplashActivity.this.finish();
                    } else {
                        Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        SplashActivity.this.finish();
                    }
                }
            }
        }, 3000);
    }

    @Override
    protected void onResume() {

        super.onResume();
        try {
            // Runs on every resume, so the token is stored again each time the screen comes back;
            // a null token is stored as returned.
            token = FirebaseInstanceId.getInstance().getToken();
            Log.d("token", token != null ? "token received" : "null");
            new Thread() {
                public void run() {
                    super.run();
                    // Storage runs off the main thread and reads the token field at the moment the
                    // thread runs.
                    sendRegistrationToServer(token);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendRegistrationToServer(String token) {
        Utils.setDeviceToken(getApplicationContext(), token);
        // Clears the last-token value each time a token is stored.
        Utils.setLastDeviceToken(getApplicationContext(), "");
        System.out.println("Device Token = " + (token != null ? "stored" : "null"));
    }

    public static void stopPlayer() {
        try {

            // Only a player that is currently playing is stopped, released and set to null;
            // otherwise the reference stays as it is.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception exception) {
            Log.e("i know this", "is an exception" + exception.toString());
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(route);

        try {
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first: a file is deleted directly and a directory only after all its entries.
     * It returns false for null or a missing path and stops at the first entry that reports false.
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
