package com.qualalin.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qualalin.utils.Constant;
import com.qualalin.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the store key, sign-in and log-out, each from SplashActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {
    @Test
    public void splashWithNothingSavedOpensTheKeyScreen() {
        assertEquals(EnterKeyActivity.class, start().getClass());
    }

    @Test
    public void goodKeySavesTheStoreAndOpensLogin() {
        start();
        type(R.id.edt_key, KEY);
        click(R.id.submit);
        assertEquals(LoginActivity.class, follow().getClass());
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
        assertEquals("", Utils.getBaseUrl(screen));
    }

    @Test
    public void signInSavesTheUserAndOpensTheOrderList() {
        assertEquals(LatestOrderList.class, signIn().getClass());
        assertEquals("7", Utils.getUserId(screen));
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
        Constant.BASE_URL = "";
        assertEquals(LatestOrderList.class, start().getClass());
        Utils.setUserId(screen, "");
        assertEquals(LoginActivity.class, start().getClass());
    }

    @Test
    public void logOutFromTheDrawerForgetsTheUserAndKeepsTheStore() {
        signIn();
        click(R.id.leftImg);
        click(R.id.m_logout_rel);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(LoginActivity.class, follow().getClass());
        assertEquals("", Utils.getUserId(screen));
        assertTrue(Utils.getBaseUrl(screen).endsWith("/" + KEY + "/"));
    }
}
