/*
 * Holds the shared id, name, desc, type and status of a verification item and writes them as a
 * JSON-style object string, reading status through its value.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.struct

import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveString

open class Model(
    var id: String = "",
    var name: String = "",
    var desc: String = "",
    var type: String = "",
    var status: PrimitiveString = PrimitiveString()
) {
    override fun toString(): String {
        return "{\"id\":\"" +  id + "\", \"name\":\"" + name +
                "\", \"desc\":\"" + desc + "\", \"type\":\"" +
                type + "\", \"status\":\"" + status.value + "\"}"
    }
}
