/*
 * Process-wide singleton that reads this app's own version name and code from the PackageManager.
 * When the package info cannot be found, it falls back to an empty name and a code of 0.
 */
package cn.brilelix.statecouncil.libs.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.brilelix.statecouncil.util.Loger;

public class VersionCodeHelper {

    private static final VersionCodeHelper INSTANCE = new VersionCodeHelper();

    public static VersionCodeHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public int getCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Flags 0 asks for basic package info only. A missing package is logged and yields null, which
     * both getters turn into their fallbacks.
     */
    private PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Loger.e("package info not found-->>" + e.getMessage());
            return null;
        }
    }
}
