/*
 * Follows the path from SplashActivity to the order list. Entering a store key saves the base URL
 * and domain, and signing in saves the user and location ids; empty, unknown or refused input must
 * show its alert. Other tests check the splash screen's routing by saved user and URL, a log-out
 * that keeps the store, passwords with URL query characters over HTTP and HTTPS, and an
 * unreachable host. In that last case the RestCall thread must end and "No Data Found" must show.
 */
package com.qualalin.oms;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.qualalin.RestApiHttp.RestCall;
import com.qualalin.utils.Constant;
import com.qualalin.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the store key, sign-in and log-out, each from SplashActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {
    @Test
    public void splashWithNothingSavedOpensTheKeyScreen() {
        // With nothing saved, the splash opens the key screen first.
        assertEquals(EnterKeyActivity.class, start().getClass());
    }

    @Test
    public void goodKeySavesTheStoreAndOpensLogin() {
        start();
        type(R.id.edt_key, KEY);
        click(R.id.submit);
        assertEquals(LoginActivity.class, follow().getClass());
        // The key becomes the last path segment of the base URL, for example .../<KEY>/, and the
        // domain is the loopback host.
        assertTrue(Utils.getBaseUrl(screen).endsWith("/" + KEY + "/"));
        assertEquals("127.0.0.1", Utils.getDomain(screen));
    }

    @Test
    public void emptyAndUnknownKeysShowTheirAlerts() {
        start();
        click(R.id.submit);
        assertEquals("Please enter Key.", alert());
        type(R.id.edt_key, "no-such-store");
        click(R.id.submit);
        assertEquals("Invalid key.", alert());
        // A rejected key leaves the stored base URL empty.
        assertEquals("", Utils.getBaseUrl(screen));
    }

    @Test
    public void signInSavesTheUserAndOpensTheOrderList() {
        assertEquals(LatestOrderList.class, signIn().getClass());
        assertEquals("7", Utils.getUserId(screen));
        // Sign-in stores user id 7 and location id 3 for USER.
        assertEquals("3", Utils.getLocationId(screen));
    }

    @Test
    public void loginAlertsForEmptyFieldsAndTheServersRefusal() {
        start();
        type(R.id.edt_key, KEY);
        click(R.id.submit);
        follow();
        click(R.id.sign_in);
        assertEquals("Please enter Email/Username.", alert());
        type(R.id.edt_email, USER);
        click(R.id.sign_in);
        assertEquals("Please enter Password.", alert());
        type(R.id.edt_password, "wrong");
        click(R.id.sign_in);
        assertEquals("Invalid username or password.", alert());
        // A refused sign-in stays on LoginActivity.
        assertEquals(LoginActivity.class, follow().getClass());
    }

    @Test
    public void changeTenantOpensTheKeyScreenAgain() {
        start();
        type(R.id.edt_key, KEY);
        click(R.id.submit);
        follow();
        click(R.id.change_tenant);
        assertEquals(EnterKeyActivity.class, follow().getClass());
    }

    @Test
    public void splashRoutesBySavedUserAndBaseUrl() {
        signIn();
        // Only the in-memory base URL is cleared, and the splash still opens the list while a user
        // is saved. After the user id is emptied, it opens login.
        Constant.BASE_URL = "";
        assertEquals(LatestOrderList.class, start().getClass());
        Utils.setUserId(screen, "");
        assertEquals(LoginActivity.class, start().getClass());
    }

    @Test
    public void logOutFromTheDrawerForgetsTheUserAndKeepsTheStore() {
        signIn();
        // Opens the drawer and picks log out. Pressing the dialog's positive button must leave the
        // list in front with user 7 kept. Only logOut() clears the user id, while the store's base
        // URL stays.
        click(R.id.leftImg);
        click(R.id.m_logout_rel);
        Button no = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, no.getVisibility());
        no.performClick();
        settle();
        assertEquals(LatestOrderList.class, follow().getClass());
        assertEquals("7", Utils.getUserId(screen));
        assertEquals(LoginActivity.class, logOut().getClass());
        assertEquals("", Utils.getUserId(screen));
        assertTrue(Utils.getBaseUrl(screen).endsWith("/" + KEY + "/"));
    }

    @Test
    public void aPasswordWithQueryCharactersSignsInAndOutOverHttpAndHttps() throws Exception {
        // Contains &, =, #, space and +, which change meaning inside a URL query unless encoded.
        String password = "p&ss=#1 +";
        JSONObject user = server.find("users", "user_id", "7").put("password", password);
        start();
        // One pass against the HTTP store and one against the HTTPS store. change_tenant returns
        // to the key screen for the next key.
        for (String key : new String[] {KEY, "corner-kitchen-secure"}) {
            assertEquals(LatestOrderList.class, signIn(key, password).getClass());
            // The server's signed_in flag on this user shows that sign-in with this password
            // reached it, and that logOut then cleared the flag.
            assertTrue(user.getBoolean("signed_in"));
            logOut();
            assertFalse(user.getBoolean("signed_in"));
            click(R.id.change_tenant);
            follow();
        }
    }

    @Test
    public void aStoreHostThatCantBeFoundShowsNoDataFoundAndTheRequestEnds() throws Exception {
        start();
        type(R.id.edt_key, KEY);
        click(R.id.submit);
        follow();
        // Set after the key screen so only the sign-in request uses it. The .invalid top-level
        // domain never resolves, so the request fails at host lookup.
        Constant.BASE_URL = "http://no-such-host.invalid/";
        type(R.id.edt_email, USER);
        type(R.id.edt_password, PASSWORD);
        click(R.id.sign_in);
        // Waits up to 10 s for each live RestCall thread and requires it to have ended, so a
        // failed lookup must finish the request.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RestCall) {
                thread.join(10000);
                assertFalse(thread.isAlive());
            }
        }
        // Runs the main looper so that the result of the ended request can show its alert.
        shadowOf(getMainLooper()).idle();
        assertEquals("No Data Found", alert());
    }
}
