/*
 * Implements every ViewPager page callback as an empty method, so a subclass overrides only the
 * callbacks it uses.
 */
package cn.brilelix.statecouncil.ui.commoninterface;

import android.support.v4.view.ViewPager;

public class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
