/*
 * Static logging helpers that write to android.util.Log under Briritec.logTag. They drop every
 * message while Briritec.loggingEnabled is false, and both values are read at each call, not
 * cached.
 */
package com.briritec.android;

import android.util.Log;

/**
 * Logs under the SDK's tag while logging is enabled.
 */
public final class BriritecLogger {

    public static int instanceCount;

    public static int guardState;

    public static int counter;

    public static int controlCounter;

    public static void info(String message) {
        if (Briritec.loggingEnabled) {
            Log.i(Briritec.logTag, message);
        }
    }

    public static void error(String message) {
        if (Briritec.loggingEnabled) {
            Log.e(Briritec.logTag, message);
        }
    }

    public static void error(String message, Throwable throwable) {
        if (Briritec.loggingEnabled) {
            Log.e(Briritec.logTag, message, throwable);
        }
    }
}
