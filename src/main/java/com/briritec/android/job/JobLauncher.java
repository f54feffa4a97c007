package com.briritec.android.job;

import android.os.Bundle;

import java.util.Date;

public final class JobLauncher {

    /**
     * Runs the SDK job of that name now.
     */
    public static void launch(String name, Bundle extras) {
        // A time of now gives a minimum latency of zero.
        JobScheduler.schedule(name, new Date(), extras);
    }
}
