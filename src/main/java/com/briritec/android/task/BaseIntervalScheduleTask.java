/*
 * Counts calls to execute in the default SharedPreferences and runs doTask when the count is a
 * multiple of the interval that getInterval reads, otherwise calling onNotYet. doEvery stores the
 * interval, and doFirst makes the first call, made while the count is zero, run at once; both
 * return this for chaining. The counter key is the upper-cased task name plus a suffix from
 * stringTable, decoded in the static block.
 */
package com.briritec.android.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.briritec.android.BriritecLogger;

/**
 * Base class for tasks that run only after a specified number of executions.
 */
public abstract class BaseIntervalScheduleTask extends BaseTask {

    private SharedPreferences preferences;
    /**
     * One editor is kept for the object's lifetime, and every put through it is committed
     * immediately.
     */
    private SharedPreferences.Editor editor;

    private final String intervalKey;
    private String counterKey;
    /**
     * Set only by doFirst; without it, the first run waits for the count to reach the interval.
     */
    private boolean runFirst;

    private static final String[] stringTable;

    public BaseIntervalScheduleTask(Context context, String taskName) {
        super(context);
        int guard = BaseTask.guardState;
        intervalKey = stringTable[2];
        counterKey = stringTable[1];
        runFirst = false;
        counterKey = taskName.toUpperCase() + counterKey;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        // A nonzero BaseTask.guardState at construction raises BriritecLogger.guardState by one.
        if (guard != 0) {
            BriritecLogger.guardState++;
        }
    }

    public abstract void doTask();

    /**
     * With interval 3 and no doFirst, the counts 1 and 2 call onNotYet and count 3 runs the task.
     * With doFirst, the counts go 1 (runs), 2, 3 (runs). doEvery with a positive value must come
     * first, because a zero interval makes canDoTask divide by zero.
     */
    public void execute() {
        int guard = BaseTask.guardState;
        int state = runFirst ? 1 : 0;
        if (guard == 0) {
            // With doFirst() the very first execution runs the task immediately
            if (state != 0 && getCount() == 0) {
                incrementCount();
                doTask();
                return;
            }
            state = getCount();
            // Resets before incrementing, so the counter never overflows; the next stored count
            // after a reset is 1.
            if (state >= Integer.MAX_VALUE) {
                resetCount();
            }
            incrementCount();
            state = canDoTask() ? 1 : 0;
        }

        if (state != 0) {
            doTask();
            if (guard == 0) {
                return;
            }
        }

        onNotYet();
    }

    protected int getCount() {
        return preferences.getInt(counterKey, 0);
    }

    public Context getContext() {
        return context;
    }

    public int getInterval() {
        return preferences.getInt(stringTable[0], 0);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public abstract void onNotYet();

    protected void resetCount() {
        setCount(0);
    }

    protected void setInterval(int value) {
        // Stores non-positive values as 0; commit writes synchronously before returning.
        editor.putInt(intervalKey, value <= 0 ? 0 : value).commit();
    }

    protected void setCount(int count) {
        // Negative counts are ignored, and the stored value stays as it was.
        if (count >= 0) {
            editor.putInt(counterKey, count).commit();
        }
    }

    protected void incrementCount() {
        int count = getCount() + 1;
        setCount(count);
    }

    public boolean canDoTask() {
        // True when the count is a multiple of the interval; interval 4 gives true at 4, 8 and 12,
        // and an interval of 0 throws ArithmeticException.
        return getCount() % getInterval() == 0;
    }

    public BaseIntervalScheduleTask doEvery(int interval) {
        setInterval(interval);
        return this;
    }

    public BaseIntervalScheduleTask doFirst() {
        runFirst = true;
        return this;
    }

    static {
        String[] strings = new String[3];
        String encoded = "";
        int encodedLength = encoded.length();
        int index = 0;
        int position = -1;
        // Length of the first chunk; each later length is the char that follows the previous
        // chunk.
        char chunkLength = '\r';

        // Each chunk is prefixed by its length and XOR-decoded with a 7-value key
        while (true) {
            int start = position + 1;
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 120;
                        break;
                    case 4:
                        key = 119;
                        break;
                    case 5:
                        key = 115;
                        break;
                    default:
                        key = 86;
                        break;
                }
                // The key repeats every seven positions, so index 9 uses the key of index 2.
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
