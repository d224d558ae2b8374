/*
 * Shared helpers for the app's fragments; they forward to the hosting activity and guard against
 * views that do not exist yet.
 */
package cn.brilelix.statecouncil.ui.fragment.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.brilelix.statecouncil.ui.activity.base.BaseActivity;

import java.util.Map;

/**
 * Base for app fragments; toasts and activity launches go through the hosting BaseActivity.
 */
public class BaseFragment extends Fragment {

    public void showToastInUI(Activity activity, Object desc) {
        // A null activity, as after detaching, fails instanceof, so no toast shows.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToastInUI(desc);
        }
    }

    protected void setBackground(int colorRes) {
        // Before onCreateView, or after the view is destroyed, there is nothing to color.
        if (getView() != null) {
            getView().setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    protected void showView(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /**
     * The activity must be a BaseActivity, or the cast throws ClassCastException.
     */
    public void openActivity(Class<?> pClass, Activity activity, Map<String, Object> map) {
        ((BaseActivity) activity).openActivity(pClass, map);
    }

    public void openActivity(Class<?> pClass, Activity activity) {
        ((BaseActivity) activity).openActivity(pClass);
    }
}
