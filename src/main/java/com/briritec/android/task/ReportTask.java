/*
 * Task that sends its parameters to the /report address. On a reply it sets the trackIR flag and,
 * through setRRLastTT, stores the current time in epoch milliseconds; the reply body is ignored.
 */
package com.briritec.android.task;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Reports the install referrer; a good reply marks it tracked, now.
 */
public final class ReportTask extends BaseTask implements ITask {

    public ReportTask(Context context) {
        super(context);
    }

    @Override
    public String api() {
        return address("/report");
    }

    @Override
    public void doTask(Bundle params) {
        request(api(), params);
    }

    @Override
    protected void onReply(JSONObject reply) {
        properties.setTrackIR(true);
        properties.setRRLastTT(System.currentTimeMillis());
    }
}
