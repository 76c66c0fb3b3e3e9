/*
 * Sets up app-wide navigation at launch. Filters are attached to routers obtained from
 * NavRouter.create, a marketing callback is set, and then a redirector and a long series of
 * interceptors are registered on the Navn instance. Each interceptor is registered under the key
 * it reports, except one stored under a fixed string. After registration, page rollback is tied to
 * the Application and the same marketing trigger is added as an activity trigger. Finally,
 * initMonitorAndLog installs two observers: one turns navigation events into KLogger entries and
 * an AppMonitor counter, and the other forwards NLog info and error calls to DLog.
 */
package com.alibaba.wireless.launcher.biz.task

import android.app.Application
import bfilter.BFilterInterceptor
import app.bootstrap2.InterceptorChain
import app.capture.CaptureScanInterceptor
import com.alibaba.mtl.appmonitor.AppMonitor
import com.alibaba.wireless.PopWindowCoreInterceptor
import com.alibaba.wireless.PopWindowInterceptor
import com.alibaba.wireless.cbumessage.interceptor.ChatPageFunctionListInterceptor
import com.alibaba.wireless.cbumessage.page.CBUMessageInterceptor
import com.alibaba.wireless.home.newb.newDetail.FeaturedCategoriesNewDetailInterceptor
import com.alibaba.wireless.im.init.IMCardInterceptor
import com.alibaba.wireless.im.init.IMFileInterceptor
import com.alibaba.wireless.im.init.IMGroupChatInterceptor
import com.alibaba.wireless.im.init.IMInterceptor
import com.alibaba.wireless.im.init.MediaChatInterceptor
import com.alibaba.wireless.launcher.biz.dynamic.DynamicDownloadInterceptor
import com.alibaba.wireless.launcher.biz.imvideo.VideoChatInterceptor
import com.alibaba.wireless.launcher.biz.nav.AccountInterceptor
import com.alibaba.wireless.launcher.biz.nav.CuiFilter
import com.alibaba.wireless.launcher.biz.nav.DebugInterceptor
import com.alibaba.wireless.launcher.biz.nav.HomeFilter
import com.alibaba.wireless.launcher.biz.nav.HomeInterceptor
import com.alibaba.wireless.launcher.biz.nav.LiveInterceptor
import com.alibaba.wireless.launcher.biz.nav.MagicMapInterceptor
import com.alibaba.wireless.launcher.biz.nav.NavFilter
import com.alibaba.wireless.launcher.biz.nav.OrderListInterceptor
import com.alibaba.wireless.launcher.biz.nav.PayFilter
import com.alibaba.wireless.launcher.biz.nav.PayInterceptor
import com.alibaba.wireless.launcher.biz.nav.PrevUrlInterceptor
import com.alibaba.wireless.launcher.biz.nav.TradeInterceptor
import com.alibaba.wireless.launcher.biz.nav.TransparentH5Interceptor
import com.alibaba.wireless.launcher.biz.nav.UrlFilter
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.nav.monitor.INavnMonitor
import com.alibaba.wireless.nav.util.NLog
import com.alibaba.wireless.rehoboam.observability.interceptor.BUFSObservableInterceptor
import com.alibaba.wireless.rollback.PageRollBackRouter
import com.alibaba.wireless.ut.extra.cps.CpsInterceptor
import com.taobao.android.launcher.biz.task.LauncherTask
import app.dlog.DLog
import com.alibaba.wireless.detail_flow.halfscreen.native_bottomsheet.ArkContainerInterceptor
import forward.ForwardInterceptor
import search.intercept.ImageSearchInterceptor
import app.klog.KLogger
import logging.GlobalFlags
import marketing.trigger.MarketingTrigger
import app.mediabrowser.MediaBrowserInterceptor
import app.nav.intercept.AbTestTrigger
import com.alibaba.wireless.nav.support.PluginInterceptor as LocalPageInterceptor
import app.nav.intercept.RedirectInterceptor
import navigation.monitor.NavnMonitorProxy
import app.nav2.NavRouter
import com.alibaba.wireless.detail.nav.OfferDetailInterceptor
import app.nav.plugin.PluginInterceptor
import reuse.PageReuseInterceptor
import app.search.SearchInputInterceptor
import nav.zenlarex.ZenlarexLiteInterceptor

/**
 * Launcher task whose whole effect happens in run; the name is handed unchanged to LauncherTask.
 */
