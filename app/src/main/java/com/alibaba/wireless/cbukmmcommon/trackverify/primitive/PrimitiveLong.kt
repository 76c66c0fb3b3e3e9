/*
 * Wraps one Long in a java AtomicLong that starts at 0 and is then set to the constructor
 * argument.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.primitive

import java.util.concurrent.atomic.AtomicLong

class PrimitiveLong(initValue: Long = 0L) {
    var value: AtomicLong = AtomicLong(0L)

    init {
        setValue(initValue)
    }

    fun setValue(newValue: Long) {
        value.set(newValue)
    }

    fun getValue(): Long {
        return value.get()
    }
}
