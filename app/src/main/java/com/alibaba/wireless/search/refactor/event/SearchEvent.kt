/*
 * Carries one search-flow event: a type string, the hash code of the Activity it came from, and
 * optional fastjson parameters read through type-checked getters. Every accessor and method first
 * asks InstrumentAPI whether surgeonFlag supports its numeric id. If it does, the member returns
 * the surgeon$dispatch result instead of running its own body.
 */
package com.alibaba.wireless.search.refactor.event

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class SearchEvent(activity: Activity?, eventType: String) {
    /**
     * Stays Int.MIN_VALUE when the event is built with a null activity.
     */
    var activityHashcode: Int = Int.MIN_VALUE
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as Int
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, value))
                return
            }
            field = value
        }

    val eventType: String
        get() {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this)) as String
            }
            return field
        }

    var params: JSONObject? = null
        get() {
            if (InstrumentAPI.support(surgeonFlag, "4")) {
                return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this)) as JSONObject?
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "5")) {
                surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, value))
                return
            }
            field = value
        }

    /**
     * The activityHashcode assignment goes through its setter, so if id "2" is supported the
     * dispatch receives the hash and the field keeps Int.MIN_VALUE.
     */
    init {
        this.eventType = eventType
        if (null != activity) {
            this.activityHashcode = activity.hashCode()
        }
    }

    constructor(activity: Activity?, eventType: String, params: JSONObject?) : this(activity, eventType) {
        // Runs after the init block and goes through the params setter, so dispatch id "5" can
        // intercept this assignment too.
        this.params = params
    }

    /**
     * A missing key or a non-String value yields null rather than a conversion, so {"q":12} gives
     * null for "q".
     */
    fun getString(key: String): String? {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this, key)) as String?
        }
        var result: String? = null

        if (null != params && params!!.containsKey(key) && params!![key] is String) {
            result = params?.getString(key)
        }

        return result
    }

    /**
     * Falls back to false rather than null, so a missing key and the text "true" both give false;
     * only a stored Boolean is returned as is.
     */
    fun getSafeBoolean(key: String): Boolean? {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this, key)) as Boolean?
        }
        var result: Boolean? = false

        if (null != params && params!!.containsKey(key) && params!![key] is Boolean) {
            result = params?.getBooleanValue(key)
        }

        return result
    }

    /**
     * Returns 0 when the key is missing or the value is not an Int, so a Long or the text "5" also
     * gives 0, and a stored 0 looks the same as an absent key.
     */
    fun getSafeInt(key: String): Int? {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            return surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this, key)) as Int?
        }
        var result: Int? = 0

        if (null != params && params!!.containsKey(key) && params!![key] is Int) {
            result = params?.getIntValue(key)
        }

        return result
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
        const val SEARCH_START: String = "SEARCH_START"
        const val CHANGE_THEME: String = "CHANGE_THEME"
        const val SUGGEST_START: String = "SUGGEST_START"
        const val SUGGEST_RESULT: String = "SUGGEST_RESULT"
        const val SUGGEST_CLICK: String = "SUGGEST_CLICK"
        const val HOT_KEYWORD_CHANGE: String = "HOT_KEYWORD_CHANGE"
        const val KEYWORD_TAG_CLICK: String = "KEYWORD_TAG_CLICK"
        const val INPUT_SCENE_CHANGE: String = "INPUT_SCENE_CHANGE"
        const val IMAGE_SEARCH_START: String = "IMAGE_SEARCH_START"
        const val ADD_EXTENSION_WORD: String = "ADD_EXTENSION_WORD"
        const val FIRST_PAGE_LOAD_SUCCESS: String = "FIRST_PAGE_LOAD_SUCCESS"
    }
}
