/*
 * Checks ArticleFragment and ArticleListActivity paging, section rows, failure replies, the row
 * binding of ArticleAdapter and the per-column article cache, all against PortalServer. show()
 * puts a fragment into a host and stores host, rv and f in fields, so later helpers and show(null,
 * ...) work on the last host. rows() waits for an exact row count, more() asks the list for its
 * next page, and stops() checks that further load-mores send no request. Several tests stop the
 * portal, and tearDown starts it again for the next test.
 */
package cn.brilelix.statecouncil.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.data.server.ArticleServer;
import cn.brilelix.statecouncil.ui.activity.ArticleListActivity_;
import cn.brilelix.statecouncil.ui.activity.MainActivity_;
import cn.brilelix.statecouncil.ui.adapter.ArticleAdapter;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

import static android.os.Looper.getMainLooper;
import static cn.brilelix.statecouncil.TestSupport.*;
import static cn.brilelix.statecouncil.ui.adapter.base.BaseArticleAdapter.ITEM_TYPE.*;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {
    /**
     * The column id is appended, as in LIST + 11.
     */
    static final String LIST = "http://www.ja.gov.cn/mobile/getArticleList?columnId=";
    FragmentActivity host;
    XRecyclerView rv;
    ArticleFragment f;

    @Before
    public void setUp() {
        portal();
    }

    @After
    public void tearDown() {
        PortalServer.start();
    }

    /** ArticleFragment_ in a new host c (or the last host), then n rows. */
    private void show(Class<? extends FragmentActivity> c, String url, int col, int n) {
        // The host's own url extra always points to column 14. The fragment added here gets its
        // url and columnId from the builder. A null class keeps the last host, so the new fragment
        // is added next to the earlier ones.
        if (c != null) host = Robolectric.buildActivity(c, new Intent().putExtra("url", LIST + 14)).setup().get();
        f = ArticleFragment_.builder().url(url).columnId(col).build();
        // commitNow makes the fragment's view exist before findViewById below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        rv = f.getView().findViewById(R.id.xrecycleview);
        rows(n);
    }

    private void rows(int n) {
        // The wait needs an exact match, so a count that moves past n without the check seeing it
        // times out.
        waitFor(n + " rows", () -> rv.getAdapter().getItemCount() == n);
    }

    private static void more(RecyclerView rv) {
        // Scrolling to the last row and letting the looper lay it out puts the list at its end.
        // The idle scroll state is then reported directly, since no real touch scroll happens in
        // the test.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Repeats load-more, at most 5 rounds of 400 ms each, until a round sends no new request.
     * Starting from h = -1, the first round always runs. If the hits count stays at, for example,
     * 3 after a round, the next check finds h == hits and the loop ends. The first assert fails if
     * all five rounds still sent requests.
     */
    private void stops(RecyclerView list, int n) {
        int h = -1;
        for (int k = 0; k < 5 && h != PortalServer.hits("/mobile/getArticleList"); k++) {
            h = PortalServer.hits("/mobile/getArticleList");
            more(list);
            long t = System.currentTimeMillis() + 400;
            waitFor("replies", () -> System.currentTimeMillis() > t);
        }
        assertEquals(h, PortalServer.hits("/mobile/getArticleList"));
        assertEquals(n, list.getAdapter().getItemCount());
    }

    @Test
    public void columnPagesStopAndRefresh() {
        // Column 11 gives pages of 10, 10 and 3 rows, so the count goes 10, 20, 23 and then stops.
        // After refresh the list starts again from the first page.
        show(ArticleListActivity_.class, LIST + 11, 11, 10);
        assertEquals(TYPE.ordinal(), rv.getAdapter().getItemViewType(0));
        more(rv);
        rows(20);
        more(rv);
        rows(23);
        stops(rv, 23);
        rv.refresh();
        rows(10);
        more(rv);
        rows(20);
    }

    @Test
    public void sectionRowOpensPagedSectionList() {
        show(ArticleListActivity_.class, LIST + 11, 11, 10);
        // Row 4 is a section row. Clicking it opens another list for column 14, passing title, url
        // and id as extras.
        rv.scrollToPosition(4);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(ArticleListActivity_.class.getName() + " Special: Winter safety " + LIST + "14 14",
                i.getComponent().getClassName() + " " + i.getStringExtra("title") + " " + i.getStringExtra("url") + " " + i.getIntExtra("id", 0));
        FragmentActivity l = Robolectric.buildActivity(ArticleListActivity_.class, i).setup().get();
        assertEquals("Special: Winter safety", l.getTitle());
        RecyclerView lrv = l.findViewById(R.id.xrecycleview);
        waitFor("page 0", () -> lrv.getAdapter().getItemCount() == 10);
        more(lrv);
        // The section list has 12 rows over two pages and then stops.
        waitFor("page 1", () -> lrv.getAdapter().getItemCount() == 12);
        stops(lrv, 12);
    }

    /** data as a list (row 0: a header without image, in MainActivity); status 0; a reply that is no JSON. */
    @Test
    public void replies() {
        // In MainActivity, the config list reply gives 11 rows, with a header row first.
        show(MainActivity_.class, "http://www.ja.gov.cn/mobile/getConfigList?siteId=4371553&nav=2", 0, 11);
        assertEquals(TYPE_HEAD.ordinal(), rv.getAdapter().getItemViewType(0));
        // Column 99's reply gives no rows and a "No such column" toast. A page that is not JSON
        // leaves no rows and shows serverdata_error in noData.
        show(null, LIST + 99, 99, 0);
        waitFor("desc", () -> ShadowToast.showedToast("No such column"));
        show(null, "http://www.ja.gov.cn/content/none.html", 97, 0);
        TextView nd = f.getView().findViewById(R.id.noData);
        waitFor("error", () -> host.getString(R.string.serverdata_error).equals(nd.getText().toString()));
    }

    /** A failed load more stops its indicator, and the next one asks for the same page. */
    @Test
    public void failedLoadMoreAskedAgain() {
        host = Robolectric.buildActivity(ArticleListActivity_.class, new Intent().putExtra("url", LIST + 11)).setup().get();
        RecyclerView l = host.findViewById(R.id.xrecycleview);
        waitFor("page 0", () -> l.getAdapter().getItemCount() == 10);
        // A load-more with the portal down fails. The one after restarting must still bring page
        // 1, giving 20 rows, not skip it.
        PortalServer.stop();
        more(l);
        long t = System.currentTimeMillis() + 400;
        waitFor("the failure", () -> System.currentTimeMillis() > t);
        PortalServer.start();
        more(l);
        waitFor("page 1", () -> l.getAdapter().getItemCount() == 20);
    }

    /** A row's https picture is taken as it is; a row recycled from a dateless one shows its date at full height. */
    @Test
    public void rowPictureAndRecycledDate() {
        host = Robolectric.buildActivity(ArticleListActivity_.class, new Intent().putExtra("url", LIST + 14)).setup().get();
        Article plain = new Article(), dated = new Article();
        plain.setImg("https://www.ja.gov.cn/upload/11-1.png");
        dated.setDate("2026-12-01 09:30");
        // The adapter is used directly, not through the RecyclerView: one holder is created and
        // then bound twice, as when a row is recycled.
        ArticleAdapter ad = new ArticleAdapter(host, asList(plain, dated));
        BaseAdapter.ViewHolder h = (BaseAdapter.ViewHolder) ad.onCreateViewHolder(host.findViewById(R.id.xrecycleview), TYPE.ordinal());
        // The height is taken before any bind, so the last assert checks that binding the dated
        // row restores the full height.
        int height = h.contentRoot.getLayoutParams().height;
        ad.onBindViewHolder(h, 0);
        assertEquals(Uri.parse(plain.getImg()), h.mIcon.getImageUri());
        assertEquals(View.GONE, h.mDate.getVisibility());
        ad.onBindViewHolder(h, 1);
        assertEquals(View.VISIBLE, h.mDate.getVisibility());
        // Only the day part of the stored date is shown.
        assertEquals("2026-12-01", h.mDate.getText().toString());
        assertEquals(height, h.contentRoot.getLayoutParams().height);
    }

    @Test
    public void cacheReplacedPerColumnAndReadBack() {
        ArticleServer s = new ArticleServer();
        // Seeds one cached article for each of columns 12 and 13, with urls x12 and x13.
        for (int c = 12; c < 14; c++) {
            Article a = new Article();
            a.setColumnId(c);
            a.setUrl("x" + c);
            s.addArticlesToRealms(asList(a));
        }
        show(ArticleListActivity_.class, LIST + 12, 12, 5);
        // Loading column 12 replaces its cache with the 5 fetched articles and drops x12, while
        // column 13's entry stays.
        waitFor("cache", () -> cached(s, 12).size() == 5 && !cached(s, 12).contains("x12"));
        assertEquals(asList("x13"), cached(s, 13));
        // With the portal down, column 12 still shows its 5 cached rows. Column 98 has no cache
        // and shows serverdata_error.
        PortalServer.stop();
        show(ArticleListActivity_.class, LIST + 12, 12, 5);
        show(null, LIST + 98, 98, 0);
        TextView nd = f.getView().findViewById(R.id.noData);
        waitFor("error", () -> host.getString(R.string.serverdata_error).equals(nd.getText().toString()));
    }

    /**
     * Returns the urls of the cached articles whose columnId equals col, in query order.
     */
    private static List<String> cached(ArticleServer s, int col) {
        List<String> u = new ArrayList<>();
        for (Article a : s.queryArticlesFromRealm(singletonMap("columnId", col))) u.add(a.getUrl());
        return u;
    }
}
