package cn.brilelix.statecouncil.ui.fragment.gojiaoqu;

import cn.brilelix.statecouncil.ui.fragment.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

/**
 * The go-jiaoqu tab's native page; MainFragment shows the tab as a web page instead.
 */
@EFragment
public class GoJiaoquFragment extends BaseFragment {

    public static final String TAG = GoJiaoquFragment.class.getName();
}
