package cn.brilelix.statecouncil.ui.activity.base;

import android.os.Bundle;

import cn.brilelix.statecouncil.R;

import com.sunhua.administrator.switchtheme.ThemeHelper;

/**
 * Applies the saved theme (ThemeHelper 1 red, 2 green, 3 blue) before the content view is set.
 * A screen left in the back stack while the theme changed is rebuilt when it comes back.
 */
public class BaseThemeActivity extends BaseActivity {
    private int mTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mTheme = ThemeHelper.getTheme(this);
        switch (mTheme) {
            case 2:
                setTheme(R.style.AppTheme_Green);
                break;
            case 3:
                setTheme(R.style.AppTheme_Blue);
                break;
            default:
                setTheme(R.style.AppTheme_Red);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mTheme != ThemeHelper.getTheme(this)) {
            recreate();
        }
    }

    /**
     * Restyles the open screen at once with the saved theme.
     */
    protected void switchTheme() {
        recreate();
    }
}
