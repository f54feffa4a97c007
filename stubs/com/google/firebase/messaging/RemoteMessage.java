// Stand-in for Firebase Cloud Messaging's RemoteMessage: the message that the host hands to the service.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;
    private final long sentTime;

    public RemoteMessage(Map<String, String> data, Notification notification, long sentTime) {
        this.data = new HashMap<>(data);
        this.notification = notification;
        this.sentTime = sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public long getSentTime() {
        return sentTime;
    }

    /**
     * Carries no fields or getters in this stub, unlike Firebase's Notification, which gives the
     * title and body.
     */
    public static final class Notification {
    }
}
