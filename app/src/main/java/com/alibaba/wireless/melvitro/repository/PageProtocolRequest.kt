/*
 * Describes the request for the layout-protocol MTOP API as a data object: public properties carry
 * the API name, version, gray flag, param and scene name. The ETag is stored through the
 * AliEtagRequest setter and read back with getAliETag. The JvmName annotations fix the JVM
 * accessor names, such as getAPI_NAME and isNEED_ECODE.
 */
package com.alibaba.wireless.melvitro.repository

import com.alibaba.wireless.net.support.etag.AliEtagRequest
import mtopsdk.mtop.domain.IMTOPDataObject

class PageProtocolRequest : IMTOPDataObject, AliEtagRequest {
    @get:JvmName("getAPI_NAME")
    @set:JvmName("setAPI_NAME")
    var API_NAME: String =
        "mtop.alibaba.cybert.getLayoutProtocols"
    private var aliETag: String? = null
    @get:JvmName("getIsGray")
    @set:JvmName("setIsGray")
    var isGray: Boolean = false
    @get:JvmName("getParam")
    @set:JvmName("setParam")
    var param: String? = null
    @get:JvmName("getSceneName")
    @set:JvmName("setSceneName")
    var sceneName: String? = null
    private var NEED_ECODE = false
    private var NEED_SESSION = false
    @get:JvmName("getVERSION")
    @set:JvmName("setVERSION")
    var VERSION: String = "2.0"
    /**
     * Backed by the private NEED_ECODE field, so outside code can reach the flag only through
     * these accessors.
     */
    @get:JvmName("isNEED_ECODE")
    @set:JvmName("setNEED_ECODE")
    var isNEED_ECODE: Boolean
        get() = NEED_ECODE
        set(value) {
            NEED_ECODE = value
        }
    @get:JvmName("isNEED_SESSION")
    @set:JvmName("setNEED_SESSION")
    var isNEED_SESSION: Boolean
        get() = NEED_SESSION
        set(value) {
            NEED_SESSION = value
        }

    fun getAliETag(): String? = aliETag

    override fun setAliETag(aliETag: String?) {
        this.aliETag = aliETag
    }

}
