/*
 * Base for the fragment shown on one pager page. The adapter fills in its item, position, shared
 * parameters and controller through the setters, and subclasses supply getPageName. It reports
 * page enter and leave to DataTrack, judging visibility from resume and pause, hidden changes, the
 * user-visible hint and the parent fragment's visibility. mIsEnter records that an enter was
 * reported, so pause and hint changes only report a leave after one. Subclasses can return false
 * from needBaseUt to turn this tracking off.
 */
package com.alibaba.wireless.video.core;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMediaFragment<Item> extends Fragment {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Position the adapter gave this item when the fragment was created.
     */
    protected int adapterPosition;
    protected IMediaController mController;
    protected Item mData;
    protected boolean mIsEnter;
    /**
     * Replaced by setGlobalParams with the adapter's own map, so params merged later through
     * putGlobalParams are seen here too.
     */
    protected Map<String, String> globalParams = new HashMap();
    public int getAdapterPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.adapterPosition;
    }

    public boolean isParentVisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        Fragment parentFragment = getParentFragment();
        // A fragment with no parent counts as visible; otherwise the parent must hold the visible
        // hint and not be hidden.
        return parentFragment == null || (parentFragment.getUserVisibleHint() && !parentFragment.isHidden());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        UTAnalytics.getInstance().getDefaultTracker().skipPageBack(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, hidden});
            return;
        }
        super.onHiddenChanged(hidden);
        // Unlike onPause, a hide reports a leave even when no enter was recorded.
        if (!hidden) {
            pageAppear();
        } else {
            pageDisAppear();
        }
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        super.onPause();
        // A leave is reported only if an enter was recorded and the page still holds the visible
        // hint.
        if (getUserVisibleHint() && this.mIsEnter) {
            pageDisAppear();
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
        // All four must hold, so a resumed page that is off screen, hidden, or under a hidden
        // parent reports nothing.
        if (getUserVisibleHint() && !isHidden() && isParentVisible() && getActivity() != null) {
            pageAppear();
        }
    }

    public void pageAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // With tracking off, mIsEnter stays false, so later pauses and hint changes report nothing
        // either.
        if (!needBaseUt()) {
            return;
        }
        this.mIsEnter = true;
        DataTrack.getInstance().pageEnter(getActivity(), getPageName());
        DataTrack.getInstance().updatePageName(getActivity(), getPageName());
        if (getActivity() == null || getActivity().getIntent() == null) {
            return;
        }
        // Clear the navigation URLs carried by the host activity's intent
        getActivity().getIntent().putExtra("URL", "");
        getActivity().getIntent().putExtra("nav_url", "");
    }

    public void pageDisAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (!needBaseUt()) {
            return;
        }
        this.mIsEnter = false;
        DataTrack.getInstance().pageLeave(getActivity());
    }

    public void setAdapterPosition(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, position});
            return;
        }
        this.adapterPosition = position;
    }

    public void setController(IMediaController controller) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, controller});
            return;
        }
        this.mController = controller;
    }

    public final void setData(Item data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        this.mData = data;
    }

    public void setGlobalParams(Map<String, String> globalParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, globalParams});
            return;
        }
        // A null map is ignored and the current one is kept; a non-null map is held by reference,
        // not copied.
        if (globalParams != null) {
            this.globalParams = globalParams;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, isVisibleToUser});
            return;
        }
        // Only a resumed fragment reports here, and onResume covers the rest; this runs before
        // super, so getUserVisibleHint still returns the old value meanwhile.
        if (isResumed()) {
            // Losing the hint or having a hidden parent reports a leave, but only after a recorded
            // enter.
            if (isVisibleToUser && isParentVisible()) {
                pageAppear();
            } else if (this.mIsEnter) {
                pageDisAppear();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public abstract String getPageName();

    /**
     * Default true; returning false skips the tracking in both pageAppear and pageDisAppear.
     */
    public boolean needBaseUt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return true;
    }
}
