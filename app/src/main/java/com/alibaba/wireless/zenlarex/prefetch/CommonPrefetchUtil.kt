/*
 * Sends mtop requests ahead of time, caches each successful response under api plus uuid, then
 * announces its arrival to H5 pages, Weex pages or both through WVStandardEventCenter. Pages later
 * read the cached payload with getCacheData, which returns a copy of its fields and leaves the
 * entry in place. A separate map holds spare parameter objects keyed by uuid, written by
 * saveSpareParams and read back by loadSpareParams. Both maps live in this singleton and are
 * shared by every caller.
 */
package com.alibaba.wireless.zenlarex.prefetch

import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

import java.util.concurrent.ConcurrentHashMap

object CommonPrefetchUtil {
    private const val TAG = "CommonPrefetchHandler"

    /**
     * Filled only from successful responses and never emptied by this object, so once an api plus
     * uuid is cached, later prefetches for it are skipped and reads keep returning the same data.
     */
    private val cacheDataMap = ConcurrentHashMap<String, JSONObject>()

    private var degradeOrderParamMap = ConcurrentHashMap<String, JSONObject>()


    private const val PARAMS_LOAD = "params_load"

    /**
     * @param params JSON字符串，字段：api、v、params、uuid、navTarget、usePost，
     * 其中api和uuid拼接后作为缓存的key
     */
    fun prefetchData(params: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        val paramsJsonObject = JSONObject.parseObject(params)
        paramsJsonObject?.let {
            prefetchData(it)
        }
    }

    fun prefetchData(paramsJsonObject: JSONObject) {
        Log.d(TAG, "start prefetchData")
        //do prefetch
        val startTime = System.currentTimeMillis()
        val service =
            ServiceManager.get(NetService::class.java) as NetService
        val apiName = paramsJsonObject.getString("api")
        val uuid = paramsJsonObject.getString("uuid")
        val dataJsonObject = paramsJsonObject.getJSONObject("params")
        val versionName = paramsJsonObject.getString("v")
        val navTarget = paramsJsonObject.getString("navTarget")
        // Keys join without a separator, e.g. api mtop.a.b and uuid u1 give mtop.a.bu1. The key is
        // stored only when a response succeeds, so a repeat call while a request is still in
        // flight, or after a failure, sends a new request.
        val key = apiName + uuid
        if (cacheDataMap.containsKey(key)) {
            //不处理
            return
        }
        val mtopApi = MtopApi()
        mtopApi.API_NAME = apiName
        mtopApi.VERSION = versionName
        mtopApi.putAll(dataJsonObject)
        val netRequest = NetRequest(mtopApi, JSONObject::class.java)
        //开关，可以关的哪种
        val usePost = paramsJsonObject.getBoolean("usePost")
        if (usePost != null) {
            netRequest.setMethodPost(usePost)
        }
        service.asynConnect(netRequest, object : NetDataListener {
            override fun onDataArrive(result: NetResult?) {
                // Failures are logged and not cached, so getCacheData keeps returning null for
                // this key.
                if (result == null || result.data == null || !result.isSuccess) {
                    Log.d(TAG, "prefetchData error")
                    return
                }
                val relJsonObject =
                    JSONObject.parseObject(result.data.toString())
                val dataJsonObject = relJsonObject.getJSONObject("data")
                //把数据拷贝到data里面
                val notifyData = JSONObject()
                // Elapsed milliseconds from the prefetch call to the response; e.g. start 1000 and
                // arrival 1250 give rt 250, sent as a string to listeners and kept as a number in
                // the cached data.
                val rt = System.currentTimeMillis() - startTime
                val notifyName = "$apiName" + "_" + uuid
                //会不会存在一个页面需要多个请求的情况？一个回调是否还对应的是一个请求？为了节省回调,发现多个请求再改成返回多个dataJson
                notifyData["success"] = "true"
                notifyData["rt"] = rt.toString()

                val key = apiName + uuid
                dataJsonObject["status"] = "SUCCESS"
                dataJsonObject["rt"] = rt
                // Copies every top-level response field except data into the payload after status
                // and rt are set, so a top-level field of the same name overwrites them.
                val keySet = relJsonObject.keys
                for (filedKey in keySet) {
                    if ("data" != filedKey) {
                        dataJsonObject[filedKey] = relJsonObject[filedKey]
                    }
                }

                cacheDataMap[key] = dataJsonObject

                val param = JSONObject()
                param["event"] = notifyName
                param["param"] = notifyData

                // h5 posts only to JavaScript with notifyName and notifyData, weex2 posts only the
                // event and param wrapper to native, and any other or missing navTarget posts
                // both.
                if ("h5" == navTarget) {
                    WVStandardEventCenter.postNotificationToJS(notifyName, notifyData.toString())
                } else if ("weex2" == navTarget) {
                    val weexService = WVStandardEventCenter()
                    weexService.postNotificationToNative(param.toString(), null)
                } else {
                    //兜底
                    WVStandardEventCenter.postNotificationToJS(notifyName, notifyData.toString())
                    val weexService = WVStandardEventCenter()
                    weexService.postNotificationToNative(param.toString(), null)
                }
                Log.d(
                    TAG,
                    "prefetchData success,key:$key data :$dataJsonObject notifyData:$notifyData"
                )
            }

            override fun onProgress(p0: String?, p1: Int, p2: Int) {
            }
        })
    }

