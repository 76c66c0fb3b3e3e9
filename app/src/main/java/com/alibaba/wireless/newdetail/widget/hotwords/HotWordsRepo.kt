/*
 * Fetches hot words through the app's network service and publishes the parsed list as LiveData. A
 * caller observes hotWordsLive and calls requestHotWords; the response goes to dealNetService, and
 * its list is pushed into the LiveData. Each failure step, such as a null result, an unsuccessful
 * result, missing data or an empty array, yields an empty list instead of an error.
 */
package com.alibaba.wireless.newdetail.widget.hotwords

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.newdetail.widget.hotwords.model.HotWordsParam
import com.alibaba.wireless.newdetail.widget.hotwords.model.HotWordsRequest
import com.alibaba.wireless.newdetail.widget.hotwords.model.NewdHotWord

internal class HotWordsRepo {
    /**
     * Only this class writes to this backing field, and it is exposed as read-only LiveData.
     */
    private val _hotWordsLive = MutableLiveData<List<NewdHotWord>>()
    val hotWordsLive: LiveData<List<NewdHotWord>>
        get() = _hotWordsLive

    fun requestHotWords(param: HotWordsParam) {

        val request = HotWordsRequest()
        request.params = param

        val netRequest = NetRequest(request, POJOResponse::class.java)

        val netService = ServiceManager.get(NetService::class.java) as NetService
        netService.asynConnect(netRequest, object : NetDataListener {
            override fun onProgress(desc: String?, size: Int, total: Int) {

            }

            override fun onDataArrive(data: NetResult?) {
                // Each arrival replaces the previous value, so a failed request publishes an empty
                // list and clears earlier words.
                _hotWordsLive.setValue(dealNetService(data))
            }
        })
    }

    private fun dealNetService(netResult: NetResult?): List<NewdHotWord> {
        if (null == netResult) {
            Log.i(TAG, "dealNetResult netResult is null")
            return emptyList()
        }

        if (!netResult.isSuccess) {
            Log.i(TAG, "dealNetResult netResult is not success")
            return emptyList()

        }

        // A non-POJOResponse payload or null data both end here with an empty list.
        val data = (netResult.data as? POJOResponse)?.getData() ?: run {
            Log.i(TAG, "dealNetResult data is null")
            return emptyList()
        }

        // The safe call makes a missing "hotKeywords" object yield null, which the check below
        // treats as empty.
        val newDHotWordsArray = data.getJSONObject("hotKeywords")
            ?.getJSONArray("newdHotWords")

        if (newDHotWordsArray.isNullOrEmpty()) {
            Log.i(TAG, "dealNetResult newDHotWordsArray is null")
            return emptyList()
        }

        // Elements that are not JSONObject are silently dropped, so the result may be shorter than
        // the array.
        return newDHotWordsArray
            .filterIsInstance<JSONObject>()
            .map { NewdHotWord.fromJSON(it) }
    }

    companion object {
        private const val TAG = "HotWordsRepo"
    }
}
