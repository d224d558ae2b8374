/*
 * Settings screen that reads and writes display preferences, shows the version and cache size, and
 * checks for updates. setViews fills each control from stored preferences and the current theme;
 * clicks and checked changes write back immediately. The update check downloads on a background
 * thread, then parses on the UI thread. It either reports that the app is current or shows
 * UpdateFragment with the parsed bean. Theme changes go through chengeTheme, which switches only
 * when the chosen theme differs.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.UpdateBean;
import cn.brilelix.statecouncil.libs.update.VersionCodeHelper;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment_;
import cn.brilelix.statecouncil.util.DataCleanManager;
import cn.brilelix.statecouncil.util.FontSize;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.Prefs_;

import com.google.gson.Gson;
import com.sunhua.administrator.switchtheme.ThemeHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;
    @Pref
    Prefs_ myPrefs;
    @ViewById
    TextView textSizeLevel;
    @ViewById
    ToggleButton imgToggle;
    @ViewById
    TextView versNum;
    @ViewById
    TextView cacheSize;

    @AfterViews
    void setViews() {
        setToolBar(toolbar, R.string.setting);
        // The stored font size is an ordinal into FontSize, so it must stay within
        // FontSize.values().
        textSizeLevel.setText(FontSize.values()[myPrefs.fontSize().get()].toString());
        // The toggle is checked when pictures are hidden, so its state is the inverse of
        // showPicture.
        imgToggle.setChecked(!myPrefs.showPicture().get());
        versNum.setText(VersionCodeHelper.getInstance().getCurrentVersionName(SettingActivity.this));
        cacheSize.setText(DataCleanManager.getSize(getCacheDir()));
        // 1: 红色主题, 2: 绿色主题, 3: 蓝色主题
        switch (ThemeHelper.getTheme(this)) {
            case 1:
                themeRed.setChecked(true);
                break;
            case 2:
                themeGreen.setChecked(true);
                break;
            case 3:
                themeBlue.setChecked(true);
                break;
        }

        // Attached after the initial setChecked, so restoring the saved theme does not itself
        // trigger chengeTheme.
        themeSwitch.setOnCheckedChangeListener(new MyCheckedChangeListener());
    }

    @Click
    void cleanCache(View v) {
        DataCleanManager.cleanInternalCache(this);
        cacheSize.setText(DataCleanManager.getSize(getCacheDir()));
    }

    @Click
    void textSize(View v) {
        // Stores and displays the ordinal of fontSize.next(), so each click advances one step from
        // the saved size.
        FontSize fontSize = FontSize.values()[myPrefs.fontSize().get()];
        myPrefs.edit().fontSize().put(fontSize.next().ordinal()).apply();
        textSizeLevel.setText(fontSize.next().toString());
    }

    @Click
    void versUpdate(View v) {
        // The dialog is shown on the UI thread before the background check starts.
        showProgressDialog(R.string.please_wait, R.string.check_update);
        checkUpdate();
    }

    @Background
    void checkUpdate() {
        // Blocking request; null or empty text covers both a network failure and an empty file.
        String servData = NetHelper.getNoField("http://www.ja.gov.cn/apk/version.txt", App.mRetrofit);
        if (TextUtils.isEmpty(servData)) {
            Loger.d("servData is null");
            showToastInUI(R.string.check_version_error);
        } else {
            parseData(servData);
        }

    }

    /**
     * Runs on the UI thread because it dismisses the dialog and may show a fragment.
     */
    @UiThread
    void parseData(String servData) {
        dismissProgressDialog();
        try {
            Gson gson = new Gson();
            UpdateBean updateBean = gson.fromJson(servData, UpdateBean.class);
            int versionCode = VersionCodeHelper.getInstance().getCurrentVersionCode(SettingActivity.this);
            // The server's version string is compared as an integer with the installed version
            // code. For server 12 and installed 12 the user is told the app is current; only a
            // higher server number shows UpdateFragment.
            if (versionCode >= Integer.parseInt(updateBean.getVersion())) {
                showToastInUI(R.string.is_new_version);
            } else {
                // Skips showing the dialog if the activity was destroyed while the request ran.
                if (!isDestroy) {
                    UpdateFragment updateFragment = new UpdateFragment_();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("updateBean", updateBean);
                    updateFragment.setArguments(bundle);
                    updateFragment.show(getSupportFragmentManager(), UpdateFragment.TAG);
                }
            }
        } catch (Exception e) {
            // Any failure, such as missing JSON fields, non-numeric version text or a fragment
            // error, ends in the same toast.
            Loger.e("open UpdateFragment failed--->> " + e);
            showToastInUI(R.string.check_version_error);
        }
    }

    /**
     * Checked stores showPicture as false, the inverse mapping read in setViews.
     */
    @CheckedChange
    public void imgToggle(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            myPrefs.edit().showPicture().put(false).apply();
        } else {
            myPrefs.edit().showPicture().put(true).apply();
        }
    }


    class MyCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each button id to the theme numbers read in setViews: red 1, green 2, blue 3.
            switch (checkedId) {
                case R.id.themeRed:
                    chengeTheme(1);
                    break;
                case R.id.themeBlue:
                    chengeTheme(3);
                    break;
                case R.id.themeGreen:
                    chengeTheme(2);
                    break;
            }
        }
    }


    @ViewById
    RadioGroup themeSwitch;

    @ViewById
    RadioButton themeRed;
    @ViewById
    RadioButton themeGreen;
    @ViewById
    RadioButton themeBlue;


    /**
     * Reselecting the current theme does nothing; otherwise the theme is saved before switchTheme
     * applies it.
     */
    private void chengeTheme(int currentTheme) {
        if (ThemeHelper.getTheme(this) != currentTheme) {
            ThemeHelper.setTheme(this, currentTheme);
            switchTheme();
        }
    }

}
