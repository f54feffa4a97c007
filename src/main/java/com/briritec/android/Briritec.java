/*
 * Bridges an Android app built on Unity to an SDK backend: a lazily created singleton takes
 * options from the manifest meta-data or from a caller-supplied BriritecOptions, stores them
 * through BriritecProperties and hands background work to JobLauncher under job names from a
 * static string table. Construction runs a fixed chain: default topic seeding, key validation and
 * storage, job setup, HTTP client setup, an initial job and activity lifecycle registration. The
 * package-private runStartup later drives referrer tracking, first-launch handling, an app-open
 * event and topic sync. Topic changes go to Unity as JSON through UnitySendMessage, while the
 * stored topic set lives in BriritecProperties. Interstitial ads are loaded for placement ids
 * mapped to ad units in stored preferences.
 */
package com.briritec.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.briritec.android.data.DataStore;
import com.briritec.android.job.JobInitializer;
import com.briritec.android.job.JobLauncher;
import com.briritec.android.networking.ANetworking;
import com.briritec.android.util.AppUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.unity3d.player.UnityPlayer;

import io.fabric.unity.android.FabricInitializer;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import org.json.JSONArray;

public final class Briritec {
    /**
     * Assigned from the decoded table when the class loads; public and mutable.
     */
    public static String unityGameObject;
    public static String unityMethod;

    /**
     * Lookup table read by fixed index throughout the class for messages, meta-data keys, job
     * names and bundle keys, so moving an entry changes every caller that uses its index.
     */
    private static final String[] strings;
    public static final String logTag;
    public static final String sdkTag;
    /**
     * False at class load, then set by the constructor from the options and again by
     * resolveLoggingState.
     */
    public static Boolean loggingEnabled;
    public static String unityTarget;
    public static String unityCallback;

