/*
 * Copy-on-write list whose text form looks like a JSON array, quoting String elements and printing
 * others bare.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.primitive

import java.util.concurrent.CopyOnWriteArrayList

class CopyOnWritePrimitiveList<T> : CopyOnWriteArrayList<T>() {

    /**
     * 改造toString
     * eg.
     * ["json","json1"]
     * [123,23]
     */
    override fun toString(): String {
        var result = ""
        // An empty list prints as an empty string rather than "[]", because both brackets are
        // added only when size is above zero.
        if (this.size > 0) {
            result += "["
        }
        var index = 0
        for (t in this) {
            val prefix = if (t is String) "\"" else ""
            if (index != 0) {
                result += ","
            }
            result += prefix
            result += t.toString()
            result += prefix
            index++
        }
        if (this.size > 0) {
            result += "]"
        }
        return result
    }
}
