// Stand-in for Firebase Cloud Messaging's message (the push service can't be reached here): the
// sender ("from"), the notification body ("gcm.notification.body") and every other extra as data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String FROM = "from", BODY = "gcm.notification.body";
    private final String from;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        from = extras.getString(FROM);
        notification = extras.containsKey(BODY) ? new Notification(extras.getString(BODY)) : null;
        for (String key : extras.keySet()) {
            if (!key.equals(FROM) && !key.equals(BODY)) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
