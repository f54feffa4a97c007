/*
 * Keeps a per-task next run time in the default SharedPreferences and runs the subclass's work
 * only once that time has come. scheduleNextTime adds an amount in one of four Calendar units to
 * the current time, stores the result under a key built from the task name, and registers it with
 * JobScheduler. Later, execute compares the clock with the stored time and calls runTask or
 * onNotYet. The key suffix and date pattern come from stringTable, decoded once in the static
 * block.
 */
package com.briritec.android.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.briritec.android.BriritecLogger;
import com.briritec.android.job.JobScheduler;
import com.briritec.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Base class for tasks that run at a scheduled date and time.
 */
public abstract class BaseDateTimeScheduleTask extends BaseTask {

    protected String taskName;

    /**
     * amount and timeUnit hold the offset and unit from the last scheduleNextTime call; only
     * computeNextTime reads them.
     */
    private int amount;

    private int timeUnit;

    /**
     * The upper-cased task name plus a suffix, so two names that differ only in case share one
     * stored time.
     */
    private String nextTimeKey;

    private SharedPreferences preferences;

    private SimpleDateFormat dateFormat;

    private static final String[] stringTable;

    public BaseDateTimeScheduleTask(Context context, String taskName) {
        super(context);
        nextTimeKey = stringTable[2];
        dateFormat = new SimpleDateFormat(stringTable[1]);
        int guard = BaseTask.guardState;
        this.taskName = taskName;
        nextTimeKey = taskName.toUpperCase() + nextTimeKey;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When BriritecLogger.guardState is nonzero, BaseTask.guardState becomes one more than the
        // value read above.
        if (BriritecLogger.guardState != 0) {
            guard++;
            BaseTask.guardState = guard;
        }
    }

    /**
     * Adds the amount to now, so amount 3 with Calendar.HOUR gives three hours from now. Only
     * DATE, HOUR, MINUTE and SECOND are accepted; HOUR_OF_DAY or MONTH falls to the default and
     * throws.
     */
    private Date computeNextTime() {
        Date next = new Date();
        switch (timeUnit) {
            case Calendar.DATE:
                return DateUtil.addDays(next, amount);
            case Calendar.HOUR:
                return DateUtil.addHours(next, amount);
            case Calendar.MINUTE:
                return DateUtil.addMinutes(next, amount);
            case Calendar.SECOND:
                return DateUtil.addSeconds(next, amount);
            default:
                throw new RuntimeException(stringTable[0]);
        }
    }

    protected abstract void runTask();

    /**
     * Runs the task when guardState is zero and isOnTime holds, otherwise calls onNotYet; execute
     * never writes the stored time, so rescheduling is left to the subclass.
     */
    protected void execute() {
        int guard = BaseTask.guardState;
        if (guard == 0 && isOnTime()) {
            runTask();
            return;
        }
        onNotYet();
    }


    public Context getContext() {
        return context;
    }

    public Date getNextTime() {
        // With no stored time this defaults to now, so a task that was never scheduled reports the
        // current moment.
        return new Date(preferences.getLong(nextTimeKey, new Date().getTime()));
    }

    public String getNextTimeFormatted() {
        return dateFormat.format(getNextTime());
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * Check if current date and time is on time with next scheduled time.
     */
    public boolean isOnTime() {
        long currentTime = new Date().getTime();
        int guard = BaseTask.guardState;
        // The default of 0 makes a task that was never scheduled count as due.
        long nextTime = preferences.getLong(nextTimeKey, 0L);
        int comparison = currentTime < nextTime ? -1 : currentTime == nextTime ? 0 : 1;
        if (guard == 0) {
            // With guard zero, a time at or past the stored one gives 1; for example, now 1000
            // against next 1000 gives 0, which becomes 1, so the task is on time.
            comparison = comparison >= 0 ? 1 : 0;
        }

        return (comparison & 1) != 0;
    }

    /**
     * Called when the task is executed before its scheduled time.
     */
    protected abstract void onNotYet();

    public void scheduleNextTime(int amount, int timeUnit, Bundle extras) {
        this.amount = amount;
        this.timeUnit = timeUnit;
        Date nextTime = computeNextTime();
        // Overwrites any earlier time. apply writes to disk in the background, but getNextTime and
        // isOnTime see the new value at once.
        preferences.edit().putLong(nextTimeKey, nextTime.getTime()).apply();
        // The job is registered under the task name with the same moment and the caller's extras.
        JobScheduler.schedule(taskName, nextTime, extras);
    }

    static {
        String[] strings = new String[3];
        String encoded = "";
        int encodedLength = encoded.length();
        int index = 0;
        int position = -1;
        // Length of the first chunk; later lengths are read from the char after each chunk.
        char chunkLength = '\u0016';

        // Each chunk is prefixed by its length and XOR-decoded with a 7-value key
        while (true) {
            int start = position + 1;
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 103;
                        break;
                    case 4:
                        key = 114;
                        break;
                    case 5:
                        key = 121;
                        break;
                    default:
                        key = 92;
                        break;
                }
                // Each char is XORed with the key for its position modulo 7, so positions 0, 7 and
                // 14 share a key.
                chars[i] = (char) (key ^ chars[i]);
                i++;
            } while (i < chars.length);

            strings[index++] = new String(chars).intern();
            position = start + chunkLength;
            if (position >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }

        stringTable = strings;
    }

}
