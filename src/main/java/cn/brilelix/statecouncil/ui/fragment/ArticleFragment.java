/*
 * Shows one column's articles in a paged list that is backed by a local Realm cache. At view
 * setup, cached rows for the column are shown at once. loadData then fetches a page from the
 * fragment's url on a background thread and hands the reply to parseArticles on the UI thread.
 * parseArticles replaces the list on page 0 and appends on later pages. Every refreshView also
 * writes the list back to the cache when page 0 is loaded and a column is set, so the cache holds
 * the latest first page.
 */
package cn.brilelix.statecouncil.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.data.server.ArticleServer;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.ArticleListActivity_;
import cn.brilelix.statecouncil.ui.activity.MainActivity;
import cn.brilelix.statecouncil.ui.adapter.ArticleAdapter;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻fragments分类
 */
@EFragment(R.layout.xrecycleview)
public class ArticleFragment extends BaseRecycleFragment {
    public static final String TAG = ArticleFragment.class.getName();
    @FragmentArg
    String url;
    @FragmentArg
    int columnId;


    private ArticleServer articleServer;

    private List<Article> articles = new MSaveList();
    //条件
    private Map<String, Object> map = new HashMap<>();

    @AfterViews
    void setViews() {
        setBackground(R.color.colorWhite);
        articleServer = new ArticleServer();
        map.put("columnId", columnId);
        // The loading view is hidden only when the cache has rows. refreshView then saves them
        // back, because saveToRealm runs inside refreshView.
        List<Article> results = articleServer.queryArticlesFromRealm(map);
        Loger.d(articleServer.queryArticlesFromRealm(map));
        if (!results.isEmpty()) {
            showView(buffer, View.GONE);
            articles.addAll(results);
            refreshView();
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new ArticleAdapter(getActivity(), articles);
    }


    @Override
    @Background
    protected void loadData() {
        // Page size and page index come from the shared page manager, which parseArticles also
        // updates with the reported page count.
        String servData = NetHelper.getNoFieldPages(url, App.mRetrofit, mPageManager.getPageSize(), mPageManager.getPageIndex());
        if (TextUtils.isEmpty(servData)) {
            // An empty reply is a load error when nothing is on screen, and only a failed load
            // when rows are already shown, so cached rows stay visible.
            if (articles.size() == 0) {
                loadError();
            } else {
                loadFailed();
            }
        } else {
            parseArticles(servData);
            refreshView();
        }
    }

    private void saveToRealm() {
        // Only the first page of a real column is cached. Delete runs before add, so rows from an
        // older fetch do not pile up under the same columnId.
        if (mPageManager.getPageIndex() == 0 && columnId != 0) {
            articleServer.deleArticlesFromRealm(map);
            articleServer.addArticlesToRealms(articles);
            Loger.d("save to realm");
            Loger.d(articleServer.queryArticlesFromRealm(map));
        }
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        saveToRealm();
    }

    @UiThread
    void parseArticles(String servData) {
        List<Article> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 for a missing status, so a reply without a status counts as a failure
            // and its "desc" is toasted.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Article>>() {
                    }.getType();
                    // "data" comes in two shapes. If it is not an object, it is parsed directly as
                    // the article array and the page count is left as it was. If it is an object,
                    // its inner "data" holds the array and its "pageCount" updates the page
                    // manager, for example {"data":[…],"pageCount":3} sets 3.
                    if (jsonObject.optJSONObject("data") == null) {
                        List<Article> ts = gson.fromJson(jsonObject.optString("data"), listType);
                        list.addAll(ts);
                    } else {
                        String data = jsonObject.optJSONObject("data").optString("data");
                        mPageManager.setPageCount(jsonObject.optJSONObject("data").optInt("pageCount"));
                        List<Article> ts = gson.fromJson(data, listType);
                        list.addAll(ts);
                    }

                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            // A malformed reply is a failed load: the shown rows stay
            if (articles.size() == 0) {
                loadError();
            } else {
                loadFailed();
            }
            return;
        }

        // Each fetched article is stamped with this column, so the cache query by columnId finds
        // these rows later.
        if (columnId != 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setColumnId(columnId);
            }
        }

        // On page 0 the first article gets the "vertical" show type only when it has an image and
        // the host is MainActivity. The old rows are then cleared so the new page replaces them.
        if (mPageManager.getPageIndex() == 0) {
            if (!list.isEmpty() && !TextUtils.isEmpty(list.get(0).getImg()) && getActivity() instanceof MainActivity) {
                list.get(0).setShowType("vertical");
            }
            articles.clear();
        }
        articles.addAll(list);
    }


    @Override
    public void onAdapterItemClickListen(Object o) {
        Article article = (Article) o;
        // Section entries open an article list activity with their title, url and id. All other
        // entries use the base click handling.
        if ("CMS_Section".equals(article.getType())) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", article.getName());
            map.put("url", article.getUrl());
            map.put("id", article.getId());
            openActivity(ArticleListActivity_.class, getActivity(), map);
        } else {
            super.onAdapterItemClickListen(o);
        }
    }
    @Override
    public void onDestroy() {
        // The Realm held by articleServer is closed before the base teardown runs.
        articleServer.closeRealm();
        super.onDestroy();
    }

}
