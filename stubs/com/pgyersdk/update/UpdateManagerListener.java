// Stand-in for pgyer's UpdateManagerListener (update service, not served): the update check's answer.
package com.pgyersdk.update;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /** Reads downloadURL, versionCode, versionName and releaseNote; null when json is not a JSON object. */
    public static AppBean getAppBeanFromString(String json) {
        try {
            JSONObject object = new JSONObject(json);
            AppBean bean = new AppBean();
            bean.setDownloadURL(object.optString("downloadURL"));
            bean.setVersionCode(object.optString("versionCode"));
            bean.setVersionName(object.optString("versionName"));
            bean.setReleaseNote(object.optString("releaseNote"));
            return bean;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
