/*
 * Fetches the portal's root categories on a background thread and, on the main thread, turns them
 * into a pager whose pages are built on demand. The parsed list is also copied into the shared
 * static RootCategory.selectedCategoryList, and the pager opens at the static tagIndex.
 */
package cn.brilelix.statecouncil.ui.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.RootCategory;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.fragment.ArticleFragment_;
import cn.brilelix.statecouncil.ui.fragment.base.BaseFragment;
import cn.brilelix.statecouncil.util.Loger;

import com.brilelix.sun.appconfigure.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The portal's columns as pages: the home page first, then one article list per column.
 */
@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    public static final String TAG = HomeFragment.class.getName();
    /**
     * The page opened once the columns are loaded.
     */
    public static int tagIndex;

    @ViewById
    ViewPager viewPager;

    @AfterViews
    void setViews() {
        loadCategories();
    }

    @Background
    void loadCategories() {
        String servData = NetHelper.getNoField(Constants.getRootCategory, App.mRetrofit);
        if (TextUtils.isEmpty(servData)) {
            // Without a reply no pager is built; showToastInUI does nothing if the activity is
            // already gone.
            showToastInUI(getActivity(), R.string.serverdata_error);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt reads a missing status as 0 too, so such a reply only shows desc.
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                List<RootCategory> list = new Gson().fromJson(jsonObject.optString("data"),
                        new TypeToken<List<RootCategory>>() {
                        }.getType());
                showPages(list);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @UiThread
    void showPages(final List<RootCategory> list) {
        // Cleared first, so a null list leaves it empty rather than holding older columns.
        RootCategory.selectedCategoryList.clear();
        if (list == null) {
            return;
        }
        // The pager keeps its own list: another main screen may load the columns anew
        RootCategory.selectedCategoryList.addAll(list);
        // The view may be gone by the time this posted call runs; the shared list is filled
        // anyway.
        if (viewPager == null || getActivity() == null) {
            return;
        }
        // The child fragment manager makes the pages children of this fragment; the adapter calls
        // getItem only for pages it needs.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                RootCategory category = list.get(position);
                // The column whose URL is the home config's address becomes the home page; every
                // other column becomes an article list for its URL and id.
                if (Constants.getFixedAriticles.equals(category.getUrl())) {
                    return new FixedFragment_();
                }
                return ArticleFragment_.builder().url(category.getUrl()).columnId(category.getId()).build();
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return list.get(position).getName();
            }
        });
        // ViewPager clamps an index beyond the last page to the last one.
        viewPager.setCurrentItem(tagIndex);
    }
}
