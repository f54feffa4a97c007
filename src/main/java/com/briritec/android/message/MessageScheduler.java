/*
 * Fluent builder whose setters store an id, a data map and an execute time, each returning the
 * same object. schedule() passes them to JobScheduler.schedule, with the id as the job name.
 * withContext must be called first, because it stores the application context that JobScheduler
 * reads.
 */
package com.briritec.android.message;

import android.content.Context;

import com.briritec.android.job.JobInitializer;
import com.briritec.android.job.JobScheduler;
import com.briritec.android.util.DataUtil;

import java.util.Date;
import java.util.Map;

/**
 * Schedules a message's job for its execute time; the job's data carry the message's handler.
 */
public final class MessageScheduler {

	private String id;
	private Map<String, String> data;
	private long executeTime;

	public MessageScheduler withId(String id) {
		this.id = id;
		return this;
	}

	public MessageScheduler withContext(Context context) {
		JobInitializer.initialize(context);
		return this;
	}

	public MessageScheduler withData(Map<String, String> data) {
		this.data = data;
		return this;
	}

	public MessageScheduler withExecuteTime(long executeTime) {
		this.executeTime = executeTime;
		return this;
	}

	/**
	 * Returns the same object; it copies and checks nothing.
	 */
	public MessageScheduler build() {
		return this;
	}

	public int schedule() {
		// executeTime is in epoch milliseconds, and a time already past gives zero delay. The id
		// must be set, since JobScheduler takes its hash as the job id.
		return JobScheduler.schedule(id, new Date(executeTime), DataUtil.toBundle(data));
	}
}
