/*
 * Abstract base that holds a lifecycle event listener for subclasses, which must implement the
 * start and stop callbacks.
 */
package app.ability.support

import com.alibaba.ability.inject.ILifecycleEventListener

abstract class LifecycleListenerHolder(
    val lifecycleEvent: ILifecycleEventListener
) {
    abstract fun onStart()
    abstract fun onStop()
}
