/*
 * Holds the SDK's startup settings, which are built through the nested Builder. Each Builder
 * setter records one choice, and build() passes the builder to the private constructor. When
 * BriritecProperties.configFlag is zero, the constructor copies those values and, if Firebase
 * attachment was requested, initializes FirebaseApp with either the default resources or the
 * supplied FirebaseOptions. A separate static key-value map, shared across the process and not
 * tied to any instance, stores arbitrary properties through setProperty and getProperty.
 * withFirebaseOptions must follow attachFirebaseApp on the same builder, and the Builder needs a
 * Context for the permission check and for Firebase initialization.
 */
package com.briritec.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.briritec.android.util.AppUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a set of optional initialization parameters. Use
 * {@link Builder} to configure and build an {@link BriritecOptions}.
 */
public final class BriritecOptions {
    private static final String[] messages;
    /**
     * Process-wide store behind the static property methods. It keeps insertion order and never
     * holds a null value, because setProperty drops nulls.
     */
    private static final Map<String, Object> properties;
    private boolean retrieveDeviceIdEnabled = false;
    private boolean policyDataEnabled = false;
    private boolean loggingEnabled = false;
    private String devKey = "";
    private FirebaseOptions firebaseOptions;
    private boolean attachFirebaseAppEnabled = false;
    /**
     * Default empty list, replaced by the builder's own list when the builder's values are copied.
     */
    private List<BriritecAppFirstLaunchListener> firstLaunchListeners = new ArrayList<>(1);

    private BriritecPolicyEncryptor policyEncryptor = BriritecPolicyEncryptor.NONE;


