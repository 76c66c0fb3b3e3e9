/*
 * Caches which live-creation flow a remote A/B test assigns and reports completion through a
 * callback. getProcessType sends a network request while nothing is cached and otherwise answers
 * at once. hitNewProcess then reads the cache. The cached value lives in this object for the life
 * of the process and is shared by every caller.
 */
package com.alibaba.wireless.anchor.createlive.support.utils

import com.alibaba.wireless.anchor.mtop.AnchorBusiness
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

object LiveProcessAB {
    private const val PAST_PROCESS = "2"
    private const val NEW_PROCESS = "1"
    /**
     * Null until a request stores a value. A failed request leaves it null, so the next
     * getProcessType asks again.
     */
    private var processType: String? = null

    fun hitNewProcess(): Boolean {
        return if (processType != null) {
            // Only "1" means the new flow. Any other cached value, such as "2", gives false, and
            // an empty cache gives true.
            processType == NEW_PROCESS
        } else true
    }

    fun getProcessType(callback: ILiveProcessCallback) {
        if (processType == null || processType!!.isEmpty()) {
            startFeedsNewProcessAB(callback)
        } else {
            callback.onResult()
        }
    }

    private fun startFeedsNewProcessAB(callback: ILiveProcessCallback) {
        AnchorBusiness.startFeedsNewProcessAB(object : NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                // Every branch below calls onResult exactly once, so callers resume even when the
                // request fails.
                if (netResult != null && netResult.isSuccess) {
                    val data = netResult.data
                    if (data is MtopResponseData) {
                        val model = data.model
                        val map = model as? HashMap<*, *>
                        // A model that is missing, not a map or an empty map defaults to the new
                        // flow.
                        if (map == null || (map as MutableMap<*, *>).isEmpty()) {
                            processType = NEW_PROCESS
                            callback.onResult()
                            return
                        }
                        // If the map has no abTest entry this stores null, so hitNewProcess
                        // returns true and the next getProcessType fetches again.
                        processType = map["abTest"] as String?
                        // 1: 新流程 2: 老流程
                        callback.onResult()
                        return
                    }
                }
                callback.onResult()
            }

            override fun onProgress(progress: String?, current: Int, total: Int) {

            }
        })
    }
}
