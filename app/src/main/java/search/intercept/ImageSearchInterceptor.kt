/*
 * Sends image-search links to a strategy chosen by host and path, and runs that strategy through a
 * one-second throttle shared by all callers.
 */
package search.intercept

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.divine_imagesearch.interceptor.result.QResultSimilarInterceptor
import app.imagesearch.HalfSimilarSearchInterceptor
import app.nav2.NavInterceptChecker
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy
import com.alibaba.wireless.nav.Interceptor

/**
 * 将图片搜索相关的链接交给对应的搜索策略处理
 */
class ImageSearchInterceptor : Interceptor {
    override fun getKey(): String {
        return "image_search"
    }

    override fun setConfig(config: String?) {

    }

    override fun shouldIntercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent)
    }

    override fun intercept(context: Context, uri: Uri, intent: Intent): Boolean {
        var intercepted = false
        var strategy: InterceptorStrategy? = null
        // Any path on this host counts as intercepted, even when neither path matches and no
        // strategy runs.
        if ("newphotosearchresult.market.example" == uri.host) {
            if ("/index.htm" == uri.path) { // 以图搜图
                strategy = QResultSimilarInterceptor()
            }
            if ("/similar/index.htm" == uri.path) { // 找相似
                strategy = QResultSimilarInterceptor()
            }
            intercepted = true
        }
        if ("search.m.market.example" == uri.host) {
            if ("/similar/index.htm" == uri.path) { // 找相似
                // isHalfSimilar=1 picks the half-similar strategy; any other value, or no value,
                // picks the full one. Unlike the first host, other paths on this host are not
                // intercepted.
                strategy = if ("1" == uri.getQueryParameter("isHalfSimilar"))
                    HalfSimilarSearchInterceptor()
                else QResultSimilarInterceptor()
                intercepted = true
            }
        }
        if (strategy != null) {
            // 节流：1s内只能执行一次相关操作
            val throttleStrategy = ThrottledStrategy(strategy)
            throttleStrategy.execute(context, uri, intent)
        }
        return intercepted
    }
}
