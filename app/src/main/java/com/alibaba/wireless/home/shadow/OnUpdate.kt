package com.alibaba.wireless.home.shadow

import android.view.View

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * convenient delegation for properties that should invalidate the view
 * @param backing initial value of the backing property
 * @param transformation optional mapping applied to a new value before it is stored
 * @param onUpdate called with the new value when the property changes
 *
 * One example: redraw the view if a property changes
 *
 * private var drawColor by OnUpdate(Color.RED) { invalidate() }
 * protected override fun onDraw(canvas: Canvas?) {
 *      canvas?.drawColor(drawColor)
 * }
 */
class OnUpdate<T>(
    var backing: T,
    val transformation: ((T) -> T)? = null,
    val onUpdate: ((T) -> Unit)? = null
) : ReadWriteProperty<View, T> {

    /**
     * Returns the stored value, which is the transformed one when a transformation is set, not
     * necessarily the value last assigned.
     */
    override operator fun getValue(thisRef: View, property: KProperty<*>): T =
        backing

    override fun setValue(thisRef: View, property: KProperty<*>, value: T) {
        // The comparison is against the stored (possibly transformed) value, so assigning a raw
        // value whose transform equals the current one still counts as a change.
        if (backing != value) {
            backing = transformation?.invoke(value) ?: value
            // onUpdate receives the untransformed value, which may differ from what getValue later
            // returns.
            onUpdate?.invoke(value)
            // postInvalidate rather than invalidate, so the setter may be called from a non-UI
            // thread.
            thisRef.postInvalidate()
        }
    }

}
