package com.alibaba.wireless.detail_flow.util

import com.alibaba.wireless.abtest.navoptTest.NavOptABConfig
import com.alibaba.wireless.detail.core.monitor.ODPerformanceMonitor
import com.alibaba.wireless.vmOpt.HookGC

object NavOptUtils {
    /**
     * 内存占用阀值
     */
    private const val MEMORY_THRESHOLD = 0.80

    /**
     * 虚拟机优化
     */
    private fun doDelayGC() {
        val runtime = Runtime.getRuntime()
        // The rate is measured against the maximum heap (maxMemory). Both values are
        // truncated to whole MB first.
        val maxMemory = runtime.maxMemory() // byte
        val mmb = maxMemory / (1024 * 1024)
        val freeMemory = runtime.freeMemory() // byte
        val ufm = freeMemory / (1024 * 1024)
        // For example, 150 MB in use against a 200 MB maximum gives 150 / 200 = 0.75, which is under
        // 0.80, so GC is delayed.
        val memoryRate = (runtime.totalMemory() / (1024 * 1024) - ufm).toDouble() / mmb
        // GC is delayed only while usage is at or below 80%.
        if (memoryRate <= MEMORY_THRESHOLD) {
            HookGC.gcDelay(2)
        }
    }

    private fun doDelayJit() {
        HookGC.jitDelay(2)
    }

    fun doVMOpt() {
        try {
            // A null or unrecognised type does nothing. Any exception is swallowed, so this never
            // fails the caller.
            val type: String? = NavOptABConfig.getType()

            type?.let {
                when (type) {
                    "GC" -> {
                        doDelayGC()
                        ODPerformanceMonitor.getInstance().setOptMethod("GC")
                    }
                    "JIT" -> {
                        doDelayJit()
                        ODPerformanceMonitor.getInstance().setOptMethod("JIT")
                    }
                    "ALL" -> {
                        doDelayGC()
                        doDelayJit()
                        ODPerformanceMonitor.getInstance().setOptMethod("ALL")
                    }
                }
            }
        } catch (e: Exception) {
            //ignore
        }
    }
}
