/*
 * Holds the parameters of one gateway render call: fixed call settings sit in private fields with
 * defaults, caller-set strings sit in public properties, and an ETag value arrives through
 * setAliETag. Because it is also a HashMap<String, String>, it carries any entries put into it
 * alongside those fields.
 */
package com.alibaba.wireless.cyber.v2.request

import androidx.annotation.Keep
import com.alibaba.wireless.net.support.etag.AliEtagRequest
import com.alibaba.wireless.util.AppDebugFlags
import mtopsdk.mtop.domain.IMTOPDataObject

@Keep
class CyberGatewayRequest : HashMap<String, String>(), IMTOPDataObject, AliEtagRequest {

    //Keep, 字段不进行混淆，不进行裁剪
    @Keep
    private var NEED_SESSION = false
    @Keep
    private var NEED_ECODE = false

    /**
     * Defaults to the render entrance API, version 1.0, using get.
     */
    private var API_NAME: String? = "mtop.alibaba.cbu.faas.tpp.cybergateway.entrance.render"
    private var VERSION: String? = "1.0"
    private var methodType: String? = "get"

    /**
     * scene, params and renderData are plain stored strings, since their custom accessors only
     * read and write the backing field, so each stays null until a caller sets it.
     */
    var scene: String? = null
        get() = field
        set(value) {
            field = value
        }

    var params: String? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * Unlike the properties around it, defaultSceneName uses default accessors, and it also starts
     * null.
     */
    var defaultSceneName:String?=null

    var renderData: String? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * Defaults to the debug flag converted to a string.
     */
    var isGray: String = AppDebugFlags.isDebugMode().toString()
        get() = field
        set(value) {
            field = value
        }

    /**
     * Written only through setAliETag and read back through getAliETag; it starts null, so nothing
     * is held until the setter runs.
     */
    private var aliETag: String? = null

    fun getAliETag(): String? = aliETag

    override fun setAliETag(aliETag: String?) {
        this.aliETag = aliETag
    }

    /**
     * These overrides only forward to HashMap and change no behaviour.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<String, String>>
        get() = super.entries

    override val keys: MutableSet<String>
        get() = super.keys

    override val values: MutableCollection<String>
        get() = super.values

    override val size: Int
        get() = super.size

    override fun containsKey(key: String): Boolean {
        return super.containsKey(key)
    }

    override fun containsValue(value: String): Boolean {
        return super.containsValue(value)
    }

    override fun get(key: String): String? {
        return super.get(key)
    }

    override fun remove(key: String): String? {
        return super.remove(key)
    }

}
