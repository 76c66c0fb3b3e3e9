/*
 * Base listener for change notifications from CyberDataObservable. Apart from the surgeon hook,
 * every callback here is empty, so subclasses override the open methods they need. The
 * three-argument onItemRangeChanged is final and forwards to the open two-argument form.
 */
package com.alibaba.wireless.cyber.v2.adapter

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

open class CyberDataObserver {

    open fun onChanged() {
        // A subclass override that does not call super skips this hook check.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            // No return follows, because the body has nothing else to run.
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
        }
        // Do nothing
    }

    open fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, positionStart, itemCount))
        }
        // do nothing
    }

    fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        // Not open, so subclasses never see the payload; overriding the two-argument form is the
        // only way to react to range changes.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, positionStart, itemCount, payload))
            // When the hook takes key "3", the two-argument callback is skipped entirely, so a
            // subclass override of it is not called.
            return
        }
        // the payload is dropped; falls back to onItemRangeChanged(positionStart, itemCount)
        onItemRangeChanged(positionStart, itemCount)
    }

    open fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, positionStart, itemCount))
        }
        // do nothing
    }

    open fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, positionStart, itemCount))
        }
        // do nothing
    }

    open fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        // itemCount is 1 for every move sent by CyberDataObservable.notifyItemMoved.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, fromPosition, toPosition, itemCount))
        }
        // do nothing
    }

    companion object {
        // Hot-patch hook: when it supports a method key, the call is dispatched to it instead.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

    }

}
