/*
 * Holds the fields of one request (API name, version, ECODE and session flags, param, sceneName,
 * gray flag) plus an ETag stored through setAliETag and read by getAliETag.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.dx

import com.alibaba.wireless.net.support.etag.AliEtagRequest
import mtopsdk.mtop.domain.IMTOPDataObject

class PageProtocolRequest : IMTOPDataObject, AliEtagRequest {

    var API_NAME = "mtop.alibaba.cybert.getLayoutProtocols"
    var VERSION = "2.0"
    /**
     * JvmName fixes the Java accessor names, e.g. isNEED_ECODE instead of getNEED_ECODE.
     */
    @get:JvmName("isNEED_ECODE")
    var NEED_ECODE = false
    @get:JvmName("isNEED_SESSION")
    var NEED_SESSION = false
    var param: String? = null
    var sceneName: String? = null
    private var aliETag: String? = null
    @get:JvmName("getIsGray")
    @set:JvmName("setIsGray")
    var isGray = false

    fun getAliETag(): String? = aliETag

    override fun setAliETag(aliETag: String?) {
        this.aliETag = aliETag
    }

}
