/*
 * Request for component data over MTOP. Its parameters are string map entries. API name, version,
 * flags, method type and an ETag are kept as properties beside them.
 */
package com.alibaba.wireless.cyber.request

import com.alibaba.wireless.net.support.etag.AliEtagRequest
import mtopsdk.mtop.domain.IMTOPDataObject

class ComponentDataRequest : HashMap<String, String>(), IMTOPDataObject, AliEtagRequest {
    var API_NAME: String? = ""
        get() {

            return field

        }
        public set(
                API_NAME
        ) {
            field = API_NAME
        }
    var VERSION: String? = ""
        get() {

            return field

        }
        public set(
                VERSION
        ) {
            field = VERSION
        }
    /**
     * The tag is written only through setAliETag from AliEtagRequest and is not stored as a map
     * entry.
     */
    private var aliETag: String? = null

    fun getAliETag(): String? = aliETag

    override fun setAliETag(aliETag: String?) {
        this.aliETag = aliETag
    }

    /**
     * JvmName fixes the Java accessor names for these flags: isNEED_ECODE, isNEED_SESSION, and
     * getIsGray/setIsGray.
     */
    @get:JvmName("isNEED_ECODE")
    var NEED_ECODE = false
    @get:JvmName("isNEED_SESSION")
    var NEED_SESSION = false
    var methodType: String? = "get"
    var param: String? = null
    @get:JvmName("getIsGray")
    @set:JvmName("setIsGray")
    var isGray = false
}
