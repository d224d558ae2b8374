package cn.brilelix.statecouncil.ui.fragment;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.activity.base.BaseActivity;
import cn.brilelix.statecouncil.util.FontSize;
import cn.brilelix.statecouncil.util.Prefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * One web page with a text size switch. The visible page is its activity's Back hook, so Back goes
 * back in the page's history first. _date "CancelFavourit" marks a page from outside the portal.
 */
@EFragment(R.layout.fragment_webview)
public class WebviewFragment extends Fragment implements BaseActivity.WebBackListener {

    public static final String TAG = WebviewFragment.class.getName();

    @FragmentArg
    String _title;
    @FragmentArg
    String _url;
    @FragmentArg
    String _img;
    @FragmentArg
    String _date;
    @ViewById
    WebView webView;
    @ViewById
    TextView fontSize;
    @Pref
    Prefs_ myPrefs;

    private FontChangeListener mFontChangeListener;

    public interface FontChangeListener {
        void onFontChangeListener();
    }

    public void setFontChangeListener(FontChangeListener fontChangeListener) {
        mFontChangeListener = fontChangeListener;
    }

    @AfterViews
    void setViews() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setFont();
        webView.loadUrl(_url);
        // A page of a ViewPager that is not the current one waits for setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            ((BaseActivity) getActivity()).setWebBackListener(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            ((BaseActivity) getActivity()).setWebBackListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((BaseActivity) getActivity()).setWebBackListener(this);
        }
    }

    @Click
    void fontSize() {
        FontSize size = FontSize.values()[myPrefs.fontSize().get()].next();
        myPrefs.edit().fontSize().put(size.ordinal()).apply();
        setFont();
        if (mFontChangeListener != null) {
            mFontChangeListener.onFontChangeListener();
        }
    }

    /**
     * Applies the saved text size; a page whose view is not made yet gets it in setViews().
     */
    public void setFont() {
        if (webView != null) {
            FontSize size = FontSize.values()[myPrefs.fontSize().get()];
            webView.getSettings().setTextZoom(size.getZoom());
            fontSize.setText(size.toString());
        }
    }

    @Override
    public boolean onWebBackListener() {
        // A hidden tab may still be the hook: it leaves Back to the activity.
        if (webView != null && !isHidden() && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
