/*
 * Reports page enter and leave events to DataTrack, firing them only while the fragment and its
 * ancestor fragments count as visible. Visibility changes arrive through onResume, onPause and
 * onHiddenChanged, which all route into onPageAppear and onPageDisAppear. Those two set the
 * isEnter and wasShownOnce flags and call the overridable tracking hooks. Subclasses can rename
 * the page, supply an spm value or switch tracking off through enableTrack.
 */
package com.alibaba.wireless.cyber.v2.fragment

import androidx.fragment.app.Fragment
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter

open class BaseTrackFragment : Fragment() {

    /**
     * Set on the first appear that passes the visibility checks and never cleared again.
     */
    private var wasShownOnce = false
    /**
     * Starts true; a hide clears it, so the next onPause skips sending a second leave event.
     */
    private var isEnter = true

    open fun getPageName(): String {
        return this.javaClass.simpleName
    }

    /**
     * 递归判断父窗口是 visible
     *
     * @return true: 父窗口全部 visible
     */
    @Suppress("DEPRECATION")
    fun isParentVisible(): Boolean {
        val parentFragment = parentFragment
        if (parentFragment != null) {
            if (parentFragment is BaseTrackFragment) {
                // The walk recurses only through BaseTrackFragment parents; a plain Fragment
                // ancestor ends it after its own checks.
                if (!parentFragment.userVisibleHint || parentFragment.isHidden || !parentFragment.isParentVisible()) {
                    return false
                }
            } else {
                if (!parentFragment.userVisibleHint || parentFragment.isHidden) {
                    return false
                }
            }
        }
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // The leave is forced because isHidden is already true here and would fail the normal
            // visibility check.
            onPageDisAppear(true)
        } else {
            onPageAppear()
        }
        if (isAdded) {
            // Forwards the change to children whose userVisibleHint is set, so nested tracked
            // pages enter or leave along with their parent.
            for (fragment in childFragmentManager.fragments) {
                if (fragment.userVisibleHint) {
                    fragment.onHiddenChanged(hidden)
                }
            }
        }
    }

    open fun onPageAppear() {
        // The tracking calls take the activity, so one must be attached.
        if (userVisibleHint && !isHidden && isParentVisible() && activity != null) {
            isEnter = true
            wasShownOnce = true
            userTrackOnPageAppear()
        }
    }

    open fun onPageDisAppear(isForce: Boolean) {
        if ((isForce || (userVisibleHint && !isHidden && isParentVisible())) && activity != null) {
            isEnter = false
            userTrackOnPageDisAppear()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isEnter) {
            onPageDisAppear(false)
        }
    }

    override fun onResume() {
        super.onResume()
        onPageAppear()
    }

    open fun updateSpm() {
        if (!enableTrack()) {
            return
        }
        // The page key is "Page_" plus getPageName(), for example Page_BaseTrackFragment under the
        // default name.
        SpmDataCenter.getInstance().addSpm("Page_" + getPageName(), getPageSpm(), "custom", "page")
    }

    open fun userTrackOnPageAppear() {
        if (!enableTrack()) {
            return
        }
        DataTrack.getInstance().pageEnter(activity, getPageName())
        DataTrack.getInstance().updatePageName(activity, getPageName())
    }

    open fun userTrackOnPageDisAppear() {
        if (!enableTrack()) {
            return
        }
        // The spm is registered just before the leave event is sent.
        updateSpm()
        DataTrack.getInstance().pageLeave(activity)
    }

    fun wasShownOnce(): Boolean = wasShownOnce

    open fun enableTrack(): Boolean = true
    open fun getPageSpm(): String = ""
}
