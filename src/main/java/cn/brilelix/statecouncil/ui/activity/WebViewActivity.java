/*
 * Hosts a single WebviewFragment built from the launch extras and decides where Back leads. When
 * opened with a column id, Back returns to MainActivity with the home tab set to that column;
 * otherwise the default back behaviour applies.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.RootCategory;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment_;
import cn.brilelix.statecouncil.ui.fragment.home.HomeFragment;
import cn.brilelix.statecouncil.util.Loger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_container)
public class WebViewActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    FrameLayout container;
    @Extra
    String _title;
    @Extra
    String _url;
    @Extra
    String _img;
    @Extra
    String _date;

    @Extra
    int _columnId;


    @AfterViews
    void setViews() {
        setToolBar(toolbar);
        WebviewFragment webviewFragment = new WebviewFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("_title", _title);
        bundle.putString("_url", _url);
        bundle.putString("_img", _img);
        Loger.d(bundle);
        // Addresses outside the site's own host get a marker string in place of a date. A null url
        // falls through and keeps the passed date.
        if (_url != null && !_url.startsWith("http://www.ja.gov.cn/")) {
            bundle.putString("_date", "CancelFavourit");
        } else {
            bundle.putString("_date", _date);
        }
        webviewFragment.setArguments(bundle);
        showFragment(R.id.container, webviewFragment, WebviewFragment.TAG);
    }

    @Override
    public void onBackPressed() {
        // A column id of 0 means no column, so the default back handling runs.
        if (_columnId != 0) {
            int goHome = 0;
            // A listener that returns true has handled the press, so nothing else happens.
            if (mWebBackListener != null && mWebBackListener.onWebBackListener()) {
                return;
            }
            // Finds the column's position in the selected category list; if the column is absent,
            // the home tab index stays 0. For ids [5, 9, 12] and column 9 the index is 1.
            for (int i = 0; i < RootCategory.selectedCategoryList.size(); i++) {
                if (_columnId == RootCategory.selectedCategoryList.get(i).getId()) {
                    goHome = i;
                    break;
                }
            }
            HomeFragment.tagIndex = goHome;
            openActivity(MainActivity_.class);
            finish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        } else {
            super.onBackPressed();
        }
    }
}
