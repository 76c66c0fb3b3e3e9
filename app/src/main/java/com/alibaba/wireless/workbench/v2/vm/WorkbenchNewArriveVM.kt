/*
 * Requests more published items from the publishRestItems MTOP endpoint and hands the inner "data"
 * object to observers through LiveData. loadMoreAll builds the request and sends it asynchronously
 * through NetService. The listener then writes into the private mutable holder, which observers
 * read only through itemModelData.
 */
package com.alibaba.wireless.workbench.v2.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

open class WorkbenchNewArriveVM : ViewModel() {

    private val _itemModelData = MutableLiveData<JSONObject>()
    val itemModelData: LiveData<JSONObject> = _itemModelData

    fun loadMoreAll(recordId: String?, recordIndex: String?, spm: String?) {
        val netService = ServiceManager.get<NetService>(NetService::class.java)
        val api = MtopApi()
        api.API_NAME = "mtop.alibaba.cbu.app.workbench.publishRestItems"
        api.VERSION = "1.0"
        api.NEED_ECODE = false
        api.NEED_SESSION = true
        val extParams: JSONObject = JSONObject()
        // Null spm or recordIndex become empty strings, so both keys are always sent, while
        // recordId is passed through as given.
        extParams.put("spm", spm ?: "")
        extParams.put("recordIndex", recordIndex ?: "")
        api.put("recordId", recordId)
        // extParams goes out as one serialized JSON string, not as a nested object.
        api.put("extParams", extParams.toString())

        netService.asynConnect(NetRequest(api, JSONObject::class.java), object : NetDataListener {
            override fun onDataArrive(result: NetResult?) {
                // Failed calls, null results and non-object payloads post nothing, so observers
                // keep their previous value.
                if (result != null && result.isApiSuccess()) {
                    if (result.getData() is JSONObject) {
                        try {
                            val data = result.getData() as JSONObject
                            val jsonObject = data.getJSONObject("data")
                            // postValue may be called from any thread and delivers on the main
                            // thread, so it works whichever thread runs the callback.
                            _itemModelData.postValue(jsonObject)
                        } catch (e: Exception) {
                            // Cast or lookup errors are only logged, and no value is posted.
                            Log.e("WorkbenchNewArriveVM", e.toString())
                        }
                    }
                }
            }

            override fun onProgress(desc: String?, size: Int, total: Int) {
            }

        })
    }
}
