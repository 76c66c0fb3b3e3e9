/*
 * Request object for an MTOP call that is also a HashMap of string entries. Its settings are an
 * API name, a version, two need flags, a method type, a param, a gray flag and an ETag, each with
 * a getter and setter. Every accessor and each map override first asks the dispatcher shared by
 * all instances whether it supports that method's id. If so, it hands over this instance and any
 * argument and returns the dispatcher's answer. Otherwise it uses the field or the HashMap
 * behaviour.
 */
package com.alibaba.wireless.home.datasource

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.net.support.etag.AliEtagRequest
import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * Settings live in fields, not map entries, so size, keys and get see only entries put into the
 * map directly.
 */
class V11ComponentDataRequest : HashMap<String, String?>(), IMTOPDataObject, AliEtagRequest {
    /**
     * API_NAME and VERSION start as empty strings, not null; methodType starts as "get" and param
     * as null.
     */
    private var API_NAME: String? = ""
    private var VERSION: String? = ""
    private var NEED_ECODE = false
    private var NEED_SESSION = false
    private var methodType: String? = "get"
    private var param: String? = null
    private var isGray = false
    private var aliETag: String? = null


    /**
     * Accessor ids come in get/set pairs: 1-2 API_NAME, 3-4 VERSION, 5-6 NEED_ECODE, 7-8
     * NEED_SESSION, 9-10 methodType, 11-12 param, 13-14 aliETag, 15-16 isGray; a patch must use
     * the matching id to replace a given accessor.
     */
    fun isNEED_ECODE(): Boolean {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            // The answer is cast to Boolean, so a dispatcher result of any other type throws
            // ClassCastException.
            return surgeon!!.`surgeon$dispatch`("5", arrayOf(this)) as Boolean
        }
        return NEED_ECODE
    }

    fun setNEED_ECODE(needEcode: Boolean) {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            // When patched, the setter only forwards this and the new value; the field is not
            // assigned here.
            surgeon!!.`surgeon$dispatch`("6", arrayOf(this, needEcode))
        } else {
            NEED_ECODE = needEcode
        }
    }

    fun isNEED_SESSION(): Boolean {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf(this)) as Boolean
        }
        return NEED_SESSION
    }

    fun setNEED_SESSION(needSession: Boolean) {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf(this, needSession))
        } else {
            NEED_SESSION = needSession
        }
    }

    fun getAPI_NAME(): String? {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            // The cast to String? lets a null answer through, while a non-string answer throws
            // ClassCastException.
            return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as String?
        }
        return API_NAME
    }

    fun setAPI_NAME(apiName: String?) {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this, apiName))
        } else {
            API_NAME = apiName
        }
    }

    fun getVERSION(): String? {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf(this)) as String?
        }
        return VERSION
    }

    fun setVERSION(version: String?) {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf(this, version))
        } else {
            VERSION = version
        }
    }

    fun getMethodType(): String? {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", arrayOf(this)) as String?
        }
        return methodType
    }

    fun setMethodType(methodType: String?) {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf(this, methodType))
        } else {
            this.methodType = methodType
        }
    }

    fun getParam(): String? {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            return surgeon!!.`surgeon$dispatch`("11", arrayOf(this)) as String?
        }
        return param
    }

    fun setParam(param: String?) {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`("12", arrayOf(this, param))
        } else {
            this.param = param
        }
    }

    fun getIsGray(): Boolean {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            return surgeon!!.`surgeon$dispatch`("15", arrayOf(this)) as Boolean
        }
        return isGray
    }

    fun setIsGray(isGray: Boolean) {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon!!.`surgeon$dispatch`("16", arrayOf(this, isGray))
        } else {
            this.isGray = isGray
        }
    }

    fun getAliETag(): String? {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            return surgeon!!.`surgeon$dispatch`("13", arrayOf(this)) as String?
        }
        return aliETag
    }

    /**
     * Overrides the AliEtagRequest setter, so code holding the request through that interface can
     * store the tag that getAliETag later returns.
     */
    override fun setAliETag(aliETag: String?) {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`("14", arrayOf(this, aliETag))
        } else {
            this.aliETag = aliETag
        }
    }

    /**
     * Map overrides use odd ids 17 to 31 and otherwise defer to HashMap.
     */
    override fun containsKey(key: String): Boolean {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "19")) {
            return surgeon!!.`surgeon$dispatch`("19", arrayOf(this, key)) as Boolean
        }
        return super.containsKey(key)
    }

    /**
     * Values are nullable, so a null argument matches any key mapped to null.
     */
    override fun containsValue(value: String?): Boolean {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "21")) {
            return surgeon!!.`surgeon$dispatch`("21", arrayOf(this, value)) as Boolean
        }
        return super.containsValue(value)
    }

    override fun get(key: String): String? {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "23")) {
            return surgeon!!.`surgeon$dispatch`("23", arrayOf(this, key)) as String?
        }
        return super.get(key)
    }

    override fun remove(key: String): String? {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "17")) {
            return surgeon!!.`surgeon$dispatch`("17", arrayOf(this, key)) as String?
        }
        // HashMap returns null both for a missing key and for a key mapped to null, so callers
        // cannot tell those cases apart from the result.
        return super.remove(key)
    }

    override val size: Int
        get() {
            var surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "31")) {
                return surgeon!!.`surgeon$dispatch`("31", arrayOf(this)) as Int
            }
            // Counts only map entries; the setting fields above are not included.
            return super.size
        }

    override val keys: MutableSet<String>
        get() {
            var surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "27")) {
                // Erasure means the cast checks only that the result is a MutableSet, so an
                // element of the wrong type fails only when it is used.
                return surgeon!!.`surgeon$dispatch`("27", arrayOf(this)) as MutableSet<String>
            }
            // HashMap's key view is live, so removing a key from it removes that entry from this
            // request.
            return super.keys
        }

    override val values: MutableCollection<String?>
        get() {
            var surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "29")) {
                return surgeon!!.`surgeon$dispatch`("29", arrayOf(this)) as MutableCollection<String?>
            }
            return super.values
        }

    /**
     * As with keys, the cast checks only the set type, and HashMap's entry view is live, so
     * setValue on an entry changes the map.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<String, String?>>
        get() {
            var surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "25")) {
                return surgeon!!.`surgeon$dispatch`("25", arrayOf(this)) as MutableSet<MutableMap.MutableEntry<String, String?>>
            }
            return super.entries
        }

    /**
     * Being in the companion, the dispatcher is one static slot shared by every instance, so
     * enabling an id affects all requests at once.
     */
    companion object {
        // Hotpatch dispatcher: a method whose id it supports delegates the call to it.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