class InitNavTask(name: String?) : LauncherTask(name) {
    /**
     * Runs every registration in one fixed sequence with no branching except the debug check.
     * extra is never read, and application is used only by PageRollBackRouter, so either may be
     * null without affecting the interceptor setup itself.
     */
    override fun run(application: Application?, extra: HashMap<String, Any>?) {
        // Filters go onto routers returned by NavRouter.create(null); this router is kept in a
        // local, while the next three filters each call create again.
        val router: NavRouter = NavRouter.create(null)
        router.addFilter(CuiFilter())
        NavRouter.create(null).addFilter(UrlFilter())
        NavRouter.create(null).addFilter(NavFilter())
        NavRouter.create(null).addFilter(HomeFilter())
        val router4: NavRouter = NavRouter.create(null)
        router4.addFilter(PayFilter())
        // router5 receives the MarketingTrigger singleton as its callback; the same instance is
        // registered again as an activity trigger near the end of run.
        val router5: NavRouter = NavRouter.create(null)
        router5.setCallback(MarketingTrigger.getInstance())
        // Every redirector and interceptor below is registered on this Navn instance.
        val appRouter: Navn = Navn.from()
        val abTestTrigger = AbTestTrigger()
        // The trigger is initialised with the group name and KEY_KEY before its key is read for
        // registration on the next line.
        abTestTrigger.init("alibaba_ab_group", KEY_KEY)
        // Registered through registeRedirector, not registeInterceptor, so it is the only object
        // in this method added as a redirector.
        appRouter.registeRedirector(abTestTrigger.getKey(), abTestTrigger)
        val prevUrlInterceptor: Interceptor = PrevUrlInterceptor()
        appRouter.registeInterceptor(prevUrlInterceptor.getKey(), prevUrlInterceptor)
        // DebugInterceptor is added only when GlobalFlags.isDebuggable() is true, so
        // non-debuggable builds register one interceptor fewer.
        if (GlobalFlags.isDebuggable()) {
            val interceptor: Interceptor = DebugInterceptor()
            appRouter.registeInterceptor(interceptor.getKey(), interceptor)
        }
        val pluginRouteInterceptor: Interceptor = PluginInterceptor()
        appRouter.registeInterceptor(pluginRouteInterceptor.getKey(), pluginRouteInterceptor)
        // InterceptorChain is registered like any single interceptor, typed as Interceptor and
        // keyed by its own getKey().
        val bootstrapInterceptor: Interceptor = InterceptorChain()
        appRouter.registeInterceptor(bootstrapInterceptor.getKey(), bootstrapInterceptor)
        val homeInterceptor = HomeInterceptor()
        appRouter.registeInterceptor(homeInterceptor.getKey(), homeInterceptor)
        val payInterceptor = PayInterceptor()
        appRouter.registeInterceptor(payInterceptor.getKey(), payInterceptor)
        val tradeInterceptor = TradeInterceptor()
        appRouter.registeInterceptor(tradeInterceptor.getKey(), tradeInterceptor)
        val bFilterInterceptor: Interceptor = BFilterInterceptor()
        appRouter.registeInterceptor(bFilterInterceptor.getKey(), bFilterInterceptor)
        // LocalPageInterceptor is an import alias for
        // com.alibaba.wireless.nav.support.PluginInterceptor. It is a different class from the
        // app.nav.plugin.PluginInterceptor registered above, and both are added, each under its
        // own key.
        val localPageInterceptor: Interceptor = LocalPageInterceptor()
        appRouter.registeInterceptor(localPageInterceptor.getKey(), localPageInterceptor)
        val redirectInterceptor = RedirectInterceptor()
        appRouter.registeInterceptor(redirectInterceptor.getKey(), redirectInterceptor)
        val dynamicDownloadInterceptor: Interceptor = DynamicDownloadInterceptor()
        appRouter.registeInterceptor(dynamicDownloadInterceptor.getKey(), dynamicDownloadInterceptor)
        val liveInterceptor: Interceptor = LiveInterceptor()
        appRouter.registeInterceptor(liveInterceptor.getKey(), liveInterceptor)
        val orderListInterceptor: Interceptor = OrderListInterceptor()
        appRouter.registeInterceptor(orderListInterceptor.getKey(), orderListInterceptor)
        val cpsInterceptor: Interceptor = CpsInterceptor()
        appRouter.registeInterceptor(cpsInterceptor.getKey(), cpsInterceptor)
        val ffInterceptor: Interceptor = ArkContainerInterceptor()
        appRouter.registeInterceptor(ffInterceptor.getKey(), ffInterceptor)
        val offerDetailInterceptor = OfferDetailInterceptor()
        appRouter.registeInterceptor(offerDetailInterceptor.getKey(), offerDetailInterceptor)
        val imInterceptor = IMInterceptor()
        appRouter.registeInterceptor(imInterceptor.getKey(), imInterceptor)
        val searchInputInterceptor = SearchInputInterceptor()
        appRouter.registeInterceptor(searchInputInterceptor.getKey(), searchInputInterceptor)
        val magicMapInterceptor = MagicMapInterceptor()
        appRouter.registeInterceptor(magicMapInterceptor.getKey(), magicMapInterceptor)
        val imCardInterceptor = IMCardInterceptor()
        appRouter.registeInterceptor(imCardInterceptor.getKey(), imCardInterceptor)
        val iMGroupChatInterceptor = IMGroupChatInterceptor()
        appRouter.registeInterceptor(iMGroupChatInterceptor.getKey(), iMGroupChatInterceptor)
        val cBUMessageInterceptor = CBUMessageInterceptor()
        appRouter.registeInterceptor(cBUMessageInterceptor.getKey(), cBUMessageInterceptor)
        val functionListInterceptor = ChatPageFunctionListInterceptor()
        appRouter.registeInterceptor(functionListInterceptor.getKey(), functionListInterceptor)
        val iMFileInterceptor = IMFileInterceptor()
        appRouter.registeInterceptor(iMFileInterceptor.getKey(), iMFileInterceptor)
        val transparentInterceptor = TransparentH5Interceptor()
        appRouter.registeInterceptor(transparentInterceptor.getKey(), transparentInterceptor)
        val accountInterceptor = AccountInterceptor()
        appRouter.registeInterceptor(accountInterceptor.getKey(), accountInterceptor)
        val videoChatInterceptor = VideoChatInterceptor()
        appRouter.registeInterceptor(videoChatInterceptor.getKey(), videoChatInterceptor)
        val searchInterceptor: Interceptor = ImageSearchInterceptor()
        appRouter.registeInterceptor(searchInterceptor.getKey(), searchInterceptor)
        val captureScanInterceptor = CaptureScanInterceptor()
        appRouter.registeInterceptor(captureScanInterceptor.getKey(), captureScanInterceptor)
        // Declared as PopWindowCoreInterceptor while the instance is PopWindowInterceptor;
        // registration relies only on getKey() from the declared type.
        val popWindowInterceptor: PopWindowCoreInterceptor = PopWindowInterceptor()
        appRouter.registeInterceptor(popWindowInterceptor.getKey(), popWindowInterceptor)
        val forwardInterceptor: Interceptor = ForwardInterceptor()
        appRouter.registeInterceptor(forwardInterceptor.getKey(), forwardInterceptor)
        val observableInterceptor = BUFSObservableInterceptor()
        appRouter.registeInterceptor(observableInterceptor.getKey(), observableInterceptor)
        // registered under a fixed key instead of the interceptor's own key
        val interceptor = ZenlarexLiteInterceptor()
        // This interceptor is stored under the literal "zenlarex_lite" rather than its getKey()
        // result, so any lookup or replacement by key must use this string.
        appRouter.registeInterceptor("zenlarex_lite", interceptor)
        val pageReuseInterceptor: Interceptor = PageReuseInterceptor()
        appRouter.registeInterceptor(pageReuseInterceptor.getKey(), pageReuseInterceptor)
        val mediaChatInterceptor: Interceptor = MediaChatInterceptor()
        appRouter.registeInterceptor(mediaChatInterceptor.getKey(), mediaChatInterceptor)
        val featuredCategoriesDetailInterceptor: Interceptor = FeaturedCategoriesNewDetailInterceptor()
        appRouter.registeInterceptor(featuredCategoriesDetailInterceptor.getKey(), featuredCategoriesDetailInterceptor)
        val mediaBrowserInterceptor = MediaBrowserInterceptor()
        appRouter.registeInterceptor(mediaBrowserInterceptor.getKey(), mediaBrowserInterceptor)
        // Rollback routing is registered with the Application passed to run, which may be null
        // here.
        PageRollBackRouter.getInstance().register(application)
        appRouter.registeActivityTrigger(MarketingTrigger.getInstance())
        // Monitoring and remote logging are installed only after all filters, triggers and
        // interceptors are in place.
        initMonitorAndLog()
    }

