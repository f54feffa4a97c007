// Stand-in for Firebase's FirebaseOptions: the type that the host hands in.
package com.google.firebase;

public final class FirebaseOptions {
}
