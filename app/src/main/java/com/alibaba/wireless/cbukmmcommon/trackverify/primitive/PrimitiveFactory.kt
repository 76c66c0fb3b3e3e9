/*
 * getList returns a new CopyOnWritePrimitiveList typed as a read-only List<T>.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.primitive

object PrimitiveFactory {
    fun <T> getList(): List<T> {
        return CopyOnWritePrimitiveList()
    }
}
