/*
 * Loads the home configuration as one unpaged list on a background thread and parses it on the
 * main thread, where the rows marked header also feed the slider list. Taps on rows or slides open
 * a single web page rather than the base class's paged list.
 */
package cn.brilelix.statecouncil.ui.fragment.home;

import android.text.TextUtils;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.WebViewActivity_;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.adapter.home.FixedFragmentAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;

import com.brilelix.sun.appconfigure.Constants;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home page: slider ("header" row), section titles, two-article rows and articles, from the
 * home config (one unpaged list).
 */
@EFragment(R.layout.xrecycleview)
public class FixedFragment extends BaseRecycleFragment {

    /**
     * Filled in place and never reassigned: setBaAdapter hands these objects to the adapter once.
     */
    private List<Article> articles = new MSaveList<>();
    private List<Article> slides = new MSaveList<>();

    @Override
    protected BaseAdapter setBaAdapter() {
        FixedFragmentAdapter adapter = new FixedFragmentAdapter(getActivity(), articles, slides);
        adapter.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
            @Override
            public void onSliderClick(BaseSliderView slider) {
                // A slide is matched to its article by name against the slider's description; the
                // first match opens, and no match does nothing.
                for (Article article : slides) {
                    if (TextUtils.equals(article.getName(), slider.getDescription())) {
                        onAdapterItemClickListen(article);
                        return;
                    }
                }
            }
        });
        return adapter;
    }

    @Override
    @Background
    protected void loadData() {
        String servData = NetHelper.getNoField(Constants.getFixedAriticles, App.mRetrofit);
        // An empty reply shows the error screen only when nothing is shown yet; otherwise
        // refreshView keeps the old rows and stops the indicator.
        if (TextUtils.isEmpty(servData)) {
            if (articles.isEmpty()) {
                loadError();
            } else {
                refreshView();
            }
        } else {
            // Both methods are @UiThread and are posted in call order, so the rows change before
            // refreshView notifies the adapter.
            parseHome(servData);
            refreshView();
        }
    }

    @UiThread
    void parseHome(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Status 0, or a missing status that optInt reads as 0, shows desc and leaves both
            // lists as they were.
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
                return;
            }
            List<Article> list = new Gson().fromJson(jsonObject.optString("data"),
                    new TypeToken<List<Article>>() {
                    }.getType());
            slides.clear();
            // slides collects the decomposed articles of all header rows, in list order.
            for (Article article : list) {
                if ("header".equals(article.getShowType())) {
                    slides.addAll(article.decomposeArticle());
                }
            }
            // The header rows stay in articles too, as rows of the list.
            articles.clear();
            articles.addAll(list);
        } catch (JSONException e) {
            // A malformed reply changes nothing, and the refreshView call in loadData still stops
            // the indicator.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Opens a single page that remembers its column, so that Back lands on the column's page.
     */
    @Override
    public void onAdapterItemClickListen(Object o) {
        Article article = (Article) o;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", article.getName());
        map.put("_url", article.getUrl());
        map.put("_img", article.getImg());
        map.put("_date", article.getDate());
        map.put("_columnId", article.getColumnId());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }
}
