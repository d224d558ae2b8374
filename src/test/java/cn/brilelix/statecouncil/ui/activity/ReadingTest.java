/*
 * Robolectric tests of opening articles from lists and of the reading screens behind them. open()
 * waits until a fragment of the given class shows a list with enough rows, lays its RecyclerView
 * out at a fixed size so rows get view holders, clicks one row and returns the intent that click
 * started; the click also fills App.mListCache, which WebviewPageActivity reads. tearDown resets
 * the statics these tests change: HomeFragment.tagIndex, RootCategory.selectedCategoryList and the
 * cache.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.*;
import cn.brilelix.statecouncil.ui.adapter.WebviewPageAdapter;
import cn.brilelix.statecouncil.ui.fragment.ArticleFragment;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment;
import cn.brilelix.statecouncil.ui.fragment.home.*;
import cn.brilelix.statecouncil.ui.fragment.information.InformationFragment;
import cn.brilelix.statecouncil.ui.fragment.interaction.InteractionFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.brilelix.statecouncil.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Reading pages (ListCache, swipe, text size, Back, _columnId) and the interaction and information tabs. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Before
    public void setUp() {
        portal();
    }

    @After
    public void tearDown() {
        HomeFragment.tagIndex = 0;
        RootCategory.selectedCategoryList.clear();
        App.mListCache.clean();
    }

    /** Column row -> pager at the row via ListCache (then cleaned); swipe; size reaches the new index's neighbours and is saved; Back. */
    @Test
    public void columnRowSwipeSizeBack() {
        MainActivity m = main();
        Intent i = open(m, m.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).getChildFragmentManager(), ArticleFragment.class, 1);
        // The rows are copied now because building the pager empties the cache.
        List<Object> rows = new ArrayList<>(App.mListCache.getLists());
        assertTrue(rows.size() > 5);
        WebviewPageActivity a = buildActivity(WebviewPageActivity_.class, i).setup().get();
        // The pager has taken the rows and cleaned the cache.
        assertTrue(App.mListCache.getLists().isEmpty());
        assertEquals(1, a.viewPager.getCurrentItem());
        // The pager opens at the clicked row, index 1, and loads that row's own address.
        assertEquals(((Article) rows.get(1)).getUrl(), shadowOf(web(a, 1)).getLastLoadedUrl());
        swipe(a, 2);
        assertEquals(((Article) rows.get(2)).getUrl(), shadowOf(web(a, 2)).getLastLoadedUrl());
        page(a, 2).findViewById(R.id.fontSize).performClick();
        // One tap on page 2 sets zoom 120 on pages 1 to 3, the current page and the neighbours the
        // ViewPager keeps.
        for (int p = 1; p < 4; p++) {
            assertEquals(120, web(a, p).getSettings().getTextZoom());
        }
        swipe(a, 3);
        // Page 4 only exists after the swipe to 3, so its 120 must come from the saved setting,
        // not from the tap.
        assertEquals(120, web(a, 4).getSettings().getTextZoom());
        back(a, web(a, 3));
        assertTrue(a.isFinishing());
    }

    /** Home article -> WebViewActivity with _columnId; Back goes back in history, then to that column. */
    @Test
    public void homeArticleBackToColumn() {
        MainActivity m = main();
        // Row 6 of the fixed home list is an article of column 12, which rides along as _columnId.
        Intent i = open(m, m.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).getChildFragmentManager(), FixedFragment.class, 6);
        assertEquals(12, i.getIntExtra("_columnId", 0));
        WebViewActivity w = buildActivity(WebViewActivity_.class, i).setup().get();
        WebView v = w.findViewById(R.id.webView);
        assertEquals(i.getStringExtra("_url"), shadowOf(v).getLastLoadedUrl());
        back(w, v);
        // After the history step, the second Back places column 12 third among the selected
        // columns, points tagIndex at that place and reopens the main screen.
        assertEquals(12, RootCategory.selectedCategoryList.get(2).getId());
        assertEquals(2, HomeFragment.tagIndex);
        assertEquals(MainActivity_.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());
    }

    /** Interaction and information tabs list from the portal; a row opens its page. */
    @Test
    public void interactionAndInformationTabs() {
        MainActivity m = main();
        for (Class<?> c : new Class<?>[]{InteractionFragment.class, InformationFragment.class}) {
            // Each pass clicks the tab that shows the fragment class being checked.
            m.findViewById(c == InformationFragment.class ? R.id.informationTab : R.id.connectTab).performClick();
            Intent i = open(m, m.getSupportFragmentManager(), c, 1);
            Object row = App.mListCache.getLists().get(1);
            // Interaction rows are Message objects read with getUri; information rows are
            // Information objects read with getRedirectLink.
            String url = row instanceof Message ? ((Message) row).getUri() : ((Information) row).getRedirectLink();
            assertTrue(url, url.contains(c == InformationFragment.class ? "/public/" : "/message/"));
            WebviewPageActivity a = buildActivity(WebviewPageActivity_.class, i).setup().get();
            assertEquals(url, shadowOf(web(a, 1)).getLastLoadedUrl());
        }
    }

    /** External address -> "CancelFavourit"; unknown _columnId -> column 0; no _columnId -> plain close. */
    @Test
    public void externalAndColumnLookup() {
        // Set beforehand so the plain close below can be seen to leave it untouched.
        HomeFragment.tagIndex = 3;
        WebViewActivity w = single("https://other.example/x.html", 0);
        // For an address outside the portal, the page gets "CancelFavourit" in place of the "d"
        // passed as _date; with column 0, Back just closes.
        assertEquals("CancelFavourit", date(w));
        w.onBackPressed();
        assertTrue(w.isFinishing());
        assertNull(shadowOf(w).getNextStartedActivity());
        assertEquals(3, HomeFragment.tagIndex);
        w = single("http://www.ja.gov.cn/content/11/1.html", 99);
        // A portal address keeps "d"; column 99 matches no column, so Back points tagIndex at
        // column 0 and starts the main screen.
        assertEquals("d", date(w));
        w.onBackPressed();
        assertEquals(0, HomeFragment.tagIndex);
        assertNotNull(shadowOf(w).getNextStartedActivity());
    }

    private static MainActivity main() {
        MainActivity m = buildActivity(MainActivity_.class).setup().get();
        waitFor("home", () -> texts(m.getWindow().getDecorView()).contains("More"));
        return m;
    }

    private static Intent open(Activity a, FragmentManager fm, Class<?> c, int row) {
        // A one-element array lets the lambda hand back the view it finds.
        RecyclerView[] rv = {null};
        waitFor(c + " rows", () -> {
            for (Fragment f : fm.getFragments()) {
                // Fragments without a view are skipped; if several match, the last one in the
                // manager's list is used.
                if (c.isInstance(f) && f.getView() != null) {
                    rv[0] = f.getView().findViewById(R.id.xrecycleview);
                }
            }
            // More rows than the index are required, so row is a valid adapter position.
            return rv[0] != null && rv[0].getAdapter().getItemCount() > row;
        });
        // A measure and layout at 480 by 5000 px bind view holders for the first rows; before any
        // layout findViewHolderForAdapterPosition finds none.
        rv[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv[0].layout(0, 0, 480, 5000);
        rv[0].findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void swipe(WebviewPageActivity a, int p) {
        a.viewPager.setCurrentItem(p, false);
        // Jumps without smooth scrolling, then idles so the pager builds the pages next to the new
        // one.
        shadowOf(a.getMainLooper()).idle();
    }

    private static View page(WebviewPageActivity a, int p) {
        return ((WebviewPageAdapter) a.viewPager.getAdapter()).getItem(p).getView();
    }

    private static WebView web(WebviewPageActivity a, int p) {
        return page(a, p).findViewById(R.id.webView);
    }

    /** Back with two history entries stays and goes back; the next Back is the caller's. */
    private static void back(Activity a, WebView v) {
        // Two history entries give the WebView a page to return to, so the first Back must call
        // goBack once and keep the activity open.
        shadowOf(v).pushEntryToHistory("http://www.ja.gov.cn/a.html");
        shadowOf(v).pushEntryToHistory("http://www.ja.gov.cn/b.html");
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(1, shadowOf(v).getGoBackInvocations());
        a.onBackPressed();
    }

    private static WebViewActivity single(String url, int column) {
        // Builds the intent with WebViewActivity_'s generated builder: the given address, "d" as
        // _date and the given column.
        return buildActivity(WebViewActivity_.class, WebViewActivity_.intent(getApplication())._url(url)._date("d")._columnId(column).get()).setup().get();
    }

    private static String date(WebViewActivity w) {
        // The reading fragment gets _date as an argument, so this shows what the activity passed
        // on.
        return w.getSupportFragmentManager().findFragmentByTag(WebviewFragment.TAG).getArguments().getString("_date");
    }
}
