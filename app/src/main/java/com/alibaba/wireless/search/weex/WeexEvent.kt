/*
 * Holds a nullable action name and a nullable fastjson parameter object for an event. Each getter
 * and setter defers to surgeon$dispatch when InstrumentAPI supports its id.
 */
package com.alibaba.wireless.search.weex

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class WeexEvent(action: String?, params: JSONObject?) {

    var action: String? = null
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as String?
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

    var params: JSONObject? = null
        get() {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this)) as JSONObject?
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "4")) {
                surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, value))
                return
            }
            field = value
        }

    /**
     * The constructor values pass through the setters, so when ids "2" or "4" are supported the
     * dispatch receives them and the backing fields stay null.
     */
    init {
        this.action = action
        this.params = params
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
