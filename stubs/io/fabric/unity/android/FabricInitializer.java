// Stand-in for Fabric's Unity kit: there is no Fabric service here, so starting it is only logged.
package io.fabric.unity.android;

import android.content.Context;
import android.util.Log;

public class FabricInitializer {
    public enum Caller { Android }

    public static void initializeFabric(Context context, Caller caller) {
        Log.i("Fabric", "initialized for " + context.getPackageName() + " by " + caller);
    }
}
