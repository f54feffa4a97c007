/*
 * Application lifecycle callbacks that keep Briritec's shared pendingCount in step with activity
 * starts and stops, and call its runStartup whenever that count rises from zero. Only the started
 * and stopped callbacks act; the other five are empty.
 */
package com.briritec.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities, and runs the SDK's startup when the first one starts.
 */
final class BriritecLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final Briritec briritec;

    BriritecLifecycleCallbacks(Briritec briritec, Object unused) {
        this.briritec = briritec;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value. With a first activity started, 0 becomes 1
        // and startup runs, and with a second, 1 becomes 2 and it does not. Once every activity
        // has stopped, the count is back at 0, so the next start runs startup again.
        if (briritec.pendingCount++ == 0) {
            briritec.runStartup();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Each stop undoes one start, so the count tracks how many activities are currently
        // started.
        briritec.pendingCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
