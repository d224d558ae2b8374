/*
 * Robolectric tests of MainActivity's tabs, menu and home columns against PortalServer.
 * HomeFragment.tagIndex is a static that chooses which home column opens first; a test may set it
 * before building MainActivity, and tearDown puts it back to 0 so it does not carry into other
 * tests. shown() lists the fragments in the content container that are not hidden, which is how
 * each tab switch is checked.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brilelix.statecouncil.ui.activity.user.LoginActivity_;
import cn.brilelix.statecouncil.ui.adapter.base.BaseArticleAdapter.ITEM_TYPE;
import cn.brilelix.statecouncil.ui.fragment.ArticleFragment;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment;
import cn.brilelix.statecouncil.ui.fragment.home.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static cn.brilelix.statecouncil.R.id.*;
import static cn.brilelix.statecouncil.TestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared so that shown() can read it; each test must assign it before calling shown().
     */
    MainActivity main;

    @Before
    public void setUp() {
        portal();
    }

    @After
    public void tearDown() {
        HomeFragment.tagIndex = 0;
    }

    private List<Fragment> shown() {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments in any other container are left out, as are hidden ones.
            if (f.getId() == content && !f.isHidden()) out.add(f);
        }
        return out;
    }

    @Test
    public void tabsShowOneFragmentAndMenu() {
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Each click must leave exactly one shown fragment; serviceTab and goJiaoQuTab must show a
        // WebviewFragment, every other tab something else. serviceTab comes twice, so returning to
        // a tab already opened is checked too.
        for (int id : new int[]{connectTab, serviceTab, informationTab, goJiaoQuTab, homeTab, serviceTab}) {
            main.findViewById(id).performClick();
            // Runs the fragment transaction the click queued before shown() reads the manager.
            shadowOf(getMainLooper()).idle();
            List<Fragment> s = shown();
            assertEquals(1, s.size());
            assertEquals(id == serviceTab || id == goJiaoQuTab, s.get(0) instanceof WebviewFragment);
        }
        shadowOf(main).clickMenuItem(menu_setting);
        shadowOf(main).clickMenuItem(menu_login);
        // getNextStartedActivity returns the latest start first, so the login screen comes out
        // before the settings screen clicked earlier.
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SettingActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeColumnsAndHomePage() {
        // Set before building, so the home screen must open on column 1, as asserted below.
        HomeFragment.tagIndex = 1;
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        HomeFragment home = (HomeFragment) shown().get(0);
        ViewPager vp = home.getView().findViewById(viewPager);
        // The pager has no adapter until the column list arrives from PortalServer.
        waitFor("columns", () -> vp.getAdapter() != null);
        PagerAdapter pa = vp.getAdapter();
        assertEquals(asList("Home", "News", "Notices", "Services"),
                asList(pa.getPageTitle(0), pa.getPageTitle(1), pa.getPageTitle(2), pa.getPageTitle(3)));
        assertEquals(1, vp.getCurrentItem());
        // instantiateItem returns the page fragment the adapter holds for position 1, giving
        // access to its list.
        RecyclerView rv = ((ArticleFragment) pa.instantiateItem(vp, 1)).getView().findViewById(xrecycleview);
        // The News column's first page holds 10 rows, and its first row must use the vertical item
        // type.
        waitFor("News", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals(ITEM_TYPE.TYPE_VERTICAL.ordinal(), rv.getAdapter().getItemViewType(0));

        vp.setCurrentItem(0);
        View root = ((Fragment) pa.instantiateItem(vp, 0)).getView();
        // Column 0 is the home page, checked by the headlines it shows next to the More button.
        waitFor("home page", () -> texts(root).containsAll(asList("More", "City opens new public library",
                "Mayor meets rural delegates", "Tea harvest festival draws visitors")));
        root.findViewById(more).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        // More opens the full list of column 11, titled News; class, title, list address and id
        // are joined into one string so a failure shows all four.
        assertEquals(ArticleListActivity_.class.getName() + " News http://www.ja.gov.cn/mobile/getArticleList?columnId=11 11",
                i.getComponent().getClassName() + " " + i.getStringExtra("title") + " " + i.getStringExtra("url") + " " + i.getIntExtra("id", 0));
    }
}
