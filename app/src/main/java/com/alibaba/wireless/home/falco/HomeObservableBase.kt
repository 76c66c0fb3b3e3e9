/*
 * Customizes the Falco span reporter for the home page: spans are named AppStart or Refresh and
 * tagged with tab index, page type and container flags at start and end. getBusinessSpan applies
 * the start tags, and traceSpanEnd adds the end tags before delegating to the parent. The two
 * needReport overrides defer to FalcoConanConfig and HomeFalcoUtConfig. reportToConan snapshots
 * the span tags and posts them right away if the home page is interactive, otherwise two seconds
 * after it becomes interactive.
 */
package com.alibaba.wireless.home.falco

import storage.CacheStore
import com.alibaba.wireless.home.falco.conan.FalcoConanConfig
import com.alibaba.wireless.home.home2c.CHomeFlagManager
import com.alibaba.wireless.home.newb.NewBConfigManager
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor
import com.alibaba.wireless.util.Handler_
import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.monitor.impl.data.GlobalStats
import report.SpanReporter
import report.UtReporter
import scene.HomeSceneIndexProvider

/***
 * falcó 扩展自定义
 */
class HomeObservableBase : SpanReporter() {
    init {
        // The retry limit comes from preferences, falling back to 15 when the key is absent.
        conanReporter.setMaxRetryCount(CacheStore.getPreferences().getInt("max_retry_cnt", 15))
    }

    fun doReport(map: HashMap<String, String>) {
        val msgMap = HashMap<String, String>()
        // Example: fl_errorMsg "timeout" gives msg "HOME_PAGE_CLIENT_REPORT_timeout"; a missing
        // key leaves just the prefix.
        msgMap["msg"] = "HOME_PAGE_CLIENT_REPORT_" + (map["fl_errorMsg"] ?: "")
        conanReporter.report(msgMap, map)
    }

    fun getBusinessSpan(parentSpan: FalcoBusinessSpan?): FalcoBusinessSpan? {
        val span =
            createSpan(if (FalcoTraceHelper.interactive) "Refresh" else "AppStart", parentSpan)
        setStartCustomTag(span)
        return span
    }

    /***
     * 自定义埋点
     */
    fun setStartCustomTag(span: FalcoBusinessSpan?) {
        span?.apply {
            /** 埋点Tab位置标识 */
            setTag("startTabIndex", HomeSceneIndexProvider.getInstance().getTabIndex())
            val isCHome = CHomeFlagManager.getInstance().isCHome
            val useNewBPage = NewBConfigManager.useNewBPage()
            /** 页面类型 */
            setTag(
                "startPageType",
                run {
                    // C takes precedence over B: when both flags are true the type is "C".
                    when {
                        isCHome -> "C"
                        useNewBPage -> "B"
                        else -> "BaseB"
                    }
                }
            )
            if (isCHome) {
                setTag(
                    "cCyberV2",
                    HomePreProcessManager2C.useCHomeCyber2()
                )
            }
            setTag("useNewContainer",NewBConfigManager.useNewContainer().toString())
        }
    }

    /**
     * Mirrors setStartCustomTag with end-prefixed keys so start and end state can be compared on
     * one span; cCyberV2 and useNewContainer reuse the same keys and overwrite the start values.
     */
    fun setEndCustomTag(span: FalcoBusinessSpan?) {
        span?.apply {
            /** 埋点Tab位置标识 */
            setTag("endTabIndex", HomeSceneIndexProvider.getInstance().getTabIndex())
            val isCHome = CHomeFlagManager.getInstance().isCHome
            val useNewBPage = NewBConfigManager.useNewBPage()
            /** 页面类型 */
            setTag(
                "endPageType",
                run {
                    when {
                        isCHome -> "C"
                        useNewBPage -> "B"
                        else -> "BaseB"
                    }
                }
            )
            if (isCHome) {
                setTag(
                    "cCyberV2",
                    HomePreProcessManager2C.useCHomeCyber2()
                )
            }
            setTag("useNewContainer",NewBConfigManager.useNewContainer().toString())

            // 打印线程状态
            val thread = Thread.currentThread()
            // Records the thread that ends the span as name@id@state.
            setTag("threadName", "${thread.name}@${thread.id}@${thread.state}")
            if (GlobalStats.isFirstInstall) {
                setTag("firstInstall", "true")
            }
        }
    }

    override fun traceSpanEnd(span: FalcoBusinessSpan?, errorMsg: String) {
        // End tags are set before the parent call so they are already on the span when the parent
        // implementation handles it.
        setEndCustomTag(span)
        super.traceSpanEnd(span, errorMsg)
    }

    /**
     * 是否需要 上报 可观测数据
     * @param rootBusinessSpan [FalcoBusinessSpan]
     */
    override fun needReportSpanToConan(rootBusinessSpan: FalcoBusinessSpan?): Boolean {
        return FalcoConanConfig.needReportSpanToConan(rootBusinessSpan)
    }

    override fun getModule(): String = "HomePage"

    /**
     * 是否需要上报可观测数据到UT
     */
    override fun needReportSpanToUt(rootBusinessSpan: FalcoBusinessSpan?): Boolean {
        return HomeFalcoUtConfig.needReportSpan(rootBusinessSpan)
    }

    /**
     * 可观测数据上报Conan
     * @param span [FalcoBusinessSpan]
     */
    override fun reportToConan(span: FalcoBusinessSpan) {
        // Tags are copied into a map now, so a delayed report sends the values as of this call.
        val map = UtReporter.toTagMap(span)

        // If the page is not yet interactive, a listener is registered and the report is posted
        // 2000 ms after onHomeInteractive fires.
        if (HomeApmMonitor.getInstance().isInteractive()) {
            Handler_.getHandler(false).post {
                doReport(map)
            }
        } else {
            // 首页可交互后延迟上报
            val listener: HomeApmMonitor.HomeInteractiveListener =
                object : HomeApmMonitor.HomeInteractiveListener {
                    override fun onHomeInteractive() {
                        Handler_.getHandler(false).postDelayed({
                            doReport(map)
                        }, 2000)
                    }
                }
            HomeApmMonitor.getInstance().addHomeInteractiveListener(listener)
        }
    }
}
