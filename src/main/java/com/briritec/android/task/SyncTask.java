/*
 * Task that sends its parameters to the /sync address through the inherited request, with no reply
 * handling of its own.
 */
package com.briritec.android.task;

import android.content.Context;
import android.os.Bundle;

/**
 * Syncs the subscribed message topics with the server.
 */
public final class SyncTask extends BaseTask implements ITask {

    public SyncTask(Context context) {
        super(context);
    }

    @Override
    public String api() {
        return address("/sync");
    }

    @Override
    public void doTask(Bundle params) {
        request(api(), params);
    }
}
