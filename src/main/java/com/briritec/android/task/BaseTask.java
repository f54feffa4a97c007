package com.briritec.android.task;

import android.content.Context;
import android.os.Bundle;

import com.briritec.android.BriritecLogger;
import com.briritec.android.BriritecOptions;
import com.briritec.android.BriritecProperties;
import com.briritec.android.networking.ANetworking;
import com.briritec.android.util.DataUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Base class for every task implementation.
 */
public abstract class BaseTask {

    protected Context context;

    protected BriritecProperties properties;

    protected String devKey;

    protected ITaskListener listener;

    public static int guardState;

    /**
     * The BriritecOptions property that holds the server's base address; the host sets it.
     */
    public static final String serverKey = "briritec.server";

    public BaseTask(Context context) {
        this.context = context;
        properties = BriritecProperties.with(context);
        devKey = properties.getDevKey();
    }

    public void setListener(ITaskListener listener) {
        this.listener = listener;
    }

    public String devKey() {
        return devKey;
    }

    /**
     * The address of a call: the server's base address and the call's path.
     */
    protected String address(String path) {
        return BriritecOptions.getProperty(serverKey, "") + path;
    }

    /**
     * Posts the params, with the dev key and the package name, as JSON to the address, without waiting for the
     * reply; a good reply goes to onReply. The listener hears of the start, and of the end in every case.
     */
    protected void request(String api, Bundle params) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            JSONObject body = DataUtil.bundle2Json(params)
                    .put("devKey", devKey)
                    .put("packageName", context.getPackageName());
            Request request = new Request.Builder()
                    .url(api)
                    .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString()))
                    .build();
            ANetworking.getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    BriritecLogger.error(e.getMessage(), e);
                    finish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody reply = response.body()) {
                        if (response.isSuccessful()) {
                            onReply(new JSONObject(reply.string()));
                        }
                    } catch (Exception e) {
                        BriritecLogger.error(e.getMessage(), e);
                    }
                    finish();
                }
            });
        } catch (Exception e) {
            BriritecLogger.error(e.getMessage(), e);
            finish();
        }
    }

    /**
     * Keeps what a good reply of the server says; by default, nothing.
     */
    protected void onReply(JSONObject reply) {
    }

    private void finish() {
        if (listener != null) {
            listener.onFinished();
        }
    }

}
