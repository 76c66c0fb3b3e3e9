/*
 * Shows or hides a floating component over a search result list, depending on how far the list has
 * scrolled. attachFloatingView looks up the component in ComponentRegister and places its view in
 * the container. onScrolled keeps a running sum of vertical scroll and shows the component once
 * that sum reaches one screen height. Dragging suspends the component, and the suspension lifts
 * 800 ms after scrolling goes idle. setFloatingListener has to run before attachFloatingView, and
 * release cancels a pending unsuspend and drops the listener.
 */
package com.alibaba.wireless.newsearch.result.view.manager

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import com.alibaba.wireless.newsearch.result.view.floating.OnFloatingTrackListener
import com.alibaba.wireless.roc.register.ComponentRegister
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.taobao.monitor.procedure.ViewToken
import search.floating.track.FloatingBubbleTracker
import search.floating.track.FloatingComponent

internal class QuickFloatingManager(
    context: Context,
    private val recyclerView: QuickPartnerRecyclerView,
    private val container: FrameLayout?,
) {
    private var floatingComponent: FloatingComponent? = null
    /**
     * Screen height in pixels, read once at construction; the component is shown only while the
     * summed scroll is at least this value.
     */
    private val scrollThreshold = DensityUtil2.getScreenHeight()
    /**
     * Sum of every dy passed to onScrolled; scrollToTop and resetOffset set it back to 0.
     */
    private var scrollOffset = 0
    private var floatingListener: OnFloatingTrackListener? = null
    /**
     * Posted 800 ms after scrolling goes idle, to lift the suspension set when dragging starts;
     * release removes any post still waiting.
     */
    private val hideRunnable = Runnable {
        floatingComponent?.setSuspended(false)
    }

    fun attachFloatingView() {
        // The lookup runs on every attach, so the field is refreshed even when the container is
        // null and no view is added.
        floatingComponent = ComponentRegister.get(FLOATING_KEY) as? FloatingComponent
        val host = container ?: return
        val component = floatingComponent ?: return
        // Clearing the host first keeps repeated attaches from stacking views.
        host.removeAllViews()
        val view = component.getView()
        view?.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view")
        // Passes the listener stored at this moment, so a listener set later never reaches the
        // component.
        component.setTrackListener(floatingListener)
        if (view != null) {
            host.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun scrollToTop() {
        recyclerView.backToTop()
        scrollOffset = 0
        floatingComponent?.hide()
    }

    fun release() {
        Handler_.getMainHandler().removeCallbacks(hideRunnable)
        floatingComponent?.setTrackListener(null)
        floatingListener = null
    }

    fun onScrollStateChanged(newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                Handler_.getMainHandler().postDelayed(hideRunnable, 800L)
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> floatingComponent?.setSuspended(true)
        }
    }

    /**
     * Example with a 2000 px screen: scrolling down 1500 and then 600 makes the offset 2100 and
     * shows the component; scrolling back up 200 brings it to 1900 and hides it.
     */
    fun onScrolled(dy: Int) {
        scrollOffset += dy
        if (scrollOffset >= scrollThreshold) {
            floatingComponent?.show()
        } else {
            floatingComponent?.hide()
        }
    }

    /** Hides the floating component without touching the scroll offset; scrolling shows it again. */
    fun hideFloatingView() {
        floatingComponent?.hide()
    }

    fun resetOffset() {
        scrollOffset = 0
        floatingComponent?.hide()
    }

    fun setFloatingListener(listener: FloatingBubbleTracker?) {
        floatingListener = listener
    }

    companion object {
        private const val FLOATING_KEY = "quick_search_result_floating"
    }
}
