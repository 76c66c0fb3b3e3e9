/*
 * Sends navigation links whose host and path mark a scan or photo-search page to the lens capture
 * strategy, run behind a one-second throttle. intercept reports whether the link was claimed,
 * while shouldIntercept leaves the decision to a shared checker.
 */
package app.capture

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.nav2.NavInterceptChecker
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.scan.intercept.InterceptorStrategy

class CaptureScanInterceptor : Interceptor {
    override fun shouldIntercept(context: Context, uri: Uri, intent: Intent): Boolean {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent)
    }

    override fun getKey(): String {
        return "capture_scan"
    }

    override fun setConfig(config: String?) {
    }

    override fun intercept(context: Context, uri: Uri, intent: Intent): Boolean {
        var intercept = true
        var interceptorStrategy: InterceptorStrategy? = null

        // On this host every path is claimed, but only the two listed paths start a capture; any
        // other path returns true with nothing launched.
        if ("photosearch.market.example" == uri.host) {
            if ("/index.htm" == uri.path) {
                interceptorStrategy = CaptureLensStrategy()
            }

            //兼容源头工厂Wap实拍图
            if ("/factory/find/index.htm" == uri.path) {
                interceptorStrategy = CaptureLensStrategy()
            }
        } else if ("scan.m.market.example" == uri.host && "/index.htm" == uri.path) {
            interceptorStrategy = CaptureLensStrategy()
        } else {
            intercept = false
        }
        if (interceptorStrategy != null) {
            // A fresh wrapper per call still throttles because its timing state is shared, and a
            // throttled call still returns true.
            ThrottledInterceptorStrategy(interceptorStrategy).execute(context, uri, intent)
        }

        return intercept
    }

}
