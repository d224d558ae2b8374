/*
 * Reports the kind of the active connection, treating a missing ConnectivityManager, no active
 * network and a network not yet connected alike as offline.
 */
package cn.brilelix.statecouncil.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetInfo {

    /**
     * "WIFI", another type name such as "MOBILE", or "" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi gets a fixed name; any other type returns whatever name the platform reports for
        // it.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
    }
}
