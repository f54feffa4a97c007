/*
 * Handles the install broadcast for an app that wants only its own tracking. It logs, reports the
 * referrer through the inherited trackCampaignReferrer, and, unlike its parent, never forwards the
 * intent to other receivers. In test mode it also increments the shared BriritecLogger.counter, so
 * a check can see that it ran.
 */
package com.briritec.android.measurement;

import android.content.Context;
import android.content.Intent;

import com.briritec.android.BriritecLogger;

public final class SingleInstallReferrerReceiver extends MultipleInstallReferrerReceiver {
    /**
     * Built once at class load by XORing each char of its source with a key chosen by position mod
     * 7; it is appended to the class name in the log line.
     */
    private static final String logTag;

    static {
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int position = 0;
        if (charCount <= 1 || charCount > position) {
            do {
                int cursor = position;
                char[] buffer = chars;
                while (true) {
                    char current = chars[cursor];
                    int key;
                    switch (position % 7) {
                        case 0:
                            key = 115;
                            break;
                        case 1:
                            key = 78;
                            break;
                        case 2:
                            key = 40;
                            break;
                        case 3:
                            key = 42;
                            break;
                        case 4:
                            key = 120;
                            break;
                        case 5:
                            key = 102;
                            break;
                        default:
                            key = 3;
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
            } while (charCount > position);
        }
        logTag = new String(chars).intern();
    }

    public SingleInstallReferrerReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean testMode = MeasurementService.testMode;
        BriritecLogger.info("" + this.getClass().getSimpleName() + SingleInstallReferrerReceiver.logTag);
        // Calls trackCampaignReferrer rather than super.onReceive, which skips dispatch to other
        // receivers; a null intent or an empty referrer does nothing.
        super.trackCampaignReferrer(context, intent);
        if (testMode) {
            BriritecLogger.counter++;
        }
    }
}