    /**
     * @param params 结构同预加载，用api和uuid读取缓存
     * 弊端，如果接口出现了错误，这里获取不到，需要重新进行处理
     */
    fun getCacheData(params: String?): HashMap<String, Any?>? {
        if (TextUtils.isEmpty(params)) {
            return null
        }
        val paramsJsonObject = JSONObject.parseObject(params)
        val cacheKey = paramsJsonObject.getString("api") + paramsJsonObject.getString("uuid")
        Log.d(TAG, "getCacheData$cacheKey")
        if (cacheDataMap.containsKey(cacheKey)) {
            val dataJsonObject = cacheDataMap[cacheKey]
            Log.d(TAG, "containsKey$cacheKey data:$dataJsonObject")
            // A fresh HashMap of the cached fields is returned, so callers adding or removing keys
            // do not change the cache, though nested values are the same objects.
            val returnMap = HashMap<String, Any?>()
            dataJsonObject?.let {
                for (key in it.keys) {
                    val value = it[key]
                    returnMap[key] = value
                }

            }
            return returnMap
        }
        Log.d(TAG, "containsKey$cacheKey")
        return null
    }

    /**
     * 保存一个参数备用
     * @param params JSON字符串，字段：uuid、data，data按uuid保存
     */
    fun saveSpareParams(params: String?) {
        //保存参数，或者是数据
        if (TextUtils.isEmpty(params)) {
            return
        }

        val paramsJsonObject = JSONObject.parseObject(params)
        val dataJsonObject = paramsJsonObject.getJSONObject("data")
        // Key is uuid plus params_load, e.g. u1params_load; saving again with the same uuid
        // replaces the earlier data.
        val cacheKey = paramsJsonObject.getString("uuid") + PARAMS_LOAD
        degradeOrderParamMap[cacheKey] = dataJsonObject
        Log.d(TAG, "saveSpareParams$cacheKey data:$dataJsonObject")
    }

    /**
     * 读取保存的参数
     */
    fun loadSpareParams(params: String?): HashMap<String, Any?>? {
        if (TextUtils.isEmpty(params)) {
            return null
        }
        val paramsJsonObject = JSONObject.parseObject(params)
        val cacheKey = paramsJsonObject.getString("uuid") + PARAMS_LOAD
        Log.d(TAG, "loadSpareParams$cacheKey")
        // Returns null for empty input or an unknown uuid, otherwise a new map holding the saved
        // object's top-level fields.
        if (degradeOrderParamMap.containsKey(cacheKey)) {

            val dataJsonObject = degradeOrderParamMap[cacheKey]
            Log.d(TAG, "containsKey$cacheKey data:$dataJsonObject")
            val returnMap = HashMap<String, Any?>()
            dataJsonObject?.let {
                for (key in it.keys) {
                    val value = it[key]
                    returnMap[key] = value
                }

            }
            return returnMap
        }
        Log.d(TAG, "not containsKey:$cacheKey")
        return null
    }

}
