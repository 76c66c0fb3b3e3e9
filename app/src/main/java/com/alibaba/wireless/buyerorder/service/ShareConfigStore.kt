/*
 * Constructing the store sends the share-config request at once. The store itself is passed to
 * ShareConfigListener, which hands the response data back to saveShareConfig to persist it in
 * private preferences.
 */
package com.alibaba.wireless.buyerorder.service

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import service.ServiceLocator

class ShareConfigStore(mContext: Context) {

    /**
     * Init blocks and property initializers run in declaration order, so prefs is assigned only
     * after this block.
     */
    init {
        val netService = ServiceLocator.get(NetService::class.java)
        val api = MtopApi().apply {
            API_NAME = "mtop.alibaba.shareOrder.queryOrderShareConfig"
            VERSION = "1.0"
        }
        val request = NetRequest(api, JSONObject::class.java)
        request.addRequestHeader("asac", "ASAC_CODE_PLACEHOLDER")
        netService.asynConnect(request, ShareConfigListener(api, this), true)
    }

    val prefs: SharedPreferences = mContext.getSharedPreferences("order_share_config", Context.MODE_PRIVATE)

    /**
     * Each non-empty key of nativeShareConfig is stored as a string, and the key set is stored
     * under "nativeShareConfig". For example, {"a":1,"":2} writes "a"="1" and the set {"a"}. Keys
     * from earlier saves stay stored but leave the set, and a missing native part writes nothing.
     */
    fun saveShareConfig(shareConfig: JSONObject) {
        val editor = prefs.edit()
        val nativeShareConfig = shareConfig.getJSONObject("nativeShareConfig") ?: return
        val keys = mutableSetOf<String>()
        for (key in nativeShareConfig.keys) {
            if (!TextUtils.isEmpty(key)) {
                keys.add(key)
                editor.putString(key, nativeShareConfig.getString(key))
            }
        }
        editor.putStringSet("nativeShareConfig", keys)
        editor.apply()
    }
}
