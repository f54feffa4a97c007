/*
 * One message row. The id and JSON are read through getters, while the received time and state
 * code are package-private fields that MessageDatabase reads directly.
 */
package com.briritec.android.data;

import java.util.Date;

/**
 * A received message as the message database keeps it.
 */
public final class StoredMessage {

    private final String id;

    private final String json;

    final Date received;

    final int state;

    public StoredMessage(String id, String json, Date received, int state) {
        this.id = id;
        this.json = json;
        // The Date object is kept as given, not copied.
        this.received = received;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }
}
