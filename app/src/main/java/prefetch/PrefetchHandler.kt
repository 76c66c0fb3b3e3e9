/*
 * Runs data prefetches ahead of time and keeps their results in memory for later readers.
 * prefetchData sends an asynchronous MTOP request built from event parameters. On success it
 * merges the response's top-level fields into its data object, caches that object in
 * prefetchedData and posts an event to JS and/or native listeners through WVStandardEventCenter.
 * saveSpareParams separately parses a JSON string and stores its data object in spareParams. Both
 * maps are ConcurrentHashMaps, so the network callback and other threads can write and read them
 * without outside locking.
 */
package prefetch

import android.taobao.windvane.jsbridge.b_2
import android.taobao.windvane.jsbridge.api.e
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import logging.AppLog
import service.ServiceLocator
import java.util.concurrent.ConcurrentHashMap

/**
 * 预请求的数据，会存储在prefetchedData中
 *
 */
object PrefetchHandler {

    /**
     * 保存的预请求结果对象，
     */
    val prefetchedData = ConcurrentHashMap<String, JSONObject>()
    /**
     * Fallback data saved by saveSpareParams, keyed by a uuid-based prefix followed by
     * PARAMS_LOAD_KEY.
     */
    val spareParams = ConcurrentHashMap<String, JSONObject>()


    const val PARAMS_LOAD_KEY = "params_load"


    fun prefetchData(eventParams: JSONObject) {

        AppLog.logDebug("CommonPrefetchHandler", "start prefetchData")
        val startTime = System.currentTimeMillis()
        val netService = ServiceLocator.get(NetService::class.java)
        val api = eventParams.getString("api")
        val uuid = eventParams.getString("uuid")
        val params = eventParams.getJSONObject("params")
        val v = eventParams.getString("v")
        val navTarget = eventParams.getString("navTarget")

        // The request is skipped when prefetchedData already holds an entry under the key from
        // e.c(api, uuid).
        val key = e.c(api, uuid)
        if (prefetchedData.containsKey(key)) {
            return
        }
        val mtopApi = MtopApi().apply {
            API_NAME = api
            VERSION = v
            putAll(params)
        }
        val request = NetRequest(mtopApi, JSONObject::class.java)
        val dataListener: NetDataListener = object : NetDataListener {
            override fun onProgress(p0: String?, p1: Int, p2: Int) {}
            override fun onDataArrive(result: NetResult?) {
                // A null body or a failed result is only logged: nothing is cached and no event is
                // posted.
                if (result?.data == null || !result.isSuccess()) {
                    AppLog.logDebug("CommonPrefetchHandler", "prefetchData error")
                    return
                }
                val json = JSON.parseObject(result?.data.toString())
                val data = json.getJSONObject("data")
                val notifyData = JSONObject()
                // rt spans from the start of prefetchData to the callback, so it covers both
                // queueing and network time.
                val rt = System.currentTimeMillis() - startTime
                val eventName = api + "_" + uuid
                notifyData["success"] = "true"
                notifyData["rt"] = rt.toString()

                // The cache key joins api and uuid with no separator, while the event name uses
                // "_": api "a.b" with uuid "42" is cached as "a.b42" and announced as "a.b_42".
                val prefetchKey = api + uuid
                //把请求耗时和状态放到 data 字段里返回
                data["status"] = "SUCCESS"
                data["rt"] = rt
                //把接口返回的非data字段都放到data字段里
                val iterator = json.keys.iterator()
                // Every top-level field except "data" is copied into data, so a response field
                // named "status" or "rt" overwrites the values set just above.
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    if ("data" != key) {
                        data[key] = json[key]
                    }
                }
                prefetchedData[prefetchKey] = data
                val eventMap = JSONObject()
                eventMap["event"] = eventName
                eventMap["param"] = notifyData
                // "h5" notifies JS only and "weex2" notifies native only; any other value,
                // including a missing navTarget, notifies both.
                when (navTarget) {
                    "h5" -> WVStandardEventCenter.postNotificationToJS(eventName, notifyData.toString())
                    "weex2" -> WVStandardEventCenter().postNotificationToNative(eventMap.toString(), null)
                    else -> {
                        WVStandardEventCenter.postNotificationToJS(eventName, notifyData.toString())
                        WVStandardEventCenter().postNotificationToNative(eventMap.toString(), null)
                    }
                }
                AppLog.logDebug("CommonPrefetchHandler", "prefetchData success,key:" + prefetchKey + " data :" + data + " notifyData:" + notifyData)
            }
        }
        // usePost is optional; when it is absent, the request keeps its default method.
        val usePost = eventParams.getBoolean("usePost")
        if (usePost != null) {
            request.setMethodPost(usePost)
        }
        netService.asynConnect(request, dataListener)
    }


    /**
     * 把接口请求降级的，预加载数据，存入map中
     */
    fun saveSpareParams(json: String?) {
        // A null or empty string is ignored, and nothing is stored.
        if (TextUtils.isEmpty(json)) {
            return
        }
        val content = JSON.parseObject(json)
        val data = content.getJSONObject("data")
        // The key is the prefix from b_2.d(uuid) with "params_load" appended.
        val key = b_2.d(content.getString("uuid")).append(PARAMS_LOAD_KEY).toString()
        spareParams[key] = data

        AppLog.logDebug("CommonPrefetchHandler", "saveSpareParams${key} data:" + data)
    }

}
