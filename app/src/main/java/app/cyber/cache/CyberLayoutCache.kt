package app.cyber.cache

import android.content.Context
import com.alibaba.wireless.cyber.di.OnRenderDoneCallback
import com.alibaba.wireless.cyber.page.PageRenderer
import com.alibaba.wireless.cyber.view.CyberContainerLayout
import com.alibaba.wireless.util.Handler_
import cyber.monitor.CyberLogger
import cyber.monitor.CyberPageMonitor
import logging.TaskExecutor2
import ui.page.PageRenderWrapper
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class CyberLayoutCache(private val disableMiniHeight: Boolean = false) {

    private var renderDoneCallback: OnRenderDoneCallback? = null

    private val layoutLock = Any()

    private val layoutRef = AtomicReference<CyberContainerLayout?>(null)

    private val loadStarted = AtomicBoolean(false)

    // Counts reset calls, so a build or fallback started before one stores nothing.
    private val generation = AtomicInteger(0)

    fun prewarm(context: Context) {
        // The check and set are separate steps, so two simultaneous calls can both start a task;
        // reset allows another prewarm.
        if (loadStarted.get()) {
            CyberLogger.logInfo("getCyberContainerLayout 已经启动过任务，无需再次启动")
            return
        }
        loadStarted.set(true);
        CyberLogger.logInfo("getCyberContainerLayout 启动任务")
        val startGeneration = generation.get()
        TaskExecutor2.execute(Runnable { cacheLayoutAsync(context, startGeneration) });
    }

    fun reset() {
        synchronized(layoutLock) {
            generation.incrementAndGet()
            renderDoneCallback = null
            layoutRef.set(null)
            loadStarted.set(false)
        }
    }

    fun fetchCachedLayout(
        cyberLoadMonitor: CyberPageMonitor,
        context: PageRenderWrapper,
        callback: OnRenderDoneCallback,
    ) {
        // Same lock as the background task, so a miss registers its callback before the task can
        // read it.
        synchronized(layoutLock) {
            val cyberContainerLayout = layoutRef.get()
            if (cyberContainerLayout != null) {
                // 命中缓存
                CyberLogger.logInfo("getCyberContainerLayout 缓存命中")
                callback.onRenderDone(cyberContainerLayout)
                cyberLoadMonitor.onCacheHit()
            } else {
                CyberLogger.logInfo("getCyberContainerLayout 缓存 miss")
                // 如果没命中，则给一个回调，当缓存完成时触发回调
                renderDoneCallback = callback
                cyberLoadMonitor.onCacheMiss()
            }
        }
        // 500ms 后检查兜底
        val scheduledGeneration = generation.get()
        Handler_.getUiHandler().postDelayed({
            // A check scheduled before reset does nothing.
            if (generation.get() == scheduledGeneration) {
                ensureLayoutFallback(cyberLoadMonitor, context, callback)
            }
        }, 500L)
    }

    private fun cacheLayoutAsync(context: Context, startGeneration: Int) {
        CyberLogger.logInfo("getCyberContainerLayout 开始缓存任务")
        if (layoutRef.get() != null) {
            return
        }
        val layout = CyberContainerLayout(context, disableMiniHeight)
        // 缓存起来
        // Stored under the lock so a concurrent fetch either sees the layout or has already
        // registered its callback, and is never missed by both. Nothing is stored if the fallback
        // stored a layout first or reset ran since the build started.
        synchronized(layoutLock) {
            if (generation.get() != startGeneration || !layoutRef.compareAndSet(null, layout)) {
                return
            }
            CyberLogger.logInfo("getCyberContainerLayout CyberContainerLayout 缓存任务完成")
            val callback = renderDoneCallback ?: run {
                CyberLogger.logInfo("getCyberContainerLayout callback null")
                return@synchronized
            }
            callback.onRenderDone(layout)
        }
    }


    /**
     * 检查兜底
     */
    fun ensureLayoutFallback(
        cyberLoadMonitor: CyberPageMonitor,
        context: Context,
        callback: OnRenderDoneCallback
    ) {
        CyberLogger.logInfo("getCyberContainerLayout 兜底检查")
        // If the background task and this fallback both find no layout, each builds one and only
        // the first to store it invokes the callback.
        if (layoutRef.get() == null) {
            CyberLogger.logInfo("getCyberContainerLayout 触发兜底机制")
            cyberLoadMonitor.onDisasterRecovery()
            val layout = CyberContainerLayout(context, disableMiniHeight)
            if (layoutRef.compareAndSet(null, layout)) {
                CyberLogger.logInfo("getCyberContainerLayout 兜底机制完成")
                callback.onRenderDone(layout)
            }
        }
    }
}
