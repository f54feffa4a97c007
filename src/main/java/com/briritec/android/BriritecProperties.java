package com.briritec.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.briritec.android.data.DataStore;
import com.briritec.android.util.AppUtil;
import com.briritec.android.util.DataUtil;
import com.briritec.android.util.DateUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BriritecProperties implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static int configFlag;
    private static final String[] stringTable;

    // Decodes the string table holding the preference keys and file names.
    static {
        String[] decoded = new String[105];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0005';
        int position = -1;
        outer:
        while (true) {
            int start = position + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (charCount <= charIndex) {
                            String value = new String(chars).intern();
                            int nextIndex;
                            int end;
                            switch (phase) {
                                case 0:
                                    nextIndex = index + 1;
                                    decoded[index] = value;
                                    end = start + chunkLength;
                                    if (end < encodedLength) {
                                        chunkLength = encoded.charAt(end);
                                        break;
                                    }
                                    stringTable = decoded;
                                    instance = null;
                                    break outer;
                                default:
                                    nextIndex = index + 1;
                                    decoded[index] = value;
                                    position = start + chunkLength;
                                    if (position < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        index = nextIndex;
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0016';
                                    end = -1;
                                    break;
                            }
                            start = end + 1;
                            chunk = encoded.substring(start, start + chunkLength);
                            phase = 0;
                            index = nextIndex;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int offset = charIndex;
                    char[] buffer = chars;
                    while (true) {
                        char original = chars[offset];
                        int key;
                        switch (charIndex % 7) {
                            case 0:
                                key = 81;
                                break;
                            case 1:
                                key = 107;
                                break;
                            case 2:
                                key = 109;
                                break;
                            case 3:
                                key = 105;
                                break;
                            case 4:
                                key = 85;
                                break;
                            case 5:
                                key = 57;
                                break;
                            default:
                                key = 45;
                                break;
                        }
                        chars[offset] = (char) (key ^ original);
                        charIndex++;
                        if (charCount != 0) {
                            chars = buffer;
                            checkEnd = 1;
                            break;
                        }
                        offset = charCount;
                        chars = buffer;
                    }
                }
            }
        }
    }

    private BriritecProperties() {
        devKey = stringTable[8];
        topicsUpdatedKey = stringTable[97];
        timestampKey = stringTable[64];
        autoTrackKey = stringTable[55];
        dataPolicyKey = stringTable[95];
        blipKey = stringTable[50];
        locationKey = stringTable[81];
        netWPriorityKey = stringTable[68];
        identifyKey = stringTable[18];
        appInstallKey = stringTable[30];
        rrLastTimeKey = stringTable[14];
        irTrackedKey = stringTable[71];
        emdKey = stringTable[43];
        ttKey = stringTable[99];
        clKey = stringTable[56];
        referrerParamKey = stringTable[13];
        firebaseTokenKey = stringTable[24];
        firebaseInstanceIdKey = stringTable[5];
        firebaseSenderIdKey = stringTable[40];
        encryptorKey = stringTable[61];
        installReferrerKey = stringTable[91];
        referrerTimeKey = stringTable[52];
        restrictedIntKey = stringTable[25];
        unrestrictedDateKey = stringTable[100];
        notifyKey = stringTable[96];
        fcmKey = stringTable[74];
        deepLinkKey = stringTable[39];
        bgaKey = stringTable[80];
        topicsKey = stringTable[26];
        configModeKey = stringTable[89];
        fanKey = stringTable[85];
        gadKey = stringTable[27];
        mvtKey = stringTable[22];
        uiKey = stringTable[67];
        uxKey = stringTable[78];
        extraKey = stringTable[0];
        customGroupPrefix = stringTable[75];
        preferenceGroups = new ConcurrentHashMap<>();
        defaultKeys = new HashSet<>();
        throw new RuntimeException(stringTable[44]);
    }

    private BriritecProperties(Context context) {
        devKey = stringTable[8];
        topicsUpdatedKey = stringTable[97];
        timestampKey = stringTable[64];
        autoTrackKey = stringTable[46];
        dataPolicyKey = stringTable[95];
        blipKey = stringTable[50];
        locationKey = stringTable[81];
        netWPriorityKey = stringTable[68];
        identifyKey = stringTable[18];
        appInstallKey = stringTable[35];
        rrLastTimeKey = stringTable[7];
        irTrackedKey = stringTable[71];
        emdKey = stringTable[43];
        ttKey = stringTable[99];
        clKey = stringTable[56];
        referrerParamKey = stringTable[13];
        firebaseTokenKey = stringTable[24];
        firebaseInstanceIdKey = stringTable[5];
        firebaseSenderIdKey = stringTable[40];
        encryptorKey = stringTable[61];
        installReferrerKey = stringTable[91];
        referrerTimeKey = stringTable[52];
        restrictedIntKey = stringTable[69];
        unrestrictedDateKey = stringTable[38];
        notifyKey = stringTable[96];
        fcmKey = stringTable[74];
        deepLinkKey = stringTable[39];
        bgaKey = stringTable[88];
        topicsKey = stringTable[47];
        configModeKey = stringTable[29];
        fanKey = stringTable[34];
        gadKey = stringTable[27];
        mvtKey = stringTable[58];
        uiKey = stringTable[67];
        uxKey = stringTable[2];
        extraKey = stringTable[0];
        customGroupPrefix = stringTable[75];
        preferenceGroups = new ConcurrentHashMap<>();
        defaultKeys = new HashSet<>();
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        preferences.registerOnSharedPreferenceChangeListener(this);
        editor = preferences.edit();
        initPreferences();
        initDefaultKeys();
    }

    private void initPreferences() {
        preferenceGroups.put(stringTable[27], context.getSharedPreferences(stringTable[65], Context.MODE_PRIVATE));
        preferenceGroups.put(stringTable[34], context.getSharedPreferences(stringTable[9], Context.MODE_PRIVATE));
        preferenceGroups.put(stringTable[58], context.getSharedPreferences(stringTable[49], Context.MODE_PRIVATE));
        preferenceGroups.put(stringTable[67], context.getSharedPreferences(stringTable[3], Context.MODE_PRIVATE));
        preferenceGroups.put(stringTable[2], context.getSharedPreferences(stringTable[11], Context.MODE_PRIVATE));
        preferenceGroups.put(stringTable[0], context.getSharedPreferences(stringTable[31], Context.MODE_PRIVATE));
    }

    @SuppressLint("CommitPrefEdits")
    private void commitEditor(SharedPreferences.Editor localEditor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            localEditor.apply();
        } else {
            localEditor.commit();
        }
    }

    private static volatile BriritecProperties instance;
    private final String devKey, timestampKey, autoTrackKey, locationKey, netWPriorityKey, identifyKey, appInstallKey,
            rrLastTimeKey, irTrackedKey, emdKey, ttKey, referrerParamKey, firebaseTokenKey, firebaseInstanceIdKey, firebaseSenderIdKey,
            encryptorKey, installReferrerKey, referrerTimeKey, restrictedIntKey, unrestrictedDateKey, deepLinkKey, bgaKey, fcmKey,
            topicsKey, blipKey, clKey, notifyKey, topicsUpdatedKey, extraKey, customGroupPrefix, configModeKey,
            mvtKey, fanKey, gadKey, uxKey, uiKey, dataPolicyKey;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Map<String, SharedPreferences> preferenceGroups;
    private Set<String> defaultKeys;

    private void initDefaultKeys() {
        defaultKeys.add(stringTable[70]);
        defaultKeys.add(stringTable[98]);
        defaultKeys.add(stringTable[87]);
        defaultKeys.add(stringTable[60]);
        defaultKeys.add(stringTable[57]);
        defaultKeys.add(stringTable[73]);
        defaultKeys.add(stringTable[76]);
        defaultKeys.add(stringTable[37]);
        defaultKeys.add(stringTable[16]);
        defaultKeys.add(stringTable[102]);
        defaultKeys.add(stringTable[63]);
        defaultKeys.add(stringTable[33]);
        defaultKeys.add(gadKey);
        defaultKeys.add(fanKey);
        defaultKeys.add(mvtKey);
        defaultKeys.add(uiKey);
        defaultKeys.add(uxKey);
        defaultKeys.add(extraKey);
        defaultKeys.add(stringTable[51]);
        defaultKeys.add(stringTable[59]);
        defaultKeys.add(stringTable[72]);
    }

    public static long getUninstallTime(String appID) {
        long result = 0;
        if (!TextUtils.isEmpty(appID)) {
            String sharedValue = DataStore.getInstance().getData(appID);
            if (!TextUtils.isEmpty(sharedValue) && sharedValue.startsWith(stringTable[15]))
                try {
                    result = Long.parseLong(sharedValue.split("")[1]);
                } catch (Exception ignore) {
                }
        }
        return result;
    }

    public static BriritecProperties with(Context context) {
        if (instance == null) {
            synchronized (BriritecProperties.class) {
                if (instance == null) {
                    instance = new BriritecProperties(context);
                }
            }
        }
        return instance;
    }

    void setPolicyEncryptor(int value) {
        editor.putInt(stringTable[17], value);
        commitEditor(editor);
    }

    void setDevKey(String devKey) {
        editor.putString(stringTable[90], devKey);
        commitEditor(editor);
    }

    void setSubscribedTopics(Set<String> topics) {
        if (preferences.contains(topicsKey))
            editor.remove(topicsKey);
        editor.putStringSet(topicsKey, topics);
        commitEditor(editor);
    }

    void setAutoTrack(boolean val) {
        editor.putBoolean(stringTable[46], val);
        commitEditor(editor);
    }

    void setReferrerParam(String val) {
        editor.putString(stringTable[13], val);
        commitEditor(editor);
    }

    void setPolicyDataEnabled(boolean status) {
        editor.putBoolean(stringTable[21], status);
        commitEditor(editor);
    }

    void recordTimestamp() {
        editor.putLong(stringTable[64], System.currentTimeMillis());
        commitEditor(editor);
    }

    void setInstallKey(String name) {
        editor.putString(stringTable[54], name);
        commitEditor(editor);
    }

    public boolean isEmd() {
        return preferences.getBoolean(emdKey, false);
    }

    public boolean isTT() {
        return preferences.getBoolean(ttKey, false);
    }

    public boolean getCl() {
        return preferences.getBoolean(clKey, true);
    }

    public String getDevKey() {
        return preferences.getString(devKey, stringTable[103]);
    }

    public boolean isIdentifyTracked() {
        return preferences.getBoolean(stringTable[42], false);
    }

    public boolean isDataPolicyEnabled() {
        return preferences.getBoolean(dataPolicyKey, false);
    }

    public boolean isFirstLaunch() {
        return getInstallTimeStamp() <= 0;
    }

    public long getRRLastTT() {
        return preferences.getLong(rrLastTimeKey, 0);
    }

    public SharedPreferences getExtraPreferences() {
        return preferenceGroups.get(stringTable[23]);
    }

    public SharedPreferences getFANPreferences() {
        return preferenceGroups.get(fanKey);
    }

    public SharedPreferences getGADPreferences() {
        return preferenceGroups.get(stringTable[10]);
    }

    public SharedPreferences getUXPreferences() {
        return preferenceGroups.get(uxKey);
    }

    public SharedPreferences getUIPreferences() {
        return preferenceGroups.get(stringTable[53]);
    }

    public SharedPreferences getMVTPreferences() {
        return preferenceGroups.get(mvtKey);
    }

    public boolean isAvaiTrackRR() {
        long lastTT = getRRLastTT();
        boolean doOverWrite = true;
        if (lastTT > 0) {
            Calendar lastCal = Calendar.getInstance(), currentCal = Calendar.getInstance();
            long currentTime = System.currentTimeMillis();
            lastCal.setTime(new Date(lastTT));
            currentCal.setTime(new Date(currentTime));
            if (lastCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR) && lastCal.get(Calendar.DAY_OF_YEAR) == currentCal.get(Calendar.DAY_OF_YEAR) && lastTT <= currentTime)
                doOverWrite = false;
        }

        return doOverWrite;
    }

    public String getSharedData(String key, String def) {
        return TextUtils.isEmpty(key) ? "" : DataStore.getInstance().getDataOrDefault(key, def);
    }

    public void setSharedData(String key, Object val) {
        if (!TextUtils.isEmpty(key) && (val != null)) {
            DataStore.getInstance().putData(key, val);
        }
    }

    public boolean isAppInstallationTracked() {
        return preferences.getBoolean(appInstallKey, false);
    }

    public long getInstallTimeStamp() {
        return preferences.getLong(stringTable[45], 0);
    }

    public void setAppInstallationTracked(boolean state) {
        editor.putBoolean(appInstallKey, state);
        commitEditor(editor);
    }

    public String getNetWPriority() {
        return preferences.getString(netWPriorityKey, "");
    }

    public String getFirebaseToken() {
        return preferences.getString(firebaseTokenKey, "");
    }

    public String getFirebaseInstanceId() {
        return preferences.getString(stringTable[93], "");
    }

    public String getFirebaseSenderId() {
        return preferences.getString(firebaseSenderIdKey, "");
    }

    public BriritecPolicyEncryptor getEncyptor() {
        return BriritecPolicyEncryptor.valueOf(preferences.getInt(encryptorKey, 0));
    }

    public String getInstallReferrer() {
        return preferences.getString(installReferrerKey, "");
    }

    public long getReferrerTimeStamp() {
        return preferences.getLong(referrerTimeKey, 0);
    }

    public int getRestrictedInt() {
        return preferences.getInt(restrictedIntKey, 0);
    }

    public boolean isBgaAllowed() {
        return preferences.getBoolean(bgaKey, false);
    }

    public boolean isDeepLinkAllowed() {
        return preferences.getBoolean(deepLinkKey, false);
    }

    public boolean isFcmAllowed() {
        return preferences.getBoolean(stringTable[66], true);
    }

    public String getConfigMode() {
        return preferences.getString(configModeKey, "");
    }

    public Context getContext() {
        return context;
    }

    public boolean isNotifyAllowed() {
        return preferences.getBoolean(notifyKey, false);
    }

    public Set<String> getSubcribeTopics() {
        return preferences.getStringSet(stringTable[47], Collections.synchronizedSet(Collections.<String>emptySet()));
    }

    public boolean isSubcribeTopicsUpdated() {
        return preferences.getBoolean(topicsUpdatedKey, false);
    }

    public boolean isBlip() {
        return preferences.getBoolean(blipKey, false);
    }

    public String getLocation() {
        return preferences.getString(locationKey, Locale.getDefault().getCountry().toUpperCase());
    }

    public void setCl(boolean cl) {
        editor.putBoolean(stringTable[77], cl);
        commitEditor(editor);
    }

    public void setEmd(boolean emd) {
        editor.putBoolean(stringTable[6], emd);
        commitEditor(editor);
    }

    public void setBlipState(boolean state) {
        editor.putBoolean(stringTable[104], state);
        commitEditor(editor);
    }

    public void setInstallReferrer(String iR) {
        editor.putString(stringTable[19], iR);
        commitEditor(editor);
    }

    public void setConfigMode(String mode) {
        editor.putString(configModeKey, mode.trim().toUpperCase());
        commitEditor(editor);
    }

    public void setReferrerTimeStamp(long timestamp) {
        editor.putLong(stringTable[62], timestamp);
        commitEditor(editor);
    }

    public void setRRLastTT(long lastUpdatedTime) {
        editor.putLong(rrLastTimeKey, lastUpdatedTime);
        commitEditor(editor);
    }

    public void setFirebaseToken(String token) {
        editor.putString(stringTable[79], token);
        commitEditor(editor);
    }

    public void setFirebaseInstanceId(String instanceId) {
        editor.putString(firebaseInstanceIdKey, instanceId);
        commitEditor(editor);
    }

    public void setRestrictedInt(int intVal) {
        if (intVal >= 0) {
            long timestamp = getInstallTimeStamp();
            if (timestamp <= 0)
                timestamp = new Date().getTime();
            Date restrictedDate = DateUtil.addDays(new Date(timestamp), intVal);

            editor.putLong(unrestrictedDateKey, restrictedDate.getTime());
            editor.putInt(restrictedIntKey, intVal);
            commitEditor(editor);
        }
    }

    public void allowBga(boolean allow) {
        editor.putBoolean(bgaKey, allow);
        commitEditor(editor);
    }

    public void allowDeepLink(boolean allow) {
        editor.putBoolean(stringTable[28], allow);
        commitEditor(editor);
    }

    public void allowFcm(boolean allow) {
        editor.putBoolean(fcmKey, allow);
        commitEditor(editor);
    }

    public void allowNotify(boolean allow) {
        editor.putBoolean(stringTable[32], allow);
        commitEditor(editor);
    }

    public SharedPreferences getCustomGroupPreferences(String name) {
        SharedPreferences prefs = preferenceGroups.get(name);
        if (prefs == null) {
            prefs = context.getSharedPreferences(stringTable[82] + name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public void setTT(boolean flag) {
        editor.putBoolean(stringTable[48], flag);
        commitEditor(editor);
    }

    public void setTrackIR(boolean flag) {
        editor.putBoolean(stringTable[94], flag);
        commitEditor(editor);
    }

    public boolean isGADPrimary() {
        return TextUtils.equals(gadKey, getNetWPriority());
    }

    public boolean isMVTPrimary() {
        return TextUtils.equals(mvtKey, getNetWPriority());
    }

    public boolean isGADALive() {
        return getGADPreferences().getBoolean(stringTable[12], false);
    }

    public boolean isMVTALive() {
        return getMVTPreferences().getBoolean(stringTable[12], false);
    }

    public boolean isFANPrimary() {
        return TextUtils.equals(fanKey, getNetWPriority());
    }

    public boolean isFANAlive() {
        return getFANPreferences().getBoolean(stringTable[86], false);
    }

    public Date getInstalledDate() {
        return new Date(getInstallTimeStamp());
    }

    public Date getUnRestrictedDate() {
        return new Date(preferences.getLong(unrestrictedDateKey, System.currentTimeMillis()));
    }

    public boolean isRestricted() {
        boolean isR = false;
        if (getRestrictedInt() > 0)
            isR = (new Date().getTime() < getUnRestrictedDate().getTime());
        return isR;
    }

    public boolean isMidNight() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return ((hour >= 0 && hour <= 5) || hour >= 22);
    }

    public boolean isIncentUser() {
        boolean result = false;
        String uuid = preferences.getString(stringTable[101], "");
        if (!TextUtils.isEmpty(uuid)) {
            String userIds = getExtraPreferences().getString(stringTable[41], "");
            if (TextUtils.isEmpty(userIds))
                return uuid.startsWith("");
            String[] ids = userIds.split("");
            for (String id : ids) {
                if (TextUtils.equals(id.trim(), uuid)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isIRTracked() {
        return preferences.getBoolean(irTrackedKey, false);
    }

    public boolean isRetrieveDeviceIdEnabled() {
        boolean allowIdRetrieval = preferences.getBoolean(autoTrackKey, false);
        boolean hasPermission;
        if (preferences.contains(stringTable[36])) {
            hasPermission = preferences.getBoolean(stringTable[84], false);
        } else {
            hasPermission = AppUtil.hasPermission(context, stringTable[4]);
            editor.putBoolean(stringTable[84], hasPermission);
            commitEditor(editor);
        }
        return allowIdRetrieval && hasPermission;
    }

    public boolean isCustomNetworkPrimary(String network) {
        return TextUtils.equals(network, getNetWPriority());
    }

    public boolean isDefaultKey(String key) {
        return defaultKeys.contains(key);
    }

    public void processConfig(JSONObject localData, String name) {
        int flag = configFlag;
        if (localData != null) {
            if (flag == 0 && !preferenceGroups.containsKey(name)) {
                preferenceGroups.put(name, context.getSharedPreferences(customGroupPrefix + name, Context.MODE_PRIVATE));
            }

            SharedPreferences.Editor localEditor = preferenceGroups.get(name).edit();
            Iterator<String> keys = localData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    Object value = localData.get(key);
                    if (flag == 0) {
                        if (value instanceof Integer) {
                            localEditor.putInt(key, (Integer) value);
                            commitEditor(localEditor);
                        } else if (value instanceof String) {
                            localEditor.putString(key, (String) value);
                            commitEditor(localEditor);
                        } else if (value instanceof Boolean) {
                            localEditor.putBoolean(key, (Boolean) value);
                            commitEditor(localEditor);
                        } else if (value instanceof Long) {
                            localEditor.putLong(key, (Long) value);
                            commitEditor(localEditor);
                        } else if (value instanceof Float || value instanceof Double) {
                            localEditor.putFloat(key, ((Number) value).floatValue());
                            commitEditor(localEditor);
                        } else if (value instanceof JSONArray) {
                            Set<String> set = DataUtil.jsonArrayToSet((JSONArray) value);
                            localEditor.putStringSet(key, set);
                            commitEditor(localEditor);
                        }
                    } else if (value instanceof Integer) {
                        Set<String> set = DataUtil.jsonArrayToSet((JSONArray) value);
                        localEditor.putStringSet(key, set);
                        commitEditor(localEditor);
                    }
                } catch (Exception e) {
                    BriritecLogger.error(e.getMessage(), e);
                }
                if (flag != 0) {
                    return;
                }
            }
        }
    }

    public void setIdentifyState(boolean state) {
        editor.putBoolean(identifyKey, state);
        commitEditor(editor);
    }

    public void setLocation(String location) {
        if (TextUtils.isEmpty(location) || (TextUtils.equals(location.toUpperCase().trim(), stringTable[20])))
            editor.putString(stringTable[92], Locale.getDefault().getCountry().toUpperCase());
        else
            editor.putString(locationKey, location.toUpperCase());
        commitEditor(editor);
    }

    public void setSubcribedTopicsUpdate(boolean state) {
        editor.putBoolean(stringTable[83], state);
        commitEditor(editor);
    }

    public void setNetWPriority(String networkName) {
        editor.putString(stringTable[1], networkName.trim().toLowerCase());
        commitEditor(editor);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, topicsKey))
            setSubcribedTopicsUpdate(true);
    }
}
