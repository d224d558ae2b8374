/*
 * Builds the rows of a home-page article list: one header row with an image slider, rows that pair
 * two articles side by side, and every other row type handed to the base adapter.
 * onCreateViewHolder picks a holder by view type, and onBindViewHolder fills it from the item at
 * that position, or from the slider list for the header. Clicks on either half of a paired row go
 * to the adapter's item-click listener. Clicks on slides go to the listener set through
 * setOnSliderClickListener. That listener must be set before the header is bound to reach the
 * slides.
 */
package cn.brilelix.statecouncil.ui.adapter.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.ui.adapter.base.BaseArticleAdapter;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FixedFragmentAdapter extends BaseArticleAdapter {

    private BaseSliderView.OnSliderClickListener mOnSliderClickListener;

    /**
     * Slider articles are held as passed in, so changes to this list show up the next time the
     * header row is bound.
     */
    private List<Article> sliderArticles;

    public FixedFragmentAdapter(Context context, List<Article> list, List<Article> sliderArticles) {
        super(context, list);
        this.sliderArticles = sliderArticles;
    }


    /**
     * Only the header and paired types are built here. The header inflates the slider layout and
     * the paired type inflates a two-article row. Any other type falls through to the base
     * adapter's holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.TYPE_HEAD.ordinal()) {
            return new ViewHolderHeader(inflateViewLayout(parent, R.layout.daimajia_sliderlayout));
        } else if (viewType == ITEM_TYPE.TYPE_BOTH.ordinal()) {
            return new ViewHolderBoth(inflateViewLayout(parent, R.layout.adapter_article_both));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A paired row splits its one list item with decomposeArticle and reads entries 0 and 1,
        // so that call must return at least two articles.
        if (holder instanceof ViewHolderBoth) {
            final List<Article> articles = ((Article) mList.get(position)).decomposeArticle();
            ViewHolderBoth viewHolderBoth = (ViewHolderBoth) holder;
            viewHolderBoth.mTitle0.setText(articles.get(0).getName());
            // A null or empty date shows as an empty string. Otherwise only the text before the
            // first space is kept, so "x y" shows "x".
            viewHolderBoth.mDate0.setText(TextUtils.isEmpty(articles.get(0).getDate()) ? "" : articles.get(0).getDate().split(" ")[0]);
            String img0 = articles.get(0).getImg();
            // A null or empty image address clears the icon, which may show a recycled row's picture.
            if (img0 != null && !img0.isEmpty()) {
                showPic(img0, viewHolderBoth.mIcon0);
            } else {
                viewHolderBoth.mIcon0.setImageURI((Uri) null);
            }
            // The listener captures the decomposed list, so a click reports the first article as
            // it was at bind time.
            viewHolderBoth.contentRoot0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapterItemClickListen.onAdapterItemClickListen(articles.get(0));
                }
            });

            // The right half repeats the left half's steps for the second decomposed article.
            viewHolderBoth.mTitle1.setText(articles.get(1).getName());
            viewHolderBoth.mDate1.setText(TextUtils.isEmpty(articles.get(1).getDate()) ? "" : articles.get(1).getDate().split(" ")[0]);
            final String img1 = articles.get(1).getImg();
            if (img1 != null && !img1.isEmpty()) {
                showPic(img1, viewHolderBoth.mIcon1);
            } else {
                viewHolderBoth.mIcon1.setImageURI((Uri) null);
            }
            viewHolderBoth.contentRoot1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapterItemClickListen.onAdapterItemClickListen(articles.get(1));
                }
            });
        } else if (holder instanceof ViewHolderHeader) {
            ViewHolderHeader holderHeader = (ViewHolderHeader) holder;
            // Old slides are removed first, because the header can be rebound and would otherwise
            // collect a second copy of every slide.
            holderHeader.sliderLayout.removeAllSliders();
            for (Article article : sliderArticles) {
                TextSliderView textSliderView = new TextSliderView(cxt);
                textSliderView.description(article.getName());
                textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                // A listener set after this bind only reaches slides built by a later bind.
                if (mOnSliderClickListener != null) {
                    textSliderView.setOnSliderClickListener(mOnSliderClickListener);
                }
                // With the context's picture setting off, no network image is requested and each
                // slide shows the loading drawable. With it on, a failed load shows the loadfail
                // drawable.
                if (cxt.isShowPic()) {
                    String imgUrl = article.getImg();
                    // The image address must be non-null; any address not starting with "http:" or
                    // "https:" is treated as relative and gets the site prefix.
                    if(!imgUrl.startsWith("http:") && !imgUrl.startsWith("https:")){
                        imgUrl="http://www.portal.example/"+imgUrl;
                    }
                    textSliderView.image(imgUrl);
                    textSliderView.error(R.drawable.loadfail);
                } else {
                    textSliderView.image(R.drawable.loading);
                }
                holderHeader.sliderLayout.addSlider(textSliderView);
            }
        } else {
            // Title rows get their "more" view made visible before the base adapter binds the rest
            // of the row.
            if (holder instanceof ViewHolderTitle) {
                ViewHolderTitle holderTitle = (ViewHolderTitle) holder;
                holderTitle.getMore().setVisibility(View.VISIBLE);
            }
            super.onBindViewHolder(holder, position);
        }
    }


    public void setOnSliderClickListener(BaseSliderView.OnSliderClickListener onSliderClickListener) {
        mOnSliderClickListener = onSliderClickListener;
    }

    /**
     * Both halves use the same child ids for icon, title and date. Each lookup is therefore scoped
     * to its own content root, so the two halves get separate views.
     */
    class ViewHolderBoth extends RecyclerView.ViewHolder {
        LinearLayout contentRoot0;
        SimpleDraweeView mIcon0;
        TextView mTitle0;
        TextView mDate0;

        LinearLayout contentRoot1;
        SimpleDraweeView mIcon1;
        TextView mTitle1;
        TextView mDate1;

        public ViewHolderBoth(View mView) {
            super(mView);
            contentRoot0 = (LinearLayout) mView.findViewById(R.id.content_root0);
            contentRoot1 = (LinearLayout) mView.findViewById(R.id.content_root1);
            mIcon0 = (SimpleDraweeView) contentRoot0.findViewById(R.id.icon);
            mIcon1 = (SimpleDraweeView) contentRoot1.findViewById(R.id.icon);
            mTitle0 = (TextView) contentRoot0.findViewById(R.id.title);
            mTitle1 = (TextView) contentRoot1.findViewById(R.id.title);
            mDate0 = (TextView) contentRoot0.findViewById(R.id.date);
            mDate1 = (TextView) contentRoot1.findViewById(R.id.date);
        }
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {

        private SliderLayout sliderLayout;

        /**
         * The inflated item view is itself the SliderLayout. Its transition, indicator position,
         * description animation and duration (4000) are set once here rather than on every bind.
         */
        public ViewHolderHeader(View mView) {
            super(mView);
            sliderLayout = (SliderLayout) mView;
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            sliderLayout.setDuration(4000);
        }
    }

}
