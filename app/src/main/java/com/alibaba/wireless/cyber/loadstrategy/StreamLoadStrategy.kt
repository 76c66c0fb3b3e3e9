/*
 * Loads a page through a streaming request and turns each stream event into the same callbacks a
 * normal load produces. load() asks pageModel to stream from repository. The page protocol, then
 * per-component data or per-component failures, are each reported to cyberLoadMonitor and handled
 * on the main thread through Handler_, while stream-level failure or completion is only reported.
 * The isRefreshDataOnly flag is set when a protocol arrives and is read later by the posted
 * protocol and component-failure handlers. downgradeLoad() switches to a NormalLoadStrategy whose
 * callback forwards everything to this strategy's own callback, with isDowngrading blocking repeat
 * switches.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.IDataListener
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.util.Handler_

/**
 * 流式加载数据
 */
class StreamLoadStrategy(
    lifecycleOwner: LifecycleOwner, pageModel: PageModel, cyberLoadMonitor: CyberPageMonitor,
    repository: IRepository, iLoadStrategyCallback: ILoadStrategyCallback) : BaseLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)  {

    /**
     * Each method and anonymous listener here first asks InstrumentAPI.support whether its own
     * flag handles a given key, and if so hands the arguments to that flag and skips the rest of
     * the body.
     */
    companion object {
        // 热修复分发入口，运行时按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * Set on each page-protocol event and read afterwards by the posted protocol handler and by
     * onComponentDataFailed, so component fallbacks reuse the refresh mode of the most recent
     * protocol.
     */
    private var isRefreshDataOnly : Boolean = false

    /**
     * Starts one streaming load. Results arrive only through the listener below, and the
     * listener's methods may run off the main thread, which is why the UI-facing work is posted.
     */
    override fun load() {
        if (InstrumentAPI.support(`$surgeonFlag`,"1")) {
            `$surgeonFlag`?.`surgeon$dispatch`("1", arrayOf(this))
        } else {
            // The monitor is told the stream started before the request is issued, so its later
            // success, failure and finish events have a start to pair with.
            cyberLoadMonitor.onSSELoadStarted()
            pageModel.loadStream(repository, object : IDataListener {
                @Transient
                private var `$surgeonFlag`: ISurgeon? = null

                // The first event of a stream. It decides whether the page is only refreshing
                // data, then rebuilds the page on the main thread and caches it.
                override fun onPageProtocolSucceed(pageProtocol: PageProtocol) {
                    if (InstrumentAPI.support(`$surgeonFlag`,"1")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("1", arrayOf(this, pageProtocol))
                    } else {
                        cyberLoadMonitor.onSSEPageProtocolLoadSucceed(pageProtocol)
                        // True when the incoming protocol equals the one pageModel already holds.
                        // In that case the page structure is treated as unchanged and only data is
                        // refreshed.
                        isRefreshDataOnly = pageModel.pageProtocol == pageProtocol
                        // The posted block reads the isRefreshDataOnly field when it runs, not
                        // when it is posted. It therefore sees whatever value the latest protocol
                        // event set.
                        Handler_.getInstance().post { // 切换到回调前先切到主线程
                            if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
                                `$surgeonFlag`?.`surgeon$dispatch`(
                                    "6",
                                    arrayOf(
                                        this@StreamLoadStrategy,
                                        pageProtocol
                                    )
                                )
                            } else {
                                onPageProtocolReceived(pageProtocol, isRefreshDataOnly)
                                notifyComponentModelsLoad(isRefreshDataOnly)
                                // The cache is written only after the protocol has been applied
                                // and component loads have been triggered, so it reflects the
                                // model as just updated.
                                pageModel.writeCache(repository)
                            }
                        }
                    }
                }

                // Delivers one component's data from the stream. The matching and the handling
                // both happen on the main thread.
                override fun onComponentDataSucceed(componentName: String, data: JSONObject) {
                    if (InstrumentAPI.support(`$surgeonFlag`,"2")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("2", arrayOf(this, componentName, data))
                    } else {
                        Handler_.getInstance().post { // 切换到回调前先切到主线程
                            if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
                                `$surgeonFlag`?.`surgeon$dispatch`(
                                    "7",
                                    arrayOf(
                                        this@StreamLoadStrategy,
                                        data, componentName
                                    )
                                )
                            } else {
                                // Matches by componentType and takes the first match. If no
                                // component has that type, or its componentProtocol is null,
                                // componentModel is null and is passed on as is.
                                val componentModel = pageModel.componentModels.firstOrNull { it.componentProtocol?.componentType == componentName }
                                cyberLoadMonitor.onSSEComponentDataLoadSucceed(componentModel?.componentProtocol)
                                normalComponentLoadStrategy.handleComponentModel(componentModel, data)
                            }
                        }
                    }
                }

                // A single component failed inside the stream. That component alone is reloaded
                // through the normal component path, and the rest of the stream continues.
                override fun onComponentDataFailed(componentName: String) {
                    if (InstrumentAPI.support(`$surgeonFlag`,"3")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("3", arrayOf(this, componentName))
                    } else {
                        // Unlike the success path, the failure is reported to the monitor on the
                        // callback's own thread, before switching to the main thread.
                        cyberLoadMonitor.onSSEComponentDataLoadFailed(componentName)
                        Handler_.getInstance().post { // 切换到回调前先切到主线程
                            if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
                                `$surgeonFlag`?.`surgeon$dispatch`(
                                    "8",
                                    arrayOf(
                                        this@StreamLoadStrategy,
                                        componentName
                                    )
                                )
                            } else {
                                val componentModel = pageModel.componentModels.firstOrNull { it.componentProtocol?.componentType == componentName }
                                normalComponentLoadStrategy.load(componentModel, isRefreshDataOnly, true)
                            }
                        }
                    }
                }

                override fun onStreamRequestFailed(receivedDataCounts: Int?, msg: String?) {
                    if (InstrumentAPI.support(`$surgeonFlag`,"4")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("4", arrayOf(this, receivedDataCounts, msg))
                    } else {
                        // The true argument marks this as a stream error. The trailing comment
                        // states that a stream counts as received once its first protocol
                        // succeeds, and a later failure counts as a request error.
                        iLoadStrategyCallback.onRequestError(true) // 流式请求第一个success 算 onPageProtocolReceived成功, 后续failed 算onRequest fail
                        cyberLoadMonitor.onSSELoadFailed(pageModel, receivedDataCounts, msg)
                    }
                }

                // Reports how many stream items arrived against how many were expected, without
                // touching the page.
                override fun onStreamRequestFinished(receivedDataCounts: Int?) {
                    if (InstrumentAPI.support(`$surgeonFlag`,"5")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("5", arrayOf(this, receivedDataCounts))
                    } else {
                        // The expected count is the number of components whose protocol says
                        // supportSSR is true, plus one for the page protocol. For example, 3 such
                        // components give sum = 4, compared with receivedDataCounts. Components
                        // with a null protocol are not counted.
                        val sum= pageModel.componentModels.count { it.componentProtocol?.supportSSR == true } + 1 //+1 是本次请求pageProtocol 去掉已支持SSE的组件模型+1 次的 SSE 请求
                        cyberLoadMonitor.onSSELoadFinished(sum, receivedDataCounts)
                    }
                }
            })
        }
    }

    // 是否正在降级为普通协议加载
    private var isDowngrading = false

    /**
     * Switches this page to a normal, non-stream load. The returned guard makes repeated calls
     * no-ops while a switch is in progress.
     */
    fun downgradeLoad() {
        if (InstrumentAPI.support(`$surgeonFlag`,"2")) {
            `$surgeonFlag`?.`surgeon$dispatch`("2", arrayOf(this))
            return
        }
        if (isDowngrading) {
            return
        }
        cyberLoadMonitor.onSSELoadDowngraded()
        // A fresh NormalLoadStrategy shares this strategy's lifecycleOwner, pageModel, monitor and
        // repository. Its callback forwards every event unchanged to this strategy's
        // iLoadStrategyCallback, so the caller sees the same events as for a stream load.
        val normalStrategy = NormalLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, object : ILoadStrategyCallback {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            override fun onPageProtocolReceived(pageProtocol: PageProtocol) {
                if (InstrumentAPI.support(`$surgeonFlag`,"1")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("1", arrayOf(this, pageProtocol))
                } else {
                    this@StreamLoadStrategy.iLoadStrategyCallback.onPageProtocolReceived(pageProtocol)
                    // A received protocol ends the downgrade, so a later downgradeLoad() call can
                    // start another one.
                    isDowngrading = false
                }
            }

            override fun onExtraPageProtocolReceived(pageProtocol: PageProtocol) {
                if (InstrumentAPI.support(`$surgeonFlag`,"2")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("2", arrayOf(this, pageProtocol))
                } else {
                    this@StreamLoadStrategy.iLoadStrategyCallback.onExtraPageProtocolReceived(pageProtocol)
                }
            }

            override fun onRequestError(isStreamRequest: Boolean) {
                if (InstrumentAPI.support(`$surgeonFlag`,"3")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("3", arrayOf(this, isStreamRequest))
                } else {
                    this@StreamLoadStrategy.iLoadStrategyCallback.onRequestError(isStreamRequest)
                    // An error also clears the flag, so a failed downgrade does not block a retry.
                    isDowngrading = false
                }
            }

            override fun onUpdatePage(isExtraProtocol: Boolean) {
                if (InstrumentAPI.support(`$surgeonFlag`,"4")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("4", arrayOf(this, isExtraProtocol))
                } else {
                    this@StreamLoadStrategy.iLoadStrategyCallback.onUpdatePage(isExtraProtocol)
                }
            }

            override fun onComponentLoadSuccess(componentModel: ComponentModel?, data: JSONObject?) {
                if (InstrumentAPI.support(`$surgeonFlag`,"5")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("5", arrayOf(this, componentModel, data))
                } else {
                    this@StreamLoadStrategy.iLoadStrategyCallback.onComponentLoadSuccess(componentModel, data)
                }
            }

            override fun onComponentLoadFail(componentModel: ComponentModel?) {
                if (InstrumentAPI.support(`$surgeonFlag`,"6")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("6", arrayOf(this, componentModel))
                } else {
                    this@StreamLoadStrategy.iLoadStrategyCallback.onComponentLoadFail(componentModel)
                }
            }

            override fun onRefreshComponentData(componentModel: ComponentModel?) {
                if (InstrumentAPI.support(`$surgeonFlag`,"7")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("7", arrayOf(this, componentModel))
                } else {
                    this@StreamLoadStrategy.iLoadStrategyCallback.onRefreshComponentData(componentModel)
                }
            }

            override fun updateLoadMoreState(listComponentModel: ListComponentModel?) {
                if (InstrumentAPI.support(`$surgeonFlag`,"8")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("8", arrayOf(this, listComponentModel))
                } else {
                    this@StreamLoadStrategy.iLoadStrategyCallback.updateLoadMoreState(listComponentModel)
                }
            }

            override fun onDataUpdateFinished(componentModel: ComponentModel?) {
                if (InstrumentAPI.support(`$surgeonFlag`,"9")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("9", arrayOf(this, componentModel))
                } else {
                    this@StreamLoadStrategy.iLoadStrategyCallback.onDataUpdateFinished(componentModel)
                }
            }
        })
        // The flag is set only after load() returns. The two forwarding methods above set it back
        // to false when they run.
        normalStrategy.load()
        isDowngrading = true
    }
}
