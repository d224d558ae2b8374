/*
 * Lists the information items page by page through BaseRecycleFragment: loadData fetches the
 * current page index on a background thread, and addPage merges it on the main thread. Each row
 * shows a title and publish date in the article row layout, and a tapped row opens the whole list
 * in the paged web view.
 */
package cn.brilelix.statecouncil.ui.fragment.information;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Information;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.MSaveList;

import com.brilelix.sun.appconfigure.Constants;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * The information tab: disclosed information items.
 */
@EFragment(R.layout.xrecycleview)
public class InformationFragment extends BaseRecycleFragment {

    public static final String TAG = InformationFragment.class.getName();

    private List<Information> informations = new MSaveList<>();

    @Override
    protected BaseAdapter setBaAdapter() {
        return new InformationAdapter(getActivity(), informations);
    }

    @Override
    @Background
    protected void loadData() {
        // Page size and index come from the shared PageManager, so refresh and load more decide
        // which page is requested.
        String servData = NetHelper.getNoFieldPages(Constants.getInformation, App.mRetrofit, mPageManager.getPageSize(), mPageManager.getPageIndex());
        if (TextUtils.isEmpty(servData)) {
            // With nothing shown, an empty reply brings up the error screen; with rows shown, they
            // stay and loadFailed rolls a load more back.
            if (informations.isEmpty()) {
                loadError();
            } else {
                loadFailed();
            }
        } else {
            parseInformations(servData);
            refreshView();
        }
    }

    @UiThread
    void parseInformations(String servData) {
        // The anonymous TypeToken subclass keeps List<Information> for Gson, which a plain
        // List.class would lose.
        addPage(informations, servData, new TypeToken<List<Information>>() {
        }.getType());
    }

    /**
     * Static, so it holds no reference to the fragment.
     */
    static class InformationAdapter extends BaseAdapter<Information> {

        InformationAdapter(Context context, List<Information> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_article_horizon));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ViewHolder viewHolder = (ViewHolder) holder;
            Information information = mList.get(position);
            viewHolder.mTitle.setText(information.getTitle());
            viewHolder.mDate.setText(information.getPublishDate());
            // The article layout's icon is hidden on every bind, so no row shows one.
            viewHolder.mIcon.setVisibility(View.GONE);
        }
    }
}
