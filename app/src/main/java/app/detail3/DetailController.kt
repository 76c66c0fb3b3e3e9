/*
 * Fans out the detail page's lifecycle, refresh and data callbacks to an ordered list of modules
 * and stamps performance stages under the shared performance token. Create, data-receive and
 * data-finish dispatch stop at the first module after which the page state reports disabled, while
 * the other callbacks reach every module. Creation registers an APM page listener. Its interactive
 * report, together with onNetDataFinish, decides when a delayed onPageInteractive is posted. The
 * last selected tab index is kept so refreshTab can apply it again.
 */
package app.detail3

import android.os.SystemClock
import app.detail4.DetailPageState
import app.detail5.DetailLifecycleObserver
import app.url.TraceLog
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils
import com.taobao.application.common.IPageListener
import logging.GlobalFlags
import module.DetailModule
import java.util.LinkedList

class DetailController(val detailContext: DetailPageState) :
    DetailLifecycleObserver() {

    /**
     * Dispatch follows this list's order. Callers fill it, and it must not change during a loop,
     * since LinkedList's iterator fails fast.
     */
    val modules = LinkedList<DetailModule>()
    /**
     * Kept so onActivityDestroyed removes the same listener instance it registered.
     */
    private var pageListener: IPageListener? = null
    /**
     * Uptime in milliseconds taken in onActivityCreated, and subtracted from the listener's
     * timestamp in reportInteractive.
     */
    private var interactiveStartTime: Long = 0

    fun dispatchModuleEvent(msgType: Int) {
        for (module in modules) {
            module.onModuleEvent(msgType)
        }
    }

    /**
     * -1 means no tab has been chosen, so refreshTab does nothing until selectTab has run.
     */
    private var tabIndex = -1

    /** Selects the page's tab for the section the nested layout has reached, and remembers it. */
    fun selectTab(index: Int) {
        // Stored before the view lookup, so the index survives a missing activity or tab layout
        // and refreshTab can apply it later.
        tabIndex = index
        detailContext.activity?.findViewById<com.alibaba.wireless.detail_ng.components.tab.ODTabLayout>(
            com.alibaba.wireless.R.id.od_tab_layout)?.selectTab(index)
    }

    /** Applies the last selected tab again (once the user starts acting on the page). */
    fun refreshTab() {
        if (tabIndex >= 0) selectTab(tabIndex)
    }

    fun dispatchModuleTick() {
        for (module in modules) {
            module.onTick()
        }
    }

    fun reportContainerInit(initPageTime: Long) {
        // With no activity nothing is recorded. Otherwise initPageTime goes in as given, and
        // containerInitEnd gets the current wall-clock time.
        if (detailContext.activity != null) {
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(),
                "initPage", initPageTime)
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(),
                "containerInitEnd", System.currentTimeMillis())
        }
    }

    fun reportStartPage() {
        val tsEnterPage =  System.currentTimeMillis()
        var startActivityTime:Long? = 0
        if(detailContext.activity?.intent != null){
            // The navigation start time from the intent extra is recorded as startPage, and the
            // page's own entry time becomes containerInit.
            startActivityTime = detailContext.activity?.intent?.getLongExtra("NAV_START_ACTIVITY_TIME", 0)
        }
        if(startActivityTime!! >= 0){
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(),
                "startPage", startActivityTime)
        }
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "containerInit", tsEnterPage)
    }

    override fun onActivityCreated() {
        //记录页面开始渲染时间
        interactiveStartTime = SystemClock.uptimeMillis()
        // reportInteractive acts only on "DetailActivity" at status 3, so every other page or
        // status callback is ignored.
        pageListener = IPageListener { pageName, status, timestamp -> reportInteractive(this, pageName, status, timestamp) }
        com.taobao.application.common.impl.ApmImpl.instance().addPageListener(pageListener)

        // Modules are created in list order. Once the page state is disabled the loop stops, so
        // later modules never get onCreate, and the toast appears only in debuggable builds.
        for (module in modules) {
            module.onCreate()

            if (!detailContext.isEnabled()) {
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToastSafe(0, "Module执行失败，停止后续流程", false)
                }
                break
            }
        }
    }

    /**
     * Unlike create and the data callbacks, refresh reaches every module regardless of the enabled
     * state.
     */
    override fun refresh() {
        for (module in modules) {
            module.refresh()
        }
    }

    override fun refreshWithParams(params: JSONObject) {
        for (module in modules) {
            module.refreshWithParams(params)
        }
    }


    override fun onActivityResumed() {
        // Set before the loop so each module's onResume sees the page as resumed. onActivityPaused
        // clears it before onPause in the same way.
        detailContext.setResumed(true)

        for (module in modules) {
            module.onResume()
        }
    }

    override fun onActivityStarted() {
    }

    override fun onActivityStopped() {
    }

    override fun onActivityPaused() {
        detailContext.setResumed(false)
        for (module in modules) {
            module.onPause()
        }
    }

    override fun onActivityDestroyed() {
        for (module in modules) {
            module.onDestroy()
        }

        // The listener is removed only after every module's onDestroy has run.
        com.taobao.application.common.impl.ApmImpl.instance().removePageListener(pageListener)
    }

    override fun onNav() {
        for (module in modules) {
            module.onNav()
        }
    }

    override fun onLocalCacheArrive() {
        for (module in modules) {
            module.onLocalCacheArrive()
        }
    }

    override fun onNetDataFinish() {
        val tsNetFinish = System.currentTimeMillis()
        // "parse" is stamped before modules handle the data, and "parseEnd" and "dispatch" are
        // stamped after the loop, so the gap spans module processing.
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "parse", tsNetFinish)

        for (module in modules) {
            module.onNetDataFinish()

            if (!detailContext.isEnabled()) {
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToastSafe(0, "Module执行失败，停止后续流程", false)
                }
                break
            }
        }

        val parseTs = PerformanceUtils.getPerformanceContainer(PerformanceTokenUtil.getToken())?.get("parse")?.toLong()
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(),
            "parseEnd", System.currentTimeMillis())
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(),
            "dispatch", System.currentTimeMillis())
        // Posts onPageInteractive 2000 ms later only if reportInteractive has already called
        // markDestroyed and no exit is marked. markExited comes first, and reportInteractive
        // checks the same flag before its own post.
        if (detailContext.isDestroyed() && !detailContext.isExited()) {
            detailContext.markExited()
            Handler_.getMainHandler().postDelayed({ onPageInteractive() }, 2000)
        }
    }

    override fun onNetDataReceive(data: JSONObject) {
        for (module in modules) {
            module.onNetDataReceive(data)

            if (!detailContext.isEnabled()) {
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToastSafe(0, "Module执行失败，停止后续流程", false)
                }
                break
            }
        }
    }

    override fun onPageInteractive() {
        // A finishing activity skips the whole step, but a null activity does not.
        if (detailContext.activity != null && detailContext.activity!!.isFinishing) {
            return
        }

        // "refreshLayout" and "refreshLayoutEnd" bracket the modules' onPageInteractive calls.
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(),
            "refreshLayout", System.currentTimeMillis())

        for (module in modules) {
            module.onPageInteractive()
        }
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(),
            "refreshLayoutEnd", System.currentTimeMillis())
    }

    companion object {
        /**
         * The APM page listener's step (the one DetailController registers, and DetailPageListener):
         * reports the detail page's interactive time and schedules onPageInteractive.
         */
        @JvmStatic
        fun reportInteractive(controller: DetailController, pageName: String?, status: Int, timestamp: Long) {
            //详情页状态为3时统计可交互耗时
            if (pageName == "DetailActivity" && status == 3) {
                // Example: a start of 10000 and a timestamp of 11500 give 1500, which is stored as
                // the "interactive" duration.
                val interactiveTime = timestamp - controller.interactiveStartTime
                TraceLog.log("DetailController", "可交互耗时：$interactiveTime")
                PerformanceUtils.putDurationPerformanceStageValue(PerformanceTokenUtil.getToken(),
                    "interactive", interactiveTime)

                // Marking here lets a later onNetDataFinish post. The post below needs isFinished
                // to be true already and no exit to be marked.
                controller.detailContext.markDestroyed()
                if (controller.detailContext.isFinished() && !controller.detailContext.isExited()) {
                    controller.detailContext.markExited()
                    Handler_.getMainHandler().postDelayed({ controller.onPageInteractive() }, 2000)
                }
            }
        }
    }
}
