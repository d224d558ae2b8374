package cn.brilelix.statecouncil.update;

import cn.brilelix.statecouncil.data.model.UpdateBean;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment_;

import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

/**
 * Update check through pgyer: the listener either offers the update or reports through onNext().
 */
public class BasePgyerActivity extends BaseThemeActivity {

    protected void checkUpdate(UpdateManagerListener listener) {
        PgyUpdateManager.register(this, listener);
    }

    /**
     * Called when the update check has ended without an update being installed.
     */
    public void onNext() {
    }

    public void offerUpdate(UpdateBean bean, UpdateFragment.UpdateListener listener) {
        if (!isDestroy) {
            UpdateFragment updateFragment = UpdateFragment_.builder().updateBean(bean).build();
            updateFragment.setUpdateListener(listener);
            updateFragment.show(getSupportFragmentManager(), UpdateFragment.TAG);
        }
    }
}
