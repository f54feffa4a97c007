package com.briritec.android.message;

import android.content.Context;

import com.briritec.android.job.JobLauncher;
import com.briritec.android.task.ITask;
import com.briritec.android.util.DataUtil;

import java.util.Map;

/**
 * Runs now the SDK job that its data name, with its data as the job's extras.
 */
public final class ScheduledMessage extends GenericMessage {

	public ScheduledMessage(Context context, Map<String, String> data) {
		super(context, data);
	}

	@Override
	public void onMessageReceived() {
		if (!this.isEnabled()) {
			return;
		}
		// All the data go as extras, the label included. JobScheduler then sets that label to the
		// same name.
		JobLauncher.launch(this.msgData.optString(ITask.label), DataUtil.json2Bundle(this.msgData.toString()));
		this.storeMessage();
	}
}
