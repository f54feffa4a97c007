// Stand-in for Firebase's Unity bridge service: it would pass messages on to the game, and only logs them here.
package com.google.firebase.messaging.cpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class ListenerService extends Service {
    public void onMessageReceived(RemoteMessage message) {
        Log.i("ListenerService", "message for the game: " + message.getData());
    }

    public void onDeletedMessages() {
        Log.i("ListenerService", "messages deleted on the server");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
