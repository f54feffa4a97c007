/*
 * Task that sends its parameters to the /register address. Its onReply override sets the
 * installation-tracked flag in the properties and ignores the reply's contents.
 */
package com.briritec.android.task;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Registers the app installation; a good reply marks it tracked.
 */
public final class RegistrationTask extends BaseTask implements ITask {

    public RegistrationTask(Context context) {
        super(context);
    }

    @Override
    public String api() {
        return address("/register");
    }

    @Override
    public void doTask(Bundle params) {
        request(api(), params);
    }

    @Override
    protected void onReply(JSONObject reply) {
        properties.setAppInstallationTracked(true);
    }
}
