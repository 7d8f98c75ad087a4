/*
 * Delivers new-order pushes to MyFirebaseMessagingService and checks the posted notification, the
 * refreshed order list and the alert tone held in SplashActivity.mMediaPlayer. openList signs in
 * and sets up the shadows the service and player use. push builds a messaging intent and runs one
 * start command. Each test then inspects the notification manager or the player's state: the tone
 * plays looping by default, the sound setting prevents it, and two taps on the list screen end it.
 */
package com.qualalin.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.qualalin.gcmquickstart.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

/** The push alert for a new order, delivered to MyFirebaseMessagingService as the push service would. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppRun {

    /** Signs in; the device rings, and this app's process and its notification tone are known to the host as on Android. */
    private void openList() {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        // The ActivityManager shadow then reports exactly one running process, named after this
        // package.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Registers the raw tone with ShadowMediaPlayer as 300 ms long with no preparation delay.
        // The shadow fails when a player is given a data source that has no registered MediaInfo.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "//" + R.raw.notification_tone)),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Hands the service a message the way the push service delivers it. */
    private void push(String message) {
        // The message extra is the text later expected as the notification body; the title extra
        // is not what the notification shows.
        Intent intent = new Intent(FirebaseMessagingService.MESSAGING_EVENT).putExtra("from", "push")
                .putExtra("message", message).putExtra("title", "New order").putExtra("msg_type", "order");
        // create() followed by startCommand with flags 0 and start id 1 hands the intent to the
        // service. settle() then runs the work it queued.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        settle();
    }

    @Test
    public void aNewOrderPostsItsNotificationAndShowsOnTheList() throws Exception {
        openList();
        // The order is added on the server before the push, so the list refreshed by the push
        // shows 1020 first.
        addOrder("1020", 0);
        push("New order 1020 received");
        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New order 1020 received", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's title is "OMS" rather than the pushed "New order".
        assertEquals("OMS", notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("1020", orderNumbers(R.id.order_list).get(0));
        assertTrue(SplashActivity.mMediaPlayer.isPlaying());
        assertTrue(SplashActivity.mMediaPlayer.isLooping());
    }

    @Test
    public void withSoundOffNoSoundStarts() {
        openList();
        drawer(R.id.m_settings_rel);
        // Sound notifications are on by default, so one click turns them off before returning to
        // the list and pushing.
        click(R.id.notification_toggle);
        drawer(R.id.m_new_order_rel);
        push("New order received");
        assertFalse(SplashActivity.mMediaPlayer.isPlaying());
    }

    @Test
    public void aDrawerRowOrTheListStopsThePlayingSound() {
        openList();
        push("New order received");
        // Kept so its state can still be read after the screen ends it.
        MediaPlayer ringing = SplashActivity.mMediaPlayer;
        assertTrue(shadowOf(ringing).getState() == ShadowMediaPlayer.State.STARTED);
        // The drawer button ends the ringing player. The second push creates a new player, which a
        // tap on the list ends in the same way.
        click(R.id.leftImg);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing).getState());
        push("Another order received");
        ringing = SplashActivity.mMediaPlayer;
        click(R.id.parent_relative);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing).getState());
    }
}
