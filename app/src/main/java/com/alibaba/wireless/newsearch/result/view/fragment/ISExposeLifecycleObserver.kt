/*
 * Exposes list components as soon as their item view attaches to the window, through the
 * CyberContext's expose helper, after running the empty lifecycle's default handling.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import android.view.View
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Component

class ISExposeLifecycleObserver(private val cyberContext: CyberContext) :
    EmptyCyberViewLifecycle(cyberContext) {
    override val name: String
        get() = "ExposeLifecycleObserver"

    override fun onItemViewAttachedToWindow(id: String, itemView: View, itemNode: Any?, itemPosition: Int) {
        super.onItemViewAttachedToWindow(id, itemView, itemNode, itemPosition)
        // Items whose node is not a Component, or whose component has no data yet, are not exposed
        // here.
        if (itemNode is Component) {
            if (itemNode.hasData()) {
                // 进入可视区域曝光
                cyberContext.exposeHelper.exposeComponentImmediately(itemNode, itemPosition)
            }
        }
    }

}
