/*
 * Keeps one MemoryTrimListener registered on an Application and unregisters it in finalize; each
 * register call replaces the earlier registration.
 */
package app.lifecycle

import android.app.Application
import android.content.Context

class ComponentCallbackRegistrar {
    private var context: Context? = null
    private var componentCallbacks: MemoryTrimListener? = null

    fun register(context: Application) {
        // Dropping the old listener first keeps repeated register calls from leaving extra
        // listeners attached.
        componentCallbacks?.let { this.context?.unregisterComponentCallbacks(it) }
        this.context = context
        this.componentCallbacks = MemoryTrimListener()
        context.registerComponentCallbacks(componentCallbacks)
    }

    // 对象被回收时注销回调
    fun finalize() {
        // Local copies let the null checks smart-cast the mutable fields.
        val applicationContext = context
        val componentCallbacks = componentCallbacks
        if (applicationContext != null && componentCallbacks != null) {
            applicationContext.unregisterComponentCallbacks(componentCallbacks)
        }
    }

}
