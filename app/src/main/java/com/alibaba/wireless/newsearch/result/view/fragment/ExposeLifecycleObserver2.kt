/*
 * Hooks the item-view attach callback so that a Component with data is exposed through the
 * context's expose helper as soon as its view attaches, after the parent lifecycle has handled the
 * event.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import android.view.View
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Component

/**
 * Exposes a component as soon as its item view is attached, if it has data.
 */
class ExposeLifecycleObserver(
    private val cyberContext: CyberContext
) : EmptyCyberViewLifecycle(cyberContext) {

    override fun onItemViewAttachedToWindow(
        id: String,
        itemView: View,
        data: Any?,
        position: Int
    ) {
        super.onItemViewAttachedToWindow(id, itemView, data, position)
        // Data that is null, is not a Component, or reports no data through hasData is skipped.
        if (data is Component && data.hasData()) {
            cyberContext.exposeHelper.exposeComponentImmediately(data, position)
        }
    }

    override val name: String get() = "ExposeLifecycleObserver"
}
