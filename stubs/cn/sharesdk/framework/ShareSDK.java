// Stand-in for ShareSDK (sign-in service, not rebuilt): no platform is authorized unless a test calls authorizeAs.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, PlatformDb> AUTHORIZED = new HashMap<>();

    public static void initSDK(Context context) {
        // Nothing to set up: there is no service to reach.
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** Test-only: the next authorize() of that platform succeeds with this user. */
    public static void authorizeAs(String platformName, String userId, String userName, String userIcon) {
        synchronized (AUTHORIZED) {
            AUTHORIZED.put(platformName, new PlatformDb(userId, userName, userIcon));
        }
    }

    static PlatformDb authorizedUser(String platformName) {
        synchronized (AUTHORIZED) {
            return AUTHORIZED.get(platformName);
        }
    }
}
