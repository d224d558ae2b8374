package cn.brilelix.statecouncil.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.User;
import cn.brilelix.statecouncil.data.server.UserServer;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.activity.user.LoginActivity_;
import cn.brilelix.statecouncil.ui.fragment.MainFragment;
import cn.brilelix.statecouncil.ui.fragment.MainFragment_;
import cn.brilelix.statecouncil.ui.fragment.MyMsgListFragment;
import cn.brilelix.statecouncil.ui.fragment.MyMsgListFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

/**
 * Main screen: MainFragment's tabs, and a menu for settings, login and the user's messages.
 */
@EActivity(R.layout.activity_main)
@OptionsMenu(R.menu.main)
public class MainActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    FrameLayout container;

    @AfterViews
    void setViews() {
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        // A recreated activity gets its fragments back from the saved state
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            showFragment(R.id.container, new MainFragment_(), MainFragment.TAG);
        }
    }

    @OptionsItem(R.id.menu_setting)
    void setting() {
        openActivity(SettingActivity_.class);
    }

    @OptionsItem(R.id.menu_login)
    void login() {
        openActivity(LoginActivity_.class);
    }

    @OptionsItem(R.id.menu_msg_unreplied)
    void msgUnreplied() {
        showMyMessages(0);
    }

    @OptionsItem(R.id.menu_msg_replied)
    void msgReplied() {
        showMyMessages(1);
    }

    /**
     * The logged-in user's messages replace the tabs (Back returns); no user opens the login.
     */
    private void showMyMessages(int index) {
        UserServer userServer = new UserServer();
        User user = userServer.getUser();
        int userId = user == null ? 0 : user.getId();
        userServer.closeRealm();
        if (user == null) {
            openActivity(LoginActivity_.class);
            return;
        }
        // The tab fragments sit in MainFragment's view, which goes away: they are dropped so that
        // MainFragment builds them anew when Back brings it back.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
        setWebBackListener(null);
        showFragmentCanBackStack(R.id.container, MyMsgListFragment_.builder().userId(userId).index(index).build(), MyMsgListFragment.TAG);
    }
}
