/*
 * Lazily created singleton that keeps string values in a java.util.Properties file named
 * briritec.properties at the root of external storage. Every look-up reloads the whole file, and
 * every put reloads it, changes one key and rewrites it. No values are cached in memory, so
 * separate instances see the same data.
 */
package com.briritec.android.data;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The store that the SDK's apps on a device share: a key-to-string map kept in one file on the external storage,
 * read on each look-up and written on each put.
 */
public final class DataStore {

    private static DataStore instance;

    DataStore() {
    }

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        Properties data = load();
        // String.valueOf turns any value into text, so the int 1 is stored as "1" and null as
        // "null".
        data.setProperty(key, String.valueOf(value));
        // The whole file is rewritten on each put. An I/O failure is only printed, the new value
        // is lost, and the caller gets no exception.
        try (OutputStream out = new FileOutputStream(file())) {
            data.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void putData(String key, Object value) {
        put(key, value);
    }

    public String getData(String key) {
        return load().getProperty(key);
    }

    public String getValue(String key) {
        return getData(key);
    }

    public String getDataOrDefault(String key, String defaultValue) {
        return load().getProperty(key, defaultValue);
    }

    private synchronized Properties load() {
        Properties data = new Properties();
        // A missing or unreadable file leaves the map empty, so look-ups then give null or the
        // given default.
        try (InputStream in = new FileInputStream(file())) {
            data.load(in);
        } catch (IOException e) {
            // nothing stored yet
        }
        return data;
    }

    private static File file() {
        return new File(Environment.getExternalStorageDirectory(), "briritec.properties");
    }
}
