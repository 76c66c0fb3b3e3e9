/*
 * Loads further published items through the same publishRestItems request that
 * WorkbenchNewArriveVM builds, and only the log tag differs. loadMoreAll sends the request
 * asynchronously. A successful reply's inner "data" object is posted to a private mutable holder,
 * which observers read through itemModelData.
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

open class WorkbenchUpNewVM : ViewModel() {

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
        // Missing spm or recordIndex values are sent as empty strings, and both are packed into
        // one JSON string under "extParams".
        extParams.put("spm", spm ?: "")
        extParams.put("recordIndex", recordIndex ?: "")
        api.put("recordId", recordId)
        api.put("extParams", extParams.toString())

        netService.asynConnect(NetRequest(api, JSONObject::class.java), object : NetDataListener {
            override fun onDataArrive(result: NetResult?) {
                // Only a non-null, API-successful result whose payload is a JSONObject leads to an
                // update.
                if (result != null && result.isApiSuccess()) {
                    if (result.getData() is JSONObject) {
                        try {
                            val data = result.getData() as JSONObject
                            val jsonObject = data.getJSONObject("data")
                            // postValue is safe from a background callback; if several posts land
                            // before delivery, observers see only the last one.
                            _itemModelData.postValue(jsonObject)
                        } catch (e: Exception) {
                            // Errors are logged and dropped, so nothing is posted.
                            Log.e("WorkbenchUpNewVM", e.toString())
                        }
                    }
                }
            }

            override fun onProgress(desc: String?, size: Int, total: Int) {
            }

        })
    }
}
