// Stand-in for the switchtheme library's ThemeApplication (not served): a plain Application.
package com.sunhua.administrator.switchtheme;

import android.app.Application;

public class ThemeApplication extends Application {
}
