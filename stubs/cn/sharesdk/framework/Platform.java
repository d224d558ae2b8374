// Stand-in for ShareSDK's Platform (sign-in service, not rebuilt): authorize() succeeds only after ShareSDK.authorizeAs.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private volatile PlatformDb db = new PlatformDb(null, null, null);
    private volatile PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Answers on a background thread, like the real service. */
    public void authorize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlatformDb user = ShareSDK.authorizedUser(name);
                if (user != null) {
                    db = user;
                }
                PlatformActionListener l = listener;
                if (l == null) {
                    return;
                }
                if (user != null) {
                    l.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
                } else {
                    l.onError(Platform.this, ACTION_AUTHORIZING, new Exception("not authorized"));
                }
            }
        }).start();
    }
}
