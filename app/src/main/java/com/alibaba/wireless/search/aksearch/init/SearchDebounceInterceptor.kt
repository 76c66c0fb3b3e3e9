/*
 * Wraps another interceptor and rejects, with false, any intercept call within one second of the
 * last accepted one; shouldIntercept passes straight through. The timestamp and lock sit in the
 * companion object, so every instance shares one window whatever it wraps.
 */
package com.alibaba.wireless.search.aksearch.init

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.nav.Interceptor

/**
 * @desc 防重拦截器
 * @param delegate 实际执行跳转的拦截器
 */
class SearchDebounceInterceptor(private val delegate: Interceptor) : Interceptor {

    companion object {
        private const val DEBOUNCE_INTERVAL = 1000L // 防抖时间窗口 1.0秒

        private var lastExecutionTime: Long = 0
        private val lock = Any() // 全局唯一锁对象
    }

    override fun getKey(): String {
        return "SearchDebounceInterceptor"
    }

    override fun setConfig(config: String?) { }

    override fun shouldIntercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        return delegate.shouldIntercept(context, uri, intent)
    }

    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        // 使用伴生对象的全局窗口
        synchronized(lock) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastExecutionTime < DEBOUNCE_INTERVAL) return false
            // Set before delegating, so a call the delegate rejects still starts a window: after
            // one at 5000 ms, 5800 is dropped and 6000 passes.
            lastExecutionTime = currentTime

            return delegate.intercept(context, uri, intent)
        }
    }
}
