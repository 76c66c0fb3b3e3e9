/*
 * Reports page-enter and page-leave events to DataTrack as the nested web fragment appears and
 * disappears, and registers the page spm under "Page_" plus pageName before each report. An appear
 * is reported only when the fragment is user-visible, not hidden, its parent is visible and an
 * activity is attached. A disappear is also reported on destroy, whatever the visibility, as long
 * as an activity is still attached. newInstance puts the URL and the swipe flag into the arguments
 * bundle.
 */
package com.alibaba.wireless.home.findfactory

import android.os.Bundle
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment
import com.alibaba.wireless.zenlarex.web.fragment.NestedAliZenlarexFragment

/**
 * NestedAliZenlarexFragment 的子类，在页面显示 / 隐藏时补充 DataTrack 的 pageEnter / pageLeave 埋点。
 */
open class BaseParentZenlarexFragment : NestedAliZenlarexFragment() {

    /**
     * 页面 spm，在 [updateSpm] 中写入 SpmDataCenter。
     */
    var pageSpm: String? = null

    private fun updateSpm() {
        SpmDataCenter.getInstance().addSpm("Page_" + pageName, pageSpm, "custom", "page")
    }

    /**
     * The spm is registered before pageEnter so that the enter event is tied to the current
     * pageSpm, and then the page name is refreshed for the same activity.
     */
    fun dataTrackPageEnter() {
        updateSpm()
        DataTrack.getInstance().pageEnter(activity, pageName)
        DataTrack.getInstance().updatePageName(activity, pageName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun pageAppear() {
        if (userVisibleHint && !isHidden && isParentVisible && activity != null) {
            dataTrackPageEnter()
        }
    }

    override fun pageDisAppear(isDestroy: Boolean) {
        // Because && binds tighter than ||, this reads as (isDestroy or all three visibility
        // checks) and activity non-null, so a fragment destroyed while hidden still sends
        // pageLeave.
        if ((isDestroy || userVisibleHint && !isHidden && isParentVisible) && activity != null) {
            updateSpm()
            DataTrack.getInstance().pageLeave(activity)
        }
    }

    companion object {
        /**
         * A null url is stored as is under the AliZenlarexFragment.URL key.
         */
        fun newInstance(url: String?, isVerticalSwipe: Boolean): BaseParentZenlarexFragment {
            val args = Bundle()
            val fragment = BaseParentZenlarexFragment()
            args.putString(AliZenlarexFragment.URL, url)
            args.putBoolean("isVerticalSwipe", isVerticalSwipe)
            fragment.arguments = args
            return fragment
        }
    }
}
