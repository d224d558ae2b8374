package cn.brilelix.statecouncil.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.brilelix.statecouncil.data.model.UpdateBean;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.UpdateManagerListener;

/**
 * Update-check callbacks for WelcomeActivity. No update reports through onNext(), which sets the
 * update flag; an offered update goes to an UpdateFragment whose cancel does the same.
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
                                // The dialog has a single button: it offers the download in an
                                // UpdateFragment, whose cancel goes on through onNext().
                                startDownloadTask(
                                        activity,
                                        appBean.getDownloadURL());
                            }
                        }).show();
    }

    @Override
    public void onNoUpdateAvailable() {
        activity.onNext();
    }

    void startDownloadTask(Activity a, String apkUrl) {
        activity.offerUpdate(new UpdateBean(null, apkUrl, null), new CancelUpdateListener(activity));
    }
}
