package com.alibaba.wireless.cyber.v2.a2ui.guard

import android.os.SystemClock
import com.alibaba.wireless.cyber.v2.common.CyberLog
import java.util.concurrent.ConcurrentHashMap

/**
 * A2UI 组件级崩溃防护 + 黑名单
 *
 * 按 `(componentType, biz)` 组合粒度识别崩溃。
 * 同一个组件类型后端下发不同 biz 数据，崩溃不会交叉屏蔽；每个崩溃节点
 * 独立进入黑名单，60s 自动恢复。
 */
object A2UICrashGuard {

    /** 单条崩溃计数记录（由调用方加锁访问） */
    class Record {
        var count: Int = 0
        var windowStart: Long = 0L
        var blocked: Boolean = false
        /** 黑名单激活时间戳，用于 60s 后自动解禁（ms SystemClock） */
        var blockedAt: Long = 0L
    }

    /**
     * Entries live until a block expires in isBlocked or resetType is called; keys that crash
     * without reaching the limit are never removed.
     */
    private val records = ConcurrentHashMap<String, Record>()

    /** 10 秒内同一 key 崩溃 3 次即触发黑名单 */
    private const val WINDOW_MS = 10_000L
    private const val MAX_CRASHES = 3

    /** 黑名单冷却时间：60 秒后自动解禁 */
    private const val BLACKLIST_COOLDOWN_MS = 60_000L

    /**
     * 时钟：默认走 SystemClock.elapsedRealtime()，可注入替换。
     */
    internal var clock: () -> Long = { SystemClock.elapsedRealtime() }

    /**
     * 日志输出：默认走 CyberLog.e，可注入替换以捕获 [A2UIRenderer][SAFEGUARD/BLACKLIST] 日志。
     */
    internal var logger: (String) -> Unit = { CyberLog.e(it) }

    /** 判断该 key 是否处于黑名单 */
    fun isBlocked(key: String): Boolean {
        // A key with no record was never reported or has been cleared, so it is not blocked.
        val record = records[key] ?: return false
        synchronized(record) {
            if (!record.blocked) return false
            // 60s 冷却：超过 60s 自动解禁并移除记录
            if (clock() - record.blockedAt >= BLACKLIST_COOLDOWN_MS) {
                // Removing the whole record also drops the crash count, so after expiry the key
                // needs another three crashes within a window to be blocked again.
                records.remove(key)
                logger("[A2UIRenderer][BLACKLIST] expired key=$key cooldownMs=${clock() - record.blockedAt}")
                return false
            }
            return true
        }
    }

    /**
     * 构造黑名单/崩溃记录 key。
     *
     * 采用 `componentType + ":" + biz` 构造唯一 key，缺失部分以 "?" 代替。
     */
    fun makeKey(componentType: String?, biz: String?): String {
        return (componentType ?: "?") + ":" + (biz ?: "?")
    }

    /**
     * 上报一次组件级崩溃。
     *
     * @param key 由 [makeKey] 构造的记录 key
     * @param throwable 捕获到的异常
     */
    fun report(key: String, throwable: Throwable) {
        val record = records.getOrPut(key) { Record() }
        synchronized(record) {
            val now = clock()
            // 超过 10s 重置计数窗口
            if (now - record.windowStart > WINDOW_MS) {
                record.count = 0
                record.windowStart = now
            }
            record.count++
            // 崩溃采样日志
            logger("[A2UIRenderer][SAFEGUARD] CAUGHT key=$key count=${record.count} err=${throwable.javaClass.simpleName}:${throwable.message}")
            // The blocked check stops repeat crashes while blocked from resetting blockedAt and
            // prolonging the cooldown.
            if (record.count >= MAX_CRASHES && !record.blocked) {
                record.blocked = true
                record.blockedAt = now
                logger("[A2UIRenderer][BLACKLIST] activated key=$key reason=crashCount>=$MAX_CRASHES within ${WINDOW_MS}ms")
            }
        }
    }

    /** 手动重置（手动解禁用） */
    fun resetType(key: String) {
        records.remove(key)
    }
}
