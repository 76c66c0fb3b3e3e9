/*
 * Builds three MTOP calls about a user's region site setting: list the choices, update the setting
 * and read it back. Each method fills a new MtopApi with an API name, version 1.0 and the session
 * and ecode flags, then wraps it in a NetRequest for the NetService taken from ServiceManager.
 * Results come back only through the given NetDataListener. The class keeps no state, so the
 * methods can be called in any order.
 */
package com.alibaba.wireless.workbench.myali.request

import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService

class AreaSettingRequest {


    //获取中台地区站点列表
    fun requestRegionList(listener: NetDataListener) {

        val api = MtopApi()

        api.API_NAME = "mtop.cbu.member.center.settings.user.region.list"

        api.VERSION = "1.0"

        api.NEED_SESSION = true

        api.NEED_ECODE = true

        (ServiceManager.get(NetService::class.java) as NetService).asynConnect(

            NetRequest(api, POJOResponse::class.java), listener

        )

    }



    //更新用户的地区站点设置

    fun requestUpdateRegion(userId: Long, regionCode: String, listener: NetDataListener) {

        val api = MtopApi()

        api.API_NAME = "mtop.cbu.member.center.settings.user.region.update"

        api.VERSION = "1.0"

        api.NEED_SESSION = true

        api.NEED_ECODE = true

        // regionCode is the only parameter this request puts on the call.
        api.put("regionCode", regionCode)

        (ServiceManager.get(NetService::class.java) as NetService).asynConnect(

            NetRequest(api, POJOResponse::class.java), listener

        )

    }



    //查询用户地区站点设置

    fun requestRegionGet(userId: Long, listener: NetDataListener) {

        val api = MtopApi()

        api.API_NAME = "mtop.cbu.member.center.setting.user.region.get"

        api.VERSION = "1.0"

        api.NEED_SESSION = true

        api.NEED_ECODE = true

        (ServiceManager.get(NetService::class.java) as NetService).asynConnect(

            NetRequest(api, POJOResponse::class.java), listener

        )

    }

}