    static {
        // Decodes the packed string table; every character is XOR-masked with a 7-value key.
        String[] decodedStrings = new String[51];
        String packed = "";
        // Total length of the current packed source; the loop stops reading a source once the next
        // offset reaches it.
        int packedLength = ""
                .length();
        // Length of the first segment; each later length is read from the character just before
        // its segment.
        char partLength = '\f';
        int count = 0;
        // Starting at -1 makes the first segment begin at offset 0, since each start is the
        // previous end plus one.
        int position = -1;
        decode:
        while (true) {
            int start = position + 1;
            String part = packed.substring(start, start + partLength);
            // -1 while the first source is read, 0 once the second source has been swapped in.
            int mode = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int charIndex;
                int checkLength;
                // checkLength works as a flag: nonzero means test whether every character is
                // unmasked, zero means unmask the one at charIndex.
                if (charCount <= 1) {
                    charIndex = 0;
                    checkLength = 0;
                } else {
                    charIndex = 0;
                    checkLength = 1;
                }
                while (true) {
                    if (checkLength != 0) {
                        // Once every character has been unmasked, the segment is interned and
                        // stored at the next table slot.
                        if (charCount <= charIndex) {
                            String value = new String(chars).intern();
                            int nextCount;
                            int end;
                            switch (mode) {
                                case 0:
                                    {
                                        nextCount = count + 1;
                                        decodedStrings[count] = value;
                                        end = start + partLength;
                                        if (end < packedLength) {
                                            partLength = packed.charAt(end);
                                            break;
                                        }
                                        // Reached only after both sources are used up, so each
                                        // static final field is assigned exactly once, after the
                                        // table is complete.
                                        strings = decodedStrings;
                                        logTag = strings[31];
                                        sdkTag = strings[11];
                                        loggingEnabled = false;
                                        unityGameObject = strings[41];
                                        unityMethod = strings[7];
                                        unityTarget = strings[25];
                                        unityCallback = strings[2];
                                        break decode;
                                    }
                                default:
                                    nextCount = count + 1;
                                    decodedStrings[count] = value;
                                    // Same one-character length prefix as the other branch: the
                                    // next start becomes position plus one.
                                    position = start + partLength;
                                    if (position < packedLength) {
                                        partLength = packed.charAt(position);
                                        count = nextCount;
                                        continue decode;
                                    }
                                    // Switches to the second source; end of -1 makes its first
                                    // segment start at offset 0.
                                    packed = "";
                                    packedLength = "".length();
                                    partLength = '\u0011';
                                    end = -1;
                                    break;
                            }
                            start = end + 1;
                            part = packed.substring(start, start + partLength);
                            mode = 0;
                            count = nextCount;
                            break;
                        }
                        checkLength = 0;
                        continue;
                    }
                    int writeIndex = charIndex;
                    char[] charsCopy = chars;
                    while (true) {
                        char current = chars[writeIndex];
                        int key;
                        // The key is chosen by position modulo seven, so the same key repeats
                        // every seventh character within a segment.
                        switch (charIndex % 7) {
                            case 0:
                                key = 54;
                                break;
                            case 1:
                                key = 79;
                                break;
                            case 2:
                                key = 9;
                                break;
                            case 3:
                                key = 87;
                                break;
                            case 4:
                                key = 21;
                                break;
                            case 5:
                                key = 86;
                                break;
                            default:
                                key = 81;
                                break;
                        }
                        chars[writeIndex] = (char) (key ^ current);
                        charIndex++;
                        // After each character, control returns to the length check, which either
                        // unmasks the next character or stores the segment.
                        if (charCount != 0) {
                            chars = charsCopy;
                            checkLength = 1;
                            break;
                        }
                        writeIndex = charCount;
                        chars = charsCopy;
                    }
                }
            }
        }
    }

    private Context context;
    private BriritecLifecycleCallbacks lifecycleCallbacks;
    private BriritecOptions options;
    private BriritecProperties properties;
    int pendingCount = 0;

    /**
     * Volatile so that the double-checked lock in initialize publishes a fully built instance to
     * other threads.
     */
    private static volatile Briritec instance;
    /**
     * Set only by initialize(Application); read by the meta-data helpers and by OnTokenReceived.
     */
    private static Application application;

    /**
     * If validateAndSaveConfig throws, the later steps never run and initialize leaves the
     * instance null, but the default topics seeded just before it are already stored.
     */
    private Briritec(Context context, BriritecOptions options) {
        // Required because registerActivityCallbacks casts the context to Application.
        if (!(context instanceof Application)) {
            throw new RuntimeException(strings[32]);
        }
        this.context = context;
        this.options = options;
        properties = BriritecProperties.with(this.context);
        Briritec.loggingEnabled = this.options.isEnableLogging();
        initSubscribeTopics();
        validateAndSaveConfig();
        initJobs();
        ANetworking.initHttpClient(this.context);
        startInitialJob();
        registerActivityCallbacks();
    }

    /**
     * Falls back to defaultVal when the package lookup fails or no meta-data bundle exists;
     * Bundle.getString also returns it when the key is absent.
     */
    private static String getMetaDataString(Context context, String key, String defaultVal) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData.getString(key, defaultVal);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return defaultVal;
        }
        return defaultVal;
    }

    private void registerActivityCallbacks() {
        Application application = (Application) context;
        if (application == null) {
            return;
        }

        // Reuses one callbacks object and unregisters it before registering again, so repeated
        // calls leave a single registration.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new BriritecLifecycleCallbacks(this, null);
        } else {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Only the part after the first split of a token that starts with strings[33] is stored, and
     * only when the split yields at least two parts; a failing token is logged and the loop goes
     * on, while a decode failure ends parsing silently.
     */
    private void parseReferrerParams(Context context, String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        try {
            referrer = URLDecoder.decode(referrer, strings[5]);
            final StringTokenizer tokenizer = new StringTokenizer(referrer, "");
            while (tokenizer.hasMoreTokens()) {
                try {
                    String token = tokenizer.nextToken();
                    if (token.startsWith(strings[33])) {
                        final String[] pair = token.split("");
                        if (pair.length >= 2) {
                            BriritecProperties.with(context).setReferrerParam(pair[1]);
                        }
                    }
                } catch (Exception e) {
                    BriritecLogger.error(e.getMessage(), e);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Null entries are skipped, and an exception from one listener is printed without stopping the
     * others.
     */
    private void notifyFirstLaunchListeners(List<BriritecAppFirstLaunchListener> listeners) {
        for (BriritecAppFirstLaunchListener listener : listeners) {
            if (listener != null) {
                try {
                    listener.onFirstLaunch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean getMetaDataBoolean(Context context, String key, boolean defaultVal) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData.getBoolean(key, defaultVal);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return defaultVal;
        }
        return defaultVal;
    }

    /**
     * Class.forName also initializes the class it finds; callers use this to gate optional
     * libraries before touching them.
     */
    private static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private void startInitialJob() {
        JobLauncher.launch(strings[0], null);
    }

    /**
     * An empty developer key logs an error and returns, so no instance is created from meta-data.
     * Defaults when keys are absent: logging off, policy data on, device id retrieval on.
     */
    private static void initFromMetaData() {
        String devKey = getMetaDataString(application, strings[43], "");

        if (TextUtils.isEmpty(devKey)) {
            Log.e(logTag, strings[34]);
            return;
        }
        boolean logging = getMetaDataBoolean(application, strings[45], false);
        boolean policyEnabled = getMetaDataBoolean(application, strings[17], true);
        boolean autoTrack = getMetaDataBoolean(application, strings[18], true);
        BriritecOptions.Builder optionsBuilder = new BriritecOptions.Builder(application).withDevKey(devKey);
        if (autoTrack) {
            optionsBuilder.enableRetrieveDeviceId();
            Log.e(logTag, strings[49]);
        }
        if (logging) {
            optionsBuilder.enableLogging();
            Log.e(logTag, strings[8]);
        }
        if (policyEnabled) {
            optionsBuilder.enablePolicyData();
            // AES is the only encryptor chosen by this path, set whenever policy data is enabled.
            optionsBuilder.withPolicyEncryptor(BriritecPolicyEncryptor.AES);
            Log.e(logTag, strings[42]);
        }
        // If an instance already exists, initialize keeps it and these options are ignored, but
        // identifyUser still runs on the existing instance.
        initialize(application, optionsBuilder.build());
        Briritec.getInstance().identifyUser();
        Log.e(logTag, strings[37]);
    }

    /**
     * Runs only when the meta-data flag is true and the class strings[47] can be loaded; any
     * failure is printed and ignored.
     */
    private static void initFabric() {
        boolean fabric = getMetaDataBoolean(application, strings[27], false);
        if (!fabric) {
            return;
        }
        boolean isAvailable = isClassAvailable(strings[47]);
        if (!isAvailable) {
            return;
        }
        try {
            FabricInitializer.initializeFabric(application, FabricInitializer.Caller.Android);
            Log.e(logTag, strings[50]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportPackageInstall() {
        // Stores the value 1 under the app's package name in the shared DataStore.
        DataStore.getInstance().put(context.getPackageName(), 1);
    }

    private void initJobs() {
        JobInitializer.initialize(context);
    }

    private void sendAppOpenEvent() {
        Bundle data = new Bundle();
        JobLauncher.launch(strings[29], data);
    }

    /**
     * On first launch the timestamp is recorded and listeners are notified, and install tracking
     * is skipped. On a later launch it starts only if not yet tracked: second launch, untracked,
     * so trackAppInstallation runs; third launch, tracked, so nothing happens.
     */
    private void handleFirstLaunch() {
        boolean firstLaunch = properties.isFirstLaunch();
        if (firstLaunch) {
            properties.recordTimestamp();
            List<BriritecAppFirstLaunchListener> listeners = options.getFirstLaunchListeners();
            if (listeners != null && !listeners.isEmpty()) {
                notifyFirstLaunchListeners(listeners);
            }
        }
        if (firstLaunch || properties.isAppInstallationTracked()) {
            return;
        }
        trackAppInstallation();
    }

    /**
     * Logging turns on when the options enable it or a non-empty config mode is stored; any
     * exception while reading forces it off.
     */
    private void resolveLoggingState() {
        try {
            String configModeValue = properties.getConfigMode();
            if (options.isEnableLogging() || (!TextUtils.isEmpty(configModeValue))) {
                loggingEnabled = true;
            } else {
                loggingEnabled = false;
            }
        } catch (Exception e) {
            loggingEnabled = false;
        }
    }

    /**
     * Three cases: a stored referrer not yet tracked resets the stored timestamp to 0, launches
     * job strings[13] with that referrer and stops; otherwise nothing happens on first launch;
     * otherwise job strings[35] runs when isAvaiTrackRR is true.
     */
    private void trackInstallReferrer() {
        if (!properties.isIRTracked() && !TextUtils.isEmpty(properties.getInstallReferrer())) {
            properties.setRRLastTT(0L);
            Bundle params = new Bundle(1);
            params.putString(strings[16], properties.getInstallReferrer());
            JobLauncher.launch(strings[13], params);
            return;
        }

        if (properties.isFirstLaunch()) {
            return;
        }

        if (properties.isAvaiTrackRR()) {
            JobLauncher.launch(strings[35], null);
        }
    }

    /**
     * Seeds the stored topics when none exist: a fixed topic, the package name, package plus
     * version code, install source, package plus install source and the default locale. For
     * package com.example.game at version 12 in en-US this adds com.example.game12 and en_US.
     */
    private void initSubscribeTopics() {
        int configFlagDirty = BriritecProperties.configFlag;
        BriritecProperties properties = BriritecProperties.with(context);
        Set<String> subscribedTopics = properties.getSubcribeTopics();
        if ((configFlagDirty == 0 && subscribedTopics == null) || subscribedTopics.isEmpty()) {
            subscribedTopics = new HashSet<>();
            subscribedTopics.add(strings[3]);
            String packageName = context.getPackageName();
            subscribedTopics.add(packageName);
            subscribedTopics.add(packageName + "" + AppUtil.getVersionCode(context));
            String installSource = AppUtil.getInstallSource(context);
            subscribedTopics.add(installSource);
            subscribedTopics.add(packageName + "" + installSource);
            Locale locale = Locale.getDefault();
            subscribedTopics.add(locale.toString());
            properties.setSubscribedTopics(subscribedTopics);

        }
    }

    /**
     * An empty key throws a NullPointerException carrying strings[1], which aborts construction;
     * otherwise the key, auto-track flag, policy flag and encryptor value are copied into the
     * stored properties.
     */
    private void validateAndSaveConfig() {
        String appKey = options.getDevKey();
        if (TextUtils.isEmpty(appKey)) {
            throw new NullPointerException(strings[1]);
        }
        BriritecProperties properties = BriritecProperties.with(context);
        properties.setDevKey(appKey);
        properties.setAutoTrack(options.isRetrieveDeviceIdEnabled());
        properties.setPolicyDataEnabled(options.isPolicyDataEnabled());
        properties.setPolicyEncryptor(options.getPolicyEncryptor().getValue());
    }

    /**
     * Unity's current activity, which can be null before Unity has started one.
     */
    private static Context getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Stores the token, the instance id and the request body as install key, then starts install
     * tracking and re-sends the stored topics to Unity. Any exception, including one raised while
     * no instance exists, is printed and swallowed.
     */
    public static void OnTokenReceived(String instanceId, String requestBody, String token) {
        BriritecLogger.info(Briritec.strings[21] + token);
        Context context = getCurrentActivity();
        if (context != null || application != null) {
            try {
                BriritecProperties properties = BriritecProperties.with(getCurrentActivity());
                properties.setFirebaseToken(token);
                properties.setFirebaseInstanceId(instanceId);
                properties.setInstallKey(requestBody);
                Briritec.getInstance().trackAppInstallation();
                Briritec.getInstance().subscribeMessageTopics(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void SendUnityMessage(String jsonData) {
        try {
            // Target object and method come from the table at indices 46 and 28; a failure is
            // logged under tag strings[48] and not rethrown.
            UnityPlayer.UnitySendMessage(strings[46], strings[28], jsonData);
        } catch (Exception e) {
            Log.e(strings[48], strings[30]);
            e.printStackTrace();
        }
    }

    /**
     * Null until initialize(Context, BriritecOptions) has completed without throwing.
     */
    public static Briritec getInstance() {
        return instance;
    }

    /**
     * Installs MultiDex only when the meta-data flag strings[23] is true and the class strings[22]
     * can be loaded.
     */
    public static void initMultidex(Application application) {
        boolean multidex = getMetaDataBoolean(application, strings[23], false);
        if (!multidex) {
            return;
        }
        boolean isAvailable = isClassAvailable(strings[22]);
        if (!isAvailable) {
            return;
        }
        try {
            MultiDex.install(application);
            Log.e(logTag, strings[14]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fabric setup runs even when meta-data initialization returned early without creating an
     * instance.
     */
    public static void initialize(Application application) {
        Briritec.application = application;
        initFromMetaData();
        initFabric();
    }

    /**
     * Null options throw at once. Only the first successful call builds the instance; later calls
     * with other options are ignored, while a constructor failure leaves it null so a later call
     * tries again.
     */
    public static void initialize(Context context, BriritecOptions options) {
        if (options == null)
            throw new NullPointerException(Briritec.strings[26]);
        if (instance == null) {
            synchronized (Briritec.class) {
                if (instance == null) {
                    instance = new Briritec(context, options);
                }
            }
        }
    }

    /**
     * Logging is resolved first so the toast reflects it; the toast shows the config mode in upper
     * case, or strings[9] when none is stored. trackInstallReferrer runs before handleFirstLaunch,
     * so it sees the first-launch state before recordTimestamp is called.
     */
    void runStartup() {
        resolveLoggingState();
        if (loggingEnabled) {
            String config = properties.getConfigMode();
            String value = TextUtils.isEmpty(config) ? strings[9] : config;
            Toast.makeText(context, strings[38] + value.toUpperCase() + strings[4], Toast.LENGTH_LONG).show();
        }
        trackInstallReferrer();
        handleFirstLaunch();
        reportPackageInstall();
        sendAppOpenEvent();
        // With force false, topics are sent to the backend only when the stored update flag is
        // set.
        getInstance().syncSubcribedMessageTopics(false);
    }

    public boolean checkContextPermissions() {
        // True when any of the three stored flags is set.
        return properties.isEmd() || properties.isTT() || properties.isBlip();
    }

    public BriritecOptions getOptions() {
        return options;
    }

    public void identifyUser() {
        JobLauncher.launch(strings[39], null);
    }

    /**
     * A new ad object is made on each call, so the loading checks apply to a fresh ad; this method
     * only requests the load, and what follows rests with the listener it sets. An unmapped
     * placement id does nothing.
     */
    public void showPlacementInterstitial(Context context, String placementId) {
        String adUnit = properties.getGADPreferences().getString(placementId, "");
        if (TextUtils.isEmpty(adUnit)) {
            return;
        }
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnit);
        interstitialAd.setAdListener(new PlacementInterstitialListener(this, interstitialAd));
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            interstitialAd.loadAd(builder.build());
        }

    }

    /**
     * Same as the two-argument form, except the listener set on the ad is also given the caller's
     * AdListener.
     */
    public void showPlacementInterstitial(Context context, String placementId, AdListener adListener) {
        String adUnit = properties.getGADPreferences().getString(placementId, "");
        if (TextUtils.isEmpty(adUnit)) {
            return;
        }
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnit);
        interstitialAd.setAdListener(new ForwardingInterstitialListener(this, interstitialAd, adListener));
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            interstitialAd.loadAd(builder.build());
        }

    }

    public void subscribeMessageTopics(List<String> args) {
        int configFlagDirty = BriritecProperties.configFlag;
        try {
            Set<String> subscribedTopics = properties.getSubcribeTopics();
            FirebaseMessaging.getInstance();
            // Null or empty args send the whole stored set as type strings[24] and clear the
            // update flag. Otherwise only args are sent, as type strings[15], and the stored set
            // becomes the union: stored {a, b} with args [b, c] sends [b, c] and stores {a, b, c}.
            if ((configFlagDirty == 0 && args == null) || args.isEmpty()) {
                Gson gson = new GsonBuilder().create();
                SendUnityMessage(gson.toJson(new UnityDataMessage(Briritec.strings[24], subscribedTopics.toArray(new String[subscribedTopics.size()]))));
                properties.setSubcribedTopicsUpdate(false);
            } else {
                Gson gson = new GsonBuilder().create();
                SendUnityMessage(gson.toJson(new UnityDataMessage(Briritec.strings[15], args.toArray(new String[args.size()]))));
                Set<String> merged = new HashSet<>();
                merged.addAll(subscribedTopics);
                merged.addAll(args);
                properties.setSubscribedTopics(merged);
            }
        } catch (Exception e) {
            BriritecLogger.error(e.getMessage(), e);
        }
    }

    /**
     * A pending update re-sends every stored topic to Unity and forces the backend upload. The
     * upload passes the stored set as a JSON array string, such as ["a","b"] in HashSet order,
     * with the force flag to job strings[12].
     */
    public void syncSubcribedMessageTopics(boolean force) {
        if (properties.isSubcribeTopicsUpdated()) {
            subscribeMessageTopics(null);
            properties.setSubcribedTopicsUpdate(false);
            force = true;
        }
        if (force) {
            Set<String> subscribedTopics = properties.getSubcribeTopics();
            Bundle data = new Bundle(1);
            data.putString(strings[44], new JSONArray(subscribedTopics).toString());
            data.putBoolean(strings[40], force);
            JobLauncher.launch(strings[12], data);
        }
    }

    public void trackAppInstallation() {
        JobLauncher.launch(strings[36], null);
    }

    /**
     * An empty referrer is ignored; otherwise it is stored, parsed for parameters and sent to job
     * strings[10] under key strings[6].
     */
    public void trackCampaignInstall(Context context, String referrer) {
        if (TextUtils.isEmpty(referrer)) return;
        BriritecProperties.with(context).setInstallReferrer(referrer);
        parseReferrerParams(context, referrer);
        Bundle params = new Bundle(1);
        params.putString(strings[6], referrer);
        JobLauncher.launch(strings[10], params);
    }

    public void unSubscribeMessageTopics(List<String> args) {
        int configFlagDirty = BriritecProperties.configFlag;
        try {
            Set<String> subscribedTopics = properties.getSubcribeTopics();
            // Null or empty args send the whole stored set as type strings[20]. Otherwise args are
            // removed from the stored set before the message is built: stored {a, b, c} with args
            // [b] stores {a, c} and sends [b], and a failure while sending leaves the removal in
            // place.
            if ((configFlagDirty == 0 && args == null) || args.isEmpty()) {
                Gson gson = new GsonBuilder().create();
                SendUnityMessage(gson.toJson(new UnityDataMessage(Briritec.strings[20], subscribedTopics.toArray(new String[subscribedTopics.size()]))));
                properties.setSubcribedTopicsUpdate(false);
            } else {
                try {
                    Set<String> merged = new HashSet<>();
                    merged.addAll(subscribedTopics);
                    merged.removeAll(args);
                    properties.setSubscribedTopics(merged);
                    Gson gson = new GsonBuilder().create();
                    SendUnityMessage(gson.toJson(new UnityDataMessage(Briritec.strings[19], args.toArray(new String[args.size()]))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            BriritecLogger.error(e.getMessage(), e);
        }
    }
}
