package com.qualalin.oms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import android.app.AlertDialog;

import com.qualalin.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import orderserver.OrderServer;

/** Runs the app from SplashActivity against the stand-in order server, the way its host runs it. */
public abstract class AppRun {
    protected OrderServer server;
    protected Activity screen;

    @Before
    public void startServer() throws Exception {
        server = new OrderServer().start();
        Constant.URL = server.keyLookupUrl();
        Constant.BASE_URL = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches SplashActivity, lets its 3 s pass and returns the screen it lands on. */
    protected Activity start() {
        screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return follow();
    }

    /** Opens the screen that the current one started last, as Android would. */
    protected Activity follow() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(next), next);
            screen = controller.setup().get();
            settle();
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static final String KEY = "corner-kitchen", USER = "chef@corner.example", PASSWORD = "secret";

    /** Types into the EditText of that id and clicks the view of the other. */
    protected void type(int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    protected void click(int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /** From the start with nothing saved: enters the store key, signs in and lands on the order list. */
    protected Activity signIn() {
        start();
        type(R.id.edt_key, KEY);
        click(R.id.submit);
        follow();
        type(R.id.edt_email, USER);
        type(R.id.edt_password, PASSWORD);
        click(R.id.sign_in);
        return follow();
    }

    /** The message of the alert shown last. */
    protected static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for the app's worker threads to answer and runs what they posted to the main thread. */
    protected void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
