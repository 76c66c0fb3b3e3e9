/*
 * Sends one MTOP identity-verification call carrying a session id and a verification payload, and
 * returns the POJOResponse result only through the caller's listener via JsonParams.request.
 */
package member.api

import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetService
import network.JsonParams
import service.ServiceLocator

class IdentityVerifyApi {

    fun verifyIdentity(tbSid: String, viData: String, dataListener: NetDataListener) {
        val verifyIdentityRequest: MtopApi = MtopApi()
        verifyIdentityRequest.API_NAME = "mtop.1688.trade.MtopAlipayBiopayService.VerifyIdentity"
        verifyIdentityRequest.VERSION = "1.0"
        // Both flags are set true, so the call goes out with the logged-in session and the ecode
        // requirement, the same as the region calls.
        verifyIdentityRequest.NEED_SESSION = true
        verifyIdentityRequest.NEED_ECODE = true
        verifyIdentityRequest.put("tbSid", tbSid)
        verifyIdentityRequest.put("viData", viData)
        JsonParams.request(verifyIdentityRequest, POJOResponse::class.java, ServiceLocator.get(NetService::class.java), dataListener)
    }
}
