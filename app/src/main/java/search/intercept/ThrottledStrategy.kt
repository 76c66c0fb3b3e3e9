/*
 * Wraps a strategy so that, across all instances, a call runs only if 1000 ms have passed since
 * the last call that ran.
 */
package search.intercept

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy

internal class ThrottledStrategy(private val strategy: InterceptorStrategy): InterceptorStrategy {
    override fun execute(context: Context, uri: Uri, intent: Intent) {
        // Companion state is shared by every instance. The lock makes the check and the update
        // atomic, and the starting value of 0 lets the first call run.
        synchronized(LOCK) {
            val now = System.currentTimeMillis()
            if (now - lastExecuteTime >= 1000) { // 如果距离上次执行超过 1 秒
                lastExecuteTime = now
                strategy.execute(context, uri, intent)
            }
        }
    }

    companion object {
        private var lastExecuteTime = 0L
        private val LOCK = Any()
    }
}
