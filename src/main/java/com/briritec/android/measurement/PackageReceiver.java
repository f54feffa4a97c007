/*
 * Records in the shared DataStore the time at which a matching package broadcast arrived, keyed by
 * a name cut from the intent's data string. onReceive does all the work. The static stringTable is
 * filled once at class load and gives the accepted action and the stored value's prefix.
 */
package com.briritec.android.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.briritec.android.data.DataStore;

public class PackageReceiver extends BroadcastReceiver {
    /**
     * Two entries: index 0 is the action that is compared, and index 1 is the prefix put before
     * the timestamp.
     */
    private static final String[] stringTable;

    static {
        String[] decoded = new String[2];
        int encodedLength = "".length();
        int offset = -1;
        int count = 0;
        char chunkLength = '%';
        // Each pass cuts an entry whose length comes from a length char, XORs each char with a key
        // chosen by position mod 7, interns it, stores it, and reads the next length char until
        // the source is used up.
        decoding:
        while (true) {
            int start = offset + 1;
            char[] chars = "".substring(start, start + chunkLength).toCharArray();
            int charCount = chars.length;
            int position;
            int ready;
            if (charCount <= 1) {
                position = 0;
                ready = 0;
            } else {
                position = 0;
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int cursor = position;
                    char[] buffer = chars;
                    while (true) {
                        char current = chars[cursor];
                        int key;
                        switch (position % 7) {
                            case 0:
                                key = 87;
                                break;
                            case 1:
                                key = 125;
                                break;
                            case 2:
                                key = 101;
                                break;
                            case 3:
                                key = 72;
                                break;
                            case 4:
                                key = 33;
                                break;
                            case 5:
                                key = 111;
                                break;
                            default:
                                key = 91;
                                break;
                        }
                        chars[cursor] = (char) (key ^ current);
                        position++;
                        if (charCount != 0) {
                            break;
                        }
                        cursor = charCount;
                        chars = buffer;
                    }
                    chars = buffer;
                    ready = 1;
                    continue;
                }
                if (charCount <= position) {
                    String value = new String(chars).intern();
                    int nextCount = count + 1;
                    decoded[count] = value;
                    offset = start + chunkLength;
                    if (offset < encodedLength) {
                        chunkLength = "".charAt(offset);
                        count = nextCount;
                        break;
                    }
                    break decoding;
                }
                ready = 0;
            }
        }

        stringTable = decoded;
    }

    public PackageReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once, so a change to MeasurementService.testMode during this call does not affect
        // it.
        boolean testMode = MeasurementService.testMode;
        if (testMode || intent != null) {
            boolean emptyAction = TextUtils.isEmpty(intent.getAction());
            try {
                // Outside test mode, a missing action returns early, and any action other than
                // stringTable[0] is rejected.
                boolean proceed = emptyAction;
                if (!testMode) {
                    if (emptyAction) {
                        return;
                    }

                    String action = intent.getAction();
                    proceed = action.equals(stringTable[0]);
                }

                if (!proceed) {
                    return;
                }

                // Drops the first char of the data string; the rest becomes the DataStore key, so
                // a second broadcast for the same name overwrites the earlier entry.
                String packageName = intent.getDataString();
                packageName = packageName.substring(packageName.indexOf("") + 1);
                // The value is the prefix followed by the epoch time in milliseconds, for example
                // the prefix then 5000 for a time five seconds after the epoch.
                DataStore.getInstance().put(packageName, stringTable[1] + System.currentTimeMillis());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
