/*
 * Runs as a date-time scheduled task that re-queues every message saved in MessageDatabase through
 * MessageScheduler. runTask cleans the database, schedules the stored messages at staggered times,
 * queues its own next run one hour ahead and then tells the listener it finished. doTask runs the
 * task at once when the extra bundle sets a force flag, and otherwise goes through the base class
 * execute path. onNotYet only reports completion to the listener.
 */
package com.briritec.android.message;

import android.content.Context;
import android.os.Bundle;

import com.briritec.android.BriritecLogger;
import com.briritec.android.data.MessageDatabase;
import com.briritec.android.data.StoredMessage;
import com.briritec.android.task.BaseDateTimeScheduleTask;
import com.briritec.android.util.DataUtil;
import com.briritec.android.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class MessageCollector extends BaseDateTimeScheduleTask {

	private static final String[] messageKeys;
	static {
		// decodes the string table
		String[] decoded = new String[2];
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\t';
		int count = 0;
		int end = -1;
		while (true) {
			int start = end + 1;
			char[] chars = packed.substring(start, start + segmentLength).toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 7) {
					case 0:
						key = 6;
						break;
					case 1:
						key = 44;
						break;
					case 2:
						key = 90;
						break;
					case 3:
						key = 38;
						break;
					case 4:
						key = 37;
						break;
					case 5:
						key = 103;
						break;
					default:
						key = 117;
						break;
				}
				chars[position] = (char) (key ^ chars[position]);
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			end = start + segmentLength;
			if (end >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(end);
		}
		messageKeys = decoded;
	}

	public MessageCollector(Context context) {
		// The task name passed to the base class is decoded table entry 1.
		super(context, messageKeys[1]);
	}

	private List<StoredMessage> getStoredMessages() {
		return MessageDatabase.getInstance(this.context).getMessages();
	}

	private int rescheduleStoredMessages() {
		// Cleanup runs before the read, so the list reflects the database after cleanup.
		MessageDatabase.getInstance(this.context).cleanUp();
		List<StoredMessage> messages = this.getStoredMessages();
		boolean testing = PayloadProcessor.testMode;
		if (!testing && messages == null) {
			return 0;
		}

		int delayMinutes;
		if (testing) {
			delayMinutes = messages.isEmpty() ? 1 : 0;
		} else {
			if (messages.isEmpty()) {
				return 0;
			}
			// Outside test mode, the first stored message is scheduled one minute from now.
			delayMinutes = 1;
		}

		Iterator<StoredMessage> iterator = messages.iterator();
		while (iterator.hasNext()) {
			StoredMessage message = iterator.next();
			int nextDelay;
			try {
				Date executeAt = DateUtil.addMinutes(new Date(), delayMinutes);
				int result = new MessageScheduler().withId(message.getId()).withData(DataUtil.json2Map(message.getJson())).withContext(this.context)
						.withExecuteTime(executeAt.getTime()).build().schedule();
				if (testing) {
					return result;
				}
				// stored messages are spread ten minutes apart
				nextDelay = delayMinutes + 10;
			} catch (Exception e) {
				BriritecLogger.error(e.getMessage(), e);
				nextDelay = delayMinutes;
			}

			if (testing) {
				break;
			}
			delayMinutes = nextDelay;
		}

		// Returns the number of messages read, counting those whose scheduling failed.
		return messages.size();
	}

	@Override
	protected void runTask() {
		this.rescheduleStoredMessages();
		// The task always queues its next run an hour ahead, whatever the rescheduling result.
		this.scheduleNextTime(1, Calendar.HOUR, new Bundle());
		if(this.listener != null) {
			this.listener.onFinished();
		}
	}

	public void doTask(Bundle extra) {
		if(this.listener != null) {
			this.listener.onStart();
		}

		if(extra != null) {
			// Only a true flag in a non-empty bundle skips execute and runs the task at once.
			if(!extra.isEmpty() && extra.getBoolean(messageKeys[0], false)) {
				this.runTask();
				return;
			}
		}

		this.execute();
	}

	@Override
	public void onNotYet() {
		if(this.listener != null) {
			this.listener.onFinished();
		}
	}
}
