/*
 * Request object for loading extension component data. The map holds the request parameters, the
 * fields describe the call, and the etag set through setAliETag is read back by getAliETag.
 */
package com.alibaba.wireless.home.newb.datasource

import com.alibaba.wireless.net.support.etag.AliEtagRequest
import mtopsdk.mtop.domain.IMTOPDataObject

/**
 *
 * 用于无线通用扩展组件的数据拉取
 * */
class HaoHuoComponentDataRequest: HashMap<String, String>(), IMTOPDataObject, AliEtagRequest {

    var API_NAME: String? = ""

    var VERSION: String? = ""

    @get:JvmName("isNEED_ECODE")
    var NEED_ECODE: Boolean = false

    @get:JvmName("isNEED_SESSION")
    var NEED_SESSION: Boolean = false

    /**
     * Only the exact value "post" makes loadComponent send a POST. Any other value, including
     * null, keeps GET.
     */
    var methodType: String? = "get"


    //参数json字符串
    var param: String? = null


    private var aliETag: String? = null

    @get:JvmName("getIsGray")
    @set:JvmName("setIsGray")
    var isGray: Boolean = false

    fun getAliETag(): String? {
        return aliETag
    }

    override fun setAliETag(aliETag: String?) {
        this.aliETag = aliETag
    }
}
