/*
 * Fetches the order share configuration from an MTOP endpoint as soon as an instance is built, and
 * splits the reply between two places. The "h5ShareConfig" object, given two fields from
 * "nativeShareConfig", replaces OrderShareCache.shareConfig in memory. The "nativeShareConfig"
 * object is flattened into the private "order_share_config" SharedPreferences. getShareConfig
 * reads that stored copy back, so it returns what the last successful reply saved, or null before
 * any save. Failed, malformed or empty replies are only reported through BuyerOrderSLSUtils and
 * leave earlier values in place.
 */
package com.alibaba.wireless.buyerorder.service

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.buyerorder.track.BuyerOrderSLSUtils
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

class ShareConfigManager(
    mContext: Context,
) {
    init {
        loadShareConfigInfo()
    }

    private val mSp = mContext.getSharedPreferences(ORDER_SHARE_CONFIG, Context.MODE_PRIVATE)

    private fun loadShareConfigInfo() {
        val service = ServiceManager.get<NetService>(
            NetService::class.java
        )
        val api = MtopApi()
        api.API_NAME = "mtop.alibaba.shareOrder.queryOrderShareConfig"
        api.VERSION = "1.0"
        val request = NetRequest(api, JSONObject::class.java)
        request.addRequestHeader(
            "asac",
            "YOUR_ASAC_CODE"
        )
        // The reply arrives through this listener, and only onDataArrive does any work.
        service.asynConnect(
            request,
            object : NetDataListener {
                override fun onProgress(desc: String?, size: Int, total: Int) {
                }

                override fun onDataArrive(data: NetResult?) {
                    if (data != null && data.isApiSuccess) {
                        // A payload that is not a JSONObject is reported as a format error instead
                        // of being cast.
                        val resultJsonObject = if (data.data is JSONObject) {
                            data.data as JSONObject
                        } else {
                            null
                        }
                        if (resultJsonObject == null) {
                            BuyerOrderSLSUtils.trackSLSError(api, data, "getData format error")
                        } else {
                            val realData = resultJsonObject.getJSONObject("data")
                            if (realData == null || realData.isEmpty()) {
                                BuyerOrderSLSUtils.trackSLSError(api, data, "real Data isNull")
                            } else {
                                val h5ShareConfig = realData.getJSONObject(H5_SHARE_CONFIG_KEY)
                                val nativeShareConfig = realData.getJSONObject(NATIVE_SHARE_CONFIG_KEY)
                                // Both values come from the native block; if that block is absent,
                                // both are null and are still written into the H5 config.
                                val hasMoneyAuthority =
                                    nativeShareConfig?.getString("hasMoneyAuthority")
                                val shareEntryType =
                                    nativeShareConfig?.getString("shareEntryType")
                                h5ShareConfig?.set("hasMoneyAuthority", hasMoneyAuthority)
                                h5ShareConfig?.set("shareEntryType", shareEntryType)
                                // A missing H5 block keeps the previous in-memory config, but the
                                // native part is still saved below.
                                if (h5ShareConfig != null) OrderShareCache.shareConfig = h5ShareConfig
                                saveShareConfig(realData)
                            }
                        }
                    } else {
                        BuyerOrderSLSUtils.trackSLSError(api, data)
                    }
                }
            },
            true
        )
    }

    /**
     * Each non-empty key of the native block is written as its own string entry, and the set of
     * those keys is stored under "nativeShareConfig" so getShareConfig knows what to read back.
     * Without a native block, nothing is written. Keys from an earlier save that are absent now
     * stay in the file but drop out of the key set.
     */
    fun saveShareConfig(config: JSONObject) {
        val editor = mSp.edit()
        val nativeShareConfig = config.getJSONObject(NATIVE_SHARE_CONFIG_KEY) ?: return
        val keys = mutableSetOf<String>()
        nativeShareConfig.keys.forEach {
            if (!TextUtils.isEmpty(it)) {
                keys.add(it)
                editor.putString(
                    it,
                    nativeShareConfig.getString(it)
                )
            }
        }
        editor.putStringSet(NATIVE_SHARE_CONFIG_KEY, keys)
        editor.apply()
    }

    fun getShareConfig(): JSONObject? {
        // Null means nothing has been saved yet; a key in the set with no stored string comes back
        // as "".
        val keys = mSp.getStringSet(NATIVE_SHARE_CONFIG_KEY, null) ?: return null

        return JSONObject().also {
            keys.forEach { key ->
                it[key] = mSp.getString(key, "")
            }
        }
    }

    companion object {
        const val ORDER_SHARE_CONFIG = "order_share_config"
        const val H5_SHARE_CONFIG_KEY="h5ShareConfig"
        const val NATIVE_SHARE_CONFIG_KEY = "nativeShareConfig"
    }
}