    static {
        // Decodes the length-prefixed, XOR-encoded message table.
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        char partLength = '\u001b';
        boolean lastPart = false;
        int offset = 0;
        while (true) {
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 117;
                        break;
                    case 2:
                        key = 103;
                        break;
                    case 3:
                        key = 22;
                        break;
                    case 4:
                        key = 110;
                        break;
                    case 5:
                        key = 40;
                        break;
                    default:
                        key = 42;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < packed.length()) {
                partLength = packed.charAt(offset);
                offset++;
            } else if (!lastPart) {
                packed = "";
                partLength = '\u0018';
                offset = 0;
                lastPart = true;
            } else {
                break;
            }
        }
        messages = decoded;
        properties = new LinkedHashMap<>();
    }

    /**
     * Always throws, so options can only come from a Builder.
     */
    private BriritecOptions() {
        throw new RuntimeException(messages[4]);
    }

    private BriritecOptions(Builder builder) {
        // Read once, so that every check below sees the same value.
        int flag = BriritecProperties.configFlag;
        // The builder's choices are copied only when the flag is zero; otherwise every field keeps
        // its default from above.
        if (flag == 0) {
            if (builder == null) {
                throw new NullPointerException(messages[0]);
            }
            retrieveDeviceIdEnabled = builder.retrieveDeviceIdEnabled;
            policyDataEnabled = builder.policyDataEnabled;
            loggingEnabled = builder.loggingEnabled;
            devKey = builder.devKey;
            policyEncryptor = builder.policyEncryptor;
            firebaseOptions = builder.firebaseOptions;
            attachFirebaseAppEnabled = builder.attachFirebaseAppEnabled;
            // The builder's list object itself is kept, so listeners registered on the builder
            // after build() also appear here.
            firstLaunchListeners = builder.firstLaunchListeners;
        }
        // Without attachFirebaseApp(), no Firebase setup happens.
        if (flag == 0) {
            if (!attachFirebaseAppEnabled) {
                return;
            }
        }
        // Attachment was requested but no explicit options were given, so FirebaseApp falls back
        // to the app's resource configuration and the constructor returns.
        if (firebaseOptions == null) {
            BriritecLogger.info(messages[3]);
            FirebaseApp.initializeApp(builder.context);
            if (flag == 0) {
                return;
            }
        }
        // Reached with explicit options, which are passed straight to FirebaseApp.
        FirebaseApp.initializeApp(builder.context, firebaseOptions);
    }

    /**
     * Strict lookup: an empty or null key, or one never stored, throws NullPointerException
     * instead of returning null. Because null values are never stored, a present key always yields
     * a non-null object.
     */
    public static Object getProperty(String key) {
        if (TextUtils.isEmpty(key) || !properties.containsKey(key)) {
            throw new NullPointerException(messages[1]);
        }

        return properties.get(key);
    }

    /**
     * Lenient lookup: only an empty or null key throws. A missing key returns defaultValue, which
     * may itself be null.
     */
    public static Object getProperty(String key, Object defaultValue) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException(messages[2]);
        } else {
            return properties.containsKey(key) ? properties.get(key) : defaultValue;
        }
    }

    /**
     * Silently ignores an empty key or a null value. Setting an existing key replaces its value
     * but keeps its original place in the map's iteration order.
     */
    public static void setProperty(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            properties.put(key, value);
        }

    }

    public String getDevKey() {
        return devKey;
    }

    public FirebaseOptions getFirebaseOptions() {
        return firebaseOptions;
    }

    /**
     * Returns the stored list itself, so callers can change the listeners held by these options.
     */
    public List<BriritecAppFirstLaunchListener> getFirstLaunchListeners() {
        return firstLaunchListeners;
    }

    public BriritecPolicyEncryptor getPolicyEncryptor() {
        return policyEncryptor;
    }

    public boolean isAttachFirebaseApp() {
        return attachFirebaseAppEnabled;
    }

    public boolean isEnableLogging() {
        return loggingEnabled;
    }

    public boolean isPolicyDataEnabled() {
        return policyDataEnabled;
    }

    public boolean isRetrieveDeviceIdEnabled() {
        return retrieveDeviceIdEnabled;
    }

    public static class Builder {
        private static final String[] messages;
        /**
         * Builder fields start with the same defaults as the outer class and are copied over by
         * the options constructor.
         */
        private boolean policyDataEnabled = false;


        private boolean attachFirebaseAppEnabled = false;
        private boolean retrieveDeviceIdEnabled = false;
        private String devKey = "";
        private boolean loggingEnabled = false;
        private FirebaseOptions firebaseOptions = null;
        private List<BriritecAppFirstLaunchListener> firstLaunchListeners = new ArrayList<>();
        private BriritecPolicyEncryptor policyEncryptor = BriritecPolicyEncryptor.NONE;
        /**
         * Needed by enableRetrieveDeviceId for the permission check and by the options constructor
         * for FirebaseApp initialization.
         */
        private Context context;


        static {
            // Decodes the length-prefixed, XOR-encoded message table.
            String[] decoded = new String[5];
            int count = 0;
            String packed = "";
            char partLength = ';';
            boolean lastPart = false;
            int offset = 0;
            while (true) {
                char[] chars = packed.substring(offset, offset + partLength).toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 53;
                            break;
                        case 1:
                            key = 116;
                            break;
                        case 2:
                            key = 111;
                            break;
                        case 3:
                            key = 88;
                            break;
                        case 4:
                            key = 84;
                            break;
                        case 5:
                            key = 37;
                            break;
                        default:
                            key = 92;
                            break;
                    }
                    chars[index] = (char) (key ^ chars[index]);
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                offset += partLength;
                if (offset < packed.length()) {
                    partLength = packed.charAt(offset);
                    offset++;
                } else if (!lastPart) {
                    packed = "";
                    partLength = 't';
                    offset = 0;
                    lastPart = true;
                } else {
                    break;
                }
            }
            messages = decoded;
        }

        public Builder(Context context) {
            int flag = BriritecProperties.configFlag;
            this.context = context;
            // A nonzero flag only increments the logger's instance counter; the context is stored
            // either way.
            if (flag != 0) {
                ++BriritecLogger.instanceCount;
            }

        }

        public Builder attachFirebaseApp() {
            attachFirebaseAppEnabled = true;
            return this;
        }

        /**
         * Each call constructs new options, so with attachment enabled every build() runs
         * FirebaseApp initialization again.
         */
        public BriritecOptions build() {
            return new BriritecOptions(this);
        }

        public Builder enableLogging() {
            loggingEnabled = true;
            return this;
        }

        public Builder enablePolicyData() {
            policyDataEnabled = true;
            return this;
        }

        /**
         * Sets the flag only when configFlag is zero and the permission check passes. A failed
         * check with a zero flag logs an error and clears the flag, overriding an earlier
         * successful call. With a nonzero flag the value stays false and nothing is logged.
         */
        public Builder enableRetrieveDeviceId() {
            int flag = BriritecProperties.configFlag;
            boolean hasPermission = AppUtil.hasPermission(context, messages[1]);
            if (flag == 0) {
                if (hasPermission) {
                    retrieveDeviceIdEnabled = true;
                    return this;
                }
                Log.e(messages[2], messages[3]);
            }
            retrieveDeviceIdEnabled = false;
            return this;
        }

        public Builder registerFirstLaunchListener(BriritecAppFirstLaunchListener listener) {
            // The listener is appended as given, so registering the same listener twice stores it
            // twice.
            firstLaunchListeners.add(listener);
            return this;
        }

        /**
         * TextUtils.isEmpty treats null as empty, so both null and an empty string throw
         * NullPointerException and leave the previous key in place.
         */
        public Builder withDevKey(String devKey) {
            if (TextUtils.isEmpty(devKey)) {
                throw new NullPointerException(messages[4]);
            }

            this.devKey = devKey;
            return this;
        }

        /**
         * Call order matters: with configFlag zero, calling this before attachFirebaseApp()
         * throws, and the message ends with the attachment flag's value (false). With a nonzero
         * flag the given options are discarded.
         */
        public Builder withFirebaseOptions(FirebaseOptions firebaseOptions) {
            if (BriritecProperties.configFlag == 0) {
                if (attachFirebaseAppEnabled) {
                    this.firebaseOptions = firebaseOptions;
                    return this;
                }
                throw new RuntimeException(messages[0] + attachFirebaseAppEnabled);
            }

            return this;
        }


        /**
         * Replaces the NONE default with the given encryptor as is.
         */
        public Builder withPolicyEncryptor(BriritecPolicyEncryptor policyEncryptor) {
            this.policyEncryptor = policyEncryptor;
            return this;
        }
    }
}
