package workbench

import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

/**
 * Loads more items of the workbench new-arrival list after a given record.
 */
class WorkbenchV3NewArriveVM : ViewModel() {

    /**
     * Requests the items after the record; callback gets the "data" object of the reply, or null
     * when the request fails. The callback runs on the network thread.
     */
    fun loadMore(recordId: String?, recordIndex: String?, spm: String?, callback: (JSONObject?) -> Unit) {
        val netService = ServiceManager.get<NetService>(NetService::class.java)
        val api = MtopApi()
        api.API_NAME = "mtop.alibaba.cbu.app.workbench.publishRestItems"
        api.VERSION = "1.0"
        api.NEED_ECODE = false
        api.NEED_SESSION = true
        val extParams = JSONObject()
        extParams.put("spm", spm ?: "")
        extParams.put("recordIndex", recordIndex ?: "")
        api.put("recordId", recordId)
        api.put("extParams", extParams.toString())

        netService.asynConnect(NetRequest(api, JSONObject::class.java), object : NetDataListener {
            override fun onDataArrive(result: NetResult?) {
                var data: JSONObject? = null
                if (result != null && result.isApiSuccess() && result.getData() is JSONObject) {
                    try {
                        data = (result.getData() as JSONObject).getJSONObject("data")
                    } catch (e: Exception) {
                        Log.e("WorkbenchV3NewArriveVM", e.toString())
                    }
                }
                callback(data)
            }

            override fun onProgress(desc: String?, size: Int, total: Int) {
            }
        })
    }
}
