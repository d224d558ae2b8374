/*
 * Base for list screens backed by an XRecyclerView with pull-to-refresh and load-more paging.
 * Subclasses supply the adapter and loadData(); results come back through refreshView() or
 * loadError(), which hide the loading view, show the empty or error text and stop the indicator
 * matching the current page. The PageManager index ties the steps together: a refresh sets it to
 * 0, load-more raises it before loading, and a failed load-more lowers it again. Item clicks from
 * every supported model type open WebViewActivity_ with title, url, date and, where present, image
 * extras.
 */
package cn.brilelix.statecouncil.ui.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.data.model.Favourite;
import cn.brilelix.statecouncil.data.model.GoJiaoqu;
import cn.brilelix.statecouncil.data.model.InfoAnnualReport;
import cn.brilelix.statecouncil.data.model.InfoSystem;
import cn.brilelix.statecouncil.data.model.Information;
import cn.brilelix.statecouncil.data.model.Message;
import cn.brilelix.statecouncil.data.model.SearchNews;
import cn.brilelix.statecouncil.data.model.ServCat;
import cn.brilelix.statecouncil.net.PageManager;
import cn.brilelix.statecouncil.ui.activity.WebViewActivity_;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.view.MyLoadingMoreFooter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class BaseRecycleActivity extends BaseThemeActivity implements BaseAdapter.AdapterItemClickListen {
    /**
     * Page 0 means the first page; refreshView() and loadFailed() use this to tell a refresh from
     * a load-more.
     */
    protected PageManager mPageManager;
    protected BaseAdapter mBaseAdapter;
    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected XRecyclerView xrecycleview;
    @ViewById
    protected LinearLayout buffer;
    @ViewById
    protected TextView noData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the @AfterViews setUpViews(), so mPageManager exists when
        // loadData() is first called.
        init();
    }

    @AfterViews
    protected void setUpViews() {
        // The adapter must exist before loadData(), because refreshView() reads its item count;
        // the buffer view stays visible until a result arrives.
        setAdapter();
        showView(buffer, View.VISIBLE);
        loadData();
    }

    private void init() {
        mPageManager = new PageManager(0);
    }

    protected void setAdapter() {
        mBaseAdapter = setBaAdapter();
        // Loading callbacks are set before the adapter is attached, so pull and scroll events
        // already page through MyLoadingListener.
        xrecycleview.setLoadingListener(new MyLoadingListener());
        mBaseAdapter.setAdapterItemClickListen(this);
        xrecycleview.setAdapter(mBaseAdapter);
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        Map<String, Object> map = new HashMap<>();
        if (o instanceof Article) {
            Article article = (Article) o;
            map.put("_title", article.getName());
            map.put("_url", article.getUrl());
            map.put("_img", article.getImg());
            map.put("_date", article.getDate());
        } else if (o instanceof Message) {
            Message message = (Message) o;
            map.put("_title", message.getTitle());
            map.put("_url", message.getUri());
            map.put("_date", message.getCreateDate());
        } else if (o instanceof ServCat) {
            ServCat servCat = (ServCat) o;
            map.put("_title", servCat.getTitle());
            map.put("_url", servCat.getUrl());
            map.put("_date", servCat.getDate());
        } else if (o instanceof GoJiaoqu) {
            GoJiaoqu goJiaoqu = (GoJiaoqu) o;
            map.put("_title", goJiaoqu.getName());
            map.put("_url", goJiaoqu.getUrl());
            map.put("_img", goJiaoqu.getImg());
            map.put("_date", goJiaoqu.getDate());
        } else if (o instanceof InfoAnnualReport) {
            InfoAnnualReport infoAnnualReport = (InfoAnnualReport) o;
            map.put("_title", infoAnnualReport.getTitle());
            // For annual reports and institution system items the url is a fixed address with the
            // item id appended, not a field of the item.
            map.put("_url", "http://www.ja.gov.cn/mobile/getPublicInstitutionInfo?id=" + infoAnnualReport.getId());
            map.put("_date", infoAnnualReport.getPublishDate());
        } else if (o instanceof InfoSystem) {
            InfoSystem infoSystem = (InfoSystem) o;
            map.put("_title", infoSystem.getTitle());
            map.put("_url", "http://www.ja.gov.cn/mobile/getPublicInstitutionInfo?id=" + infoSystem.getId());
            map.put("_date", infoSystem.getPublishDate());
        } else if (o instanceof SearchNews) {
            SearchNews searchNews = (SearchNews) o;
            map.put("_title", searchNews.getTitle());
            map.put("_url", searchNews.getUrl());
            map.put("_img", searchNews.getImg());
            map.put("_date", searchNews.getDate());
        } else if (o instanceof Favourite) {
            Favourite mFavourite = (Favourite) o;
            map.put("_title", mFavourite.getTitle());
            map.put("_url", mFavourite.getUrl());
            map.put("_img", mFavourite.getImg());
            map.put("_date", mFavourite.getDate());
        }else if(o instanceof  Information){
            Information information = (Information) o;
            map.put("_title", information.getTitle());
            // Information items open their redirect link.
            map.put("_url", information.getRedirectLink());
            map.put("_date", information.getPublishDate());
        }
        openActivity(WebViewActivity_.class, map);
    }

    @UiThread
    protected void refreshView() {
        // The UI-thread post can run after the activity is destroyed, so views are not touched
        // then.
        if (isDestroy) {
            return;
        }
        showView(buffer, View.GONE);
        // An empty adapter shows noData with the "no more data" text instead of a blank list.
        showView(noData, mBaseAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        noData.setText(R.string.no_more_data);
        mBaseAdapter.notifyDataSetChanged();
        // Page index 0 means this load came from a refresh, so the refresh indicator is ended; any
        // other index ends the load-more footer.
        if (mPageManager.getPageIndex() == 0) {
            if (xrecycleview != null) {
                xrecycleview.refreshComplete();
            }
        } else {
            if (xrecycleview != null) {
                xrecycleview.loadMoreComplete();
            }
        }
    }

    @UiThread
    protected void loadError(){
        if (isDestroy) {
            return;
        }
        showView(noData, View.VISIBLE);
        showView(buffer, View.GONE);
        // The same noData view is reused with the server error text; loadFailed() then stops the
        // indicator and restores the page index.
        noData.setText(R.string.serverdata_error);
        loadFailed();
    }

    /**
     * Stops the indicator of a failed refresh or load more; a failed load more asks for the same
     * page the next time.
     */
    @UiThread
    protected void loadFailed() {
        if (mPageManager.getPageIndex() == 0) {
            xrecycleview.refreshComplete();
        } else {
            xrecycleview.loadMoreComplete();
            // Example: on page 2, onLoadMore sets 3; if that load fails, the index returns to 2,
            // so the next load-more asks for page 3 again.
            mPageManager.setPageIndex(mPageManager.getPageIndex() - 1);
        }
    }
    protected void setNoMoreFooter(){
        // Adds the custom footer view to the list.
        xrecycleview.addFootView(new MyLoadingMoreFooter(BaseRecycleActivity.this));
    }
    protected void setNoRefresh(){
        // Leaves only load-more paging; loadData() then runs once from setUpViews and on each
        // load-more.
        xrecycleview.setPullRefreshEnabled(false);
    }
    class MyLoadingListener implements XRecyclerView.LoadingListener {

        public void onRefresh() {
            xrecycleview.reset();
            // A refresh starts over from page 0, so refreshView() later ends the refresh indicator
            // rather than the footer.
            mPageManager.setPageIndex(0);
            loadData();
        }

        public void onLoadMore() {
            // Once the index equals getPageCount(), no request is made and the footer is marked as
            // having no more data; for example, with a page count of 2 and an index of 2, loading
            // stops.
            if (mPageManager.getPageIndex() == mPageManager.getPageCount()) {
                xrecycleview.setIsnomore(true);
            } else {
                mPageManager.setPageIndex(mPageManager.getPageIndex()+1);
                loadData();
            }
        }
    }

    /**
     * Called once from setAdapter(); the returned adapter receives this activity as its item click
     * listener.
     */
    protected abstract BaseAdapter setBaAdapter();

    /**
     * Should load the page given by mPageManager and report back through refreshView() on success
     * or loadError() on failure, or the indicators are never stopped.
     */
    protected abstract void loadData();

}
