/*
 * Tracks how far a RecyclerView has scrolled so a page can tell whether it is at the top and can
 * jump back there. setRvScroll must run first. It installs one scroll listener that adds the
 * vertical distance into mDy, and isTop reads that value. resetToTop clears mDy, scrolls to item 0
 * and expands the app bar.
 */
package com.alibaba.wireless.home.newb.child

import android.content.res.Resources
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.google.android.material.appbar.AppBarLayout

class BackToTopManager {
    private var rv: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Scroll distance in pixels. Zero means no scroll has been seen since creation or since the
     * last reset.
     */
    private var mDy = 0
    private val disHeight = DisplayMetrics.getheightPixels(Resources.getSystem().displayMetrics)

    private fun setAppbarLayoutListener(coordinatorLayout: CoordinatorLayout) {
        (coordinatorLayout.findViewById<View>(R.id.app_bar) as? AppBarLayout)?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->  }
    }

    fun isTop(): Boolean {
        // A zero distance counts as the top without asking the list. Example: a coordinator top of
        // -120 and a first dy of 30 give mDy 150, so the answer then comes from
        // canScrollVertically(-1).
        return if (mDy != 0) rv != null && !rv!!.canScrollVertically(-1) else true
    }

    fun resetToTop(child: RecyclerView, coordinatorLayout: CoordinatorLayout) {
        mDy = 0
        child.scrollToPosition(0)
        (coordinatorLayout.findViewById<View>(R.id.app_bar) as AppBarLayout).setExpanded(true, true)
    }

    fun setRvScroll(coordinatorLayout: CoordinatorLayout, rv: RecyclerView?) {
        // Only the first call installs a listener. Later calls return here, even when they pass a
        // different list.
        if (scrollListener != null) {
            return
        }
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // On the first scroll, start from the coordinator layout's offset
                if (mDy == 0) {
                    // Whenever mDy is zero, the coordinator's scrolled-off offset is added in. For
                    // example, a top of -120 starts the count at 120.
                    mDy += Math.abs(coordinatorLayout.top)
                }
                mDy += dy
            }
        }
        scrollListener = listener
        this.rv = rv
        this.rv?.addOnScrollListener(listener)
    }

    fun setTopVisible(visible: Boolean) {

    }

}
