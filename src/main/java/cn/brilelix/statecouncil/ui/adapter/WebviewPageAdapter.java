/*
 * Feeds a ViewPager from a list of WebviewFragments held by reference. getItem hands back the
 * list's own instances, and the count follows the list's current size.
 */
package cn.brilelix.statecouncil.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.brilelix.statecouncil.ui.fragment.WebviewFragment;

import java.util.List;

public class WebviewPageAdapter extends FragmentStatePagerAdapter {
    private List<WebviewFragment> mFragments;

    public WebviewPageAdapter(FragmentManager fm, List<WebviewFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
