/*
 * Lets the user retry a failed page load by pulling past the list edge. Creation installs an
 * OverScrollEffect through an edge-effect factory, and its release callback calls onOverScroll.
 * The retry runs only while the loading state is ERROR. Destruction restores a default edge-effect
 * factory.
 */
package com.alibaba.wireless.guess.cyberv2.service

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.guess.cyberv2.constant.RecLoadingState
import com.alibaba.wireless.guess.cyberv2.monitor.CyberV2ErrorLogger
import com.alibaba.wireless.guess.cyberv2.view.OverScrollEffect
import com.alibaba.wireless.guess.cyberv2.view.OverScrollEffectFactory
import com.alibaba.wireless.guess.cyberv2.view.OverScrollReleaseListener

/**
 * 当LoadMore失败时,支持上拉请求加载更多
 * */
class DragToRetryLoadMoreService : SkeletonRecService() {

    override fun createService() {
        super.createService()
        // The non-null assertion throws if the service core is missing at creation.
        val ctx = serviceCore!!.context
        val overScrollEffect = OverScrollEffect(ctx)
        overScrollEffect.addListener(object : OverScrollReleaseListener {
            override fun onRelease() {
                this@DragToRetryLoadMoreService.onOverScroll()
            }
        })
        serviceCore?.listView?.edgeEffectFactory = OverScrollEffectFactory(overScrollEffect)
        serviceCore?.listView?.overScrollMode = RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS
    }

    override fun destroyService() {
        super.destroyService()
        serviceCore?.listView?.edgeEffectFactory = RecyclerView.EdgeEffectFactory()
    }

    private fun onOverScroll() {
        if(serviceCore?.loadingState?.value == RecLoadingState.ERROR) {
            // Leaving ERROR first makes later releases skip the retry until the state turns ERROR
            // again.
            serviceCore?.loadingState?.value = RecLoadingState.DONE
            serviceCore?.loadMore()
            CyberV2ErrorLogger.logError(20000, serviceCore, "user retry load more")
        }
    }
}
