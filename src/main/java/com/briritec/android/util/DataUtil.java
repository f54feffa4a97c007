package com.briritec.android.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.briritec.android.BriritecLogger;
import com.briritec.android.BriritecProperties;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {

    private static final String[] urlTokens;
    public static boolean enabled;

    // Decodes the packed string table into urlTokens.
    static {
        String[] decoded = new String[7];
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000b';
        int index = 0;
        int offset = -1;
        outer: while (true) {
            int start = offset + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos;
                int pending;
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
                            switch (stage) {
                                case 0:
                                    nextIndex = index + 1;
                                    decoded[index] = value;
                                    nextOffset = start + chunkLength;
                                    if (nextOffset < packedLength) {
                                        chunkLength = packed.charAt(nextOffset);
                                        break;
                                    }
                                    urlTokens = decoded;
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
                                    chunkLength = '\t';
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
                        switch (pos % 7) {
                            case 0:
                                key = 17;
                                break;
                            case 1:
                                key = 87;
                                break;
                            case 2:
                                key = 25;
                                break;
                            case 3:
                                key = 102;
                                break;
                            case 4:
                                key = 15;
                                break;
                            case 5:
                                key = 59;
                                break;
                            default:
                                key = 75;
                                break;
                        }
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

    public static JSONObject bundle2Json(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return new JSONObject();
        }
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static boolean isUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (str.startsWith(urlTokens[1])) {
            return true;
        }
        return str.startsWith(urlTokens[3]) || str.startsWith(urlTokens[4]);
    }

    public static Bundle json2Bundle(String text) {
        boolean stopEarly = enabled;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.opt(key);
                    // When the flag is set, stop after reading the first key.
                    if (stopEarly) {
                        break;
                    }
                    if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof String) {
                        bundle.putString(key, (String) value);
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        bundle.putFloat(key, (Float) value);
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, (Double) value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    public static byte[] json2ByteArr(JSONObject json) {
        return json == null ? null : json.toString().getBytes();
    }

    public static Map json2Map(String text) {
        Map map = new HashMap();
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, String.valueOf(json.opt(key)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static Set<String> jsonArrayToSet(JSONArray array) throws JSONException {
        if (array != null && array.length() > 0) {
            Set<String> set = new HashSet<>();
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
            return set;
        }
        return Collections.EMPTY_SET;
    }

    public static JSONObject map2Json(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return new JSONObject();
        }
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            try {
                json.put(key, map.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static JSONObject merge(JSONObject... objects) throws JSONException {
        JSONObject merged = new JSONObject();
        for (JSONObject object : objects) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                merged.put(key, object.get(key));
            }
        }
        return merged;
    }

    public static String normalizeUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.replace(urlTokens[0], Locale.getDefault().toString())
                .replace(urlTokens[6], AppUtil.getInstallSource(context))
                .replace(urlTokens[2], context.getPackageName())
                .replace(urlTokens[5], BriritecProperties.with(context).getLocation());
    }

    public static Bundle toBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        if (map != null) {
            for (String key : map.keySet()) {
                bundle.putString(key, map.get(key));
            }
        }
        return bundle;
    }

    public static Map<String, String> toMap(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.getString(key));
            }
        }
        return map;
    }

    public static Map toMap(String text) {
        Map map = new LinkedHashMap();
        StringTokenizer tokenizer = new StringTokenizer(text, "");
        while (tokenizer.hasMoreTokens()) {
            try {
                String[] pair = tokenizer.nextToken().split("");
                map.put(pair[0], pair[1]);
            } catch (Exception e) {
                BriritecLogger.error(e.getMessage(), e);
            }
        }
        return map;
    }
}