    /**
     * Installs a delegate on NavnMonitorProxy.shared and a remote logger on NLog. Every KLogger
     * call in the delegate uses the "NavLog" tag with the same numeric arguments 5 and 2, and
     * differs only in its map.
     */
    private fun initMonitorAndLog() {
        NavnMonitorProxy.shared.setDelegate(object : INavnMonitor {
            override fun beginNavTo(str: String?) {
                // String templates turn a null url into the text "null", so the entry is always
                // written with a url field.
                KLogger.logSimple("NavLog", 5, 2, mapOf(
                        Pair("info", "开始统一导航跳转"),
                        Pair("url", "$str")))
            }

            // Builds one entry per redirect: str is logged as originUrl, str2 as finalUrl, str3 as
            // interceptor and str4 as errorInfo. For example, with bool true and str3 blank, the
            // map holds only info, originUrl, finalUrl and isSucceed "true".
            override fun redirect(str: String?, str2: String?, str3: String?, bool: Boolean?, str4: String?) {
                val mutableMapOf = mutableMapOf(
                        Pair("info", "端侧nativ重定向/拦截器"),
                        Pair("originUrl", "$str"),
                        Pair("finalUrl", "$str2"),
                        Pair("isSucceed", "$bool"))
                // The interceptor field is added only for a non-blank name, so null, empty and
                // whitespace-only values leave it out.
                if (!str3.isNullOrBlank()) {
                    mutableMapOf["interceptor"] = "$str3"
                }
                // Only an explicit false adds errorInfo. A null bool logs isSucceed as "null" and
                // still adds no error.
                if (bool == false) {
                    mutableMapOf["errorInfo"] = "$str4"
                }
                KLogger.logSimple("NavLog", 5, 2, mutableMapOf)
            }

            // Logs the url whose navigation was stopped by the loop check.
            override fun loopCheckFailed(str: String?) {
                KLogger.logSimple("NavLog", 5, 2, mapOf(
                        Pair("info", "检测到跳转死循环，跳转失败"),
                        Pair("url", "$str")))
            }

            // Feeds AppMonitor rather than KLogger, counting one hit per call for the rule name
            // under MODULE_NAV_RULE.
            override fun countRule(str: String?) {
                // Null or empty names are dropped, but isNullOrEmpty lets a whitespace-only name
                // through, and that name is committed as its own counter point.
                if (str.isNullOrEmpty()) {
                    return
                }
                // Each call adds 1.0, so three calls with the same rule name add 3.0 under that
                // point.
                AppMonitor.Counter.commit(MODULE_NAV_RULE, str, 1.0)
            }

            // Logs whether the target page was reused and its page name; a null flag or name is
            // logged as "null".
            override fun realNavToPage(bool: Boolean?, str: String?) {
                KLogger.logSimple("NavLog", 5, 2, mapOf(
                        Pair("info", "执行最终页面跳转"),
                        Pair("isReuse", "$bool"),
                        Pair("pageName", "$str")))
            }

            // Chooses between two messages. A null or blank page name logs a plain go-back entry
            // with no pageName, and any other value logs a return to that named page.
            override fun navBack(str: String?) {
                if (str.isNullOrBlank()) {
                    KLogger.logSimple("NavLog", 5, 2, mapOf(Pair("info", "返回上一个页面")))
                } else {
                    KLogger.logSimple("NavLog", 5, 2, mapOf(
                            Pair("info", "返回指定页面"),
                            Pair("pageName", "$str")))
                }
            }
        })
        NLog.setRemoteLogger(object : NLog.IRemoteLogger {
            // Copies the incoming map into a new HashMap, or starts an empty one for null, so the
            // caller's map is not modified. The msg key is then set to str3, overwriting any msg
            // already present. Passes an empty string as DLog's third argument.
            override fun i(str: String?, str2: String?, str3: String?, map: Map<String?, String?>?, str4: String?) {
                val map: java.util.HashMap<String?, String?> = if (null != map) java.util.HashMap(map) else java.util.HashMap()
                map["msg"] = str3
                DLog.logInfo(str, str2, "", str4, map)
            }

            // Mirrors i but goes to DLog.logError. The copy, the null-map handling and the msg
            // overwrite all work the same way.
            override fun e(str: String?, str2: String?, str3: String?, map: Map<String?, String?>?, str4: String?) {
                val map: java.util.HashMap<String?, String?> = if (null != map) java.util.HashMap(map) else java.util.HashMap()
                map["msg"] = str3
                DLog.logError(str, str2, "", str4, map)
            }
        })
    }

    companion object {
        /**
         * Passed to AbTestTrigger.init together with the group name.
         */
        private const val KEY_KEY = "ab_nav"
        /**
         * Module name under which countRule commits its counter points.
         */
        private const val MODULE_NAV_RULE = "Module_Nav_Rule"
        private const val TAG = "InitNavTask"
    }
}
