/*
 * Builds three asynchronous mtop calls: list languages, update the language, and sync region with
 * language. Each call uses version 1.0 with the session and ecode flags set, is sent through the
 * NetService, and is answered to the caller's listener as a POJOResponse.
 */
package com.alibaba.wireless.workbench.myali.language

import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService

class LanguageSettingRequest {

fun requestLanguageList(listener: NetDataListener) {
    val api = MtopApi()
    api.API_NAME = "mtop.cbu.member.center.setting.user.language.list"
    api.VERSION = "1.0"
    api.NEED_SESSION = true
    api.NEED_ECODE = true
    // The non-null cast throws if ServiceManager returns null or another type, so no request is
    // sent in that case.
    val netService = ServiceManager.get(NetService::class.java) as NetService
    netService.asynConnect(NetRequest(api, POJOResponse::class.java), listener)
}

fun requestUpdateLanguage(languageCode: String, listener: NetDataListener) {
    val api = MtopApi().apply {
        API_NAME = "mtop.cbu.member.center.setting.user.language.update"
        VERSION = "1.0"
        NEED_SESSION = true
        NEED_ECODE = true
        // The code is passed unchecked, so an empty string is sent as is.
        put("languageCode", languageCode)
    }
    val netService = ServiceManager.get(NetService::class.java) as NetService
    netService.asynConnect(NetRequest(api, POJOResponse::class.java), listener)
}

fun syncRegionAndLanguage(listener: NetDataListener) {
    val api = MtopApi()
    api.API_NAME = "mtop.cbu.member.center.setting.user.sychRegionAndLanguage"
    api.VERSION = "1.0"
    api.NEED_SESSION = true
    api.NEED_ECODE = true
    val netService = ServiceManager.get(NetService::class.java) as NetService
    netService.asynConnect(NetRequest(api, POJOResponse::class.java), listener)
}
}
