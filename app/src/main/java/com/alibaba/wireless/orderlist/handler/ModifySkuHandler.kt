/*
 * Handles the "modifySku" event type by running the base EventHandler handling and then async(),
 * in that order. When the Surgeon flag takes index "1", neither step runs.
 */
package com.alibaba.wireless.orderlist.handler

import com.alibaba.android.halo.base.event.base.BaseEvent
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ModifySkuHandler : EventHandler() {

    companion object {
        // 由 Surgeon 框架自动生成
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
    override fun onHandleEvent(event: BaseEvent) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, event))
            return
        }
        super.onHandleEvent(event)
        async()
    }
    override fun getType(): String {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as String
        }
        return "modifySku"
    }
}
