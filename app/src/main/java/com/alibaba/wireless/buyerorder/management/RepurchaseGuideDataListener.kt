/*
 * Turns a network response into one yes/no answer for the callback. A missing or failed result
 * gives false; otherwise the payload becomes JSON and the repository's isEligible decides, with
 * any thrown error also giving false. Each path calls onResult once.
 */
package com.alibaba.wireless.buyerorder.management

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

class RepurchaseGuideDataListener(
    private val callback: RepurchaseGuideDataLineRepository.Callback,
    private val repository: RepurchaseGuideDataLineRepository
) : NetDataListener {

    override fun onProgress(request: String?, current: Int, total: Int) = Unit

    override fun onDataArrive(result: NetResult?) {
        if (result == null || !result.isSuccess) {
            callback.onResult(false)
            return
        }

        // Any parse or repository error counts as "do not show" rather than reaching the callback
        // as an exception.
        val shouldShow = try {
            repository.isEligible(parseJsonResponse(result.data))
        } catch (_: Throwable) {
            false
        }
        callback.onResult(shouldShow)
    }

    private fun parseJsonResponse(data: Any?): JSONObject {
        // Other payload types are parsed from their toString text; anything thrown here is caught
        // in onDataArrive and becomes false.
        return data as? JSONObject ?: JSON.parseObject(data.toString())
    }
}
