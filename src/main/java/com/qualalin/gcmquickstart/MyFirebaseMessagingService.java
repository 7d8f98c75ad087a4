/*
 * Turns each incoming Firebase data message into an alert. onMessageReceived takes the "message"
 * entry from the data map and hands it to sendNotification. sendNotification posts a system
 * notification that opens SplashActivity, asks LatestOrderList to fetch orders, and plays a tone
 * through a MediaPlayer held in SplashActivity's static field. Whether the tone plays depends on
 * the ring volume and on the sound, repeat and user id settings read through Utils. Every step
 * sits inside catch-all handlers, so failures are printed and never propagate out of the service.
 */
package com.qualalin.gcmquickstart;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.qualalin.oms.LatestOrderList;
import com.qualalin.oms.R;
import com.qualalin.oms.SplashActivity;
import com.qualalin.utils.Utils;

import java.util.List;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Only the data map drives the alert; the notification part, if present, is just logged. A
     * data map without a "message" key still reaches sendNotification, with a null message.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            Log.d(TAG, "From: " + remoteMessage.getFrom());

            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            }

            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }

            Log.d(TAG,"Got a Message" + remoteMessage.getData().toString());
            String message = remoteMessage.getData().get("message");
            // The title is read only for logging; the notification title always comes from the
            // app_name resource.
            String title = remoteMessage.getData().get("title");

            Log.d(TAG, "From: " + remoteMessage.getData() +" "+title);
            Log.d(TAG, "Message: " + message);
            System.out.println("From: " + remoteMessage.getData() +" "+title+"Message: " + message);

            try {
                Log.e("msg_type", "msg_type" + remoteMessage.getData().get("msg_type"));
                sendNotification(message);

            }catch (Exception e) {
                sendNotification(message);
                e.printStackTrace();
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Work runs in a fixed order: notification first, then the order refresh, then audio. An
     * exception while building or posting the notification lands in the outer catch, so the
     * refresh and the tone are skipped as well.
     */
    private void sendNotification(String message) {

        try {
            Intent mainIntent = new Intent(this,
                    SplashActivity.class);
            mainIntent.putExtra("sync", true);

            // Times are in milliseconds: wait 500, vibrate 500, pause 500, vibrate 500, pause 500.
            long[] v = {500, 500, 500, 500, 500};

            Uri sound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // setSound is called twice on this builder; the later call, with the bundled
            // notification_tone resource, replaces the default notification URI set first.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.app_icon)
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setSound(sound)

                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(message))
                            .setAutoCancel(true)
                            .setSound(
                                    Uri.parse("android.resource://"
                                            + this.getPackageName() + "//" + R.raw.notification_tone))

                            .setVibrate(v)
                            .setContentText(message);

            // The Notification is built here, so builder calls made after this line do not reach
            // it; anything set later has to go directly onto its fields.
            Notification notification = mBuilder.build();
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // FLAG_INSISTENT repeats the sound until the notification is cancelled or opened, and
            // FLAG_ONGOING_EVENT keeps the user from swiping it away.
            notification.flags = Notification.FLAG_INSISTENT;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= 0x1000;


            // The back stack and its PendingIntent are built only on API 16 and above; on older
            // versions resultPendingIntent stays null and tapping the notification starts nothing.
            TaskStackBuilder stackBuilder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                stackBuilder = TaskStackBuilder.create(this);
            }
// Adds the back stack for the Intent (but not the Intent itself)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                stackBuilder.addParentStack(SplashActivity.class);
            }


// Adds the Intent that starts the Activity to the top of the stack
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                stackBuilder.addNextIntent(mainIntent);
            }

            // Request code 0 is the same on every call, so repeated notifications share one
            // matching PendingIntent; since the intent and its extras never change, a tap always
            // leads to the same place.
            PendingIntent resultPendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_MUTABLE
                        );
            }
            mBuilder.setContentIntent(resultPendingIntent);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // nextInt(100) gives 0 to 99, so ids run from 1 to 100. If two messages draw the same
            // id, say 42, the second notify replaces the first notification instead of adding
            // another.
            int id = new Random().nextInt(100) + 1;

            Log.e("id","id"+id);
            // The builder was already built, so the tap intent is set here on the Notification
            // itself; the setContentIntent call above only changes the builder.
            notification.contentIntent = resultPendingIntent;
            mNotificationManager.notify(id, notification);

            ActivityManager informer = (ActivityManager)
                    getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> procInfos = informer
                    .getRunningAppProcesses();
            for(int i = 0 ; i < procInfos.size() ;i++ ) {
                Log.e("process name", "name" + procInfos.get(i).processName);

                try {
                    LatestOrderList.doGetLatestOrderListForPrint();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


            // Any tone left from an earlier message is stopped first, then a new MediaPlayer is
            // stored in the static SplashActivity field. That field therefore holds the player for
            // the most recent message.
            try {
                Uri mediaPath = Uri.parse("android.resource://"
                        + this.getPackageName() + "//" + R.raw.notification_tone);


                try {
                    SplashActivity.stopPlayer();
                } catch (Exception e) {
                    Log.e("i know this", "is an exception");
                }

                SplashActivity.mMediaPlayer = new MediaPlayer();
                SplashActivity.mMediaPlayer.setDataSource(this, mediaPath);

                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                // Playback needs a non-zero ring volume, the sound setting on, and a non-empty
                // user id; the repeat setting only decides looping. For example, volume 5, sound
                // on, repeat off and user id "u1" plays the tone once. Volume 0 leaves the player
                // created but never prepared or started.
                if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                    SplashActivity.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

                    if (Utils.getSoundNotification(getApplicationContext())) {

                        if (Utils.getSoundRepeatNotification(getApplicationContext()) && !Utils.getUserId(getApplicationContext()).equalsIgnoreCase("")) {
                            SplashActivity.mMediaPlayer.setLooping(true);
                            SplashActivity.mMediaPlayer.prepare();
                            SplashActivity.mMediaPlayer.start();

                        } else if (!Utils.getSoundRepeatNotification(getApplicationContext()) && !Utils.getUserId(getApplicationContext()).equalsIgnoreCase("")) {
                            SplashActivity.mMediaPlayer.prepare();
                            SplashActivity.mMediaPlayer.start();

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
}
