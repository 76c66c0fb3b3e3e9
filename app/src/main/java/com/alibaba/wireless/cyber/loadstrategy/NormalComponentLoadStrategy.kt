/*
 * Loads one component's data, either from data its protocol already carries or through a network
 * request, and then applies that data to the page. load and loadComponent both report the start to
 * cyberLoadMonitor. When hasComponentData is true, they apply componentProtocol.componentData at
 * once. Otherwise they pass a listener to ComponentModel.load: load uses paramsModel and
 * loadComponent uses extraParamsModel. ComponentLoadListener takes the response's inner "data"
 * object and posts the outcome through Handler_, where handleComponentModel stores the data and
 * refreshes callbacks before success is reported.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_
import cyber.monitor.CyberLogger
import cyber.monitor.CyberPageMonitor

/**
 * 普通加载策略
 */
class NormalComponentLoadStrategy(
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberPageMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback
) : AbstractComponentLoadStrategy(
    lifecycleOwner,
    pageModel,
    cyberPageMonitor,
    repository,
    iLoadStrategyCallback
) {

    /**
     * The refresh flag comes from load. The stream strategy's loadComponentByName passes true, so
     * a success is then logged as an SSE downgrade rather than a plain success.
     */
    class ComponentLoadListener(
        private val refresh: Boolean,
        private val strategy: NormalComponentLoadStrategy,
        private val componentModel: ComponentModel
    ) : NetDataListener {

        override fun onProgress(tag: String?, current: Int, total: Int) {}

        override fun onDataArrive(result: NetResult?) {
            // A null result stops here, and neither success nor failure is reported for it.
            result?.run {
                val data = result.data as? JSONObject
                val innerData = data?.getJSONObject("data")
                Handler_.getHandler().post(Runnable {
                    // Success needs API-level success and a non-empty inner "data" object. A
                    // missing "data" key, a body that is not a JSONObject, or {} all take the
                    // failure branch.
                    if (isApiSuccess && innerData != null && !innerData.isEmpty()) {
                        if (refresh) {
                            strategy.cyberLoadMonitor.onSSEComponentDataLoadDowngraded(componentModel.componentProtocol)
                        } else {
                            strategy.cyberLoadMonitor.onComponentDataLoadSucceed(componentModel.componentProtocol)
                        }
                        // handleComponentModel may drop the data if the component has left the
                        // page, but the success callback below still fires.
                        strategy.handleComponentModel(componentModel, innerData)
                        strategy.iLoadStrategyCallback.onComponentLoadSuccess(componentModel, innerData)
                    } else {
                        strategy.cyberLoadMonitor.onComponentDataLoadFailed(componentModel.componentProtocol?.componentType)
                        strategy.iLoadStrategyCallback.onComponentLoadFail(componentModel)
                    }
                })
            }
        }

    }

    /**
     * With a null componentModel, only the start event is logged; nothing loads and no callback
     * fires.
     */
    override fun load(componentModel: ComponentModel?, showCache: Boolean, refresh: Boolean) {
        cyberLoadMonitor.onComponentDataLoadStarted(componentModel?.componentProtocol)
        if (componentModel?.hasComponentData == true) {
            // The !! throws if hasComponentData is true while componentData is null.
            val data = componentModel.componentProtocol?.componentData!!
            handleComponentModel(componentModel, data)
            iLoadStrategyCallback.onComponentLoadSuccess(componentModel, data)
        } else {
            componentModel?.load(repository, pageModel.paramsModel, ComponentLoadListener(refresh, this, componentModel))
        }
    }

    // 使用 extraParamsModel 加载单个组件
    fun loadComponent(componentModel: ComponentModel, refresh: Boolean, showCache: Boolean = false) {
        cyberLoadMonitor.onComponentDataLoadStarted(componentModel.componentProtocol)
        if (componentModel.hasComponentData) {
            val data = componentModel.componentProtocol?.componentData!!
            handleComponentModel(componentModel, data)
            iLoadStrategyCallback.onComponentLoadSuccess(componentModel, data)
        } else {
            // Results go to ComponentFetchListener, so no refresh flag or downgrade event is
            // involved on this path.
            componentModel.load(repository, pageModel.extraParamsModel, ComponentFetchListener(this, componentModel))
        }
    }

    companion object {
        /**
         * 与 handleComponentModel 相同，但不检查组件是否属于页面
         */
        @JvmStatic
        fun applyComponentData(
            strategy: NormalComponentLoadStrategy,
            componentModel: ComponentModel?,
            data: JSONObject
        ) {
            // A null componentModel still reaches onRefreshComponentData as null, because only the
            // data and cache steps are null-guarded.
            componentModel?.data = data
            if (componentModel is ListComponentModel) {
                strategy.iLoadStrategyCallback.updateLoadMoreState(componentModel)
            }
            strategy.iLoadStrategyCallback.onRefreshComponentData(componentModel)
            if (componentModel?.getNeedWriteCache() == true) {
                componentModel.writeCache(strategy.repository)
            }
        }
    }

    fun handleComponentModel(componentModel: ComponentModel?, data: JSONObject) {
        // A component that pageModel does not report as existing gets neither its data nor any
        // callback from here.
        if (!pageModel.componentModelExist(componentModel)) {
            CyberLogger.instance.logInfo("handlerComponentModel not exist!!")
            return
        }
        // The data is assigned first so that updateLoadMoreState and onRefreshComponentData see
        // the new content. The cache is written last, and only when getNeedWriteCache() is true.
        componentModel?.data = data
        if (componentModel is ListComponentModel) {
            iLoadStrategyCallback.updateLoadMoreState(componentModel)
        }
        iLoadStrategyCallback.onRefreshComponentData(componentModel)
        if (componentModel?.getNeedWriteCache() == true) {
            componentModel.writeCache(repository)
        }
    }

}
