/*
 * Reports page enter and leave events to DataTrack as the fragment becomes visible or hidden,
 * driven by onResume, onHiddenChanged and onPause. pageAppear sets mIsEnter and pageDisAppear
 * clears it, so a leave is only sent while an enter is outstanding. Subclasses supply the page
 * name and can turn reporting off through needBaseUt.
 */
package com.alibaba.wireless.flipper.components

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.wireless.ut.DataTrack
import com.ut.mini.UTAnalytics

abstract class FlipperDataTrackFragment : Fragment() {
    /**
     * True between a reported enter and the next reported leave; stays false when needBaseUt
     * returns false.
     */
    var mIsEnter: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UTAnalytics.getInstance().getDefaultTracker().skipPageBack(activity)
    }

    override fun onResume() {
        super.onResume()
        // Also needs a visible parent, so a fragment nested in a hidden parent reports nothing on
        // resume.
        if (!isHidden && isParentVisible() && null != activity) {
            pageAppear()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Unlike onResume, showing the fragment reports an enter without checking the parent's
        // visibility.
        if (!hidden) {
            pageAppear()
        } else if (mIsEnter) {
            pageDisAppear()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mIsEnter) {
            pageDisAppear()
        }
    }

    open fun pageAppear() {
        if (needBaseUt()) {
            mIsEnter = true
            DataTrack.getInstance().pageEnter(activity, getPageName())
            DataTrack.getInstance().updatePageName(activity, getPageName())

            if (null != activity) {
                if (null != activity!!.intent) {
                    activity!!.intent.putExtra("URL", "")
                    activity!!.intent.putExtra("nav_url", "")
                }
            }
        }
    }

    open fun pageDisAppear() {
        if (needBaseUt()) {
            mIsEnter = false
            DataTrack.getInstance().pageLeave(activity)
        }
    }

    open fun isParentVisible(): Boolean {
        val parentFragment = getParentFragment()
        return parentFragment == null || !parentFragment.isHidden()
    }

    open fun getPageName(): String {
        return ""
    }

    open fun needBaseUt(): Boolean {
        return true
    }
}
