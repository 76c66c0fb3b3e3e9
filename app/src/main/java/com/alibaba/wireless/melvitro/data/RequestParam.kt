/*
 * Holds the parameters of one request, with defaults for every field: bizCode "ai_pilot", a fixed
 * spm, null for the two JSON fields and empty strings for the rest. Each property pins its Java
 * getter and setter names with JvmName, so callers in Java see stable accessor names such as
 * getCtx_offerIds. deepClone builds a new instance from the current values.
 */
package com.alibaba.wireless.melvitro.data

import com.alibaba.fastjson.JSONObject

class RequestParam(
    @get:JvmName("getBizCode") @set:JvmName("setBizCode")
    var bizCode: String = "ai_pilot",
    @get:JvmName("getQuery") @set:JvmName("setQuery")
    var query: String? = "",
    @get:JvmName("getComponent") @set:JvmName("setComponent")
    var component: String? = "",
    @get:JvmName("getSessionId") @set:JvmName("setSessionId")
    var sessionId: String? = "",
    @get:JvmName("getCtx_offerIds") @set:JvmName("setCtx_offerIds")
    var ctx_offerIds: String? = "",
    @get:JvmName("getScene") @set:JvmName("setScene")
    var scene: String? = "",
    @get:JvmName("getChatSessionId") @set:JvmName("setChatSessionId")
    var chatSessionId: String? = "",
    @get:JvmName("getSpm") @set:JvmName("setSpm")
    var spm: String? = "a2639b.home.0.0",
    @get:JvmName("getBackground_offerId") @set:JvmName("setBackground_offerId")
    var background_offerId: String? = "",
    @get:JvmName("getUrl") @set:JvmName("setUrl")
    var url: String? = "",
    @get:JvmName("getServerContextData") @set:JvmName("setServerContextData")
    var serverContextData: JSONObject? = null,
    @get:JvmName("getParams") @set:JvmName("setParams")
    var params: JSONObject? = null,
    @get:JvmName("getEntranceId") @set:JvmName("setEntranceId")
    var entranceId: String? = "",
) {
    /**
     * Passes all thirteen values positionally in constructor order, so adding or reordering a
     * property means updating this call in the same position.
     */
    fun deepClone(): RequestParam {
        return RequestParam(
            bizCode,
            query,
            component,
            sessionId,
            ctx_offerIds,
            scene,
            chatSessionId,
            spm,
            background_offerId,
            url,
            serverContextData,
            params,
            entranceId
        )
    }
}
