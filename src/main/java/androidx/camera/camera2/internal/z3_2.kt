/*
 * Only when a is 4, signals b's detail-context helper that local cache arrived; otherwise nothing.
 */
package androidx.camera.camera2.internal

import app.action2.CyberRenderModule

class z3_2(@JvmField val a: Int, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (a) {
            4 -> { (b as CyberRenderModule).detailContext.helper.onLocalCacheArrive() }
        }
    }
}
