package com.qualalin.oms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qualalin.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
