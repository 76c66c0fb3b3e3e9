/*
 * Extends the list view so that a remote config flag can swap its item decorations for the home
 * staggered spacing, and so that inside the two HaoHuo fragments it stops intercepting touches
 * while the last item's ViewPager2 shows an H5 tab. The H5 check is recomputed on each touch
 * event, not cached.
 */
package com.alibaba.wireless.home.newb.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabPageAdapter
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2
import com.alibaba.wireless.home.v10.newtab.HomeOrangeConfigManager
import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment
import com.alibaba.wireless.home.v11.fragment.tab.BaseThirdH5Fragment

class HomeBelvoZa(cyberNodeId: String, context: Context, cyberContext: CyberContext) : BelvoZa(cyberNodeId, context, cyberContext) {
    init {
        if (HomeOrangeConfigManager.getItemDecorationOpt()) {
            // Removes from the highest index down so that each removal doesn't shift the indices
            // still to be visited.
            for (i in itemDecorationCount - 1 downTo 0)
                removeItemDecorationAt(i)
            addItemDecoration(HomeStaggeredItemDecoration())
        }
    }

    val isCurH5Page: Boolean
        get() {
            val pagerV2 = (lastItem as? ViewGroup)?.let { findViewPager2(it) }
            // If no ViewPager2 is found, or its adapter is of another type, the result is false.
            if (pagerV2?.adapter is ICyberTabPageAdapter) {
                val pos = pagerV2.currentItem
                val adapter = pagerV2.adapter as ICyberTabPageAdapter
                return adapter.getFragment(pos) is BaseThirdH5Fragment
            }
            return false
        }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        if (getCyberContext().fragment is HaoHuoFragmentV2 || getCyberContext().fragment is V11HaoHuoFragment) {
            // Not intercepting leaves the whole gesture to the H5 page's own views.
            if (isCurH5Page) {
                return false
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
