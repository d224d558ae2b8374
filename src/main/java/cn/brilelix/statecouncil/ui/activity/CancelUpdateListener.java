package cn.brilelix.statecouncil.ui.activity;

import cn.brilelix.statecouncil.ui.fragment.UpdateFragment;

/**
 * Cancelling the update calls toLogin(), which still navigates only when both WelcomeActivity
 * flags are set.
 */
class CancelUpdateListener implements UpdateFragment.UpdateListener {
    final WelcomeActivity  activity;

    CancelUpdateListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelUpdateListener() {
        activity.toLogin();
    }
}
