/*
 * Empty Animation.AnimationListener, so subclasses override only the callbacks they need; each
 * method here does nothing.
 */
package cn.brilelix.statecouncil.ui.commoninterface;

import android.view.animation.Animation;

public class AnimationListenerImpl implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
