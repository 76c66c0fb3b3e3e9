/*
 * Builds and sends the MTOP request for a shop's outline frame data. getApiServiceAndRequest looks
 * up NetService and fills an MtopApi with the memberId, the page url and fixed flags. It wraps the
 * MtopApi in a POST NetRequest whose response is parsed into AsyncRawResponseData. callFrame
 * enqueues that request and attaches the caller's observer to the returned LiveData under the
 * given lifecycle.
 */
package com.alibaba.wireless.shop.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.shop.entity.AsyncRawResponseData
import com.alibaba.wireless.util.AppDebugFlags
import service.ServiceLocator

open class ShopRepository {
    private fun getApiServiceAndRequest(memberId: String, url: String): Pair<NetService, NetRequest> {
        val apiService = ServiceLocator.get(NetService::class.java)
        val mtopApi = MtopApi().apply {
            API_NAME = "mtop.alisite.cbu.store.UnifiedRenderService.getOutlineFrameData"
            VERSION = "2.0"
            NEED_ECODE = false
            NEED_SESSION = false
            put("isGray", AppDebugFlags.taobaoDebug)
            put("compressed", true)
            put("memberId", memberId)
            put("url", url)
            // The feature parameter goes out as a JSON string, {"gzip":"true"}, not as a nested
            // object.
            put("feature", JSONObject().apply {
                put("gzip", "true")
            }.toJSONString())
            put("platformType", "NATIVE")
        }
        val request = NetRequest(mtopApi, AsyncRawResponseData::class.java).apply {
            addHttpQueryParameter("type", "originaljson")
            setMethodPost(true)
        }
        return apiService to request
    }

    fun callFrame(
        memberId: String, url: String, lifecycleOwner: LifecycleOwner, observer: Observer<NetResult>) {
        val pair = getApiServiceAndRequest(memberId, url)
        // If enqueue returns null, the observer is never attached and the caller receives no
        // result, not even an error.
        pair.first.enqueue(pair.second)?.observe(lifecycleOwner, observer)
    }
}
