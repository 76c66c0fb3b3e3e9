/*
 * Wraps another InterceptorStrategy and forwards a call only if at least one second has passed
 * since the last forwarded call. Calls that come sooner are discarded, not queued.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor

import android.content.Context
import android.content.Intent
import android.net.Uri

class DebounceInterceptor(private val delegate: InterceptorStrategy) : InterceptorStrategy {
    override fun execute(context: Context, uri: Uri, intent: Intent) {
        // Shared across all instances: calls within DEBOUNCE_INTERVAL of the last run are dropped
        synchronized(lock) {
            val now = System.currentTimeMillis()
            // For example, after a run at 5000 ms, a call at 5800 is dropped and one at 6000 runs.
            if (now - lastExecutionTime >= DEBOUNCE_INTERVAL) {
                lastExecutionTime = now
                delegate.execute(context, uri, intent)
            }
        }
    }

    companion object {
        private const val DEBOUNCE_INTERVAL = 1000L
        private var lastExecutionTime: Long = 0
        private val lock = Any()
    }
}
