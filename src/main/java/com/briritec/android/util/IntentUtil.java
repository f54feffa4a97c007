/*
 * Builds Android intents that open a store or web link, launch an activity of an installed
 * package, or open this app's settings page. Action names, a category and URI prefixes are read
 * from a string table that the static initializer fills once, before any method can run. The two
 * builder methods check DataUtil.enabled. When it is false, a missing or non-URL link is rebuilt
 * from a prefix plus the package name. The two open methods start the activity at once through the
 * given context.
 */
package com.briritec.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.briritec.android.BriritecLogger;

public final class IntentUtil {

    /**
     * Seven strings indexed 0 to 6, read by every method below.
     */
    private static final String[] intentConstants;

    // Decodes the XOR-obfuscated string constants used below.
    static {
        String[] decoded = new String[7];
        String encoded = "";
        int encodedLength = "".length();
        // The character code of this char is the length of the first piece; each later piece's
        // length is read from the character just before it.
        char chunkLength = '-';
        int index = 0;
        int offset = -1;
        boolean secondPart = false;
        while (true) {
            int start = offset + 1;
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                // The key repeats every seven characters, so position 7 uses the same key as
                // position 0.
                switch (pos % 7) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 29;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 64;
                        break;
                    case 4:
                        key = 12;
                        break;
                    case 5:
                        key = 51;
                        break;
                    default:
                        key = 14;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            // Interning makes equal table entries share one String instance.
            decoded[index++] = new String(chars).intern();
            offset = start + chunkLength;
            // The next piece starts one character after its length character, because start is
            // offset + 1.
            if (offset < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // The second pass resets offset to -1 so that its first piece starts at index 0.
            secondPart = true;
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\b';
            offset = -1;
        }
        intentConstants = decoded;
    }


    /**
     * Returns the intent without starting it, with new-task, reset-if-needed and clear-top flags.
     * When DataUtil.enabled is true, storeUrl is used as given and BriritecLogger.controlCounter
     * goes up by one.
     */
    public static Intent getOpenStoreIntent(String packageName, String storeUrl) {
        Intent intent = new Intent(intentConstants[1]);
        boolean flag = DataUtil.enabled;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // For example, with the flag off and storeUrl empty, the data becomes table entry 6
        // followed by packageName.
        if (!flag && (TextUtils.isEmpty(storeUrl) || !DataUtil.isUrl(storeUrl))) {
            storeUrl = intentConstants[6] + packageName;
        }
        intent.setData(Uri.parse(storeUrl));
        if (flag) {
            BriritecLogger.controlCounter++;
        }
        return intent;
    }

    /**
     * Uses the package manager's launch intent, which is null for a package with no launchable
     * activity, when activityName is empty. It does the same when the flag is off and activityName
     * passes DataUtil.isUrl. Otherwise it builds an explicit intent for packageName/activityName.
     */
    public static Intent getIntentStartActivity(Context context, String packageName, String activityName) {
        Intent intent;
        boolean flag = DataUtil.enabled;
        if (TextUtils.isEmpty(activityName) || (!flag && DataUtil.isUrl(activityName))) {
            intent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            intent = new Intent(intentConstants[2]);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(new ComponentName(packageName, activityName));
        }
        return intent;
    }


    /**
     * Starts at once with the url as given, with no fallback and no DataUtil check.
     */
    public static void openStore(Context context, String url) {
        Intent intent = new Intent(intentConstants[3]);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static void openAppPermissionSettings(Context context) {
        // The data URI is table entry 5 followed by this app's package name.
        Intent intent = new Intent(intentConstants[0], Uri.parse(intentConstants[5] + context.getPackageName()));
        intent.addCategory(intentConstants[4]);
        // setFlags replaces all flags, so new-task is the only one set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
