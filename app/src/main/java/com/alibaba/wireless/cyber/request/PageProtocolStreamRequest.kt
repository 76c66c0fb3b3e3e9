/*
 * Same field layout as the layout-protocol request, but aimed at a different API name and version;
 * the ETag arrives through the AliEtagRequest setter and is read back with getAliETag.
 */
package com.alibaba.wireless.cyber.request

import com.alibaba.wireless.net.support.etag.AliEtagRequest
import mtopsdk.mtop.domain.IMTOPDataObject

class PageProtocolStreamRequest : IMTOPDataObject, AliEtagRequest {
    @get:JvmName("isNEED_ECODE")
    var NEED_ECODE: Boolean = false
    @get:JvmName("isNEED_SESSION")
    var NEED_SESSION: Boolean = false

    private var aliETag: String? = null

    /**
     * Without this JvmName pair, Kotlin would name the Java accessors isGray and setGray.
     */
    @get:JvmName("getIsGray")
    @set:JvmName("setIsGray")
    var isGray: Boolean = false
    var param: String? = null
    var sceneName: String? = null
    var API_NAME = "mtop.alibaba.cbu.app.workbench.ssrrender"
    var VERSION = "1.0"

    fun getAliETag(): String? = aliETag

    override fun setAliETag(aliETag: String?) {
        this.aliETag = aliETag
    }
}
