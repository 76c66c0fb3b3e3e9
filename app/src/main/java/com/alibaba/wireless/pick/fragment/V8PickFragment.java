/*
 * Acts as the outer pick tab and hands the choice of which child fragment to show to
 * PickFragmentManagerV8, which is built in onCreate. The arguments captured in onAttach are passed
 * to checkLogin each time the fragment resumes or becomes visible again. refreshContent and
 * selectTab reach the child only when the current child is a PickMainFragment. Every method except
 * the constructor first offers its call to $surgeonFlag through InstrumentAPI. refreshContent,
 * onResume and onHiddenChanged each report a null manager to UTLog.viewExpose under their own
 * event name.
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

public class V8PickFragment extends Fragment {
    public static final String PICK_FRAGMENT_TAG_CONTENT = "pick_fragment_tag_content";
    public static final String PICK_FRAGMENT_TAG_NOT_LOGIN = "pick_fragment_tag_not_login";
    private static transient ISurgeon $surgeonFlag = null;
    public static final String URL_MY_SUPPLIER = "http://apps.example/apps/alim/rax-cbu-my-supplier/list.html?wh_weex=true";
    public static final String URL_SELLER_FEEDS = "https://pages.example/page/tiaohuo.html?sceneName=tiaohuo_my_feeds";
    /**
     * Static flag that the constructor sets to true and the code here never resets. Once any
     * instance has been constructed, it stays true for the rest of the process.
     */
    public static boolean isV8 = false;
    /**
     * Stays null when the fragment has no arguments, and in that case checkLogin receives null.
     */
    private Bundle bundleArgs;
    private FragmentManager fm;
    private PickFragmentManagerV8 mFragmentManager;
    private String tabType;

    public V8PickFragment() {
        isV8 = true;
    }

    public static V8PickFragment newInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (V8PickFragment) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return new V8PickFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflated with no parent, so layout parameters on the XML root are not applied; the
        // fragment framework attaches the returned view.
        return View.inflate(getActivity(), R.layout.pick_v7_main, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Uses the FragmentManager that this fragment belongs to, not getChildFragmentManager. The
        // manager must exist before onResume or onHiddenChanged can delegate to it.
        this.fm = getFragmentManager();
        this.mFragmentManager = new PickFragmentManagerV8(this.fm);
    }

    @Override
    public void onAttach(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // onAttach runs before onCreate, so bundleArgs and tabType are already set when the
        // manager first receives checkLogin.
        if (getArguments() != null) {
            this.bundleArgs = getArguments();
            this.tabType = this.bundleArgs.getString("tabType");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(hidden)});
            return;
        }
        super.onHiddenChanged(hidden);
        // Only the transition to visible does any work here: it checks unread feeds and then
        // re-runs the login check.
        if (!hidden) {
            V7FeedManager.getInstance().isHasUnreadFeeds();
            if (this.mFragmentManager == null) {
                UTLog.viewExpose("fragment_manager_null_hidden_changed");
            } else {
                this.mFragmentManager.checkLogin(this.bundleArgs);
            }
        }
    }

    @Override
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onResume();
        if (this.mFragmentManager == null) {
            UTLog.viewExpose("fragment_manager_null_resume");
        } else {
            // The login check runs again on every resume, so the shown child can change after the
            // user logs in or out elsewhere.
            this.mFragmentManager.checkLogin(this.bundleArgs);
        }
    }

    /**
     * Refreshes the current child only when it is a PickMainFragment. Any other child, such as a
     * not-logged-in page, is left alone, and nothing is logged for it.
     */
    public void refreshContent() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        } else if (this.mFragmentManager == null) {
            UTLog.viewExpose("fragment_manager_null_fresh");
        } else if (this.mFragmentManager.getCurrFragment() instanceof PickMainFragment) {
            ((PickMainFragment) this.mFragmentManager.getCurrFragment()).refresh();
        }
    }

    public void selectTab(String tabType) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, tabType});
            return;
        }
        // The tab is remembered even when no PickMainFragment is showing. A null manager is
        // skipped without logging.
        this.tabType = tabType;
        if (this.mFragmentManager != null && this.mFragmentManager.getCurrFragment() instanceof PickMainFragment) {
            ((PickMainFragment) this.mFragmentManager.getCurrFragment()).selectTab(tabType);
        }
    }
}
