/*
 * Loads one section's articles page by page. The Background loadData fetches a page from url using
 * mPageManager's size and index. parseArticles then runs on the UI thread, turns the JSON into
 * Article rows, and replaces the list on page 0 or appends to it otherwise; refreshView is called
 * afterwards. An empty reply calls loadError when no rows are held yet and loadFailed when some
 * are.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.text.TextUtils;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.base.BaseRecycleActivity;
import cn.brilelix.statecouncil.ui.adapter.ArticleAdapter;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The article list of one section, paged from its url.
 */
@EActivity(R.layout.activity_article_list)
public class ArticleListActivity extends BaseRecycleActivity {

    @Extra
    String title;
    @Extra
    String url;
    @Extra
    int id;

    /**
     * The adapter gets this same list object, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<Article> articles = new MSaveList<>();

    @AfterViews
    void setViews() {
        setToolBar(toolbar, title);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new ArticleAdapter(this, articles);
    }

    @Override
    @Background
    protected void loadData() {
        String servData = NetHelper.getNoFieldPages(url, App.mRetrofit, mPageManager.getPageSize(), mPageManager.getPageIndex());
        if (TextUtils.isEmpty(servData)) {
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

    @UiThread
    void parseArticles(String servData) {
        List<Article> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any status other than 0 counts as success. A missing status reads as 0, so it toasts
            // desc instead of parsing.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                Type listType = new TypeToken<List<Article>>() {
                }.getType();
                // "data" is the list itself or an object holding the list and pageCount
                JSONObject data = jsonObject.optJSONObject("data");
                // optJSONObject returns null when data is an array. That form is parsed directly,
                // and pageCount keeps its old value.
                if (data == null) {
                    list.addAll(new Gson().<List<Article>>fromJson(jsonObject.optString("data"), listType));
                } else {
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    list.addAll(new Gson().<List<Article>>fromJson(data.optString("data"), listType));
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 means a fresh load, so the old rows are dropped. Because this runs after the try,
        // even a page-0 reply that failed to parse empties the list.
        if (mPageManager.getPageIndex() == 0) {
            articles.clear();
        }
        articles.addAll(list);
    }
}
