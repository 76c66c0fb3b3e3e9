/*
 * Loads the page protocol for one home tab, using a prefetched layout held on the matching
 * HomeSceneBean if there is one, otherwise a network request. When the network result is missing
 * or fails validation, it falls back to the page model's existing protocol, then its local cache,
 * then a bundled asset. Every path goes through onPageProtocolLoaded into dealPageProtocol, which
 * reports to the monitor and delivers the protocol on the main thread before writing the cache.
 * The scene bean is found by scene name, or by tab position pos if no name matches. Taking a
 * prefetched layout clears it from the bean, so it is used only once.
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
import com.alibaba.wireless.home.v10.data.AssertUtil
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.home.v10.data.V11LayoutProtocolDO
import com.alibaba.wireless.home.v10.preprocess.changeOldToNewPageProtocol
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.roc.store.BackupStore
import com.alibaba.wireless.util.Handler_
import com.taobao.analysis.v3.FalcoBusinessSpan
import logging.TaskExecutor2
import cyber.monitor.CyberPageMonitor

class HomeLoadStrategy constructor(
    private val pos: Int,
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback
) : BaseLoadStrategy(
    lifecycleOwner,
    pageModel,
    cyberLoadMonitor,
    repository,
    iLoadStrategyCallback
) {

    /**
     * Set on every load call to the prefetched layout taken from memory, or to null when none was
     * found; nothing in this class reads it back.
     */
    var memoryPreLayoutProtocol: LayoutProtocolDO? = null

    override fun load() {
        val span = FalcoTraceHelper.traceSubPageRequestProtocolStart()

        span?.let {
            it.setTag("pos", pos)
            val homeSceneBean: HomeSceneBean? = this.findHomeSceneBean()
            it.setTag("sceneName", homeSceneBean?.sceneName)
        }
        // This call clears the bean's prefetch fields, so a second load for the same scene finds
        // nothing in memory and goes to the network.
        val dataFromMemoryCache = this.getDataFromMemoryCache()
        memoryPreLayoutProtocol = dataFromMemoryCache
        cyberLoadMonitor.onNormalPageLoadStarted()
        //内存没有的话，再从网络取一次，但是要优先展示内存中的，没有再用网络取回来的去展示
        if (dataFromMemoryCache == null) {
            span?.setTag("loadSource", "netRequest")
            pageModel.loadPage(repository,
                object : NetDataListener {
                    override fun onDataArrive(netResult: NetResult?) {
                        // The response is handled on TaskExecutor2 rather than the listener's
                        // thread; dealPageProtocol posts back to the main thread when needed.
                        TaskExecutor2.getInstance().execute {
                            FalcoTraceHelper.addXEagleeyeId(span, netResult)
                            // Only a successful API result whose data is a PageProtocolResponse
                            // that passes simpleValidation is used; any other result falls through
                            // to the fallback path below.
                            if (netResult != null && netResult.isApiSuccess && netResult.data is PageProtocolResponse) {
                                if (simpleValidation((netResult.data as PageProtocolResponse).data)) {
                                    onPageProtocolLoaded((netResult.data as PageProtocolResponse).data, span)
                                    FalcoTraceHelper.traceSpanEnd(span, "", TAG)
                                    return@execute
                                }
                            }
                            // Passing null makes onPageProtocolLoaded use the existing, cached or
                            // asset protocol, so the page can still render while the failure is
                            // still reported to the span and monitor.
                            onPageProtocolLoaded(null, span)
                            FalcoTraceHelper.traceSpanEnd(
                                span,
                                "falco_error_HomeLoadStrategy_load_net_err_" + netResult?.errCode,
                                TAG
                            )
                            cyberLoadMonitor.onPageLoadFailed(
                                pageModel,
                                "net result is null or api is not success or data is not PageProtocolResponse"
                            )
                        }
                    }

                    override fun onProgress(event: String?, i: Int, i2: Int) {
                        // 不处理加载进度
                    }
                }
            )
            //内存中有预加载的数据，直接用来渲染。
        } else {
            // The prefetched layout is in the old layout format and is converted before delivery.
            onPageProtocolLoaded(changeOldToNewPageProtocol(dataFromMemoryCache), span)
            span?.setTag("loadSource", "memoryCache")
            FalcoTraceHelper.traceSpanEnd(span, "", TAG)
        }
    }

    private fun getDataFromMemoryCache(): LayoutProtocolDO? {
        val homeSceneBean: HomeSceneBean? = this.findHomeSceneBean()
        if (homeSceneBean == null) {
            return null
        } else {
            if (homeSceneBean.prefetchLayoutProtocol != null) {
                val layoutProtocolDO: LayoutProtocolDO? = homeSceneBean.prefetchLayoutProtocol
                // Both prefetch fields are cleared so the same prefetched data is not consumed
                // twice.
                homeSceneBean.setPrefetchLayoutProtocolObj(null)
                homeSceneBean.setPrefetchProtocolObj(null)
                // 预取的布局协议写入备份缓存
                TaskExecutor2.getInstance().executeBackground {
                    BackupStore.getInstance().putCache(sceneName, layoutProtocolDO)
                }
                return layoutProtocolDO
            } else {
                return null
            }
        }
    }

    /**
     * Scans V10HomeRepository's beans for the first one whose sceneName equals this.sceneName; if
     * none matches, it falls back to index pos, or null when pos is out of range. Example: with 3
     * beans and no name match, pos 1 gives the second bean and pos 3 gives null.
     */
    private fun findHomeSceneBean(): HomeSceneBean? {
        val homeSceneBeans: ArrayList<HomeSceneBean> =
            V10HomeRepository.getInstance().homeSceneBeans
        val iterator: Iterator<HomeSceneBean> = homeSceneBeans.iterator()
        var sceneBean: HomeSceneBean
        do {
            if (!iterator.hasNext()) {
                val size: Int = homeSceneBeans.size
                return if (pos < 0 || pos >= size) null else homeSceneBeans.get(
                    pos
                )
            }
            sceneBean = iterator.next()
        } while (sceneBean.sceneName != this.sceneName)

        return sceneBean
    }

    /**
     * Taken from the "sceneName" param, else the "URL" param; null when neither is present.
     */
    val sceneName: String?
        get() {
            val sceneName = pageModel.paramsModel.get("sceneName")
            return sceneName ?: pageModel.paramsModel.get("URL")
        }

    internal fun dealPageProtocol(pageProtocol: PageProtocol?) {
        this.cyberLoadMonitor.onPageProtocolLoadSucceed(pageProtocol)
        // True only when the delivered protocol equals the one already set on pageModel (Kotlin ==
        // calls equals).
        val load: Boolean = pageModel.pageProtocol == pageProtocol
        // The callbacks and cache write run on the main looper in this order: protocol received,
        // component models notified, cache written.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.onPageProtocolReceived(pageProtocol, load)
            this.notifyComponentModelsLoad(load)
            this.pageModel.writeCache(this.repository)
        } else {
            Handler_.getMainHandler().post {
                onPageProtocolReceived(pageProtocol, load)
                notifyComponentModelsLoad(load)
                pageModel.writeCache(repository)
            }
        }
    }

    /**
     * Returns the bean's cached layout if it exists; otherwise it reads the asset the bean names
     * and stores the result on the bean, so later calls skip the asset read. A missing bean gives
     * null, and a NullPointerException is logged and also gives null.
     */
    internal fun getDataFromAsset(): LayoutProtocolDO? {
        return try {
            val homeSceneBean: HomeSceneBean? = findHomeSceneBean()
            homeSceneBean?.let {
                if (it.isCachedLayoutProtocolExist) {
                    it.getCachedLayoutProtocol()
                } else {
                    val v11HomeMainDataFromAssets: V11LayoutProtocolDO? =
                        AssertUtil.getV11HomeMainDataFromAssets(it.getLayoutProtocolAssetName())
                    it.setCachedLayoutProtocol(v11HomeMainDataFromAssets)
                    v11HomeMainDataFromAssets
                }
            }
        } catch (e: NullPointerException) {
            AppLogger.log("HomeLoadStrategy", e.toString())
            null
        }
    }

    /**
     * Resolution order: the given protocol, then pageModel's current protocol, then loadPageCache,
     * then the asset. Each fallback tags the span's cacheSource.
     */
    internal fun onPageProtocolLoaded(pageProtocol: PageProtocol?, span: FalcoBusinessSpan?) {
        if (pageProtocol == null) {
            if (pageModel.pageProtocol == null) {
                this.pageModel.loadPageCache(this.repository,
                    fun(cachedProtocol: PageProtocol?) {
                        val protocol: PageProtocol? = if (cachedProtocol == null) {
                            val layoutProtocolDO = this.getDataFromAsset()
                            span?.setTag("cacheSource", "assert")
                            changeOldToNewPageProtocol(layoutProtocolDO)
                        } else {
                            span?.setTag("cacheSource", "local")
                            cachedProtocol
                        }
                        // The protocol can still be null here if the asset is also missing;
                        // dealPageProtocol is called with null in that case.
                        dealPageProtocol(protocol)
                    }
                )
            } else {
                span?.setTag("cacheSource", "already have")
                dealPageProtocol(pageModel.pageProtocol)
            }
        } else {
            dealPageProtocol(pageProtocol)
        }
    }

    /**
     * True when the protocol is non-null and has components or a pageUrl. For example, a protocol
     * with null components but a pageUrl set passes.
     */
    fun simpleValidation(pageProtocol: PageProtocol?): Boolean {
        val flag = false
        if (pageProtocol == null) {
            return false
        }
        return if (pageProtocol.components != null || pageProtocol.pageUrl != null) true else flag
    }

    companion object {
        /**
         * Label passed to FalcoTraceHelper.traceSpanEnd whenever load ends its span.
         */
        const val TAG = "HomeLoadStrategy"
    }
}
