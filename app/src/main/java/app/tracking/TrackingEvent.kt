/*
 * Carries one tracking event: its type, an optional fastjson params object and the hash of the
 * originating Activity. Typed readers pull single params out and return a fallback when the key is
 * missing or holds another type. Every accessor first asks InstrumentAPI whether the companion's
 * ISurgeon handles its id and, if so, returns the forwarded result instead of reading the fields.
 */
package app.tracking

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class TrackingEvent {

    /**
     * Stays Int.MIN_VALUE when the event was built without an Activity, so that value marks an
     * event with no Activity.
     */
    @JvmField
    var activityHash: Int = Int.MIN_VALUE

    @JvmField
    val eventType: String

    @JvmField
    var params: JSONObject? = null

    constructor(activity: Activity?, eventType: String) {
        this.eventType = eventType
        if (activity != null) {
            activityHash = activity.hashCode()
        }
    }

    constructor(activity: Activity?, eventType: String, params: JSONObject?) {
        this.eventType = eventType
        this.params = params
        if (activity != null) {
            activityHash = activity.hashCode()
        }
    }

    fun getActivityHash(): Int {
        var hasStub = `$surgeonFlag`
        if (InstrumentAPI.support(hasStub, "1")) {
            return hasStub!!.`surgeon$dispatch`("1", arrayOf<Any?>(this@TrackingEvent)) as Int
        }
        return activityHash
    }

    fun getEventType(): String {
        var hasStub = `$surgeonFlag`
        if (InstrumentAPI.support(hasStub, "3")) {
            var result = hasStub!!.`surgeon$dispatch`("3", arrayOf<Any?>(this@TrackingEvent)) as String
            return result
        }
        return eventType
    }

    fun getParams(): JSONObject? {
        var hasStub = `$surgeonFlag`
        if (InstrumentAPI.support(hasStub, "4")) {
            return hasStub!!.`surgeon$dispatch`("4", arrayOf<Any?>(this@TrackingEvent)) as JSONObject?
        }
        return params
    }

    fun setParams(params: JSONObject?) {
        var hasStub = `$surgeonFlag`
        if (InstrumentAPI.support(hasStub, "5")) {
            hasStub!!.`surgeon$dispatch`("5", arrayOf<Any?>(this@TrackingEvent, params))
            return
        }
        this.params = params
    }

    fun getStringParam(key: String?): String? {
        var hasStub = `$surgeonFlag`
        if (InstrumentAPI.support(hasStub, "6")) {
            var result = hasStub!!.`surgeon$dispatch`("6", arrayOf<Any?>(this@TrackingEvent, key)) as String?
            return result
        }
        // Returns the value only when it is stored as a String; a number under the key gives null,
        // not its text form.
        var json = params
        if (json != null) {
            if (json.containsKey(key)) {
                val value = json.get(key)
                if (value is String) {
                    return json.getString(key)
                }
            }
        }
        return null
    }

    fun getShowSuggest(): Boolean? {
        var hasStub = `$surgeonFlag`
        if (InstrumentAPI.support(hasStub, "7")) {
            var result = hasStub!!.`surgeon$dispatch`("7", arrayOf<Any?>(this@TrackingEvent, "showSuggest")) as Boolean?
            return result
        }
        // Falls back to false, not null, when params is null, the key is absent or the value is
        // not a Boolean; the forwarded call also receives the key name.
        var json = params
        if (json != null) {
            if (json.containsKey("showSuggest")) {
                val value = json.get("showSuggest")
                if (value is Boolean) {
                    return json.getBooleanValue("showSuggest");
                }
            }
        }
        return false
    }

    fun getSize(): Int? {
        var hasStub = `$surgeonFlag`
        if (InstrumentAPI.support(hasStub, "8")) {
            var result = hasStub!!.`surgeon$dispatch`("8", arrayOf<Any?>(this@TrackingEvent, "size")) as Int?
            return result
        }
        // Falls back to 0 for a missing key or a non-Int value, so a size stored as a Long or as
        // the string "3" reads as 0.
        var json = params
        if (json != null) {
            if (json.containsKey("size")) {
                val value = json.get("size")
                if (value is Int) {
                    return json.getIntValue("size");
                }
            }
        }
        return 0
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
