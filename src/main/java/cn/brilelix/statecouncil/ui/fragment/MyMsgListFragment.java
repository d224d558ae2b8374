/*
 * Lists one user's message board posts for a single reply state, one page at a time. loadData
 * builds the request from the userId and index arguments and fetches a page on a background
 * thread. parseMessages reads the reply on the UI thread, updates the page count and fills the
 * shared message list that the adapter shows.
 */
package cn.brilelix.statecouncil.ui.fragment;

import android.text.TextUtils;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Message;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.adapter.MyMsgListAdapter;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class MyMsgListFragment extends BaseRecycleFragment {

    public static final String TAG = MyMsgListFragment.class.getName();

    /**
     * This list is shared with the adapter, so parseMessages must clear or append to it in place
     * rather than replace it.
     */
    private List<Message> messages = new MSaveList();

    @FragmentArg
    int userId;
    @FragmentArg
    int index;//是否回复 0未回复1已回复



    @Override
    protected BaseAdapter setBaAdapter() {
        return new MyMsgListAdapter(getActivity(), messages);
    }

    @Override
    @Background
    protected void loadData() {
        // index is sent as the isReply parameter, so the list holds only posts in that reply
        // state.
        String url="http://www.portal.example/mobile/getMessageBoardPage?userId="+userId+"&siteId=4371553&isReply="+index;
        String servData = NetHelper.getNoFieldPages(url, App.mRetrofit, mPageManager.getPageSize(), mPageManager.getPageIndex());
        // Unlike the article list, an empty reply is always a load error, even when rows are
        // already shown.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<Message> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A status of 0, which includes a missing status, toasts the reply's "desc" and adds
            // nothing.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                // Here "data" must be an object carrying "pageCount" and an inner "data" array of
                // messages. The outer object is replaced by it before both are read.
                jsonObject = jsonObject.optJSONObject("data");
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                String data = jsonObject.optString("data");
                Gson gson = new Gson();
                Type listType = new TypeToken<List<Message>>() {
                }.getType();
                List<Message> ts = gson.fromJson(data, listType);
                list.addAll(ts);
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            // A malformed reply is a failed load, as an empty one is
            loadError();
            return;
        }

        // Page 0 replaces the list, later pages append to it.
        if (mPageManager.getPageIndex() == 0) {
            messages.clear();
        }
        messages.addAll(list);
    }
}
