/*
 * Writes any object, null included as "null", to the Android debug or error log under one fixed
 * tag.
 */
package cn.brilelix.statecouncil.util;

import android.util.Log;

public class Loger {

    private static final String TAG = "statecouncil";

    public static void d(Object o) {
        Log.d(TAG, String.valueOf(o));
    }

    public static void e(Object o) {
        Log.e(TAG, String.valueOf(o));
    }
}
