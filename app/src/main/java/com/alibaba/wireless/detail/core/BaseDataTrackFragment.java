/*
 * A Fragment base class that reports page enter and leave events to DataTrack as the fragment
 * becomes visible or hidden. onResume and onHiddenChanged call pageAppear when the fragment is
 * shown. onPause and onHiddenChanged call pageDisappear only while mIsEnter records an unmatched
 * enter, so a leave follows an enter. Subclasses override getPageName to name the page and
 * needBaseUt to turn reporting off. Each method first lets $surgeonFlag take the call through
 * InstrumentAPI.
 */
package com.alibaba.wireless.detail.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.ut.mini.UTAnalytics;

public class BaseDataTrackFragment extends Fragment {
    // 插桩框架的方法分发入口
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set to true by pageAppear and to false by pageDisappear, and only when needBaseUt allows
     * reporting; it keeps leave events paired with enters.
     */
    protected boolean mIsEnter = false;


    /**
     * 解释：判断父Fragment是否可见
     */
    public boolean isParentVisible() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }
        Fragment parentFragment = getParentFragment();
        // A fragment with no parent counts as having a visible parent.
        return parentFragment == null || !parentFragment.isHidden();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        UTAnalytics.getInstance().getDefaultTracker().skipPageBack(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,hidden});
            return;
        }
        super.onHiddenChanged(hidden);
        // isHidden already holds the new state here, so showing reports an enter and hiding
        // reports a leave only after an enter.
        if (!isHidden()) {
            pageAppear();
        } else if (mIsEnter) {
            pageDisappear();
        }
    }

    @Override
    public void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        super.onPause();
        if (mIsEnter) {
            pageDisappear();
        }
    }

    @Override
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        super.onResume();
        // Unlike onHiddenChanged, resuming also requires a visible parent and an attached activity
        // before it reports an enter.
        if (!isHidden() && isParentVisible() && getActivity() != null) {
            pageAppear();
        }
    }

    public void pageAppear() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
            return;
        }
        if (needBaseUt()) {
            // The flag is set before the activity check, so it becomes true even when there is no
            // activity to report to.
            mIsEnter = true;
            Activity activity = getActivity();
            if (activity != null) {
                // The enter is reported first and then the page name is updated, both under the
                // name from getPageName.
                DataTrack.getInstance().pageEnter(activity, getPageName());
                DataTrack.getInstance().updatePageName(activity, getPageName());
                Intent intent = activity.getIntent();
                if (intent != null) {
                    // Sets the URL and nav_url extras on the host activity's intent to empty
                    // strings after the enter is reported, so later reads of these extras on that
                    // intent get empty values.
                    intent.putExtra("URL", "");
                    intent.putExtra("nav_url", "");
                }
            }
        }
    }

    public void pageDisappear() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
            return;
        }
        if (needBaseUt()) {
            mIsEnter = false;
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }

    public String getPageName() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }
        // Default page name is empty; subclasses return their own.
        return "";
    }

    public boolean needBaseUt() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
        }
        // Reporting is on by default; a subclass returns false to suppress both enter and leave
        // events.
        return true;
    }


}
