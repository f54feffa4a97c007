package com.briritec.android.job;

import android.content.Context;

/**
 * Keeps the application context that the SDK's jobs are scheduled with.
 */
public final class JobInitializer {

    static Context context;

    public static void initialize(Context context) {
        // JobScheduler reads this context. Until it is set, scheduling fails on a null context.
        JobInitializer.context = context.getApplicationContext();
    }
}
