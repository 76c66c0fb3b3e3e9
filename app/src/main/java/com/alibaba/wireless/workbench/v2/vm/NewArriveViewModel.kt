/*
 * Sends a publish request for one record and exposes the "data" object of a successful reply to
 * observers. requestPublish builds an MtopApi call that needs a session but no ecode, packs spm
 * and recordIndex into a JSON string, and sends it asynchronously. The listener writes into the
 * private MutableLiveData, and observers read it through the read-only result. A null or failed
 * reply leaves result unchanged.
 */
package com.alibaba.wireless.workbench.v2.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import logging.AppLog
import service.ServiceLocator

class NewArriveViewModel : ViewModel() {
    private val mutableResult: MutableLiveData<JSONObject> = MutableLiveData()
    public val result: LiveData<JSONObject>
        get() = mutableResult

    fun requestPublish(recordId: String?, recordIndex: String?, spm: String?) {
        val netService = ServiceLocator.get(NetService::class.java)
        val mtopApi = MtopApi()
        mtopApi.API_NAME = "mtop.alibaba.cbu.app.workbench.publishRestItems"
        mtopApi.VERSION = "1.0"
        mtopApi.NEED_ECODE = false
        mtopApi.NEED_SESSION = true
        val extParams: JSONObject = JSONObject()
        // A null spm or recordIndex becomes an empty string, so both keys are always present in
        // extParams.
        extParams.put("spm", spm ?: "")
        extParams.put("recordIndex", recordIndex ?: "")
        mtopApi.put("recordId", recordId)
        // extParams is sent as serialized JSON text, not as a nested object.
        mtopApi.put("extParams", extParams.toString())
        netService.asynConnect(NetRequest(mtopApi, JSONObject::class.java), object : NetDataListener {
            override fun onProgress(message: String?, current: Int, total: Int) {
            }


            override fun onDataArrive(result: NetResult?) {
                // Null or unsuccessful replies are dropped silently, so observers get no new
                // value.
                if (result == null || !result.isApiSuccess()) {
                    return
                }
                if (result.getData() is JSONObject) {
                    try {
                        val resultJSON: JSONObject = result.getData() as JSONObject
                        val data: JSONObject? = resultJSON.getJSONObject("data")
                        // postValue is used because the callback may run off the main thread; a
                        // reply without a "data" key posts null.
                        mutableResult.postValue(data)
                    } catch (e: Exception) {
                        AppLog.errorText("WorkbenchNewArriveVM", e.toString())
                    }

                }
            }
        })


    }
}
