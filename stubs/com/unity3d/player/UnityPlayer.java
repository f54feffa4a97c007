// Stand-in for Unity's UnityPlayer (the engine that loads this SDK): the game's current activity,
// and messages to the game, which are only logged here.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("UnityPlayer", object + "." + method + "(" + message + ")");
    }
}
