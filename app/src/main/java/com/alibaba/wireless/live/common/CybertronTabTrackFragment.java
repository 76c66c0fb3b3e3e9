/*
 * Reports page enter and leave events for a tab fragment. onResume, onHiddenChanged, onPause and
 * setUserVisibleHint each work out whether the fragment just became visible or hidden, then call
 * pageAppear or pageDisAppear. Those two send the events to DataTrack only when needBaseUt returns
 * true. mIsEnter records that an enter was sent, and every leave path in this class checks it
 * first, so a leave only follows an enter. Subclasses must supply getPageName and may override
 * getPageSpm and needBaseUt.
 */
package com.alibaba.wireless.live.common;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.bundle.CybertronTabFragment;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

/**
 * 是直播Fragment 基类
 */
public abstract class CybertronTabTrackFragment extends CybertronTabFragment {
    protected boolean mIsEnter;

    @Override
    public void onResume() {
        super.onResume();
        // Counts as visible only when its own hint is set, it is not hidden, its parent is visible
        // and an activity is attached, because the tracking calls take getActivity().
        if (getUserVisibleHint() && !isHidden() && isParentVisible() && getActivity() != null) {
            pageAppear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pageAppear();
        } else if (mIsEnter) {
            pageDisAppear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && mIsEnter) {
            pageDisAppear();
        }
    }

    protected void pageDisAppear() {
        if (needBaseUt()) {
            mIsEnter = false;
            // Runs before pageLeave, so the spm is registered before the leave event goes out.
            updatePagePropertyBeforeLeave();
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before the fragment is resumed nothing is sent here; onResume runs the visibility check
        // itself once it resumes.
        if (isResumed()) {
            if (isVisibleToUser && isParentVisible()) {
                pageAppear();
            } else if (mIsEnter) {
                pageDisAppear();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        // A parent counts as visible only if its hint is true and it is not hidden; a fragment
        // with no parent is treated as visible.
        return !parent.getUserVisibleHint() || parent.isHidden() ? false : true;
    }

    protected void updatePagePropertyBeforeLeave() {
        if (!TextUtils.isEmpty(getPageSpm())) {
            // For example, page name "LiveHome" gives the key "Page_LiveHome"; with the default
            // empty spm this block is skipped.
            String pageKey = "Page_" + getPageName();
            SpmDataCenter.getInstance().addSpm(pageKey, getPageSpm(), "custom", "page");
        }
    }

    protected void pageAppear() {
        if (needBaseUt()) {
            mIsEnter = true;
            DataTrack.getInstance().pageEnter(getActivity(), getPageName());
            DataTrack.getInstance().updatePageName(getActivity(), getPageName());
        }
    }

    public abstract String getPageName();

    public String getPageSpm() {
        return "";
    }

    /**
     * Returning false turns off both enter and leave tracking and leaves mIsEnter unchanged.
     */
    protected boolean needBaseUt() {
        return true;
    }


}
