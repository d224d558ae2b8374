/*
 * Shows a swipeable series of web pages, one WebviewFragment per item taken from the shared
 * App.mListCache. initFragment turns each cached item into the same bundle keys WebViewActivity
 * uses, then empties the cache. setViews puts the fragments in a pager and opens the page at the
 * index extra. index then follows the selected page, so a font change in one fragment can be
 * copied to its neighbours.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.data.model.Favourite;
import cn.brilelix.statecouncil.data.model.GoJiaoqu;
import cn.brilelix.statecouncil.data.model.InfoAnnualReport;
import cn.brilelix.statecouncil.data.model.InfoSystem;
import cn.brilelix.statecouncil.data.model.Information;
import cn.brilelix.statecouncil.data.model.Message;
import cn.brilelix.statecouncil.data.model.SearchNews;
import cn.brilelix.statecouncil.data.model.ServCat;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.adapter.WebviewPageAdapter;
import cn.brilelix.statecouncil.ui.commoninterface.OnPageChangeListenerImpl;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment_;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_webviewpage)
public class WebviewPageActivity extends BaseThemeActivity implements WebviewFragment.FontChangeListener {

    @ViewById
    Toolbar toolbar;
    @ViewById
    ViewPager viewPager;
    /**
     * Starting page from the launch extra, later updated to the currently selected page.
     */
    @Extra
    int index;

    /**
     * The pager adapter and onFontChangeListener both index into this list by page position.
     */
    private List<WebviewFragment> mFragments;

    private FragmentStatePagerAdapter mFragmentPagerAdapter;

    @AfterViews
    void setViews() {
        setToolBar(toolbar);
        initFragment();
        // The fragment list must be built before the adapter, which receives it directly.
        mFragmentPagerAdapter = new WebviewPageAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mFragmentPagerAdapter);
        viewPager.setCurrentItem(index);
        // Registered after setCurrentItem, so the initial page change does not pass through it;
        // index already holds that page.
        viewPager.addOnPageChangeListener(new OnPageChangeListenerImpl() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                index = position;
            }
        });

    }

    /**
     * Must run while App.mListCache still holds the items, since the cache is cleared at the end;
     * an empty cache gives no pages.
     */
    private void initFragment() {
        List<Object> list = App.mListCache.getLists();
        mFragments = new MSaveList<>();
        for (int i = 0; i < list.size(); i++) {
            WebviewFragment webviewFragment = new WebviewFragment_();
            Bundle bundle = new Bundle();
            // The item type is decided by the first element only, so every element must share that
            // type for the casts to succeed. If the first element matches none of the listed
            // types, every bundle stays empty.
            if (list.get(0) instanceof Article) {
                Article article = (Article) list.get(i);
                bundle.putString("_title", article.getName());
                bundle.putString("_url", article.getUrl());
                bundle.putString("_img", article.getImg());
                // As in WebViewActivity, off-site addresses carry a marker string instead of a
                // date under _date.
                if (!article.getUrl().startsWith("http://www.ja.gov.cn/")) {
                    bundle.putString("_date", "CancelFavourit");
                } else {
                    bundle.putString("_date", article.getDate());
                }
            } else if (list.get(0) instanceof Message) {
                Message message = (Message) list.get(i);
                bundle.putString("_title", message.getTitle());
                bundle.putString("_url", message.getUri());
                if (!message.getUri().startsWith("http://www.ja.gov.cn/")) {
                    bundle.putString("_date", "CancelFavourit");
                } else {
                    bundle.putString("_date", message.getCreateDate());
                }
            } else if (list.get(0) instanceof ServCat) {
                ServCat servCat = (ServCat) list.get(i);
                bundle.putString("_title", servCat.getTitle());
                bundle.putString("_url", servCat.getUrl());
                if (!servCat.getUrl().startsWith("http://www.ja.gov.cn/")) {
                    bundle.putString("_date", "CancelFavourit");
                } else {
                    bundle.putString("_date", servCat.getDate());
                }
            } else if (list.get(0) instanceof GoJiaoqu) {
                GoJiaoqu goJiaoqu = (GoJiaoqu) list.get(i);
                bundle.putString("_title", goJiaoqu.getName());
                bundle.putString("_url", goJiaoqu.getUrl());
                bundle.putString("_img", goJiaoqu.getImg());
                if (!goJiaoqu.getUrl().startsWith("http://www.ja.gov.cn/")) {
                    bundle.putString("_date", "CancelFavourit");
                } else {
                    bundle.putString("_date", goJiaoqu.getDate());
                }
            } else if (list.get(0) instanceof InfoAnnualReport) {
                InfoAnnualReport infoAnnualReport = (InfoAnnualReport) list.get(i);
                bundle.putString("_title", infoAnnualReport.getTitle());
                // Report items have no address of their own; the page is requested by id from the
                // site's host, so no marker is needed.
                bundle.putString("_url", "http://www.ja.gov.cn/mobile/getPublicInstitutionInfo?id=" + infoAnnualReport.getId());
                bundle.putString("_date", infoAnnualReport.getPublishDate());
            } else if (list.get(0) instanceof InfoSystem) {
                InfoSystem infoSystem = (InfoSystem) list.get(i);
                bundle.putString("_title", infoSystem.getTitle());
                bundle.putString("_url", "http://www.ja.gov.cn/mobile/getPublicInstitutionInfo?id=" + infoSystem.getId());
                bundle.putString("_date", infoSystem.getPublishDate());
            } else if (list.get(0) instanceof SearchNews) {
                SearchNews searchNews = (SearchNews) list.get(i);
                bundle.putString("_title", searchNews.getTitle());
                bundle.putString("_url", searchNews.getUrl());
                bundle.putString("_img", searchNews.getImg());
                if (!searchNews.getUrl().startsWith("http://www.ja.gov.cn/")) {
                    bundle.putString("_date", "CancelFavourit");
                } else {
                    bundle.putString("_date", searchNews.getDate());
                }
            } else if (list.get(0) instanceof Favourite) {
                Favourite favourite = (Favourite) list.get(i);
                bundle.putString("_title", favourite.getTitle());
                bundle.putString("_url", favourite.getUrl());
                bundle.putString("_img", favourite.getImg());
                if (!favourite.getUrl().startsWith("http://www.ja.gov.cn/")) {
                    bundle.putString("_date", "CancelFavourit");
                } else {
                    bundle.putString("_date", favourite.getDate());
                }
            } else if (list.get(0) instanceof Information) {
                Information information = (Information) list.get(i);
                bundle.putString("_title", information.getTitle());
                bundle.putString("_url", information.getRedirectLink());
                if (!information.getRedirectLink().startsWith("http://www.ja.gov.cn/")) {
                    bundle.putString("_date", "CancelFavourit");
                } else {
                    bundle.putString("_date", information.getPublishDate());
                }
            }
            Loger.d(bundle);
            webviewFragment.setArguments(bundle);
            // Each fragment reports font changes back to this activity.
            webviewFragment.setFontChangeListener(this);
            mFragments.add(webviewFragment);
        }
        // Clears the shared cache once every item has become a fragment.
        App.mListCache.clean();
    }


    /**
     * Only the pages beside the current one are refreshed, since a ViewPager with the default
     * offscreen limit keeps one page alive on each side. With 5 pages and index 4 only page 3 is
     * updated; at index 0 only page 1 is.
     */
    @Override
    public void onFontChangeListener() {
        int size = mFragments.size();
        // 同步相邻页面的字体
        if (index < size - 1) {
            mFragments.get(index + 1).setFont();
        }
        if (index > 0) {
            mFragments.get(index - 1).setFont();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.clear();
        mFragments = null;
        System.gc();
    }
}
