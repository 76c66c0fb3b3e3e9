/*
 * Carries MTOP request data: a String-keyed map that also holds API name, version, flags, method
 * and gray state. An ETag is stored through `AliEtagRequest`.
 */
package com.alibaba.wireless.workbench.v2.req

import com.alibaba.wireless.net.support.etag.AliEtagRequest
import mtopsdk.mtop.domain.IMTOPDataObject

class WorkbenchComponentDataRequest : HashMap<String, String?>(), IMTOPDataObject, AliEtagRequest {
    var param: String? = null
    var API_NAME: String? = ""
    var VERSION: String? = ""
    /**
     * Gives Java callers the getter name `isNEED_ECODE`.
     */
    @get:JvmName("isNEED_ECODE")
    var NEED_ECODE: Boolean = false
    @get:JvmName("isNEED_SESSION")
    var NEED_SESSION: Boolean = false
    var methodType: String? = "get"
    private var aliETag: String? = null

    fun getAliETag(): String? = aliETag

    override fun setAliETag(aliETag: String?) {
        this.aliETag = aliETag
    }

    @get:JvmName("getIsGray")
    @set:JvmName("setIsGray")
    var isGray: Boolean = false
}
