/*
 * Routes detail-page URIs to the right screen. A V3 router gets the first chance to handle each
 * URI. URIs that match the detail index URL open the native V2 activity, or fall back to an H5
 * page when the device does not list the 64-bit ARM ABI. Before launching, the interceptor resets
 * page timing and times the Weex environment setup. It also copies the URI's query parameters and
 * fragment into the intent.
 */
package app.nav5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.nav.util.NavIntentUtil
import com.alibaba.wireless.newdetail.track.NewDetailLoggerEvent
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity
import app.nav2.NavInterceptChecker
import app.monitor7.NdTimingTracker
import app.monitor7.NewDetailLogger
import app.monitor7.PageMonitor
import weexenv.WeexEnv
import logging.CpuArch

class NewDetailInterceptor : Interceptor {
    private val v3Router = NewDetailV3Router()

    override fun shouldIntercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent)
    }

    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        // Without both a URI and a context nothing can be routed, so the navigation is left
        // unhandled here.
        if (uri == null || context == null) return false

        // When the V3 router handles the URI, this interceptor does nothing more.
        if (v3Router.handleUri(context, uri, intent)) return true

        if (NavIntentUtil.matchUrl(uri.toString(), "https://newdetail.m.store.example/index.html")) {
            val isValid = CpuArch.getSupportedAbis().contains("arm64-v8a")
            if (!isValid) {
                // 不支持 arm64-v8a 时降级到 H5 详情页
                val message = "invalid cpu arch ${CpuArch.getSupportedAbis()}"
                val offerId = uri.getQueryParameter("offerId")
                Navn.from().to(Uri.parse("https://m.store.example/offer/${offerId}.html"))
                NewDetailLogger.logEvent(NewDetailLoggerEvent.EVENT_DOWNGRADE, mapOf("msg" to message))
                return true
            }
            // 🔧 性能监控：开始记录
            val monitor = PageMonitor
            // Reset comes before routeStart, so timings from an earlier visit do not carry into
            // this one.
            monitor.reset()
            monitor.routeStart()
            // 拦截器阶段预初始化 Weex 环境
            monitor.weexInitBegin()
            WeexEnv.init()
            monitor.weexInitEnd()
            // Reuses the caller's intent when one is given, so its existing extras stay alongside
            // the parsed URI parameters.
            val i = intent ?: Intent()
            NavIntentUtil.putParams(i, NavIntentUtil.parseParams(uri.toString()))
            NavIntentUtil.setFragment(i, uri.fragment)
            i.setPackage(context.packageName)
            // Starting an activity from a non-Activity context needs the new-task flag.
            if (context !is Activity) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            i.action = "android.alibaba.action.newdetailv2"
            i.setClass(context, NewDetailV2Activity::class.java)
            // Navigation start is marked just before launch, so the tracker measures from this
            // point.
            NdTimingTracker.markNavStart()
            IntentPackageAdapter.startActivity(context, i)
            return true
        }

        // Any other URI is not intercepted.
        return false
    }

    override fun getKey(): String = "new_detail_interceptor"

    override fun setConfig(config: String?) {
    }
}
