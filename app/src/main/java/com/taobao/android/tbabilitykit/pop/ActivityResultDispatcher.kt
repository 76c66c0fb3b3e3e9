/*
 * Default methods add and remove result listeners on a list the implementing class supplies.
 */
package com.taobao.android.tbabilitykit.pop

interface ActivityResultDispatcher {
    val listeners:MutableList<ActivityResultListener>
    fun addListener(listener: ActivityResultListener) {
        listeners.add(listener)
    }
    fun removeListener(listener:ActivityResultListener) {
        listeners.remove(listener)
    }
}
