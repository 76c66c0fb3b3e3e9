/*
 * Records the id of whichever thread runs it into b's pid field, whatever a holds.
 */
package androidx.camera.camera2.internal

import android.os.Process
import app.cpu.CpuTaskCollector

class a4_2(@JvmField val a: Int, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (a) {
            else -> { (b as CpuTaskCollector).pid = Process.myTid().toLong() }
        }
    }
}
