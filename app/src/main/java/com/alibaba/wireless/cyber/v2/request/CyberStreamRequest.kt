/*
 * Holds the fields of one gateway stream request. Scene and param come from the caller, API_NAME
 * and VERSION have defaults, and there are session, ecode and gray flags, plus an ETag set through
 * AliEtagRequest.
 */
package com.alibaba.wireless.cyber.v2.request

import androidx.annotation.Keep
import com.alibaba.wireless.net.support.etag.AliEtagRequest
import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * scene：场景
 */

@Keep
class CyberStreamRequest : IMTOPDataObject, AliEtagRequest {

    var scene: String? = null
        get() = field
        set(value) {
            field = value
        }

    var param: String? = null
        get() = field
        set(value) {
            field = value
        }

    //Keep, 字段不进行混淆，不进行裁剪
    @Keep
    @get:JvmName("isNEED_SESSION")
    var NEED_SESSION = false
    /**
     * Like NEED_SESSION, its getter is named isNEED_ECODE for Java callers.
     */
    @Keep @get:JvmName("isNEED_ECODE") var NEED_ECODE = false

    var API_NAME: String = "mtop.alibaba.cbu.app.page.protocol.ssrgateway"
        get() = field
        set(value) {
            field = value
        }

    var VERSION: String = "3.0"
        get() = field
        set(value) {
            field = value
        }

    /**
     * The accessors are named getIsGray and setIsGray, not Kotlin's default isGray and setGray.
     */
    @get:JvmName("getIsGray")
    @set:JvmName("setIsGray")
    var isGray = false
        get() = field
        set(value) {
            field = value
        }

    private var aliETag: String? = null

    fun getAliETag(): String? = aliETag

    override fun setAliETag(aliETag: String?) {
        this.aliETag = aliETag
    }
}
