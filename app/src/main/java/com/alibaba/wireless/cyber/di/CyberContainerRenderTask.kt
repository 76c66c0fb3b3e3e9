/*
 * Builds one CyberContainerLayout before it is needed, in a block run through AliThreadPool, and
 * hands it to the caller who asks for it. A delayed fallback builds one if none is stored by then.
 * getCyberContainerLayout either returns the stored layout or leaves its callback for the build to
 * call, and in both cases it schedules the fallback. The build and the fallback race to store
 * through compareAndSet, so only the first stored layout is handed out, and lock keeps the build's
 * store from interleaving with a caller's hit-or-miss check.
 */
package com.alibaba.wireless.cyber.di

import android.content.Context
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.cyber.log.CyberLoadMonitor
import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.view.CyberContainerLayout
import com.alibaba.wireless.util.Handler_
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

open class CyberContainerRenderTask constructor() {

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * Only the latest cache miss is kept. A later miss replaces it, and onDestroy clears it.
     */
    private var onRenderDoneCallback: OnRenderDoneCallback? = null
    private val lock = Any()
    /**
     * The fallback stores without taking lock, so both writers use compareAndSet(null, ...), and
     * the layout that loses is dropped.
     */
    private val cyberContainerLayoutRef = AtomicReference<CyberContainerLayout>(null)
    /**
     * Set on start and cleared only by onDestroy, so a second startRenderTask before onDestroy
     * builds nothing.
     */
    private val hasStartTask = AtomicBoolean(false)
    // Counts onDestroy calls, so a build or fallback started before one stores nothing.
    private val generation = AtomicInteger(0)
    private var useNestedRecyclerView = false

    constructor(useNestedRecyclerView: Boolean) : this() {
        this.useNestedRecyclerView = useNestedRecyclerView
    }

    open fun startRenderTask(context: Context) {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "1")) {
            surgeon?.`surgeon$dispatch`("1", arrayOf(this, context))
            return
        }
        if (hasStartTask.get()) {
            CyberLog.d("getCyberContainerLayout 已经启动过任务，无需再次启动")
            return
        }
        hasStartTask.set(true)
        // Example: the start reads generation 0, onDestroy raises it to 1 before the build
        // finishes, and the build then sees 1 != 0 and leaves the reference empty.
        val startGeneration = generation.get()
        CyberLog.d("getCyberContainerLayout 启动任务")

        AliThreadPool.runNow {
            val surgeon = `$surgeonFlag`
            if(InstrumentAPI.support(surgeon, "5")) {
                surgeon?.`surgeon$dispatch`("5", arrayOf(this, context))
                return@runNow
            }
            CyberLog.d("getCyberContainerLayout 开始缓存任务")
            // Skips the build when a layout is already stored, such as one from the fallback.
            if (cyberContainerLayoutRef.get() == null) {
                val cyberContainerLayout =
                    CyberContainerLayout(context, useNestedRecyclerView)
                // The layout is stored under the lock. A caller that already missed has its
                // callback stored and is called here; a later caller finds the stored layout. If
                // the fallback stored one first, that one has been handed over, and if onDestroy
                // ran since the build started, the layout is dropped; either way this ends.
                synchronized(lock) {
                    if (generation.get() != startGeneration ||
                        !cyberContainerLayoutRef.compareAndSet(null, cyberContainerLayout)) {
                        return@runNow
                    }
                    CyberLog.d("getCyberContainerLayout CyberContainerLayout 缓存任务完成")
                    if (onRenderDoneCallback == null) {
                        CyberLog.d("getCyberContainerLayout callback null")
                    } else {
                        // Runs on the thread that ran the build while lock is held, so a
                        // concurrent getCyberContainerLayout waits until this callback returns.
                        onRenderDoneCallback?.onRenderDone(cyberContainerLayout)
                    }
                }
            }
        }
    }

    open fun getCyberContainerLayout(
        cyberLoadMonitor: CyberLoadMonitor,
        context: Context,
        callback: OnRenderDoneCallback,
        maxWaitTime: Long
    ) {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon?.`surgeon$dispatch`("2", arrayOf(this, cyberLoadMonitor, context, callback, maxWaitTime))
            return
        }
        // Holding lock here means the build has either already stored the layout, giving a hit, or
        // will find this callback when it stores.
        synchronized(lock) {
            val layout: CyberContainerLayout? = cyberContainerLayoutRef.get()
            if (layout != null) {
                CyberLog.d("getCyberContainerLayout 缓存命中")
                callback.onRenderDone(layout)
                cyberLoadMonitor.onCacheHit()
            } else {
                CyberLog.d("getCyberContainerLayout 缓存 miss")
                onRenderDoneCallback = callback
                cyberLoadMonitor.onCacheMiss()
            }
        }
        // Scheduled on hits too. In that case the check finds the layout already stored and does
        // nothing.
        disasterRecovery(cyberLoadMonitor, context, callback, maxWaitTime)
    }


    private fun disasterRecovery(
        cyberLoadMonitor: CyberLoadMonitor,
        context: Context,
        callback: OnRenderDoneCallback,
        maxWaitTime: Long
    ) {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "3")) {
            surgeon?.`surgeon$dispatch`("3", arrayOf(this, cyberLoadMonitor, context, callback, maxWaitTime))
            return
        }
        // Captured now so that a check firing after onDestroy, when generation has moved on,
        // stores nothing.
        val scheduledGeneration = generation.get()
        Handler_.getInstance().postDelayed(Runnable {
            val surgeon = `$surgeonFlag`
            if(InstrumentAPI.support(surgeon, "6")) {
                surgeon?.`surgeon$dispatch`("6", arrayOf(this, cyberLoadMonitor, context, callback))
                return@Runnable
            }
            CyberLog.d("getCyberContainerLayout 兜底检查")
            // A check scheduled before onDestroy does nothing.
            if (generation.get() == scheduledGeneration && cyberContainerLayoutRef.get() == null) {
                CyberLog.d("getCyberContainerLayout 触发兜底机制")
                cyberLoadMonitor.onDisasterRecovery()
                // Example: with maxWaitTime 300 and the build still running, this builds a second
                // layout in the posted Runnable. If the build stores first in the meantime,
                // compareAndSet fails and this layout gets no callback.
                val layout = CyberContainerLayout(context, useNestedRecyclerView)
                if (cyberContainerLayoutRef.compareAndSet(null, layout)) {
                    CyberLog.d("getCyberContainerLayout 兜底机制完成")
                    // Runs outside lock, with the callback passed to this call rather than
                    // onRenderDoneCallback.
                    callback.onRenderDone(layout)
                }
            }
        }, maxWaitTime)
    }

    /**
     * Clearing the flag lets the next startRenderTask build again. Dropping the callback keeps a
     * running build from reporting to it, and a running build or a pending fallback check stores
     * nothing afterwards.
     */
    open fun onDestroy() {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon?.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
        // The reset is done under lock, so a build cannot store between the generation bump and
        // the clearing of the reference.
        synchronized(lock) {
            generation.incrementAndGet()
            onRenderDoneCallback = null
            cyberContainerLayoutRef.set(null)
            hasStartTask.set(false)
        }
    }
}
