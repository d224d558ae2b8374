// Stand-in for Fresco's entry point: the real one loads native code through SoLoader, which can't run under Robolectric.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean hasBeenInitialized() {
        return sContext != null;
    }
}
