// Stand-in for pgyer's PgyUpdateManager (update service, not served): no update unless a test sets one.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {
    private static volatile String update;

    /** Test-only: the JSON the next checks offer; null means no update. */
    public static void setUpdate(String json) {
        update = json;
    }

    /** Answers on the main thread. */
    public static void register(Activity activity, final UpdateManagerListener listener) {
        final String json = update;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (json != null) {
                    listener.onUpdateAvailable(json);
                } else {
                    listener.onNoUpdateAvailable();
                }
            }
        });
    }
}
