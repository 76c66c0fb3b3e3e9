/*
 * Holds two render executors and thread-hopping helpers. runNow sends wrapped tasks to a bounded
 * multi-thread pool whose overflow goes to AbortPolicy(true), so rejected work is resubmitted to
 * TaskExecutor2 instead of being lost. runInSingle queues raw tasks on one thread in submission
 * order. The remaining helpers compare the current Looper with the main Looper to decide between
 * running inline and dispatching.
 */
package com.alibaba.wireless.cyber.v2.cache

import android.os.Looper
import com.alibaba.wireless.util.Handler_
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object CyberRenderThreadPool {
    /**
     * A [ThreadFactory] that numbers the threads it creates.
     */
    private val mainThreadFactory: ThreadFactory = object : ThreadFactory {
        private val mCount = AtomicInteger(0)
        override fun newThread(r: Runnable): Thread {
            return CyberRenderThread(r, "RenderAsyncTask #" + mCount.getAndIncrement())
        }
    }

    private val singleThreadFactory: ThreadFactory = object : ThreadFactory {
        private val mCount = AtomicInteger(0)
        override fun newThread(r: Runnable): Thread {
            return CyberRenderThread(r, "SingleRenderAsyncTask #" + mCount.getAndIncrement())
        }
    }

    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    /**
     * Core size is half the cores truncated and max is all cores, e.g. 8 cores gives 4 core
     * threads and 8 max, while 1 core gives 0 core and 1 max. Threads above core size die after 30
     * seconds idle. Extra threads are only created once the 30-slot queue is full.
     */
    private val mainThreadPoolExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
            (CPU_COUNT / 2.0).toInt(), CPU_COUNT,
            30L, TimeUnit.SECONDS, LinkedBlockingQueue(30), mainThreadFactory,
            AbortPolicy(true))

    /**
     * The queue is unbounded, so rejection happens only after shutdown, and retry is off.
     */
    private val singleThreadPoolExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
            1, 1,
            30L, TimeUnit.SECONDS, LinkedBlockingQueue(), singleThreadFactory,
            AbortPolicy(false))

    fun runNow(task: Runnable) {
        // Wrapping in TaskWrap is what lets AbortPolicy(true) recover the original task when the
        // pool and queue are full.
        mainThreadPoolExecutor.execute(TaskWrap(task))
    }

    fun runInSingle(task: Runnable) {
        singleThreadPoolExecutor.execute(task)
    }

    /**
     * Off the main thread the task runs inline on whatever thread called, not necessarily a render
     * thread.
     */
    fun runInRenderThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runNow(task)
        } else {
            task.run()
        }
    }

    fun runInMainThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            // Handler_.b() is used only when the caller is off the main Looper.
            Handler_.b().post(task)
        }
    }

    @JvmStatic
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
