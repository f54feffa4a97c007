/*
 * Builds one OkHttp client on first use and keeps it in a static field, so every later caller
 * shares it, as does AndroidNetworking through initHttpClient. The client gets 120-second read and
 * connect timeouts, retries on connection failure, a user-agent interceptor fed from a system
 * property, and, when a BriritecOptions flag is true, a body-level logging interceptor. Both names
 * come from stringTable, which the static block fills once when the class is initialized.
 */
package com.briritec.android.networking;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.briritec.android.BriritecOptions;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * AndroidNetworking helper that builds and holds the shared OkHttp client.
 */

public final class ANetworking {

    /**
     * When nonzero, getOkHttpClient skips building and returns the field as it stands, which may
     * still be null.
     */
    public static int guardState;

    /**
     * Index 0 is the option key for logging and index 1 is the system property passed to the
     * user-agent interceptor.
     */
    private static final String[] stringTable;

    /**
     * Stays null until the first getOkHttpClient call made while guardState is zero, then holds
     * the shared client.
     */
    private static OkHttpClient okHttpClient;

    public static OkHttpClient getOkHttpClient() {
        int guard = guardState;
        OkHttpClient client = okHttpClient;
        if (guard == 0) {
            if (client == null) {
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                        .readTimeout(120, TimeUnit.SECONDS)
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .addInterceptor(new UserAgentInterceptor(System.getProperty(stringTable[1])));

                // Defaults to false, so logging stays off unless the host sets the option; the
                // cast expects a Boolean value.
                boolean loggingEnabled = (Boolean) BriritecOptions.getProperty(stringTable[0], false);
                if (guard == 0 && loggingEnabled) {
                    // BODY level logs the headers and full bodies of every request and reply.
                    builder.interceptors().add(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
                }

                okHttpClient = builder.build();
            }
            client = okHttpClient;
        }
        return client;
    }

    /**
     * Initialize http client
     */
    public static void initHttpClient(Context context) {
        // Gives AndroidNetworking the same client, with the same timeouts and interceptors, that
        // direct OkHttp calls use, and builds it first if needed.
        AndroidNetworking.initialize(context, getOkHttpClient());
    }


    static {
        String[] strings = new String[2];
        String encoded = "";
        int encodedLength = encoded.length();
        int index = 0;
        int position = -1;
        // Length of the first chunk; each later chunk's length is read from the char that follows
        // the previous chunk.
        char chunkLength = '\n';

        // Each chunk is prefixed by its length and XOR-decoded with a 7-value key
        while (true) {
            int start = position + 1;
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 22;
                        break;
                    case 4:
                        key = 87;
                        break;
                    case 5:
                        key = 94;
                        break;
                    default:
                        key = 5;
                        break;
                }
                // The key cycles by position, so index 8 takes the same key as index 1 (8 % 7 =
                // 1).
                chars[i] = (char) (key ^ chars[i]);
                i++;
            } while (i < chars.length);

            strings[index++] = new String(chars).intern();
            // Moves past the chunk; the char found here gives the next length, and the next chunk
            // starts one char later.
            position = start + chunkLength;
            if (position >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }

        stringTable = strings;
    }

}
