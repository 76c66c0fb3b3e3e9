/*
 * Thread used by the render pools that logs its start and adjusts its priority before running its
 * task.
 */
package com.alibaba.wireless.cyber.v2.cache

import android.os.Process
import com.alibaba.wireless.cyber.v2.common.CyberLog

class CyberRenderThread(r: Runnable, name: String) : Thread(r, name) {
    override fun run() {
        CyberLog.d("RenderThread $name Run")
        currentThread().priority = Thread.MAX_PRIORITY
        // Called on this thread itself, so it sets this render thread's OS scheduling priority to
        // the default level after the Java priority is raised.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
        super.run()
    }
}
