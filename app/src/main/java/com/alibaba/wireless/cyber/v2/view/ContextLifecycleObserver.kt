/*
 * Relays a host LifecycleOwner's create, resume, pause and destroy events to an adapter and then a
 * CyberView, holding both weakly so this observer does not keep them alive.
 */
package com.alibaba.wireless.cyber.v2.view

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.v2.adapter.ICyberAdapter
import java.lang.ref.WeakReference

/**
 * 将宿主的生命周期事件转发给adapter和CyberView
 *
 */
internal class ContextLifecycleObserver(
    container: CyberView,
    adapter: ICyberAdapter<*>
) :
    DefaultLifecycleObserver {

    /**
     * Weak references let the view and adapter be collected while the lifecycle still holds this
     * observer; a cleared reference turns the call into a no-op.
     */
    private val containerWeakReference: WeakReference<CyberView> = WeakReference(container)
    private val adapterWeakReference: WeakReference<ICyberAdapter<*>> = WeakReference(adapter)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // On every event the adapter is notified before the container.
        adapterWeakReference.get()?.onCreate()
        containerWeakReference.get()?.onCreate()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        adapterWeakReference.get()?.onDestroy()
        containerWeakReference.get()?.onDestroy()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        adapterWeakReference.get()?.onPause()
        containerWeakReference.get()?.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        adapterWeakReference.get()?.onResume()
        containerWeakReference.get()?.onResume()
    }
}
