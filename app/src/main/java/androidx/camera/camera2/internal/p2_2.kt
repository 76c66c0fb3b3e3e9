package androidx.camera.camera2.internal

import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.page.PageRenderer
import com.alibaba.wireless.cyber.page.RefreshComponentDataCallback

/**
 * Dispatches on a; b and d must match the types the chosen branch casts to. The other branches
 * named members that stand nowhere or that their callers run directly, and were dropped.
 */
class p2_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val d: Any?) : Runnable {
    override fun run() {
        when (a) {
            2 -> {
                val renderer = b as PageRenderer
                val model = d as ComponentModel
                // The refresh callback is deferred until the renderer's UI reports ready rather
                // than run now.
                renderer.uIObserver.whenUiReady(RefreshComponentDataCallback(renderer, model))
            }
        }
    }
}
