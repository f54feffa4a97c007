/*
 * Task that sends its parameters to the /update address. On a reply, it walks the reply's
 * top-level keys and hands each object value to properties.processConfig, with that key as the
 * group name.
 */
package com.briritec.android.task;

import android.content.Context;
import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Passes each settings group of the reply to the properties under its key.
 */
public final class UpdateTask extends BaseTask implements ITask {

    public UpdateTask(Context context) {
        super(context);
    }

    @Override
    public String api() {
        return address("/update");
    }

    @Override
    public void doTask(Bundle params) {
        request(api(), params);
    }

    @Override
    protected void onReply(JSONObject reply) {
        Iterator<String> keys = reply.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = reply.opt(key);
            // Only object values count. For {"ads":{...},"v":2}, only the ads group is processed,
            // and the number 2 is skipped.
            if (value instanceof JSONObject) {
                properties.processConfig((JSONObject) value, key);
            }
        }
    }
}
