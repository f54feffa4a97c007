// Stand-in for Firebase's FirebaseApp: there is no Firebase project here, so starting one does nothing.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    public static void initializeApp(Context context) {
    }

    public static void initializeApp(Context context, FirebaseOptions options) {
    }
}
