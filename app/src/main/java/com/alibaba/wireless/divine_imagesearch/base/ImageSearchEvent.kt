/*
 * Carries one cross-component message for the image search page: an event type string plus either
 * a JSON parameter map tied to an activity's hash code, or a ComponentData payload. Each accessor
 * and method first asks InstrumentAPI whether the shared `$surgeonFlag` handles its string id. If
 * it does, the call goes to that ISurgeon and its result is returned; otherwise the plain field
 * logic runs. The typed readers look up params and fall back to a default when the key is missing
 * or holds another type.
 */
package com.alibaba.wireless.divine_imagesearch.base

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.roc.data.ComponentData

/*
 * Cross component event definition
 */
class ImageSearchEvent {
    /**
     * Hash code of the activity the event belongs to, so receivers can compare it against their
     * own activity's hashCode(). It stays Int.MIN_VALUE when no activity was given, and the
     * ComponentData constructor never sets it.
     */
    var activityHashcode: Int = Int.MIN_VALUE
        get() {
            // When support reports id "1" as handled, the getter returns whatever the ISurgeon
            // gives back, cast to Int, and the backing field is not read.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Int
            }
            return field
        }
        set(value) {
            // When id "2" is handled, the backing field is left unchanged, so a value only lands
            // in the field when the ISurgeon does not take the call.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * Read-only after construction; every constructor assigns it, and the companion constants
     * below are the event types defined here.
     */
    val eventType: String
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
            }
            return field
        }
    /**
     * Parameter map read by getString, getSafeBoolean and getSafeInt; it stays null when the
     * ComponentData constructor is used.
     */
    var params: JSONObject? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "4")) {
                return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as JSONObject?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var data: ComponentData? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "6")) {
                return surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as ComponentData?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * Leaves params and data null; a null activity keeps activityHashcode at Int.MIN_VALUE.
     */
    constructor(activity: Activity?, eventType: String) {
        if (null != activity) {
            activityHashcode = activity.hashCode()
        }
        this.eventType = eventType
    }

    constructor(activity: Activity?, eventType: String, params: JSONObject?) {
        if (null != activity) {
            activityHashcode = activity.hashCode()
        }
        this.eventType = eventType
        this.params = params
    }

    /**
     * Carries a component payload instead of params, so every typed reader on such an event
     * returns its default.
     */
    constructor(eventType: String, data: ComponentData) {
        this.eventType = eventType
        this.data = data
    }

    /**
     * Returns the value only when params exists, has the key and the stored value is a String; a
     * number stored under the key gives null rather than its text.
     */
    fun getString(key: String?): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, key)) as String?
        }
        return if (params != null && params!!.containsKey(key) && params!![key] is String) params!!.getString(
            key
        ) else null
    }

    /**
     * Despite the nullable return type, the fallback is false, so a missing key and a stored false
     * look the same to the caller. A string "true" also yields false because only Boolean values
     * pass the check.
     */
    fun getSafeBoolean(key: String?): Boolean? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, key)) as Boolean?
        }
        return if (params != null && params!!.containsKey(key) && params!![key] is Boolean) params!!.getBooleanValue(
            key
        ) else false
    }

    /**
     * Falls back to 0. Because of the `is Int` test, a value held as a Long or as a String such as
     * "5" also yields 0, since getIntValue is only reached for Int values.
     */
    fun getSafeInt(key: String?): Int? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, key)) as Int?
        }
        return if (params != null && params!!.containsKey(key) && params!![key] is Int) params!!.getIntValue(
            key
        ) else 0
    }

    companion object {
        /**
         * weex image search start
         */
        const val WEEX_RENDER_FINISH = "WEEX_RENDER_FINISH"

        /**
         * ershou weex image search start
         */
        const val WEEX_RENDER_FINISH_SHOP = "WEEX_RENDER_FINISH_SHOP"

        /**
         * weex region callback
         */
        const val WEEX_TO_NATIVE_REGION = "WEEX_TO_NATIVE_REGION"

        /**
         * ershou weex region callback
         */
        const val WEEX_TO_NATIVE_REGION_SHOP = "WEEX_TO_NATIVE_REGION_SHOP"
        const val WEEX_TO_NATIVE_ERROR = "WEEX_TO_NATIVE_ERROR"
        const val WEEX_TO_NATIVE_ERROR_SHOP = "WEEX_TO_NATIVE_ERROR_SHOP"
        const val WEEX_CHANGE_TARGET_IMAGE = "WEEX_CHANGE_TARGET_IMAGE"

        /**
         * notification for similar product float layer appear
         */
        const val IS_SIMILAR_FLOAT_TOP = "IS_SIMILAR_FLOAT_TOP"

        /**
         * notification for similar product float layer disappear
         */
        const val IS_SIMILAR_FLOAT_BOTTOM = "IS_SIMILAR_FLOAT_BOTTOM"

        /**
         * notification for ershou float layer appear
         */
        const val IS_SHOP_FLOAT_TOP = "IS_SHOP_FLOAT_TOP"

        /***
         * notification for ershou float layer disappear
         */
        const val IS_SHOP_FLOAT_BOTTOM = "IS_SHOP_FLOAT_BOTTOM"

        /***
         * notification for keyboard show
         */
        const val IS_KEYBOARD_SHOW = "IS_KEYBOARD_SHOW"

        /***
         * similar slide tip appear and disappear
         */
        const val SIMILAR_SLIDE_RADIO = "SIMILAR_SLIDE_RADIO"

        /***
         * shop slide tip appear and disappear
         */
        const val SHOP_SLIDE_RADIO = "SHOP_SLIDE_RADIO"

        /**
         * 特殊字段用来在特殊环境下获取到用于日志的数据
         */
        const val PAGE_EXPOSE_INFO_EXTENSION = "PAGE_EXPOSE_INFO_EXTENSION"

        /**
         * [销量]排序监听
         */
        const val SN_FILTER_BIND_DATA = "SN_FILTER_BIND_DATA"

        /**
         * [价格]排序监听
         */
        const val PRICE_FILTER = "PRICE_FILTER"

        /**
         * [筛选分类]按钮监听
         */
        const val CATEGORY_FILTER_BIND_DATA = "CATEGORY_FILTER_BIND_DATA"

        /**
         * Shared by every instance: one ISurgeon, when set, intercepts the calls of all
         * ImageSearchEvent objects.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
