/*
 * Gives RecyclerView adapters a shared base: it holds the data list and the hosting activity,
 * binds an item click that reports the row's element to a listener, builds holders for the common
 * item layout and loads images when the activity allows them. Subclasses create and bind their own
 * holders and call onBindViewHolder here to get the click handling; the drag and swipe callbacks
 * are accepted but do nothing.
 */
package cn.brilelix.statecouncil.ui.adapter.base;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.activity.base.BaseActivity;
import cn.brilelix.statecouncil.ui.adapter.helper.ItemTouchHelperAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter{

    /**
     * The constructor casts the context, so it must be a BaseActivity or construction fails with a
     * ClassCastException.
     */
    protected BaseActivity cxt;
    protected AdapterItemClickListen mAdapterItemClickListen;
    /**
     * Kept by reference, not copied, so changes the caller makes to the list are what getItemCount
     * and the bind methods see.
     */
    protected List<T> mList;

    public BaseAdapter(Context context, List<T> list) {
        cxt = (BaseActivity) context;
        mList = list;
    }

    protected View inflateViewLayout(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void setAdapterItemClickListen(AdapterItemClickListen adapterItemClickListen) {
        mAdapterItemClickListen = adapterItemClickListen;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Adapter 中的 ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Any of these stays null when the inflated layout has no view with the matching id.
         */
        public RelativeLayout contentRoot; // item 的布局
        public TextView mTitle; // 标题
        public SimpleDraweeView mIcon; // 图标
        public TextView mDate; // 日期

        public ViewHolder(View mView) {
            super(mView);

            contentRoot = (RelativeLayout) mView.findViewById(R.id.content_root);
            mTitle = (TextView) mView.findViewById(R.id.title);
            mIcon = (SimpleDraweeView) mView.findViewById(R.id.icon);
            mDate = (TextView) mView.findViewById(R.id.date);
        }
    }

    /**
     * 利用接口来寻找Item 被点击的状态
     */
    public interface AdapterItemClickListen<T> {
        void onAdapterItemClickListen(T obj);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is fixed when the row is bound, so the listener reports the element at that
        // index at bind time; each bind replaces the previous listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterItemClickListen != null) {
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 将图片地址转换成Uri，显示图片
     *
     * @param img    图片地址
     * @param mIcon holder中的供显示图片的SimpleDraweeView
     */
    protected void showPic(String img, SimpleDraweeView mIcon) {
        if (cxt.isShowPic()) { // 判断是否显示图片
            // Addresses starting with http: or https: are used as given; anything else is treated
            // as a path on the portal's site and prefixed with its base address, so img/a.jpg
            // becomes that base followed by img/a.jpg.
            Uri imgUri = Uri.parse(img.startsWith("http:") || img.startsWith("https:") ? img : "http://www.portal.example/" + img);
            mIcon.setImageURI(imgUri);
        }
    }

    /**
     * Returning false reports that no move took place; subclasses override these two methods to
     * support dragging or swiping.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public void onItemDismiss(int position) {

    }
}
