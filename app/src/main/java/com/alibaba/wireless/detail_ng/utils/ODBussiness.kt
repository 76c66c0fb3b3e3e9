/*
 * Sends the detail page's shop hot-keyword request for an offer id as an asynchronous query that
 * needs neither session nor ecode. The raw response goes to the caller's listener without being
 * parsed here.
 */
package com.alibaba.wireless.detail_ng.utils

import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import kotlin.jvm.JvmStatic

/**
 * 详情页业务请求
 */
object ODBussiness {

    /**
     * 发送热词请求
     */
    @JvmStatic
    fun sendHotWordRequest(
        offerId: String?,
        listener: NetDataListener
    ) {


        val mtopRequest = MtopApi().apply {
            API_NAME = "mtop.1688.wireless.hotkeyword.getShopSearchHotKeyWordsV2"
            VERSION = "1.0"
            NEED_ECODE = false
            NEED_SESSION = false
        }
        // offerId is sent as itemId even when it is null. rescnt, source and subScene are fixed
        // for every call.
        mtopRequest.put("appName", "android")
        mtopRequest.put("itemId", offerId)
        mtopRequest.put("rescnt", 3)
        mtopRequest.put("source", "od_shop_shade")
        mtopRequest.put("subScene", "od_search")

        val mService = ServiceManager.get(NetService::class.java) as NetService
        mService.asynConnect(NetRequest(mtopRequest, POJOResponse::class.java), listener)
    }

}
