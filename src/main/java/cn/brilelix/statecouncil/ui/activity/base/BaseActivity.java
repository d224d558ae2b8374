/*
 * A shared activity base that gives subclasses toolbar setup with an up button, fragment
 * replacement, Intent building from a key/value map, a progress dialog, a double-click guard and a
 * picture-loading preference check. Back handling is shared: the toolbar's home item calls
 * onBackPressed(), which first lets a registered WebBackListener consume the press before
 * finishing with a slide transition. onDestroy() sets isDestroy, which subclasses check before
 * touching views from delayed callbacks.
 */
package cn.brilelix.statecouncil.ui.activity.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.util.NetInfo;
import cn.brilelix.statecouncil.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {
    /**
     * When set and its method returns true, the back press is consumed and the activity stays
     * open.
     */
    protected WebBackListener mWebBackListener;
    protected boolean isDestroy;
    /**
     * Time in milliseconds of the last click that hasClick() accepted; starting at 0 lets the
     * first click through.
     */
    private long lastClickTime;
    private ProgressDialog mProgressDialog;
    private static final int MIN_CLICK_INTERVAL = 1000;

    public interface WebBackListener {
        boolean onWebBackListener();
    }

    public void setWebBackListener(WebBackListener webBackListener) {
        mWebBackListener = webBackListener;
    }

    public Prefs_ getMyPrefs() {
        // Assumes the application object is App; the preferences come from it.
        return ((App) getApplication()).myPrefs;
    }

    /**
     * 设置toolbar
     */
    protected void setToolBar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        // The up arrow's clicks arrive as android.R.id.home, which onOptionsItemSelected turns
        // into a back press.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        // A null title keeps whatever title the activity already has.
        if (title != null) {
            setTitle(title);
        }
    }

    /**
     * 设置toolbar
     */
    protected void setToolBar(Toolbar toolbar, int titleId) {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        // 0 is never a valid resource id, so it means keep the current title.
        if (titleId != 0) {
            setTitle(titleId);
        }
    }

    /**
     * 设置toolbar
     */
    protected void setToolBar(Toolbar toolbar) {

        // A single space rather than null, so the title is replaced with a blank one instead of
        // being kept.
        setToolBar(toolbar," ");
    }
    /**
     * 显示隐藏控件
     * @param v
     * @param isShow
     */
    protected void showView(View v, int isShow) {
        // A null view is ignored; isShow takes a View visibility constant such as View.GONE.
        if (v != null) {
            v.setVisibility(isShow);
        }
    }

    /**
     * 显示fragment
     * @param id
     * @param fragment
     * @param tag
     * @return
     */
    public int showFragment(int id, Fragment fragment, String tag) {
        // Replaces without the back stack, so commit() returns a negative number here rather than
        // an entry id.
        return getSupportFragmentManager().beginTransaction().replace(id, fragment, tag).commit();
    }
    public int showFragmentCanBackStack(int id, Fragment fragment, String tag) {
        // Added to the back stack, so Back or popBackStack() restores the previous fragment.
        return getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(id, fragment, tag).commit();
    }
    public void popBackStack(){
        // Pops synchronously, so the previous fragment is back before this method returns.
        getSupportFragmentManager().popBackStackImmediate();
    }
    /**
     * 打开一个新的Activity
     *
     * @param pClass
     * @param map
     */
    public void openActivity(Class<?> pClass, Map<String, Object> map) {
        Intent _Intent = new Intent();
        // Only String, Long, Integer, Boolean and Float values become extras; anything else,
        // including null, is dropped silently. For example {"_title": "A", "_img": null} yields
        // only the _title extra.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof String) {
                _Intent.putExtra(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Long) {
                _Intent.putExtra(entry.getKey(), (Long) entry.getValue());
            } else if (entry.getValue() instanceof Integer) {
                _Intent.putExtra(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                _Intent.putExtra(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof Float) {
                _Intent.putExtra(entry.getKey(), (Float) entry.getValue());
            }

        }
        _Intent.setClass(this, pClass);
        startActivity(_Intent);
    }

    /**
     * @param pClass
     * @param pKey
     * @param pValue
     *        这里有个重载，如果只是打开一个Activity，并且没有参数传递的话只需要写一个参数就可以了
     */
    public void openActivity(Class<?> pClass, String pKey, Object pValue) {
        // Wraps the single pair in a map; a null or unsupported pValue therefore opens the
        // activity with no extra.
        Map<String, Object> map = new HashMap<>();
        map.put(pKey, pValue);
        openActivity(pClass, map);
    }
    public void openActivity(Class<?> pClass) {
        Intent _Intent = new Intent();
        _Intent.setClass(this, pClass);
        startActivity(_Intent);
    }

    @Override
    public void onBackPressed() {
        // The slide animation is applied only when the activity really goes back, not when the
        // listener consumed the press.
        if (mWebBackListener == null || !mWebBackListener.onWebBackListener()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    public View inflateView(int layoutId) {
        // The content view is passed only for layout parameters; false keeps the inflated view
        // unattached.
        return LayoutInflater.from(this).inflate(layoutId, (ViewGroup)findViewById(android.R.id.content), false);
    }

    /**
     * 判断是否显示图片
     * @return
     */
    public boolean isShowPic(){
        // Pictures are shown if the user preference is on, or otherwise only when the network type
        // is "WIFI".
        return getMyPrefs().showPicture().get() || "WIFI".equals(NetInfo.getNetworkType(this));
    }

    public void showToastInUI(Object desc) {
        // Any open progress dialog is dismissed first, so an error toast does not sit under a
        // spinner.
        dismissProgressDialog();
        if (getApplication() != null) {
            ((App)getApplication()).showToastInUI(desc);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subclass callbacks read this flag to skip view updates once the activity is gone.
        isDestroy = true;
        dismissProgressDialog();
    }

    public void showProgressDialog(int pTitleResID, int pMessageResID){
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getString(pTitleResID));
        mProgressDialog.setMessage(getString(pMessageResID));
        // Only code can close the dialog; a touch outside it does not.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
    }

    public void dismissProgressDialog(){
        if(mProgressDialog!=null)
            mProgressDialog.dismiss();
    }
    /**
     * Returns true for a click within 1000 ms of the last accepted one; such rejected clicks do
     * not move lastClickTime. Example: accepted at 5000, a call at 5600 returns true, a call at
     * 6000 returns false and stores 6000.
     */
    public boolean hasClick(){
        boolean isClick = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_INTERVAL) {
            isClick = true;
        } else {
            lastClickTime = currentTime;
        }
        return isClick;
    }
}
