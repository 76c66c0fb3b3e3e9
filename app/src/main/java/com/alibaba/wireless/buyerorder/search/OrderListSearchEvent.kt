/*
 * Carries one search event made of a type string, the hash code of the originating activity and an
 * optional JSON parameter map. The typed getters read from the map only when the stored value
 * already has the expected runtime type. Otherwise they return a default rather than converting
 * the value. The event type names are declared as constants in the companion object.
 */
package com.alibaba.wireless.buyerorder.search

import android.app.Activity
import com.alibaba.fastjson.JSONObject

class OrderListSearchEvent {
    private val eventType: String
    /**
     * Stays Int.MIN_VALUE when either constructor is given a null activity.
     */
    private var activityHashcode: Int = Int.MIN_VALUE
    private var params: JSONObject? = null

    constructor(activity: Activity?, eventType: String) {
        if (activity != null) {
            this.activityHashcode = activity.hashCode()
        }
        this.eventType = eventType
    }

    constructor(activity: Activity?, eventType: String, params: JSONObject?) {
        if (activity != null) {
            this.activityHashcode = activity.hashCode()
        }
        this.eventType = eventType
        this.params = params
    }

    fun getEventType(): String {
        return this.eventType
    }

    fun getActivityHashcode(): Int {
        return this.activityHashcode
    }

    fun setActivityHashcode(activityHashcode: Int) {
        this.activityHashcode = activityHashcode
    }

    fun getParams(): JSONObject? {
        return this.params
    }

    fun setParams(params: JSONObject?) {
        this.params = params
    }

    fun getString(key: String?): String? {
        val jsonObject = this.params
        // Returns null for a null map, a missing key or a non-String value such as a number, with
        // no conversion attempted.
        return if (jsonObject != null && jsonObject.containsKey(key) && (jsonObject.get(key) is String)) {
            jsonObject.getString(key)
        } else {
            null
        }
    }

    fun getSafeBoolean(key: String?): Boolean? {
        val jsonObject = this.params
        // Despite the nullable return type, a null map, a missing key or a non-Boolean value
        // returns false, never null, so the string "true" yields false.
        if (jsonObject == null || !jsonObject.containsKey(key) || (jsonObject.get(key) !is Boolean)) {
            return false
        }
        return jsonObject.getBooleanValue(key)
    }

    fun getSafeInt(key: String?): Int? {
        val jsonObject = this.params
        // A Long or other non-Int number stored under the key returns 0 instead of being
        // converted.
        if (jsonObject == null || !jsonObject.containsKey(key) || (jsonObject.get(key) !is Int)) {
            return 0
        }
        return jsonObject.getIntValue(key)
    }

    companion object {
        const val ADD_EXTENSION_WORD = "ADD_EXTENSION_WORD"
        const val CHANGE_THEME = "CHANGE_THEME"
        const val FIRST_PAGE_LOAD_SUCCESS = "FIRST_PAGE_LOAD_SUCCESS"
        const val HOT_KEYWORD_CHANGE = "HOT_KEYWORD_CHANGE"
        const val INPUT_SCENE_CHANGE = "INPUT_SCENE_CHANGE"
        const val KEYWORD_TAG_CLICK = "KEYWORD_TAG_CLICK"
        const val SEARCH_START = "SEARCH_START"
        const val SUGGEST_CLICK = "SUGGEST_CLICK"
        const val SUGGEST_RESULT = "SUGGEST_RESULT"
        const val SUGGEST_START = "SUGGEST_START"
    }
}
