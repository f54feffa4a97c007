/*
 * Task that sends its job parameters to the /ping address through the inherited request, and adds
 * no reply handling of its own.
 */
package com.briritec.android.task;

import android.content.Context;
import android.os.Bundle;

/**
 * Tells the server that the app is alive.
 */
public final class PingTask extends BaseTask implements ITask {

    public PingTask(Context context) {
        super(context);
    }

    @Override
    public String api() {
        return address("/ping");
    }

    @Override
    public void doTask(Bundle params) {
        request(api(), params);
    }
}
