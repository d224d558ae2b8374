/*
 * Declares the app's stored settings for AndroidAnnotations, which generates the accessor class;
 * each method names one stored value and its annotation sets the default.
 */
package cn.brilelix.statecouncil.util;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * UNIQUE scope gives one preference file for the whole app rather than one per activity.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface Prefs {

    @DefaultString("")
    String cookies();

    // FontSize ordinal
    @DefaultInt(1)
    int fontSize();

    @DefaultBoolean(true)
    boolean showPicture();

    @DefaultString("")
    String bdChannelId();
}
