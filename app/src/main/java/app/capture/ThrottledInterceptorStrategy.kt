/*
 * Drops any call that arrives within 1000 ms of the last call that went through, across every
 * instance.
 */
package app.capture

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.scan.intercept.InterceptorStrategy

/**
 * 限流拦截器策略
 * - 1s中以内 处理一次有效事件
 * - 可以实现链式 一层层封装各种策略
 */
class ThrottledInterceptorStrategy(val delegate: InterceptorStrategy) :
    InterceptorStrategy {

    override fun execute(context: Context, uri: Uri, cacheIntent: Intent) {
        synchronized(lock) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastExecutionMillis < 1000) {
                //1s内
                return
            }
            // Updated only when the delegate runs: after a pass at T, calls at T+600 and T+900 are
            // dropped and T+1100 passes.
            lastExecutionMillis = currentTimeMillis
            delegate.execute(context, uri, cacheIntent)
        }
    }

    companion object {
        // 所有实例共享的限流状态
        val lock = Any()
        var lastExecutionMillis = 0L
    }
}
