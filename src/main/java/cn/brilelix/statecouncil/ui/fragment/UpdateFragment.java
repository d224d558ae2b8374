/*
 * Shows an update offer as a dialog built from an UpdateBean fragment argument. Accepting hands
 * the download to DownLoadHelper and dismisses the dialog at once. Declining, by button or Back,
 * notifies the listener that the host sets through setUpdateListener before showing the dialog.
 */
package cn.brilelix.statecouncil.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.UpdateBean;
import cn.brilelix.statecouncil.libs.update.DownLoadHelper;
import cn.brilelix.statecouncil.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Offers an update: "update" downloads and installs it, "cancel" (or Back) tells the listener.
 */
@EFragment(R.layout.fragment_update)
public class UpdateFragment extends DialogFragment {

    public static final String TAG = UpdateFragment.class.getName();

    @FragmentArg
    UpdateBean updateBean;
    @ViewById
    TextView updateText;

    private UpdateListener mUpdateListener;

    public interface UpdateListener {
        void onCancelUpdateListener();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    @AfterViews
    void setViews() {
        // Without a bean, or with empty text, the layout's own text stays.
        if (updateBean != null && !TextUtils.isEmpty(updateBean.getText())) {
            updateText.setText(updateBean.getText());
        }
    }

    @Click
    void update() {
        // The application context outlives this dialog and its activity, which may be gone when a
        // download error arrives after dismiss().
        final Context context = getActivity().getApplicationContext();
        new DownLoadHelper(new DownLoadHelper.ErrorCallBack() {
            @Override
            public void onErrorCallBack() {
                installFail(context);
            }
        }).downFile(new File(getActivity().getCacheDir(), "update.apk").getPath(),
                new WeakReference<Context>(getActivity()), updateBean.getApkUrl());
        dismiss();
    }

    @UiThread
    void installFail(Context context) {
        // @UiThread runs the toast on the main thread, whatever thread the error callback comes
        // from.
        ToastUtils.showShort(context, R.string.install_fail);
    }

    @Click
    void cancel() {
        // dismiss() does not cancel the dialog, so onCancel does not run and the listener hears of
        // this cancel only once.
        dismiss();
        if (mUpdateListener != null) {
            mUpdateListener.onCancelUpdateListener();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back cancels the dialog and arrives here rather than through cancel().
        super.onCancel(dialog);
        if (mUpdateListener != null) {
            mUpdateListener.onCancelUpdateListener();
        }
    }
}
