/*
 * Reveals a list as growing prefixes on the main thread, one more item every delayMs, then signals
 * completion. A generation counter lets a newer reveal or cancel void older callbacks.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.os.Handler
import android.os.Looper

/**
 * 列表型 stagger 入场：把一组项逐项通知给调用方渲染，同时用一个世代计数丢弃过期动画。
 *
 * @param delayMs 相邻两步之间的延迟毫秒。
 * 逐步回调通过主线程 Handler 派发。
 */
internal class StaggeredRevealer<T>(
    private val delayMs: Long = 24L,
    private val onBatch: (List<T>) -> Unit,
    private val onDone: () -> Unit = {},
) {
    private val handler = Handler(Looper.getMainLooper())
    private var generation = 0
    private var running = false

    val isRunning: Boolean get() = running

    /** 取消进行中的 reveal（作废其待发动画）。 */
    fun cancel() {
        generation++
        running = false
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 启动 reveal。[animate] 为 false 或 [items] 为空时同步单次回调（等价于一次性显示）；
     * 否则逐项回调 [onBatch]。启动时会先作废上一次未完成的 reveal。
     */
    fun reveal(items: List<T>, animate: Boolean) {
        cancel()
        if (!animate || items.isEmpty()) {
            onBatch(items)
            onDone()
            return
        }
        // Copied so later edits to the caller's list don't change the batches. With 3 items and
        // 24ms, batches of 1, 2 and 3 arrive at about 0, 24 and 48ms, and onDone at 72ms.
        val snapshot = items.toList()
        val gen = ++generation
        var shown = 0
        running = true
        // 间接引用，保证 Runnable 内部能再次 post 自身（对象字面量无法自引一次性赋值的 val）。
        lateinit var revealNext: Runnable
        revealNext = Runnable {
            // Catches a runnable whose onBatch called reveal or cancel, since it still posts
            // itself after that callback returns.
            if (gen != generation) return@Runnable
            if (shown >= snapshot.size) {
                running = false
                onDone()
            } else {
                shown += 1
                onBatch(snapshot.take(shown))
                handler.postDelayed(revealNext, delayMs)
            }
        }
        handler.post(revealNext)
    }
}
