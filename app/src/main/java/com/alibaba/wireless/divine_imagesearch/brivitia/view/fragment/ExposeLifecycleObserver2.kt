/*
 * Counts a component as exposed as soon as its item view attaches to the window. After the base
 * lifecycle callback runs, any attached Component that has data is passed with its position to the
 * context's exposeHelper.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment

import android.view.View

import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Component

class ExposeLifecycleObserver2(private val cyberContext: CyberContext) : EmptyCyberViewLifecycle(cyberContext) {
    override val name: String
        get() = "ExposeLifecycleObserver"

    override fun onItemViewAttachedToWindow(id: String, itemView: View, data: Any?, position: Int) {
        super.onItemViewAttachedToWindow(id, itemView, data, position)

        if (data is Component && data.hasData()) {
            cyberContext.exposeHelper.exposeComponentImmediately(data, position)
        }
    }
}
