/*
 * Handles the share-config response requested by ShareConfigStore. Failed calls, non-JSON data and
 * a missing or empty inner data object are reported to BuyerOrderTracker and dropped. Otherwise
 * two native fields are copied into the h5 config, which becomes OrderSelectionCache.payload, and
 * the whole inner data goes to the store.
 */
package com.alibaba.wireless.buyerorder.service

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import app.order.tracking.BuyerOrderTracker

class ShareConfigListener(val api: MtopApi, val store: ShareConfigStore) : NetDataListener {

    override fun onDataArrive(result: NetResult?) {
        if (result == null || !result.isApiSuccess) {
            BuyerOrderTracker.trackFailure(api, result)
            return
        }
        val data = result.data as? JSONObject
        if (data == null) {
            BuyerOrderTracker.trackRequest(api, result, "getData format error")
            return
        }
        val realData = data.getJSONObject("data")
        // An empty inner object is treated the same as a missing one, so nothing is cached or
        // saved.
        if (realData == null || realData.isEmpty()) {
            BuyerOrderTracker.trackRequest(api, result, "real Data isNull")
            return
        }
        val h5Config = realData.getJSONObject("h5ShareConfig")
        val nativeConfig = realData.getJSONObject("nativeShareConfig")
        // Either part may be missing: the h5 payload is replaced only when present, and
        // saveShareConfig skips a missing native part.
        val hasMoneyAuth = nativeConfig?.getString("hasMoneyAuthority")
        val shareType = nativeConfig?.getString("shareEntryType")
        // The values are put as found, so they are null when the native part is absent.
        h5Config?.put("hasMoneyAuthority", hasMoneyAuth)
        h5Config?.put("shareEntryType", shareType)
        if (h5Config != null) OrderSelectionCache.payload = h5Config
        store.saveShareConfig(realData)
    }

    override fun onProgress(message: String?, progress: Int, max: Int) {}
}
