/*
 * Routes four WindVane JS bridge actions to PrefetchHandler: starting a prefetch from a JSON
 * request, reading back prefetched results, and saving and loading spare parameters. execute
 * returns true for the four known action names and false for any other. The two read actions parse
 * the JSON params for a uuid, and also an api for prefetched data, build a lookup key, and copy
 * the matching JSONObject's top-level entries into a HashMap sent through
 * WVCallbackUtil.sendResult. When params are empty or the key is absent, null is sent instead. A
 * read finds data only after the prefetch or save side has stored it in PrefetchHandler's shared
 * maps.
 */
package com.alibaba.wireless.zenlarex.prefetch

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.api.e
import android.taobao.windvane.jsbridge.b_2
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin
import logging.AppLog
import prefetch.PrefetchHandler
import wvutil.WVCallbackUtil
import java.util.HashMap

class CommonPrefetchHandler : BaseAliWvApiPlugin() {
    override fun execute(
        action: String?,
        params: String?,
        callback: WVCallBackContext?
    ): Boolean {
        if ("prefetch" == action) {
            prefetchData(params, callback)
            return true
        } else if ("prefetchDataLoad" == action) {
            getCacheData(params, callback)
            return true
        }else if ("saveSpareParam" == action) {
            saveSpareParams(params, callback)
            return true
        }else if ("loadSpareParam" == action) {
            loadSpareParams(params, callback)
            return true
        }

        return false
    }

    /**
     * 客户端预拉取数据
     */
    private fun prefetchData(params: String?, callback: WVCallBackContext?) {
        // Success is reported before params are checked, so "true" only acknowledges the call;
        // empty params or a null parse end without further notice.
        callback?.success("true")
        if (TextUtils.isEmpty(params)) {
            return
        }
        val paramMap = JSON.parseObject(params)
        paramMap?.let {
            PrefetchHandler.prefetchData(it)
        }
    }

    /**
     * 客户端预拉取结果回调
     */
    private fun getCacheData(params: String?, callback: WVCallBackContext?) {
        // Stays null unless the key is found.
        var result: HashMap<String, Any?>? = null
        if (!TextUtils.isEmpty(params)) {
            val job = JSON.parseObject(params)
            val api = job.getString("api")
            val uuid = job.getString("uuid")
            val key = e.c(api, uuid)
            AppLog.logDebug("CommonPrefetchHandler","getCacheData$key")
            if (PrefetchHandler.prefetchedData.containsKey(key)) {
                val data: JSONObject? = PrefetchHandler.prefetchedData.get(key)
                AppLog.logDebug(
                    "CommonPrefetchHandler",
                    "containsKey$key data:" + data
                )
                // A key that is present but maps to null data yields an empty map rather than
                // null.
                result = HashMap<String, Any?>()
                if (data != null && data.keys != null) {
                    // The copy is shallow: nested values are the same objects held in
                    // prefetchedData.
                    for (key in data.keys) {
                        result.put(key, data.get(key))
                    }
                }
            }else{
                AppLog.logDebug("CommonPrefetchHandler","containsKey$key")
            }
        }
        //回传数据
        WVCallbackUtil.sendResult(callback, result)
    }
    /**
     * 保存Spare参数
     */
    private fun saveSpareParams(params: String?, context: WVCallBackContext?) {
        // Params are handed to PrefetchHandler before the empty check, so even empty input is
        // passed on; the caller then gets error() with no payload.
        PrefetchHandler.saveSpareParams(params)
        if(TextUtils.isEmpty(params)){
            context?.error()
        }else{
            context?.success("true")
        }

    }
    /**
     * 加载Spare参数
     */
    private fun loadSpareParams(params: String?, context: WVCallBackContext?) {
        var result: HashMap<String, Any?>? = null
        if (!TextUtils.isEmpty(params)) {
            val job = JSON.parseObject(params)
            val uuid = job.getString("uuid")
            // The key is the builder returned for the uuid with PrefetchHandler.PARAMS_LOAD_KEY
            // appended.
            val key = b_2.d(uuid).append(PrefetchHandler.PARAMS_LOAD_KEY).toString()
            AppLog.logDebug("CommonPrefetchHandler","loadSpareParams$key")
            if (PrefetchHandler.spareParams.containsKey(key)) {
                val data: JSONObject? = PrefetchHandler.spareParams.get(key)
                AppLog.logDebug("CommonPrefetchHandler","containsKey$key data:" + data)
                // As with prefetched data, a present key with null data gives an empty map.
                result = HashMap()
                if (data != null && data.keys != null) {
                    for (key in data.keys) {
                        result.put(key, data.get(key))
                    }
                }
            }else{
                AppLog.logDebug("CommonPrefetchHandler","not containsKey:$key")
            }
        }
        // Sends null when params were empty or the key was missing.
        WVCallbackUtil.sendResult(context, result)
    }


}
