/*
 * Request object for the layout protocol MTOP call, with its API name, version and flags kept as
 * plain mutable fields.
 */
package com.alibaba.wireless.aisearch.model

import com.alibaba.wireless.net.support.etag.AliEtagRequest
import mtopsdk.mtop.domain.IMTOPDataObject

class PageProtocolRequest : IMTOPDataObject, AliEtagRequest {
    var API_NAME: String = "mtop.alibaba.cybert.getLayoutProtocols"
    var VERSION: String = "2.0"
    /**
     * JvmName sets the Java getter name to isNEED_ECODE instead of the default getNEED_ECODE.
     */
    @get:JvmName("isNEED_ECODE")
    var NEED_ECODE: Boolean = false
    @get:JvmName("isNEED_SESSION")
    var NEED_SESSION: Boolean = false

    @get:JvmName("getIsGray")
    @set:JvmName("setIsGray")
    var isGray = false
    private var aliETag: String? = null

    fun getAliETag(): String? = aliETag

    /**
     * The ETag is only written through this override and read back through getAliETag.
     */
    override fun setAliETag(aliETag: String?) {
        this.aliETag = aliETag
    }

    /**
     * 请求参数
     */
    var param: String? = null

    /**
     * 渲染场景名称
     */
    var sceneName: String? = null
}
