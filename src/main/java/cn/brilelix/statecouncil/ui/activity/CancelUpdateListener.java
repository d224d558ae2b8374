package cn.brilelix.statecouncil.ui.activity;

import cn.brilelix.statecouncil.ui.fragment.UpdateFragment;

/**
 * Cancelling the update reports through onNext(), so the main screen opens once the entry
 * animation has ended too.
 */
class CancelUpdateListener implements UpdateFragment.UpdateListener {
    final WelcomeActivity  activity;

    CancelUpdateListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelUpdateListener() {
        activity.onNext();
    }
}
