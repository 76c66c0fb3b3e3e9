/*
 * Keeps recommendation lifecycle listeners by name and passes each refresh, load-more and
 * smart-refresh phase on to all of them. The notifyBefore methods pass along the outgoing
 * RecParamsModel, and the notifyAfter methods pass the returned JSONObject. Each method first
 * checks InstrumentAPI.support for its key and, when supported, hands the call to surgeon$dispatch
 * instead.
 */
package com.alibaba.wireless.guess.cyberv2.lifecycle

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.guess.cyberv2.repo.RecParamsModel

class RecommendLifecycleImp : RecommendLifecycle {

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * Keyed by listener.name, so adding a second listener with the same name replaces the first.
     * HashMap iteration follows no insertion order, so listeners must not depend on being called
     * before one another.
     */
    private val listeners = HashMap<String, RecommendLifecycleListener>()


    override fun addLifecycleListener(listener: RecommendLifecycleListener) {
       if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag?.`surgeon$dispatch`("1", this, listener)
            return
        }

        listeners[listener.name] = listener
    }

    /**
     * Removing a name that is not present leaves the map unchanged.
     */
    override fun removeListener(name: String) {
       if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag?.`surgeon$dispatch`("2", this, name)
            return
        }

        listeners.remove(name)
    }

    fun notifyBeforeRefresh(param: RecParamsModel) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag?.`surgeon$dispatch`("3", this, param)
            return
        }

        // Iterates the live map, so a callback that adds or removes listeners changes it
        // mid-iteration, and the HashMap iterator then throws ConcurrentModificationException.
        listeners.values.forEach {
            it.beforeRefresh(param)
        }
    }
    fun notifyAfterRefresh(data: JSONObject) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag?.`surgeon$dispatch`("4", this, data)
            return
        }

        listeners.values.forEach {
            it.afterRefresh(data)
        }
    }

    fun notifyBeforeLoadMore(param: RecParamsModel) {

        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag?.`surgeon$dispatch`("5", this, param)
            return
        }

        listeners.values.forEach {
            it.beforeLoadMore(param)
        }
    }
    fun notifyAfterLoadMore(data: JSONObject) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag?.`surgeon$dispatch`("6", this, data)
            return
        }
        listeners.values.forEach {
            it.afterLoadMore(data)
        }
    }
    fun notifyBeforeSmartRefresh(param: RecParamsModel) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag?.`surgeon$dispatch`("7", this, param)
            return
        }
        listeners.values.forEach {
            it.beforeSmartRefresh(param)
        }
    }
    /**
     * Every listener receives the same refreshPos along with the data.
     */
    fun notifyAfterSmartRefresh(data: JSONObject,refreshPos: Int) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag?.`surgeon$dispatch`("8", this, data, refreshPos)
            return
        }
        listeners.values.forEach {
            it.afterSmartRefresh(data, refreshPos)
        }
    }
}
