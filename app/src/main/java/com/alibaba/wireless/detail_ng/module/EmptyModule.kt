/*
 * Gives every BaseModule stage a body that has no effect of its own, so subclasses override only
 * the stages they need. Each stage tests its own key against the companion's surgeon flag and,
 * when InstrumentAPI.support accepts it, forwards the module and any argument to the flag's
 * dispatch; otherwise it simply returns. Keys run from "1" for runInNav to "15" for
 * runInRefreshWithParams, one per stage, and are separate from the keys BaseModule checks on its
 * own flag.
 */
package com.alibaba.wireless.detail_ng.module

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.context.DetailContext

/**
 * Open so that subclasses such as WTODModule and the anonymous module in ModuleManager can inherit
 * the empty stages; an override replaces this dispatch check too, so a subclass that wants the
 * hook tests its own flag.
 */
open class EmptyModule(detailContext: DetailContext) : BaseModule(detailContext) {
    override fun runInCreate() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this))
        }
    }

    override fun runInDestroy() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
        }
    }

    override fun runInLocalCacheArrive() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any>(this))
        }
    }

    override fun runInNav() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
        }
    }

    override fun runInNetDataFinish() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf<Any>(this))
        }
    }

    /**
     * The payload follows the module in the dispatch array, so the receiver gets [this, data];
     * params and index below are passed the same way.
     */
    override fun runInNetDataReceive(data: JSONObject) {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf<Any>(this, data))
            return
        }

    }

    override fun runInPageInteractive() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any>(this))
        }
    }

    override fun runInPause() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any>(this))
        }
    }

    override fun runInRefresh() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`("14", arrayOf<Any>(this))
        }
    }

    override fun runInRefreshWithParams(params: JSONObject) {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon!!.`surgeon$dispatch`("15", arrayOf<Any>(this, params))
            return
        }

    }

    override fun runInResume() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
        }
    }

    override fun runInScrollToIndex(index: Int) {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon!!.`surgeon$dispatch`("13", arrayOf<Any>(this, index))
        }
    }

    override fun runInStart() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any>(this))
        }
    }

    override fun runInStop() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any>(this))
        }
    }

    override fun runInUserBeginInteractive() {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`("12", arrayOf<Any>(this))
        }
    }

    /**
     * Distinct from BaseModule's field of the same name: each class reads its own private
     * companion flag, so a key such as "1" names a different stage in each class.
     */
    companion object {

        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
