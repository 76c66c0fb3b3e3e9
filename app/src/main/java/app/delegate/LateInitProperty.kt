/*
 * Delegate that returns the stored value, or throws IllegalStateException naming the property if
 * it is read before being set.
 */
package app.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Desc:调用前若未初始化，抛出异常
 */
class LateInitProperty<T : Any> : ReadWriteProperty<Any?, T> {

    /**
     * Null marks the unassigned state, and setValue only accepts a non-null T.
     */
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

}
