package com.qualalin.oms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;

import com.qualalin.RestApiHttp.RestCall;
import com.qualalin.https.HttpsPost;
import com.qualalin.https.HttpsPostFileDownloader;
import com.qualalin.utils.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import orderserver.OrderServer;

/** Runs the app from SplashActivity against the stand-in order server, the way its host runs it. */
public abstract class AppRun {
    protected OrderServer server;
    protected Activity screen;
    private ActivityController<? extends Activity> controller;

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
        if (controller != null) {
            controller.pause().stop();
        }
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        screen = controller.get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return follow();
    }

    /** Opens the screen that the app started last, as Android would; permission prompts are left out. */
    protected Activity follow() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        if (next != null) {
            // The screen left behind is covered, and ended when it finished itself.
            controller.pause().stop();
            if (screen.isFinishing()) {
                controller.destroy();
            }
            controller = Robolectric.buildActivity(activityClass(next), next).setup();
            screen = controller.get();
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
        return signIn(KEY, PASSWORD);
    }

    /** From the key screen: enters that store key, signs in with that password and returns the screen it lands on. */
    protected Activity signIn(String key, String password) {
        type(R.id.edt_key, key);
        click(R.id.submit);
        follow();
        type(R.id.edt_email, USER);
        type(R.id.edt_password, password);
        click(R.id.sign_in);
        return follow();
    }

    /** Leaves the screen for another and comes back to it. */
    protected void leaveAndReturn() {
        controller.pause().stop().restart().start().resume();
        settle();
    }

    /** Logs off through the side drawer and its confirmation, and returns the screen it lands on. */
    protected Activity logOut() {
        click(R.id.leftImg);
        click(R.id.m_logout_rel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        return follow();
    }

    /** Each row of the list of that id, as its adapter makes it. */
    protected List<View> rows(int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The order numbers the list of that id shows. */
    protected List<String> orderNumbers(int listId) {
        List<String> numbers = new ArrayList<>();
        for (View row : rows(listId)) {
            numbers.add(text(row, R.id.order_no).replace("Order no:", ""));
        }
        return numbers;
    }

    /** Adds a new pickup order to the stand-in, placed minutesAgo before now, and returns its number. */
    protected String addOrder(String number, long minutesAgo) throws Exception {
        JSONObject order = new JSONObject(server.data.getJSONArray("orders").getJSONObject(1).toString());
        server.data.getJSONArray("orders").put(order.put("orders_id", number).put("minutes_ago", minutesAgo)
                .put("customers_name", "Guest " + number));
        return number;
    }

    /** How a detail screen shows a future order at 15:30 or a minute after (see minutesToAfternoon). */
    protected static final String AFTERNOON_TIME = "Future Order Time: \\w{3} \\d\\d, \\d{4} 03:3\\d PM";

    /** Minutes from now to 15:30 in the stand-in's store time (UTC-5), so that a future order falls in the afternoon. */
    protected static long minutesToAfternoon() {
        return Math.floorMod(15 * 60 + 30 - Math.floorMod(System.currentTimeMillis() / 60000 - 300, 1440), 1440);
    }

    /** The state the stand-in keeps for that order. */
    protected int state(String number) throws Exception {
        return server.find("orders", "orders_id", number).getInt("status");
    }

    /** Opens a screen through the side drawer row of that id. */
    protected Activity drawer(int row) {
        click(R.id.leftImg);
        click(row);
        return follow();
    }

    /** Opens the details of the row at that position of the list of that id. */
    protected Activity openRow(int listId, int position) {
        rows(listId).get(position).findViewById(R.id.main_layout).performClick();
        return follow();
    }

    /** The message of the alert shown last. */
    protected static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits until the app's requests are answered and the stand-in has been quiet a while, running what was posted to the main thread. */
    protected void settle() {
        long start = System.nanoTime(), deadline = start + TimeUnit.SECONDS.toNanos(10);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while ((requestsInFlight() || server.busy.get() > 0
                || System.nanoTime() - Math.max(start, server.lastActivity) < TimeUnit.MILLISECONDS.toNanos(150))
                && System.nanoTime() < deadline);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether one of the app's request threads is still at work. */
    private static boolean requestsInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ((thread instanceof RestCall || thread instanceof HttpsPost || thread instanceof HttpsPostFileDownloader)
                    && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }
}
