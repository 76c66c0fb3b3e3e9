/*
 * Loads a page over a server-sent event stream and falls back to per-component requests or a
 * whole-page request when parts of the stream fail. load starts pageModel.loadStream with a
 * StreamDataListener, which receives the page protocol, per-component data, and the stream's end
 * or failure. Protocol and component results are posted through Handler_ and applied by companion
 * helpers. Those helpers find components by componentType and delegate to
 * normalComponentLoadStrategy. The helpers share the pageChanged flag set when a protocol arrives,
 * and componentLoading stops loadComponents from starting a second NormalLoadStrategy while one is
 * running.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.IDataListener
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.util.Handler_
import cyber.monitor.CyberPageMonitor

/**
 * SSE加载策略
 */
class StreamPageLoadStrategy(
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberPageMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback
) : BaseLoadStrategy(
    lifecycleOwner,
    pageModel,
    cyberPageMonitor,
    repository,
    iLoadStrategyCallback,
) {

    class StreamDataListener(private val strategy: StreamPageLoadStrategy) : IDataListener {

        override fun onStreamRequestFailed(code: Int?, message: String?) {
            // Every stream failure reports errorFirstTime as true, and code and message are passed
            // to the monitor as received, possibly null.
            strategy.iLoadStrategyCallback.onRequestError(true)
            strategy.cyberLoadMonitor.onSSELoadFailed(strategy.pageModel, code, message)
        }

        override fun onStreamRequestFinished(code: Int?) {
            // The reported count is the number of SSR-capable components plus one. For example,
            // three components with supportSSR true gives 4. Components with a null protocol are
            // not counted.
            val count = strategy.pageModel.componentModels.filter {
                it.componentProtocol?.supportSSR == true
            }.count().plus(1)
            strategy.cyberLoadMonitor.onSSELoadFinished(count, code)
        }

        override fun onPageProtocolSucceed(pageProtocol: PageProtocol) {
            strategy.cyberLoadMonitor.onSSEPageProtocolLoadSucceed(pageProtocol)
            // pageChanged becomes true when the received protocol equals the one pageModel already
            // holds, and false otherwise. It is assigned before posting, and finishPageLoad and
            // loadComponentByName read it when their tasks run.
            strategy.pageChanged = strategy.pageModel.pageProtocol == pageProtocol
            Handler_.getHandler().post { finishPageLoad(strategy, pageProtocol) }
        }

        override fun onComponentDataSucceed(componentName: String, componentData: JSONObject) {
            Handler_.getHandler().post { updateComponentByName(strategy, componentData, componentName) }
        }

        override fun onComponentDataFailed(componentName: String) {
            strategy.cyberLoadMonitor.onSSEComponentDataLoadFailed(componentName)
            // A component that the stream failed to deliver is requested again through
            // normalComponentLoadStrategy.load with refresh set to true, so a later success is
            // logged as an SSE downgrade.
            Handler_.getHandler().post { loadComponentByName(strategy, componentName) }
        }

        companion object {
            @JvmStatic
            fun loadComponentByName(strategy: StreamPageLoadStrategy, componentName: String) {
                // find returns the first component whose componentType matches. If none matches,
                // load receives null and only logs a start event.
                val componentModel = strategy.pageModel.componentModels.find {
                    it.componentProtocol?.componentType == componentName
                }
                // pageChanged is passed as the showCache argument, using its value when this task
                // runs.
                strategy.normalComponentLoadStrategy.load(componentModel, strategy.pageChanged, true)
            }

            @JvmStatic
            fun updateComponentByName(
                strategy: StreamPageLoadStrategy,
                componentData: JSONObject,
                componentName: String
            ) {
                val componentModel = strategy.pageModel.componentModels.find {
                    it.componentProtocol?.componentType == componentName
                }
                strategy.cyberLoadMonitor.onSSEComponentDataLoadSucceed(componentModel?.componentProtocol)
                // handleComponentModel drops the data when pageModel.componentModelExist rejects
                // the component, but the success event above has already been logged by then.
                strategy.normalComponentLoadStrategy.handleComponentModel(componentModel, componentData)
            }

            @JvmStatic
            fun finishPageLoad(strategy: StreamPageLoadStrategy, pageProtocol: PageProtocol) {
                // The protocol is applied before components are asked to load, and the page cache
                // is written after both, using whatever pageModel holds at that point.
                strategy.onPageProtocolReceived(pageProtocol, strategy.pageChanged)
                strategy.notifyComponentModelsLoad(strategy.pageChanged)
                strategy.pageModel.writeCache(strategy.repository)
            }
        }

    }

    /**
     * Each received page protocol sets this flag, and the posted helpers read it later. It stays
     * false until the first protocol arrives.
     */
    private var pageChanged = false
    /**
     * True from starting the fallback NormalLoadStrategy until that fallback's page-protocol or
     * error callback.
     */
    private var componentLoading = false

    /**
     * 降级为普通加载策略
     */
    fun loadComponents() {
        // Calls made while a fallback is running return without logging another downgrade.
        if (componentLoading) {
            return
        }
        cyberLoadMonitor.onSSELoadDowngraded()
        // The fallback shares this strategy's pageModel, repository and monitor, so its results
        // update the same page state. The anonymous callback forwards each event to
        // iLoadStrategyCallback.
        val normalLoadStrategy = NormalLoadStrategy(
            lifecycleOwner,
            pageModel,
            cyberLoadMonitor,
            repository,
            object : ILoadStrategyCallback {
                override fun onPageProtocolReceived(pageProtocol: PageProtocol) {
                    iLoadStrategyCallback.onPageProtocolReceived(pageProtocol)
                    // A received protocol, or an error below, ends the fallback and allows another
                    // downgrade.
                    componentLoading = false
                }

                override fun onRequestError(errorFirstTime: Boolean) {
                    iLoadStrategyCallback.onRequestError(errorFirstTime)
                    componentLoading = false
                }

                override fun onComponentLoadSuccess(componentModel: ComponentModel?, componentData: JSONObject?) {
                    iLoadStrategyCallback.onComponentLoadSuccess(componentModel, componentData)
                }

                override fun onComponentLoadFail(componentModel: ComponentModel?) {
                    iLoadStrategyCallback.onComponentLoadFail(componentModel)
                }

                override fun onUpdatePage(refreshPage: Boolean) {
                    iLoadStrategyCallback.onUpdatePage(refreshPage)
                }

                override fun onRefreshComponentData(componentModel: ComponentModel?) {
                    iLoadStrategyCallback.onRefreshComponentData(componentModel)
                }

                override fun updateLoadMoreState(componentModel: ListComponentModel?) {
                    iLoadStrategyCallback.updateLoadMoreState(componentModel)
                }

                override fun onDataUpdateFinished(componentModel: ComponentModel?) {
                }

                override fun onExtraPageProtocolReceived(pageProtocol: PageProtocol) {
                    iLoadStrategyCallback.onExtraPageProtocolReceived(pageProtocol)
                }

            }
        )
        normalLoadStrategy.load()
        componentLoading = true
    }

    override fun load() {
        cyberLoadMonitor.onSSELoadStarted()
        // Nothing in this class calls loadComponents, so the whole-page fallback happens only when
        // other code invokes it.
        pageModel.loadStream(repository, StreamDataListener(this))
    }


}
