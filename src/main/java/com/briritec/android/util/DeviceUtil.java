/*
 * Finds the package of the activity that resolves a launcher-style intent built from
 * launcherTokens, falling back to a fixed token when resolution fails. The static block fills
 * launcherTokens when the class initializes, which the JVM completes before getLauncher can run,
 * so getLauncher can rely on the array being set.
 */
package com.briritec.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.briritec.android.BriritecLogger;

public class DeviceUtil {
    /**
     * Four decoded strings: index 2 is the intent action, 0 the category, 1 the fallback result
     * and 3 the log message.
     */
    private static final String[] launcherTokens;

    public static String getLauncher(Context context) {
        String packageName;
        try {
            Intent intent = new Intent(launcherTokens[2]);
            intent.addCategory(launcherTokens[0]);
            // If no activity matches, resolveActivity yields null and the dereference throws, so
            // that case also ends in the catch below.
            packageName = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        } catch (Exception e) {
            // Only the exception's cause is logged, which may be null when the exception has none.
            BriritecLogger.error(launcherTokens[3], e.getCause());
            // Any failure, including a missing match, returns this fallback instead of throwing to
            // the caller.
            packageName = launcherTokens[1];
        }
        return packageName;
    }

    // Decodes the packed string table into launcherTokens.
    static {
        String[] decoded = new String[4];
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001c';
        int index = 0;
        int offset = -1;
        outer: while (true) {
            int start = offset + 1;
            // Each entry is a chunk of chunkLength chars starting just past offset; the char right
            // after a chunk gives the next chunk's length.
            String chunk = packed.substring(start, start + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos;
                int pending;
                // A chunk of one char goes straight to XOR at position 0, while longer chunks
                // first pass the pending check, which also ends up at XOR with pos 0.
                if (charCount <= 1) {
                    pos = 0;
                    pending = 0;
                } else {
                    pos = 0;
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (charCount <= pos) {
                            String value = new String(chars).intern();
                            int nextIndex;
                            int nextOffset;
                            // Stage -1 reads the first packed source; when it runs out, the
                            // default branch switches to a second source and sets stage 0, whose
                            // branch publishes the array once its source runs out.
                            switch (stage) {
                                case 0:
                                    nextIndex = index + 1;
                                    decoded[index] = value;
                                    nextOffset = start + chunkLength;
                                    if (nextOffset < packedLength) {
                                        chunkLength = packed.charAt(nextOffset);
                                        break;
                                    }
                                    // The field is assigned only here, after the last chunk of the
                                    // second source is stored.
                                    launcherTokens = decoded;
                                    break outer;
                                default:
                                    nextIndex = index + 1;
                                    decoded[index] = value;
                                    offset = start + chunkLength;
                                    if (offset < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        index = nextIndex;
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u001a';
                                    nextOffset = -1;
                                    break;
                            }
                            start = nextOffset + 1;
                            chunk = packed.substring(start, start + chunkLength);
                            stage = 0;
                            index = nextIndex;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int target = pos;
                    char[] original = chars;
                    while (true) {
                        char current = chars[target];
                        int key;
                        // The key cycles with a period of seven, so chars at positions 0 and 7
                        // share a key.
                        switch (pos % 7) {
                            case 0:
                                key = 61;
                                break;
                            case 1:
                                key = 66;
                                break;
                            case 2:
                                key = 92;
                                break;
                            case 3:
                                key = 127;
                                break;
                            case 4:
                                key = 118;
                                break;
                            case 5:
                                key = 63;
                                break;
                            default:
                                key = 93;
                                break;
                        }
                        // XOR with the same key restores the char, and each pass handles one char
                        // before returning to the pending check, which interns the string once pos
                        // reaches charCount.
                        chars[target] = (char) (key ^ current);
                        pos++;
                        if (charCount != 0) {
                            chars = original;
                            pending = 1;
                            break;
                        }
                        target = charCount;
                        chars = original;
                    }
                }
            }
        }
    }
}
