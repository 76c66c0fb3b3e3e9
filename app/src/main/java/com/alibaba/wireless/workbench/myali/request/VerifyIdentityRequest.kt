/*
 * Sends one MTOP identity verification call carrying tbSid and viData as string parameters. The
 * outcome comes back asynchronously through the caller's NetDataListener.
 */
package com.alibaba.wireless.workbench.myali.request

import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService

class VerifyIdentityRequest {

    fun request(tbSid: String, viData: String, listener: NetDataListener) {
        val api = MtopApi()
        api.API_NAME = "mtop.1688.trade.MtopAlipayBiopayService.VerifyIdentity"
        api.VERSION = "1.0"
        api.NEED_SESSION = true
        api.NEED_ECODE = true
        // Both strings are added exactly as given; an empty value is not checked and is sent as
        // is.
        api.put("tbSid", tbSid)
        api.put("viData", viData)
        (ServiceManager.get(NetService::class.java) as NetService).asynConnect(NetRequest(api, POJOResponse::class.java), listener)
    }
}
