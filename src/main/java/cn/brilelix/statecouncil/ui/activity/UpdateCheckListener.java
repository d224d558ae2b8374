package cn.brilelix.statecouncil.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.UpdateManagerListener;

/**
 * Update-check callbacks for WelcomeActivity. onNoUpdateAvailable() does not set the update flag,
 * so its toLogin() call only navigates if both flags are already set.
 */
class UpdateCheckListener extends UpdateManagerListener {
    final WelcomeActivity activity ;
    UpdateCheckListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateAvailable(String result) {

        // 将新版本信息封装到AppBean中
        final AppBean appBean = getAppBeanFromString(result);
        new AlertDialog.Builder(activity)
                .setTitle("Update Available")
                .setMessage("")
                .setNegativeButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // The dialog has a single button, and it starts the download. This
                                // path never calls toLogin().
                                startDownloadTask(
                                        activity,
                                        appBean.getDownloadURL());
                            }
                        }).show();
    }

    @Override
    public void onNoUpdateAvailable() {
        activity.toLogin();
    }
}
