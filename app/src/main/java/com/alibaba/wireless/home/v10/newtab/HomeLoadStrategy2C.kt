/*
 * Loads the page protocol for one home tab, preferring a layout prefetched into memory and
 * otherwise requesting it over the network. When the network result is missing or fails
 * validation, it falls back to the page's local cache and then to a bundled asset layout. load()
 * picks the source, onPageProtocolLoaded walks the fallback chain, and dealPageProtocol hands the
 * result to the base class on the main thread and writes the cache. A tracing span created in
 * load() is tagged along the way and ended on the success and network-failure paths.
 */
package com.alibaba.wireless.home.v10.newtab

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import co.AppLogger
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.home.v10.data.V11LayoutProtocolDO
import com.alibaba.wireless.home.v10.preprocess.changeOldToNewPageProtocol
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.roc.store.BackupStore
import com.alibaba.wireless.util.Handler_
import com.taobao.analysis.v3.FalcoBusinessSpan
import cyber.monitor.CyberPageMonitor
import logging.TaskExecutor2

class HomeLoadStrategy2C(
    private val pos: Int,
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback,
) : BaseLoadStrategy(
    lifecycleOwner,
    pageModel,
    cyberLoadMonitor,
    repository,
    iLoadStrategyCallback
) {
    companion object {
        const val TAG = "HomeLoadStrategy2C"
    }
    /**
     * 内存预加载
     */
    private var memoryPreLayoutProtocol: LayoutProtocolDO? = null

    /**
     * protocolOutdated is true when the received protocol equals the one pageModel already holds.
     * For example, the "already have" branch of onPageProtocolLoaded passes pageModel.pageProtocol
     * itself, so the flag is true there.
     */
    private fun dealPageProtocol(pageProtocol: PageProtocol?) {
        cyberLoadMonitor.onPageProtocolLoadSucceed(pageProtocol)
        val protocolOutdated: Boolean = pageModel.pageProtocol == pageProtocol
        // The network path reaches here from a TaskExecutor2 task, so off the main thread the same
        // three steps are posted to the main handler in the same order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onPageProtocolReceived(pageProtocol, protocolOutdated)
            notifyComponentModelsLoad(protocolOutdated)
            pageModel.writeCache(repository)
        } else {
            Handler_.getMainHandler().post {
                onPageProtocolReceived(pageProtocol, protocolOutdated)
                notifyComponentModelsLoad(protocolOutdated)
                pageModel.writeCache(repository)
            }
        }
    }

    /**
     * May return null; every caller guards against that.
     */
    private fun findHomeSceneBean() = V10HomeRepository.getInstance().cHomeSceneBeans

    /**
     * 从asset中加载本地配置
     */
    private fun getDataFromAsset(): LayoutProtocolDO? {
        try {
            val cHomeSceneBeans = findHomeSceneBean() ?: return null
            // The parsed asset layout is stored on the scene bean, so the asset file is read only
            // the first time; later calls reuse it.
            return if (cHomeSceneBeans.isCachedLayoutProtocolExist) {
                cHomeSceneBeans.cachedLayoutProtocol
            } else {
                val v11LayoutProtocolDO: V11LayoutProtocolDO =
                    cHomeSceneBeans.getDataFromAssets(cHomeSceneBeans.layoutProtocolAssetName)
                cHomeSceneBeans.cachedLayoutProtocol = v11LayoutProtocolDO
                v11LayoutProtocolDO
            }
        } catch (nullPointerException: NullPointerException) {
            // A NullPointerException during lookup or parsing is logged and turns into a null
            // result rather than a crash.
            AppLogger.log("HomeLoadStrategy", nullPointerException.toString())
        }
        return null
    }

    /**
     * 内存预加载
     *
     */
    private val dataFromMemoryCache: LayoutProtocolDO?
        private get() {
            // Reading this property consumes the prefetched layout: it is cleared from the scene
            // bean, so a second read returns null until something is prefetched again.
            val homeSceneBean = findHomeSceneBean()
            if (homeSceneBean != null && homeSceneBean.prefetchLayoutProtocol != null) {
                val prefetchLayoutProtocol = homeSceneBean.prefetchLayoutProtocol
                homeSceneBean.setPrefetchLayoutProtocolObj(null)
                // The consumed layout is also written to BackupStore under the scene name on a
                // background task, so the main path does not wait for the write.
                TaskExecutor2.getInstance().execute {
                    BackupStore.getInstance().putCache(getSceneName(), prefetchLayoutProtocol)
                }
                return prefetchLayoutProtocol
            }
            return null
        }
    /**
     * 内存预加载
     *
     */
    fun getMemoryPreLayoutProtocol(): LayoutProtocolDO? {
        return memoryPreLayoutProtocol
    }

    fun setMemoryPreLayoutProtocol(memoryPreLayoutProtocol: LayoutProtocolDO?) {
        this.memoryPreLayoutProtocol = memoryPreLayoutProtocol
    }

    /**
     * Fallback order for a null protocol: the protocol pageModel already holds, else the local
     * page cache, else the asset layout. The cacheSource tag records which one was used.
     */
    private fun onPageProtocolLoaded(
        pageProtocol: PageProtocol?,
        span: FalcoBusinessSpan?,
    ) {
        var pageProtocol = pageProtocol
        if (pageProtocol == null) {
            if (pageModel.pageProtocol == null) {
                pageModel.loadPageCache(repository) { pageProtocol ->
                    var pageProtocol = pageProtocol
                    if (pageProtocol == null) {
                        // 从 asset 中获取数据
                        val assetLayoutProtocol = getDataFromAsset()
                        span?.setTag("cacheSource", "assert")
                        // The asset layout itself may be null, and it is passed to
                        // changeOldToNewPageProtocol as it is.
                        pageProtocol = changeOldToNewPageProtocol(assetLayoutProtocol)
                    } else {
                        span?.setTag("cacheSource", "local")
                    }
                    dealPageProtocol(pageProtocol)
                }
            } else {
                span?.setTag("cacheSource", "already have")
                pageProtocol = pageModel.pageProtocol
                dealPageProtocol(pageProtocol)
            }
        } else {
            dealPageProtocol(pageProtocol)
        }
    }

    /**
     * Falls back to the "URL" parameter when "sceneName" is absent, and returns null when both are
     * missing.
     */
    fun getSceneName(): String? {
        val sceneName = pageModel.paramsModel.get("sceneName")
        return sceneName?: pageModel.paramsModel.get("URL")
    }

    override fun load() {
        // init trace info
        val span = FalcoTraceHelper.traceSubPageRequestProtocolStart()
        span?.setTag("pos", pos)
        span?.setTag("sceneName", findHomeSceneBean()?.sceneName)
        // 内存预加载
        val dataFromMemoryCache = dataFromMemoryCache
        // Stores the consumed prefetch, or null when there was none, so getMemoryPreLayoutProtocol
        // reflects what this load started from.
        memoryPreLayoutProtocol = dataFromMemoryCache
        //start trace
        cyberLoadMonitor.onNormalPageLoadStarted()
        if (dataFromMemoryCache == null) {
            span?.setTag("loadSource", "netRequest")
            pageModel.loadPage(repository, object : NetDataListener {
                override fun onDataArrive(result: NetResult?) {
                    // The callback's work is moved onto a TaskExecutor2 task; dealPageProtocol
                    // later switches back to the main thread.
                    TaskExecutor2.getInstance().submit {
                        FalcoTraceHelper.addXEagleeyeId(span, result)
                        // A null result, a failed API, a wrong data type or a protocol failing
                        // simpleValidation all take the fallback path, so the page can still
                        // render from cache or asset. With a null result the error name ends in
                        // "null".
                        if (result == null || !result.isApiSuccess || result.data !is PageProtocolResponse || !simpleValidation(
                                (result.data as PageProtocolResponse).data
                            )
                        ) {
                            onPageProtocolLoaded(null, span)
                            FalcoTraceHelper.traceSpanEnd(
                                span,
                                "falco_error_HomeLoadStrategy2C_load_net_err_" + result?.errCode,
                                "HomeLoadStrategy2C"
                            )
                            cyberLoadMonitor.onPageLoadFailed(
                                pageModel,
                                "net result is null or api is not success or data is not PageProtocolResponse"
                            )
                            return@submit
                        }
                        onPageProtocolLoaded((result.data as PageProtocolResponse).data, span)
                        FalcoTraceHelper.traceSpanEnd(span, "", TAG)
                    }
                }

                override fun onProgress(s: String?, i: Int, i1: Int) {}
            })
        } else {
            //转换老版PageProtocol
            val pageProtocol = changeOldToNewPageProtocol(dataFromMemoryCache)
            // On the memory path the span is ended synchronously on the calling thread, with no
            // network request.
            onPageProtocolLoaded(pageProtocol, span)
            span?.setTag("loadSource", "memoryCache")
            FalcoTraceHelper.traceSpanEnd(span, "", TAG)
        }
    }

    /**
     * Accepts a protocol that has components or a pageUrl. For example, a protocol with components
     * null and pageUrl set passes, while one with both null fails.
     */
    fun simpleValidation(data: PageProtocol?): Boolean {
        return data != null && (data.components != null || data.pageUrl != null)
    }
}
