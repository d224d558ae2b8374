/*
 * Lists message-board messages page by page through BaseRecycleFragment, fetching each page index
 * in the background and merging it with addPage on the main thread; MyMsgListAdapter draws the
 * rows.
 */
package cn.brilelix.statecouncil.ui.fragment.interaction;

import android.text.TextUtils;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Message;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.adapter.MyMsgListAdapter;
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
 * The interaction tab: the message board's unreplied messages.
 */
@EFragment(R.layout.xrecycleview)
public class InteractionFragment extends BaseRecycleFragment {

    public static final String TAG = InteractionFragment.class.getName();

    private List<Message> messages = new MSaveList<>();

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MyMsgListAdapter(getActivity(), messages);
    }

    @Override
    @Background
    protected void loadData() {
        // Asks for the page the shared PageManager points at: index 0 on refresh, the next one on
        // load more.
        String servData = NetHelper.getNoFieldPages(Constants.getInteraction, App.mRetrofit, mPageManager.getPageSize(), mPageManager.getPageIndex());
        if (TextUtils.isEmpty(servData)) {
            // An empty reply shows the error screen only when no message is shown yet; otherwise
            // the rows stay and loadFailed stops the indicator.
            if (messages.isEmpty()) {
                loadError();
            } else {
                loadFailed();
            }
        } else {
            parseMessages(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        // Index 0 replaces messages; later indexes append.
        addPage(messages, servData, new TypeToken<List<Message>>() {
        }.getType());
    }
}
