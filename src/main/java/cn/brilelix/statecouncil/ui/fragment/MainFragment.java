/*
 * Hosts the main screen's bottom tabs and swaps the content area when the checked tab changes.
 * Each change hides every tab fragment already in the fragment manager. It then shows the chosen
 * tab's existing fragment, or adds a new one under that tab's tag the first time. So each tab
 * keeps its state across switches. Tabs whose fixed address is outside the portal's mobile API get
 * a web view fragment instead of a native one.
 */
package cn.brilelix.statecouncil.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.fragment.base.BaseFragment;
import cn.brilelix.statecouncil.ui.fragment.gojiaoqu.GoJiaoquFragment;
import cn.brilelix.statecouncil.ui.fragment.gojiaoqu.GoJiaoquFragment_;
import cn.brilelix.statecouncil.ui.fragment.home.HomeFragment;
import cn.brilelix.statecouncil.ui.fragment.home.HomeFragment_;
import cn.brilelix.statecouncil.ui.fragment.information.InformationFragment;
import cn.brilelix.statecouncil.ui.fragment.information.InformationFragment_;
import cn.brilelix.statecouncil.ui.fragment.interaction.InteractionFragment;
import cn.brilelix.statecouncil.ui.fragment.interaction.InteractionFragment_;
import cn.brilelix.statecouncil.ui.fragment.service.ServiceFragment;
import cn.brilelix.statecouncil.ui.fragment.service.ServiceFragment_;
import cn.brilelix.statecouncil.ui.view.MyTabView;
import cn.brilelix.statecouncil.util.Loger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseFragment {

    public static String TAG = MainFragment.class.getName();

    @ViewById
    MyTabView tabview;

    @ViewById
    FrameLayout content;

    /**
     * This is the activity's fragment manager, so the tab tags are looked up across the whole
     * activity.
     */
    private FragmentManager mManager;

    @AfterViews
    void setViews() {
        mManager = getActivity().getSupportFragmentManager();
        tabview.setOnCheckedChangeListener(new MyTabView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int _Id) {
                // All five tab fragments are looked up on every change. A tab never opened returns
                // null and is then added rather than shown.
                FragmentTransaction transaction = mManager.beginTransaction();
                Fragment homeFragment = mManager.findFragmentByTag(HomeFragment.TAG);
                Fragment interactionFragment = mManager.findFragmentByTag(InteractionFragment.TAG);
                Fragment serviceFragment = mManager.findFragmentByTag(ServiceFragment.TAG);
                Fragment informationFragment = mManager.findFragmentByTag(InformationFragment.TAG);
                Fragment goJiaoquFragment = mManager.findFragmentByTag(GoJiaoquFragment.TAG);
                hideFragment(transaction, homeFragment, interactionFragment, serviceFragment, informationFragment, goJiaoquFragment);

                // Tabs whose address is outside the portal's mobile API are shown in a web view
                switch (_Id) {
                    // The home and connect addresses start with the mobile API prefix, so those
                    // tabs use native fragments. The service and district addresses do not, so
                    // they use web fragments. The information tab is always native.
                    case R.id.homeTab:
                        if (!"http://www.portal.example/mobile/getConfigList?siteId=4371553&nav=2".startsWith("http://www.portal.example/mobile")) {
                            // Whichever fragment is added first under a tag, web or native, is the
                            // one found by that tag on later switches.
                            showFragment(transaction, homeFragment, getWebFragmnet("http://www.portal.example/mobile/getConfigList?siteId=4371553&nav=2"), HomeFragment.TAG);
                        } else {
                            showFragment(transaction, homeFragment, new HomeFragment_(), HomeFragment.TAG);
                        }
                        break;
                    case R.id.connectTab:
                        if (!"http://www.portal.example/mobile/getInteractionConfigListCZ?siteId=4371553&orderType=2&isReply=0".startsWith("http://www.portal.example/mobile")) {
                            showFragment(transaction, interactionFragment, getWebFragmnet("http://www.portal.example/mobile/getInteractionConfigListCZ?siteId=4371553&orderType=2&isReply=0"), InteractionFragment.TAG);
                        } else {
                            showFragment(transaction, interactionFragment, new InteractionFragment_(), InteractionFragment.TAG);
                        }
                        break;
                    case R.id.serviceTab:
                        if (!"https://services.example/bsdt-h5/bsdt-hall?districtCode=341500000000&tdsourcetag=s_pcqq_aiomsg".startsWith("http://www.portal.example/mobile")) {
                            showFragment(transaction, serviceFragment, getWebFragmnet("https://services.example/bsdt-h5/bsdt-hall?districtCode=341500000000&tdsourcetag=s_pcqq_aiomsg"), ServiceFragment.TAG);
                        } else {
                            showFragment(transaction, serviceFragment, new ServiceFragment_(), ServiceFragment.TAG);
                        }
                        break;
                    case R.id.informationTab:
                        showFragment(transaction, informationFragment, new InformationFragment_(), InformationFragment.TAG);
                        break;
                    case R.id.goJiaoQuTab:
                        if (!"http://www.district.example/mobile/getMobileInfoList?siteId=4371553&columnId=3900639".startsWith("http://www.portal.example/mobile")) {
                            showFragment(transaction, goJiaoquFragment, getWebFragmnet("http://www.district.example/mobile/getMobileInfoList?siteId=4371553&columnId=3900639"), GoJiaoquFragment.TAG);
                        } else {
                            showFragment(transaction, goJiaoquFragment, new GoJiaoquFragment_(), GoJiaoquFragment.TAG);
                        }
                        break;
                }
                // An unknown tab id leaves every fragment hidden, but the transaction is still
                // committed.
                transaction.commit();
            }
        });
        // Selects the home tab at start. The listener is registered before this call.
        tabview.setOnChecked(R.id.homeTab);
    }

    /**
     * Passes the address under "_url", and "CancelFavourit" under "_date", as the web fragment's
     * arguments.
     */
    private Fragment getWebFragmnet(String url) {
        Fragment webviewFragment = new WebviewFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("_url", url);
        bundle.putString("_date", "CancelFavourit");
        Loger.d(bundle);
        webviewFragment.setArguments(bundle);
        return webviewFragment;
    }


    /**
     * Null entries are skipped because tabs never opened have no fragment to hide.
     */
    private void hideFragment(FragmentTransaction ft, Fragment... fragments) {
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
    }

    /**
     * f2 is only used when no fragment exists yet under tag. When f1 exists, the caller's new
     * fragment is dropped unused.
     */
    private void showFragment(FragmentTransaction ft, Fragment f1, Fragment f2, String tag) {
        if (f1 == null) {
            ft.add(R.id.content, f2, tag);
        } else {
            ft.show(f1);
        }
    }
}
