/*
 * Keeps an ordered list of CyberDataObserver instances and fans each change notification out to
 * all of them. CyberAdapter owns one and routes its register, unregister and notify calls here.
 * Every notify method walks the list from the last registered observer to the first, and the
 * two-argument range change delegates to the payload version with null. Each method first offers
 * itself to the surgeon hook under its own key and returns early when the hook takes it.
 */
package com.alibaba.wireless.cyber.v2.adapter

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class CyberDataObservable {

    /**
     * Keeps registration order and allows duplicates; add appends and remove drops the first
     * match.
     */
    private val mObservers = ArrayList<CyberDataObserver>()
    fun hasObservers(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as Boolean
        }
        // True when at least one registration exists, counting duplicates.
        return mObservers.isEmpty().not()
    }
    fun registerObserver(observer: CyberDataObserver) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, observer))
            return
        }
        mObservers.add(observer)
    }

    fun unregisterObserver(observer: CyberDataObserver) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, observer))
            return
        }
        // Removes only the first matching entry, so an observer registered twice stays registered
        // once.
        mObservers.remove(observer)
    }

    fun unregisterAll() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
        // Drops every registration at once; later notifications reach nobody until observers
        // register again.
        mObservers.clear()
    }

    fun notifyChanged() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
        // Walking from the end means an observer that unregisters itself inside onChanged only
        // shifts entries already visited, so no remaining observer is skipped. With three
        // observers the order is index 2, then 1, then 0.
        for (i in mObservers.size - 1 downTo 0) {
            mObservers[i].onChanged()
        }
    }

    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, positionStart, itemCount))
            return
        }
        // Goes through the three-argument overload, so that method's own hook key "7" is checked
        // as well.
        notifyItemRangeChanged(positionStart, itemCount, null)
    }

    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, positionStart, itemCount, payload))
            return
        }
        for (i in mObservers.size - 1 downTo 0) {
            // Each observer's final three-argument callback drops the payload unless the hook
            // takes it.
            mObservers[i].onItemRangeChanged(positionStart, itemCount, payload)
        }
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, positionStart, itemCount))
            return
        }
        for (i in mObservers.size - 1 downTo 0) {
            mObservers[i].onItemRangeInserted(positionStart, itemCount)
        }
    }

    fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, positionStart, itemCount))
            return
        }
        for (i in mObservers.size - 1 downTo 0) {
            mObservers[i].onItemRangeRemoved(positionStart, itemCount)
        }
    }

    fun notifyItemMoved(fromPosition: Int, toPosition: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, fromPosition, toPosition))
            return
        }
        // Moves always describe one item, so observers receive onItemRangeMoved(from, to, 1).
        val itemCount = 1
        for (i in mObservers.size - 1 downTo 0) {
            mObservers[i].onItemRangeMoved(fromPosition, toPosition, itemCount)
        }
    }

    companion object {
        // Hot-patch hook: when it supports a method key, the call is dispatched to it instead.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

    }

}
