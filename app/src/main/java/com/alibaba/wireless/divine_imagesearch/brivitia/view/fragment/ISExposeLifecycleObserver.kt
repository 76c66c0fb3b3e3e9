/*
 * Hooks the Cyber view lifecycle so that each attached item view whose node is a Component holding
 * data is exposed at once through the context's expose helper. All other callbacks are inherited
 * unchanged.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment

import android.view.View
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Component

class ISExposeLifecycleObserver(private val cyberContext: CyberContext): EmptyCyberViewLifecycle(cyberContext) {
    override fun onItemViewAttachedToWindow(id: String, itemView: View, itemNode: Any?, itemPosition: Int) {
        super.onItemViewAttachedToWindow(id, itemView, itemNode, itemPosition)
        // Nodes that are not Components, and Components without data, are skipped, so nothing is
        // exposed for them.
        if (itemNode is Component && itemNode.hasData()) {
            cyberContext.exposeHelper.exposeComponentImmediately(itemNode, itemPosition)
        }
    }

    override val name: String
        get() = "ExposeLifecycleObserver"
}
