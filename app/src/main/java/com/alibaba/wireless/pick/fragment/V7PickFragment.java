/*
 * Hosts the pick tab's V7 layout and keeps its content in step with the login state. onCreate
 * builds a PickFragmentManager on this fragment's FragmentManager; onResume and becoming visible
 * through onHiddenChanged both call its checkLogin, so a login or logout made elsewhere shows when
 * the user returns. tabType comes from the "tabType" argument at attach time and can be replaced
 * by selectTab. refreshContent and selectTab act on the child only when it is a PickMainFragment.
 * When the manager is null, each of these paths logs a UTLog event and does nothing else.
 */
package com.alibaba.wireless.pick.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.pick.V7FeedManager;
import com.alibaba.wireless.ut.UTLog;

public class V7PickFragment extends Fragment {
    private static transient ISurgeon $surgeonFlag;
    public static final String URL_MY_SUPPLIER = "http://air.1688.com/apps/alim/rax-cbu-my-supplier/list.html?wh_weex=true";

    public static final String URL_SELLER_FEEDS = "https://cybert.m.marketplace.example/page/tiaohuo.html?sceneName=tiaohuo_my_feeds";

    /**
     * Comes from getFragmentManager, not a child manager, so the swapped content goes through the
     * same manager that holds this fragment.
     */
    private FragmentManager fm;

    private PickFragmentManager mFragmentManager;

    private String tabType;

    public static final String PICK_FRAGMENT_TAG_NOT_LOGIN = "pick_fragment_tag_not_login";// 多tab结构，未登录态页面
    public static final String PICK_FRAGMENT_TAG_CONTENT = "pick_fragment_tag_content";

    /**
     * Runs on every construction, including re-creation by the framework, and overwrites the
     * static V8PickFragment.isV8 value.
     */
    public V7PickFragment() {
        V8PickFragment.isV8 = false;
    }

    public static V7PickFragment newInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (V7PickFragment) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new V7PickFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this, inflater, container, savedInstanceState});
        } else {
            // Inflated with a null root against the activity, so no parent layout params are
            // applied to the returned view.
            return View.inflate(getActivity(), R.layout.pick_v7_main, null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Created once per instance, so its lastSid and mCurrentIndex carry over between resumes
        // and decide whether a resume rebuilds the content.
        fm = getFragmentManager();
        mFragmentManager = new PickFragmentManager(fm);
    }

    @Override
    public void onAttach(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // onAttach runs before onCreate, so tabType is set before the first checkLogin; without
        // arguments it stays null and is passed on as null.
        if (getArguments() != null) {
            tabType = getArguments().getString("tabType");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, new Boolean(hidden)});
            return;
        }
        super.onHiddenChanged(hidden);
        // Only the shown transition re-checks login; hiding leaves the content as it is.
        if (!hidden) {
            V7FeedManager.getInstance().isHasUnreadFeeds();
            if (mFragmentManager == null) {
                UTLog.viewExpose("fragment_manager_null_hidden_changed");
            } else {
                mFragmentManager.checkLogin(this.tabType);
            }
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onResume();
        // onResume normally comes after onCreate, so the null branch only logs the unusual case.
        if (mFragmentManager == null) {
            UTLog.viewExpose("fragment_manager_null_resume");
        } else {
            mFragmentManager.checkLogin(this.tabType);
        }
    }

    /**
     * for pick tab fresh
     */
    public void refreshContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // When the not-logged-in fragment is shown, the instanceof check fails and nothing is
        // refreshed.
        if (mFragmentManager == null) {
            UTLog.viewExpose("fragment_manager_null_fresh");
        } else if (mFragmentManager.getCurrFragment() instanceof PickMainFragment) {
            ((PickMainFragment) mFragmentManager.getCurrFragment()).refresh();
        }
    }

    public void selectTab(String tabType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, tabType});
            return;
        }
        // Stored first so the next checkLogin that builds a new PickMainFragment gets this tab; if
        // the child is not a PickMainFragment, the value is only stored.
        this.tabType = tabType;
        if (mFragmentManager != null && mFragmentManager.getCurrFragment() instanceof PickMainFragment) {
            ((PickMainFragment) mFragmentManager.getCurrFragment()).selectTab(tabType);
        }
    }

}
