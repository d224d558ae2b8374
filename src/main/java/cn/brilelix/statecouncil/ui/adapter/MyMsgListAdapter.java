/*
 * Binds Message rows into the adapter_article_horizon layout, reusing its title and date views and
 * hiding its icon. The date line joins the day part of createDate with a replied or unreplied
 * label.
 */
package cn.brilelix.statecouncil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Message;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.List;

/**
 * Message board rows: title, then the day it was written and whether it has a reply.
 */
public class MyMsgListAdapter extends BaseAdapter<Message> {

    public MyMsgListAdapter(Context context, List<Message> list) {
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
        Message message = mList.get(position);
        viewHolder.mTitle.setText(message.getTitle());
        // Keeps the text before the first space and adds two spaces before the label. A null or
        // empty createDate shows the label alone.
        String date = TextUtils.isEmpty(message.getCreateDate()) ? "" : message.getCreateDate().split(" ")[0] + "  ";
        viewHolder.mDate.setText(date + cxt.getString(message.getIsReply() == 1 ? R.string.msg_replied : R.string.msg_unreplied));
        // Set on every bind, so a recycled holder never shows the icon.
        viewHolder.mIcon.setVisibility(View.GONE);
    }
}
