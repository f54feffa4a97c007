/*
 * Receives the install broadcast, reports its referrer extra to the Briritec singleton, and then
 * hands the same intent to the app's other receivers for that broadcast. onReceive drives the
 * flow: trackCampaignReferrer reads the extra and reports it, and dispatchToOtherReceivers finds
 * matching receivers through the package manager and calls each one's onReceive directly. The
 * static stringTable is filled once at class load and supplies the action names, the extra key and
 * the log text. MeasurementService.testMode is shared static state that changes the forwarding
 * rules.
 */
package com.briritec.android.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.briritec.android.Briritec;
import com.briritec.android.BriritecLogger;

import java.util.List;

public class MultipleInstallReferrerReceiver extends BroadcastReceiver {
    /**
     * Holds six strings that are only read by index; every action, extra key and log fragment in
     * this class comes from here, so the indices must stay in step with the initializer.
     */
    private static final String[] stringTable;
    static {
        String[] decoded = new String[6];
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '$';
        int count = 0;
        int offset = -1;
        // Each pass reads a length char, takes that many following chars as one entry, XORs each
        // char with a key, interns the result and stores it at the next index; the char after the
        // entry gives the next length.
        decoding:
        while (true) {
            int start = offset + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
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
                    if (ready != 0) {
                        if (charCount <= position) {
                            String value = new String(chars).intern();
                            int nextCount;
                            int next;
                            switch (phase) {
                                case 0:
                                    nextCount = count + 1;
                                    decoded[count] = value;
                                    next = start + chunkLength;
                                    if (next < encodedLength) {
                                        chunkLength = encoded.charAt(next);
                                        break;
                                    }
                                    break decoding;
                                default:
                                    nextCount = count + 1;
                                    decoded[count] = value;
                                    offset = start + chunkLength;
                                    if (offset < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        count = nextCount;
                                        continue decoding;
                                    }
                                    // When the first source runs out, decoding resets to a second
                                    // source and sets phase 0, so later entries take the case 0
                                    // branch, which leaves the outer loop once that source is used
                                    // up.
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0019';
                                    next = -1;
                                    break;
                            }
                            start = next + 1;
                            chunk = encoded.substring(start, start + chunkLength);
                            phase = 0;
                            count = nextCount;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int cursor = position;
                    char[] buffer = chars;
                    while (true) {
                        char current = chars[cursor];
                        int key;
                        // The key cycles through seven values by position, so position 7 uses the
                        // same key as position 0, and position 9 the same as position 2.
                        switch (position % 7) {
                            case 0:
                                key = 62;
                                break;
                            case 1:
                                key = 28;
                                break;
                            case 2:
                                key = 22;
                                break;
                            case 3:
                                key = 127;
                                break;
                            case 4:
                                key = 83;
                                break;
                            case 5:
                                key = 60;
                                break;
                            default:
                                key = 109;
                                break;
                        }
                        chars[cursor] = (char) (key ^ current);
                        position++;
                        if (charCount != 0) {
                            chars = buffer;
                            ready = 1;
                            break;
                        }
                        cursor = charCount;
                        chars = buffer;
                    }
                }
            }
        }

        stringTable = decoded;
    }
    /**
     * Copied from the private table at construction so that subclasses can read these names
     * without indexing stringTable.
     */
    protected final String installAction;
    protected final String packageAction;

    public MultipleInstallReferrerReceiver() {
        super();
        this.installAction = stringTable[5];
        this.packageAction = stringTable[3];
    }

    /**
     * Forwards the intent so that receivers in this app that share the broadcast still run after
     * this one. Outside test mode, an entry is called only when three things hold: it belongs to
     * this app's package, the incoming action equals stringTable[3], and its class is not this
     * receiver's own class.
     */
    private void dispatchToOtherReceivers(Context context, Intent intent) {
        boolean localTestMode = MeasurementService.testMode;
        // Lists every receiver registered for the stringTable[0] action; flag 0 asks for no extra
        // resolve data.
        List<ResolveInfo> broadcastReceiverList = context.getPackageManager().queryBroadcastReceivers(new Intent(stringTable[0]), 0);
        for (ResolveInfo receiverInfo : broadcastReceiverList) {
            String packageName = receiverInfo.activityInfo.packageName;
            String className = receiverInfo.activityInfo.name;
            boolean belongsToCurrentApp = TextUtils.equals(packageName, context.getPackageName());
            // This result does not depend on the loop entry, so a non-matching action means no
            // receiver is called at all.
            boolean matchesAction = TextUtils.equals(stringTable[3], intent.getAction());
            boolean isCurrentReceiver = TextUtils.equals(this.getClass().getName(), className);
            // In test mode both checks take the package result, so an entry is forwarded only when
            // it is outside this app.
            if (localTestMode) {
                matchesAction = belongsToCurrentApp;
                isCurrentReceiver = matchesAction;
            }
            if (localTestMode || belongsToCurrentApp) {
                if (localTestMode || matchesAction) {
                    if (!isCurrentReceiver) {
                        BriritecLogger.info(stringTable[4] + receiverInfo.activityInfo.name);

                        // Creates a fresh instance through the no-argument constructor and calls
                        // onReceive on the same thread. Any exception, including a class that is
                        // not a BroadcastReceiver, is logged and the loop goes on to the next
                        // entry.
                        try {
                            ((BroadcastReceiver) Class.forName(receiverInfo.activityInfo.name).newInstance()).onReceive(context, intent);
                        }
                        catch (Exception e) {
                            BriritecLogger.error(e.getMessage(), e);
                        }
                    }
                }
            }
            // Test mode looks at the first resolved receiver only.
            if (localTestMode) {
                break;
            }
        }
    }

    /**
     * Ignores a null intent and a missing or empty extra, so only a non-empty referrer reaches
     * trackCampaignInstall. It is final so that subclasses reuse exactly this check.
     */
    protected final void trackCampaignReferrer(Context context, Intent intent) {
        if (intent != null) {
            String referrer = intent.getStringExtra(stringTable[2]);
            if (!TextUtils.isEmpty(referrer)) {
                Briritec.getInstance().trackCampaignInstall(context, referrer);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Tracking runs before forwarding, so the referrer is reported even when a forwarded
        // receiver throws.
        BriritecLogger.info("" + this.getClass().getSimpleName() + stringTable[1]);
        this.trackCampaignReferrer(context, intent);
        this.dispatchToOtherReceivers(context, intent);
    }
}
