/*
 * Shows a fade-in splash while an update check runs, and opens MainActivity_ only after both have
 * finished. The end of the animation and onNext() each set one flag and then call toLogin(), so
 * whichever event comes second does the navigation. onNext() is reached from UpdateCheckListener
 * when no update exists, or from CancelUpdateListener when the offered update is dismissed.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.commoninterface.AnimationListenerImpl;
import cn.brilelix.statecouncil.update.BasePgyerActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EActivity(R.layout.activity_welcome)
@Fullscreen
public class WelcomeActivity extends BasePgyerActivity {
    private boolean animationEnd = false;
    private boolean updateChecked = false;
    @AnimationRes(R.anim.alpha_in)
    Animation alphaIn;
    @ViewById
    View view;

    @AfterViews
    void setupAnimation() {
        // Finishing the animation is only half of the condition; toLogin() still waits for
        // updateChecked.
        alphaIn.setAnimationListener(new AnimationListenerImpl() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                animationEnd = true;
                toLogin();
            }
        });
        alphaIn.start();
        // Attaches the fade to the view so it plays on the splash content.
        view.setAnimation(alphaIn);
        checkUpdate(new UpdateCheckListener(this));
    }

    @Override
    public void onNext() {
        super.onNext();
        updateChecked = true;
        toLogin();
    }
    /**
     * Called after each of the two events; while either flag is still false it returns without
     * effect.
     */
    public void toLogin(){
        if (animationEnd&&updateChecked) {
            openActivity(MainActivity_.class);
            // overridePendingTransition exists only from API level 5 (ECLAIR), so the fade between
            // screens is applied only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
            // Finishing removes the splash, so Back from the main screen does not return to it.
            finish();
        }
    }
}
