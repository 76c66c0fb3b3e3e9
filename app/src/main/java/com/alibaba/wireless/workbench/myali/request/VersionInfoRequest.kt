/*
 * Sends one asynchronous MTOP call with no parameters and passes the POJOResponse result to the
 * supplied listener. The API name, version and flags are set on a new MtopApi each time, so
 * repeated calls share no request state.
 */
package com.alibaba.wireless.workbench.myali.request

import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService

class VersionInfoRequest {

    //获取中台地区站点列表
    fun requestVersion(listener: NetDataListener) {
        val api = MtopApi()
        api.API_NAME = "mtop.cbu.member.center.settings.user.region.list"
        api.VERSION = "1.0"
        api.NEED_SESSION = true
        api.NEED_ECODE = true
        (ServiceManager.get(NetService::class.java) as NetService).asynConnect(

                NetRequest(api, POJOResponse::class.java), listener

        )

    }

}
