package com.briritec.android.task;

import android.content.Context;

import com.briritec.android.BriritecProperties;

/**
 * Base class for every task implementation.
 */
public abstract class BaseTask {

    protected Context context;

    protected BriritecProperties properties;

    protected String devKey;

    protected ITaskListener listener;

    public static int guardState;

    public BaseTask(Context context) {
        this.context = context;
        properties = BriritecProperties.with(context);
        devKey = properties.getDevKey();
    }

    public void setListener(ITaskListener listener) {
        this.listener = listener;
    }

}
