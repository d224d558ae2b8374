package cn.brilelix.statecouncil.ui.fragment.service;

import cn.brilelix.statecouncil.ui.fragment.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

/**
 * The service tab's native page; MainFragment shows the tab as a web page instead.
 */
@EFragment
public class ServiceFragment extends BaseFragment {

    public static final String TAG = ServiceFragment.class.getName();
}
