/*
 * Drives a pull-to-refresh, load-more list around one PageManager page index: refresh sets it to
 * 0, load more raises it, and a failed load more lowers it again. setUpViews builds the adapter
 * and calls loadData. addPage merges each parsed page into the subclass's rows before refreshView
 * updates the list.
 */
package cn.brilelix.statecouncil.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.net.PageManager;
import cn.brilelix.statecouncil.ui.activity.WebviewPageActivity_;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.util.Loger;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment twin of BaseRecycleActivity: subclasses supply the adapter and loadData(); a row click
 * opens the whole list in WebviewPageActivity at that row.
 */
@EFragment
public abstract class BaseRecycleFragment extends BaseFragment implements BaseAdapter.AdapterItemClickListen {
    protected PageManager mPageManager;
    protected BaseAdapter mBaseAdapter;
    @ViewById
    protected XRecyclerView xrecycleview;
    @ViewById
    protected LinearLayout buffer;
    @ViewById
    protected TextView noData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageManager = new PageManager(0);
    }

    @AfterViews
    protected void setUpViews() {
        // The adapter must exist before the click listener is set and before the list gets it;
        // buffer stays visible until the first result.
        mBaseAdapter = setBaAdapter();
        xrecycleview.setLoadingListener(new MyLoadingListener());
        mBaseAdapter.setAdapterItemClickListen(this);
        xrecycleview.setAdapter(mBaseAdapter);
        showView(buffer, View.VISIBLE);
        loadData();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        // The whole list is cached app-wide and only the row's index is passed; indexOf gives -1
        // for a row that is not in the list.
        App.mListCache.setLists(mBaseAdapter.getList());
        Map<String, Object> map = new HashMap<>();
        map.put("index", mBaseAdapter.getList().indexOf(o));
        openActivity(WebviewPageActivity_.class, getActivity(), map);
    }

    @UiThread
    protected void refreshView() {
        // This runs later on the main thread, when the fragment may be detached or its views gone.
        if (isDetached() || getActivity() == null || noData == null) {
            return;
        }
        showView(buffer, View.GONE);
        showView(noData, mBaseAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        noData.setText(R.string.no_more_data);
        mBaseAdapter.notifyDataSetChanged();
        // Index 0 means the load was a refresh, so the pull-down indicator stops; any other index
        // stops the load-more footer.
        if (mPageManager.getPageIndex() == 0) {
            xrecycleview.refreshComplete();
        } else {
            xrecycleview.loadMoreComplete();
        }
    }

    @UiThread
    protected void loadError() {
        if (isDetached() || getActivity() == null || noData == null) {
            return;
        }
        showView(noData, View.VISIBLE);
        showView(buffer, View.GONE);
        noData.setText(R.string.serverdata_error);
        loadFailed();
    }

    /**
     * Stops the indicator of a failed refresh or load more; a failed load more asks for the same
     * page the next time.
     */
    @UiThread
    protected void loadFailed() {
        if (isDetached() || getActivity() == null || xrecycleview == null) {
            return;
        }
        if (mPageManager.getPageIndex() == 0) {
            xrecycleview.refreshComplete();
        } else {
            xrecycleview.loadMoreComplete();
            // For example, a failed load of index 2 sets it back to 1, so the next pull raises it
            // to 2 again.
            mPageManager.setPageIndex(mPageManager.getPageIndex() - 1);
        }
    }

    /**
     * Adds one page of a paged reply {"status":1,"data":{"pageCount":N,"data":[...]}} to rows:
     * page 0 replaces them, later pages append; status 0 shows the server's desc, and a malformed
     * reply is a failed load. UI thread only.
     */
    protected <T> void addPage(List<T> rows, String servData, Type listType) {
        List<T> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            JSONObject data = jsonObject.optJSONObject("data");
            // optInt gives 0 for a missing or non-numeric status too, so such a reply shows desc
            // and adds nothing; on index 0 the rows are still cleared below.
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else if (data != null) {
                mPageManager.setPageCount(data.optInt("pageCount"));
                List<T> ts = new Gson().fromJson(data.optString("data"), listType);
                if (ts != null) {
                    list.addAll(ts);
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            // A broken first page shows the error screen; rows already shown stay, and only the
            // indicator and the index are reset.
            if (rows.isEmpty()) {
                loadError();
            } else {
                loadFailed();
            }
            return;
        }
        // Index 0 is a refresh, so the old rows go; for example, index 2 appends its rows to those
        // of indexes 0 and 1.
        if (mPageManager.getPageIndex() == 0) {
            rows.clear();
        }
        rows.addAll(list);
    }

    class MyLoadingListener implements XRecyclerView.LoadingListener {

        public void onRefresh() {
            xrecycleview.reset();
            mPageManager.setPageIndex(0);
            loadData();
        }

        public void onLoadMore() {
            // For example, with pageCount 3 the index goes 1, 2, 3, and a pull at 3 only marks the
            // list as having no more.
            if (mPageManager.getPageIndex() == mPageManager.getPageCount()) {
                xrecycleview.setIsnomore(true);
            } else {
                mPageManager.setPageIndex(mPageManager.getPageIndex() + 1);
                loadData();
            }
        }
    }

    protected abstract BaseAdapter setBaAdapter();

    /**
     * Fetches the page at mPageManager's index and must end in refreshView, loadError or
     * loadFailed so the indicator stops.
     */
    protected abstract void loadData();
}
