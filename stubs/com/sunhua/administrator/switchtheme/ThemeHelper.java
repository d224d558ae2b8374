// Stand-in for the switchtheme library's ThemeHelper (not served): the theme number kept in preferences.
package com.sunhua.administrator.switchtheme;

import android.content.Context;

public class ThemeHelper {
    private static final String PREFS = "switchtheme";
    private static final String KEY = "theme";

    public static int getTheme(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, 1);
    }

    public static void setTheme(Context context, int theme) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, theme).apply();
    }
}
