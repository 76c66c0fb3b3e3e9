/*
 * Wraps one Boolean in an atomic cell that starts false and is then set to the constructor
 * argument through setValue.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.primitive

import co.touchlab.stately.concurrency.AtomicBoolean

class PrimitiveBoolean(initValue: Boolean = false) {
    var value: AtomicBoolean = AtomicBoolean(false)

    init {
        setValue(initValue)
    }

    fun setValue(newValue: Boolean) {
        value.value = newValue
    }

    fun getValue(): Boolean {
        return value.value
    }
}
