/*
 * Wraps one String in an AtomicReference that starts empty and is then set to the constructor
 * argument.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.primitive

import java.util.concurrent.atomic.AtomicReference

class PrimitiveString(initValue: String = "") {
    var value: AtomicReference<String> = AtomicReference("")

    init {
        setValue(initValue)
    }

    fun setValue(newValue: String) {
        value.set(newValue)
    }

    fun getValue(): String {
        return value.get()
    }
}
