/*
 * Declares one callback per detail-page stage (creation, lifecycle changes, cached or network data
 * arrival, refresh, scrolling) for every module, plus the DetailContext each module reads, whose
 * getter can be redirected through the companion's surgeon flag.
 */
package com.alibaba.wireless.detail_ng.module

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.context.DetailContext

abstract class BaseModule(context: DetailContext) {

    /**
     * When InstrumentAPI.support accepts key "1" for this class's flag, the getter returns the
     * dispatched result cast to DetailContext instead of the context stored at construction.
     */
    val detailContext: DetailContext = context
        get() {
            val surgeon = `$surgeonFlag`

            return if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as DetailContext
            } else field

        }

    abstract fun runInCreate()

    abstract fun runInDestroy()

    abstract fun runInNav()

    abstract fun runInLocalCacheArrive()

    abstract fun runInPageInteractive()

    abstract fun runInNetDataFinish()

    abstract fun runInStart()

    abstract fun runInStop()

    abstract fun runInPause()

    abstract fun runInResume()

    abstract fun runInUserBeginInteractive()

    abstract fun runInNetDataReceive(data: JSONObject)

    abstract fun runInRefresh()

    abstract fun runInRefreshWithParams(params: JSONObject)

    abstract fun runInScrollToIndex(index: Int)

    companion object {

        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
