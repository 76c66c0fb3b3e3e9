/*
 * Runs queued functions one at a time. addFunction enqueues a function and starts it if nothing is
 * running. A started function keeps isRunning set until next() is called, and next() then starts
 * the following entry. clear() drops pending entries, and isDone() is true only when the queue is
 * empty and nothing is marked running.
 */
package com.alibaba.wireless.orderlistV2.action

import java.util.concurrent.LinkedBlockingQueue

/***
 * 针对同步执行的ShopCatFunction的调度器
 */
class ShopCartFunctionScheduler {

    @Volatile
    private var isRunning = false

    private val queue = LinkedBlockingQueue<Pair<String, () -> Unit>>()


    /**
     * 添加功能，distinct为true时先移除队首连续的同名功能
     */
    fun addFunction(
        funcName: String,
        distinct: Boolean,
        func: () -> Unit
    ) {
        // Only leading entries are checked: with [A, A, B] queued, adding A drops both A entries
        // and gives [B, A], while an A queued behind B stays.
        if (distinct) {
            // 去重（移除相同的话先处理）
            while (true) {
                val pair = queue.peek()
                if (pair?.first == funcName) {
                    queue.poll();
                } else {
                    break
                }
            }
        }
        queue.offer(funcName to func)
        execute()
    }

    private fun execute() {
        if (isRunning) {
            return
        }
        if(queue.isNotEmpty()) {
            isRunning = true
            queue.poll()?.second?.invoke()
        }
    }

    /**
     * 下一个执行
     */
    fun next() {
        isRunning = false
        execute()
    }

    /**
     * 执行清空
     */
    fun clear() {
        queue.clear()
        isRunning = false
    }

    /**
     * 是否调度完成
     */
    fun isDone(): Boolean {
        return queue.isEmpty() && !isRunning
    }
}
