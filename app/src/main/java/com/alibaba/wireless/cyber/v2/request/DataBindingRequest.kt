/*
 * Holds a request that is itself a mutable map of string keys to string values. Beside the map,
 * fields keep the API name, version, ecode and session flags, method type, a parameter string, a
 * gray flag and an etag. The map members are overridden only to forward to HashMap. The fields are
 * read and written through Java-style get, set and is pairs, and setAliETag fulfils
 * AliEtagRequest.
 */
package com.alibaba.wireless.cyber.v2.request

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.net.support.etag.AliEtagRequest
import mtopsdk.mtop.domain.IMTOPDataObject

class DataBindingRequest : HashMap<String,String>(), IMTOPDataObject, AliEtagRequest {
    /**
     * API_NAME and VERSION start as empty strings rather than null, though their setters accept
     * null.
     */
    private var API_NAME: String?  = ""
    private var VERSION: String?  = ""
    private var NEED_ECODE = false
    private var NEED_SESSION = false

    /**
     * Stays "get" until setMethodType replaces it.
     */
    private var methodType: String?  = "get"
    var param: String? = null
    /**
     * 是否是灰度
     */
    @get:JvmName("getIsGray")
    @set:JvmName("setIsGray")
    var isGray = false
    /**
     * Null until setAliETag stores a value; getAliETag is a plain accessor without the override
     * keyword.
     */
    private var aliETag: String? = null

    /**
     * Each override from here through remove only delegates to HashMap and adds no behaviour.
     */
    override val keys: MutableSet<String> get() {return super.keys}

    override fun containsValue(value: String): Boolean {return super.containsValue(value)}

    override fun get(key: String): String? {return super.get(key)    }

    override val values: MutableCollection<String> get() {return super.values   }

    override fun containsKey(key: String): Boolean { return super.containsKey(key)}

    override val entries: MutableSet<MutableMap.MutableEntry<String, String>> get() {return super.entries}

    override val size: Int get() {return super.size    }

    override fun remove(key: String): String? {return super.remove(key)    }

    fun getAPI_NAME(): String? {
        return API_NAME
    }

    fun setAPI_NAME(API_NAME: String?) {
        this.API_NAME = API_NAME
    }

    fun getVERSION(): String? {
        return VERSION
    }

    fun setVERSION(VERSION: String?) {
        this.VERSION = VERSION
    }

    fun isNEED_ECODE(): Boolean {
        return NEED_ECODE
    }

    fun setNEED_ECODE(NEED_ECODE: Boolean) {
        this.NEED_ECODE = NEED_ECODE
    }

    fun isNEED_SESSION(): Boolean {
        return NEED_SESSION
    }

    fun setNEED_SESSION(NEED_SESSION: Boolean) {
        this.NEED_SESSION = NEED_SESSION
    }

    fun getMethodType(): String? {
        return methodType
    }

    fun setMethodType(methodType: String?) {
        this.methodType = methodType
    }

    fun getAliETag(): String? {
        return aliETag
    }

    override fun setAliETag(aliETag: String?) {
        this.aliETag = aliETag
    }
}
