/*
 * Turns a list of Article objects into rows chosen by each article's showType: section titles with
 * a more link, and vertical or horizontal article rows. getItemViewType maps showType to an
 * ITEM_TYPE ordinal, onCreateViewHolder picks a layout from that ordinal, and onBindViewHolder
 * fills either a BaseAdapter.ViewHolder or a ViewHolderTitle. Article rows inherit the base item
 * click, while title rows open ArticleListActivity_ from their more view.
 */
package cn.brilelix.statecouncil.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.ui.activity.ArticleListActivity_;
import cn.brilelix.statecouncil.util.Loger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseArticleAdapter extends BaseAdapter {

    /**
     * Only the ordinals serve as view types, and both getItemViewType and onCreateViewHolder use
     * them, so reordering these constants changes the numbers but not which layout a showType
     * gets.
     */
    public enum ITEM_TYPE {
        TYPE_HEAD, TYPE_TITLE, TYPE_BUTTON, TYPE_BOTH, TYPE_VERTICAL, TYPE
    }

    public BaseArticleAdapter(Context context, List<Article> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // Each listed showType maps to its constant's ordinal, and a null or unlisted showType
        // falls through to TYPE: for example both gives 3, and any other value gives 5.
        return "header".equals(((Article) mList.get(position)).getShowType()) ? ITEM_TYPE.TYPE_HEAD.ordinal() :
                "articleTitle".equals(((Article) mList.get(position)).getShowType()) ? ITEM_TYPE.TYPE_TITLE.ordinal() :
                        "articleBtn".equals(((Article) mList.get(position)).getShowType()) ? ITEM_TYPE.TYPE_BUTTON.ordinal() :
                                "both".equals(((Article) mList.get(position)).getShowType()) ? ITEM_TYPE.TYPE_BOTH.ordinal() :
                                        "vertical".equals(((Article) mList.get(position)).getShowType()) ? ITEM_TYPE.TYPE_VERTICAL.ordinal() :
                                                ITEM_TYPE.TYPE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_TITLE and TYPE_VERTICAL get their own layouts; TYPE_HEAD, TYPE_BUTTON,
        // TYPE_BOTH and TYPE all use the horizontal layout with the base holder.
        return viewType == ITEM_TYPE.TYPE_TITLE.ordinal() ?
                new ViewHolderTitle(inflateViewLayout(parent, R.layout.adapter_article_title)) :
                viewType == ITEM_TYPE.TYPE_VERTICAL.ordinal() ?
                        new BaseAdapter.ViewHolder(inflateViewLayout(parent, R.layout.adapter_article_verticle)) :
                        new BaseAdapter.ViewHolder(inflateViewLayout(parent, R.layout.adapter_article_horizon));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Article article = (Article) mList.get(position);
        if (holder instanceof BaseAdapter.ViewHolder) { // 其他相关的类型
            super.onBindViewHolder(holder, position);
            BaseAdapter.ViewHolder viewHolder = (BaseAdapter.ViewHolder) holder;
            viewHolder.mTitle.setText(article.getName());

            // With no date, the row height falls back to wrap content, so no empty space is left
            // where the date would be. The layout's height is kept in the row's tag, and a
            // recycled row that has a date gets it back with its date.
            if (TextUtils.isEmpty(article.getDate())) { // 如果没有日期，不显示
                viewHolder.mDate.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = viewHolder.contentRoot.getLayoutParams();
                // The height is stored only while the tag is empty, so binding a second dateless
                // article to the same row does not overwrite it with WRAP_CONTENT.
                if (viewHolder.contentRoot.getTag() == null) {
                    viewHolder.contentRoot.setTag(layoutParams.height);
                }
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.contentRoot.setLayoutParams(layoutParams);
            } else if (viewHolder.contentRoot.getTag() != null) {
                viewHolder.mDate.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = viewHolder.contentRoot.getLayoutParams();
                layoutParams.height = (Integer) viewHolder.contentRoot.getTag();
                viewHolder.contentRoot.setLayoutParams(layoutParams);
            }
            // Only the text before the first space is shown, so a date followed by a time keeps
            // just the date.
            viewHolder.mDate.setText(!TextUtils.isEmpty(article.getDate()) ? article.getDate().split(" ")[0] : "");

            final String img = article.getImg(); // 获取图片
            // A null or empty image hides the icon; otherwise the icon is made visible and showPic
            // loads the image if the activity allows pictures.
            if (null != img && !img.isEmpty()) {
                showPic(img, viewHolder.mIcon); // 显示图片
                viewHolder.mIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIcon.setVisibility(View.GONE);
            }

        } else if (holder instanceof ViewHolderTitle) { // 当是标题的时候

            ViewHolderTitle viewHolderTitle = (ViewHolderTitle) holder;
            // Title rows show getTitle, while article rows show getName.
            viewHolderTitle.mTitle.setText(article.getTitle());
            // A new listener is set on each bind so it captures this row's article and passes its
            // title, url and id to the list screen. Title rows skip the base bind, so they get no
            // item click listener.
            viewHolderTitle.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String ,Object> map = new HashMap<String, Object>();
                    map.put("title", article.getTitle());
                    map.put("url", article.getUrl());
                    map.put("id", article.getId());
                    Loger.d(map);
                    cxt.openActivity(ArticleListActivity_.class,map);
                }
            });

        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * 标题的ViewHolder
     */
    public class ViewHolderTitle extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView more;

        public ViewHolderTitle(View mView) {
            super(mView);
            mTitle = (TextView) mView.findViewById(R.id.title);
            more = (TextView) mView.findViewById(R.id.more);
        }

        public TextView getMore() {
            return more;
        }
    }

}
