/*
 * Turns a network result into a call on ManageEntranceDataLineRepository.Callback: onFailure for a
 * null or unsuccessful result or any thrown error, and onSuccess with the parsed model otherwise.
 * Each call runs only when presenter.tryAcquire() returns true, and that check is made while
 * holding the presenter's monitor.
 */
package com.alibaba.wireless.buyerorder.management

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

internal class ManageEntranceDataListener(
    private val presenter: SingleShotGate,
    private val callback: ManageEntranceDataLineRepository.Callback
) : NetDataListener {

    override fun onProgress(request: String?, current: Int, total: Int) = Unit

    override fun onDataArrive(result: NetResult?) {
        // Locking on presenter keeps each gate check and its callback together, so threads that
        // lock the same object cannot interleave between them.
        synchronized(presenter) {
            if (result == null || !result.isSuccess) {
                if (presenter.tryAcquire()) {
                    callback.onFailure()
                }
                return
            }

            try {
                val entranceModel = ManageEntranceModelParser.parse(parseJsonResponse(result.data))
                if (ManageEntranceModelParser.shouldShowEntrance(entranceModel)) {
                    // A showable entrance is delivered only if it takes the gate, so at most one
                    // callback fires.
                    if (presenter.tryAcquire()) {
                        callback.onSuccess(entranceModel)
                    }
                } else if (presenter.tryAcquire()) {
                    callback.onSuccess(entranceModel)
                }
            } catch (_: Throwable) {
                if (presenter.tryAcquire()) {
                    callback.onFailure()
                }
            }
        }
    }

    private fun parseJsonResponse(data: Any?): JSONObject {
        // Data that is not already a JSONObject is turned into text with toString and parsed.
        return data as? JSONObject ?: JSON.parseObject(data.toString())
    }
}
