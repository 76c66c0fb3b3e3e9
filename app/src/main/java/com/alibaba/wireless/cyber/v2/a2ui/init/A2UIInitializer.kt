package com.alibaba.wireless.cyber.v2.a2ui.init

import android.app.Application
import android.content.Context
import com.alibaba.wireless.cyber.v2.a2ui.A2UIEnvironment
import com.alibaba.wireless.cyber.v2.a2ui.A2UIFunctionRegistry
import com.alibaba.wireless.cyber.v2.a2ui.component.A2UIImageLoader
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.amap.agenui.AGenUI
import com.amap.agenui.render.image.ImageLoaderConfig
import logging.TaskExecutor2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A2UI SDK 异步预热 + 内嵌同步兜底。
 *
 * 策略：
 * - prewarmAsync：调度到 TaskExecutor2 子线程执行初始化
 * - awaitOrLazyInit：渲染路径兜底调用；prewarm 未完成时
 *   以 CountDownLatch(5s) 阻塞等待，超时再走同步 init 兜底
 * - Error/Exception 统一兜底，不向外传播，失败后不再重试
 * - 单例缓存标志位：后续调用直接命中缓存，无重复初始化副作用
 */
object A2UIInitializer {

    /** 初始化是否成功 */
    @Volatile
    private var initialized = false

    /** 预热是否已提交（防止重复启动 prewarm 任务） */
    @Volatile
    private var prewarmStarted = false

    /** 初始化失败标志（失败后不再重试） */
    @Volatile
    private var initFailed = false

    /** 初始化完成 latch（countDown 一次，释放所有等待方） */
    private val initLatch = CountDownLatch(1)

    /**
     * 异步预热 A2UI SDK。
     *
     * 调度策略：
     * - 通过 isMainProcess 守卫：仅主进程执行
     * - 通过 prewarmStarted 双重检查锁：保证全进程生命周期只调度一次异步任务
     * - doInit 内部自带 initialized 检查：重复调用不会重复初始化
     *
     * @param application Application 全局实例
     */
    @JvmStatic
    fun prewarmAsync(application: Application) {
        if (!A2UIEnvironment.isMainProcess(application)) {
            CyberLog.d("[A2UIInitializer] prewarm SKIP reason=non_main_process")
            return
        }
        // Unlocked fast path; the synchronized recheck makes sure only one caller flips the flag
        // and schedules the task.
        if (prewarmStarted) return
        synchronized(this) {
            if (prewarmStarted) return
            prewarmStarted = true
        }
        TaskExecutor2.execute {
            doInit(application)
        }
    }

    /**
     * 等待预热完成或兜底同步初始化。
     *
     * 等待策略：
     * 1. 已 initialized：立即返回 true
     * 2. initFailed：立即返回 false（不再重试）
     * 3. prewarmStarted=true：在调用线程上以 5s 超时阻塞
     *    等待 latch；超时则走同步兜底
     * 4. prewarmStarted=false（预热未调度过）：直接在调用线程同步 init
     *
     * @param context Context（仅用于 doInit 兜底路径）
     * @return true=已初始化；false=初始化失败
     */
    fun awaitOrLazyInit(context: Context): Boolean {
        if (initialized) return true
        if (initFailed) return false
        if (prewarmStarted) {
            try {
                // Returns true once doInit counts down, whether init succeeded or failed, so ok
                // alone does not mean success.
                val ok = initLatch.await(INIT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                if (ok && initialized) return true
                CyberLog.e("[A2UIInitializer] WARN prewarm_timeout, fallback to sync init")
            } catch (e: InterruptedException) {
                // The interrupt flag is restored and execution falls through to the synchronized
                // sync init below.
                Thread.currentThread().interrupt()
            }
        }
        // 兜底同步初始化
        synchronized(this) {
            if (initialized) return true
            if (initFailed) return false
            CyberLog.e("[A2UIInitializer] LAZY_INIT prewarm not done, doing sync init on caller thread")
            // Runs on the caller thread, which may be the render thread, and can block it for the
            // full SDK init.
            doInit(context.applicationContext)
            return initialized
        }
    }

    /**
     * 真正的 SDK 初始化逻辑。
     *
     * doInit 自带锁，保证 initialized 视图一致。
     *
     * 异常兜底：
     * - Exception：initFailed=true，本次失败不再重试
     * - Error（OOM/StackOverflowError）：同上
     * - finally：initLatch.countDown 释放所有等待方
     */
    private fun doInit(context: Context) {
        synchronized(this) {
            // The re-entrant lock lets awaitOrLazyInit call in while already holding this monitor.
            if (initialized) return
            try {
                // 1. 初始化 AGenUI SDK
                AGenUI.getInstance().initialize(context.applicationContext)

                // 2. 配置图片加载器
                ImageLoaderConfig.getInstance().setLoader(A2UIImageLoader(context))

                // 3. 注册自定义函数
                A2UIFunctionRegistry.registerAll(context)

                initialized = true
                CyberLog.d("[A2UIInitializer] init OK")
            } catch (e: Throwable) {
                // Any Throwable, including Error, sets initFailed permanently; later
                // awaitOrLazyInit calls return false without retrying.
                initFailed = true
                CyberLog.e("[A2UIInitializer] init FAIL err=${e.javaClass.simpleName}:${e.message}")
            } finally {
                // The latch counts down only once; later calls have no effect, so waiters are
                // released by the first doInit to finish, success or failure.
                initLatch.countDown()
            }
        }
    }

    /** await 等待上限（秒） */
    private const val INIT_TIMEOUT_SECONDS = 5L
}
