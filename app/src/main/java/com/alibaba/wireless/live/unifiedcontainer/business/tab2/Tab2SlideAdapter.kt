/*
 * Supplies Tab2DWPageFragment pages for NextVideoFeed items in the slide container and passes on a
 * one-time "first appear" signal. notifyOuterAppear arms the signal, and the first page event for
 * index 0, from either page type, uses it up.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2

import androidx.fragment.app.Fragment

import com.alibaba.wireless.live.unifiedcontainer.BaseSlideAdapter
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideResponseData.NextVideoFeed
import com.alibaba.wireless.live.unifiedcontainer.dw.Tab2DWPageFragment
import com.alibaba.wireless.video.core.BaseMediaFragment
import com.alibaba.wireless.video.core.MediaController

class Tab2SlideAdapter(
    fragment: Fragment,
    mController: MediaController<NextVideoFeed>
) : BaseSlideAdapter<NextVideoFeed>(fragment, mController) {

    var isAlphaPreloadEnable: Boolean = false
    private var mFirstAppear: Boolean = false

    override fun getPageFragment(): BaseMediaFragment<NextVideoFeed> {
        return Tab2DWPageFragment()
    }

    /**
     * Only stores the flag. The next index 0 page event reads it and resets it.
     */
    fun notifyOuterAppear(firstAppear: Boolean) {
        mFirstAppear = firstAppear
    }

    /**
     * Only an index 0 page of either type gets outerAppear(true). The flag is then reset, so later
     * events for index 0 do not repeat the call until notifyOuterAppear(true) is called again.
     */
    override fun appendPageEvent(index: Int, fragment: BaseMediaFragment<NextVideoFeed>) {
        if (fragment is Tab2SlidePageFragment) {
            if (index == 0 && mFirstAppear) {
                fragment.outerAppear(true)
                mFirstAppear = false
            }
        } else if (fragment is Tab2DWPageFragment) {
            if (index == 0 && mFirstAppear) {
                fragment.outerAppear(true)
                mFirstAppear = false
            }
        }
    }
}
