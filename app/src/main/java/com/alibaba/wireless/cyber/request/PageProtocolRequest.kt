/*
 * Holds the parameters of one MTOP request for layout protocols; the ETag handed in through the
 * AliEtagRequest setter is stored privately and returned by getAliETag.
 */
package com.alibaba.wireless.cyber.request

import com.alibaba.wireless.net.support.etag.AliEtagRequest
import mtopsdk.mtop.domain.IMTOPDataObject

class PageProtocolRequest : IMTOPDataObject, AliEtagRequest {
    /**
     * JvmName fixes the Java getter name to isNEED_ECODE instead of the default getNEED_ECODE.
     */
    @get:JvmName("isNEED_ECODE")
    var NEED_ECODE: Boolean = false
    @get:JvmName("isNEED_SESSION")
    var NEED_SESSION: Boolean = false

    private var aliETag: String? = null

    // ===== Cyber 自定义字段 =====
    // 灰度开关
    @get:JvmName("getIsGray")
    @set:JvmName("setIsGray")
    var isGray: Boolean = false
    var param: String? = null
    var sceneName: String? = null
    var API_NAME = "mtop.alibaba.cybert.getLayoutProtocols"
    var VERSION = "2.0"

    fun getAliETag(): String? = aliETag

    override fun setAliETag(aliETag: String?) {
        this.aliETag = aliETag
    }
}
