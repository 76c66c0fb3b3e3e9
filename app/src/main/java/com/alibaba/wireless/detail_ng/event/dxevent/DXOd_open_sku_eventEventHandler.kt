/*
 * Handles a DinamicX event by finding the hosting Activity from the runtime context's root view.
 * When that Activity is a DetailContextProvider, it opens the quick-order SKU popup for the
 * Activity's detail context. Both overridden methods first ask InstrumentAPI whether the static
 * ISurgeon flag takes the call. If it does, they forward their arguments to the flag and return
 * without running their own body.
 */
package com.alibaba.wireless.detail_ng.event.dxevent

import android.app.Activity
import android.content.ContextWrapper
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import app.order3.QuickOrderHelper

class DXOd_open_sku_eventEventHandler : DXAbsEventHandler() {
    override fun handleEvent(event: DXEvent?, os: Array<Any>?, context: DXRuntimeContext) {
        val surgeonFlag = `$surgeonFlag`
        // When the flag supports id "2", the whole call, with this as the first element, goes to
        // the flag and nothing below runs.
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, event, os, context))
            return
        }
        // Without a root view there is no context to search, so the event is dropped.
        val rootView = context.rootView ?: return
        var activity: Activity?
        if (rootView.context is Activity) {
            activity = rootView.context as Activity
        } else if (rootView.context is ContextWrapper) {
            val wrapper = rootView.context as ContextWrapper
            activity = if (wrapper.baseContext is Activity) {
                wrapper.baseContext as Activity
            } else {
                null
            }
        } else {
            activity = null
        }
        if (activity is DetailContextProvider) {
            // Passes the fixed strings "custom" and empty to the popup.
            QuickOrderHelper.showSkuOrderPopup((activity as DetailContextProvider).getDetailContext(), "custom", "")
        }
    }

    override fun prepareBindEventWithArgs(os: Array<Any>?, runtimeContext: DXRuntimeContext?) {
        val surgeonFlag = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, os, runtimeContext))
            return
        }
        super.prepareBindEventWithArgs(os, runtimeContext)
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * 当前事件的常量Id
         */
        const val DX_EVENT_OD_OPEN_SKU_EVENT = -6028887072921989336L
    }
}
