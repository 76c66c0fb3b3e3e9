/*
 * Each time an item view is bound, an available Component node is passed with its view and
 * position to the context's exposeHelper; other nodes are ignored and other callbacks keep their
 * inherited behavior.
 */
package com.alibaba.wireless.cyber.v2.datatrack

import android.view.View
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Component

class ExposeLifecycleObserver(
    private val cyberContext: CyberContext
) :EmptyCyberViewLifecycle(cyberContext) {

    override fun onItemViewBind(id: String, itemView: View, itemNode: Any, position: Int) {
        if (itemNode is Component && itemNode.isAvailable()) {
            // The last argument is false for virtual nodes and true for all others.
            cyberContext.exposeHelper.exposeComponent(itemView, itemNode, position, !itemNode.isVirtualNode())
        }
    }

    override val name: String get() = "ExposeLifecycleObserver"
}
