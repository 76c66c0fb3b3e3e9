/*
 * Wraps an optional JSON tab item, null by default, behind a getter that the surgeon can redirect.
 */
package com.alibaba.wireless.home.v11.business.event

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

public class AdapterInsertTabEvent(haoHuoTabItem: JSONObject? = null) {
    @get:JvmName("getHaoHuoTabItem")
    val haoHuoTabItem: JSONObject? = haoHuoTabItem
        get() {
            // When the surgeon supports id "1", its result is returned; otherwise the getter
            // returns the constructor value.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as JSONObject?
            }
            return field
        }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
