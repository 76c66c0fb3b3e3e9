/*
 * Delegate that stores a value and calls the overridable onChange hook on every write.
 */
package app.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initValue: V) : ReadWriteProperty<Any?, V> {


    private var value = initValue

    override fun getValue(thisRef: Any?, property: KProperty<*>) = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {
        // Runs before the assignment, so onChange still reads the old value.
        onChange(property)
        value = newValue
    }

    open fun onChange(property: KProperty<*>) {}

}
