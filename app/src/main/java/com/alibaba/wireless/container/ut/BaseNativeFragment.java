/*
 * Reports a native page's enter and leave to DataTrack from three Fragment callbacks: resume and
 * pause, hidden changes, and user-visible-hint changes. pageAppear and pageDisAppear do the
 * reporting and keep mIsEnter in step, so pause and a hint turning off report a leave only after
 * an enter. Each method first offers its call to the static hook under its own key, and returns
 * early if the hook takes it.
 */
package com.alibaba.wireless.container.ut;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

/**
 * Native 页面基类 Fragment
 * <p>
 * 负责 UT 页面进入/离开的埋点
 */
public abstract class BaseNativeFragment extends Fragment {
    // Surgeon hotfix hook; when set, methods dispatch to it instead
    private static transient ISurgeon $surgeonFlag;

    /**
     * True between a reported enter and the next leave; it does not change while needBaseUt
     * returns false.
     */
    protected boolean mIsEnter;

    public abstract String getPageName();

    @Override
    public void onHiddenChanged(boolean hidden) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, hidden});
            return;
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pageAppear();
        } else {
            pageDisAppear();
        }
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onPause();
        // A paused page that is off screen or never entered logs nothing.
        if (getUserVisibleHint() && mIsEnter) {
            pageDisAppear();
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onResume();
        // If any check fails, the enter waits for a later hint or hidden change.
        if (getUserVisibleHint() && !isHidden() && isParentVisible() && getActivity() != null) {
            pageAppear();
        }
    }

    public void pageAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if(!needBaseUt()){
            return;
        }
        mIsEnter = true;
        DataTrack.getInstance().pageEnter(getActivity(), getPageName());
        DataTrack.getInstance().updatePageName(getActivity(), getPageName());
    }

    public void pageDisAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if(!needBaseUt()){
            return;
        }
        mIsEnter = false;
        DataTrack.getInstance().pageLeave(getActivity());
    }

    /**
     * Subclasses return false to skip both enter and leave tracking.
     */
    public boolean needBaseUt(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, isVisibleToUser});
            return;
        }
        // Before resume nothing is logged here, because onResume checks the hint itself. This runs
        // before super, so the old hint is still stored at this point.
        if (isResumed()) {
            // For example, a resumed pager page swiped into view gets an enter; swiped away after
            // one, it gets a leave.
            if (isVisibleToUser && isParentVisible()) {
                pageAppear();
            } else if (mIsEnter) {
                pageDisAppear();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean isParentVisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Only the direct parent is checked; a fragment with no parent counts as visible.
        Fragment parent = getParentFragment();
        if (parent != null) {
            return parent.getUserVisibleHint() && !parent.isHidden();
        }
        return true;
    }
}
