/*
 * Loads the page protocol with one request and splits its components into a main part, handled at
 * once, and an extra part held back until firstLoadExtraComponent is called. dealNetResult stores
 * both parts in shared fields. firstLoadExtraComponent either delivers the stored extra part or
 * sets a flag that dealNetResult checks when the result arrives. Subclasses choose the extra
 * components by overriding filterExtraComponentCondition.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetResult
import cyber.monitor.CyberPageMonitor
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 串行加载页面，先加载首屏数据，查看页面停止后进行主屏以外的组件数据加载
 */
open class SerialPageLoadStrategy
constructor(
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback
) :
    BaseLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback) {

    //内部处理使用
    internal var mainPageProtocol: PageProtocol? = null
    internal var extraPageProtocol: PageProtocol? = null
    // Set by firstLoadExtraComponent and cleared only in dealNetResult after an extra protocol is
    // sent. If set after a result has arrived, it stays set for the next result.
    internal var enableLoadExtraComponent: AtomicBoolean = AtomicBoolean(false)

    override fun load() {
        cyberLoadMonitor.onNormalPageLoadStarted()
        //加载页面协议
        pageModel.load(repository)?.observe(lifecycleOwner, Observer {
            dealNetResult(it)
        })
    }

    @Synchronized
    private fun dealNetResult(it: NetResult?) {
        val data = it?.data
        if (it != null && it.isApiSuccess && data is PageProtocolResponse) {
            cyberLoadMonitor.onPageProtocolLoadSucceed(data.data)
            // departPageProtocol removes the extra components from data.data itself, so the main
            // part is that same trimmed object.
            val departPageProtocol = departPageProtocol(data.data)
            mainPageProtocol = departPageProtocol.first
            extraPageProtocol = departPageProtocol.second

            //本地缓存不为空且页面协议与本地协议一致，则通知页面不需要更新
            val isJson = pageModel.pageProtocol == mainPageProtocol
            onPageProtocolReceived(mainPageProtocol, isJson)
            notifyComponentModelsLoad(isJson)
            // Runs only when extra loading was requested and an extra part exists. It sends a copy
            // of the main protocol with an empty component list, marked as changed.
            if (enableLoadExtraComponent.get() && extraPageProtocol != null) {
                val copy = mainPageProtocol?.copy()
                copy?.components = ArrayList()
                onExtraPageProtocolReceived(copy, false)
                enableLoadExtraComponent.set(false)
            }
            //全量刷新后写入缓存
            pageModel.writeCache(repository)
        } else {
            cyberLoadMonitor.onPageLoadFailed(
                pageModel,
                "net result is null or api is not success or data is not PageProtocolResponse"
            )
            iLoadStrategyCallback.onRequestError(false)
        }
    }

    open fun departPageProtocol(pageProtocol: PageProtocol?): Pair<PageProtocol?, PageProtocol?> {
        if(pageProtocol == null){
            return Pair(null, null)
        }
        // Example: components [a, b, c] with the condition true only for b give extraComponents
        // [b] and leave main components [a, c].
        val extraComponents = pageProtocol.components?.filter {
            filterExtraComponentCondition(it)
        }
        //过滤并重置协议主数据
        pageProtocol.components?.removeAll { filterExtraComponentCondition(it) }

        // The extra part is a copy of the trimmed protocol whose component list becomes a new list
        // of the filtered components. A null or empty filter result gives no extra part.
        return if(!extraComponents.isNullOrEmpty()){
            val extraPageProtocol = pageProtocol.copy()
            val components = ArrayList<ComponentProtocol>()
            components.clear()
            components.addAll(extraComponents)
            extraPageProtocol.components = components
            Pair(pageProtocol, extraPageProtocol)
        }else{
            Pair(pageProtocol, null)
        }
    }

    /**
     * 过滤组件数据
     */
    open fun filterExtraComponentCondition(componentProtocol: ComponentProtocol): Boolean{
        // By default nothing matches, so the extra part is always null and firstLoadExtraComponent
        // only sets the flag.
        return false
    }

    /**
     * 先更新组件，等主渲染模块更新完再开始更新额外组件
     */
    open fun firstLoadExtraComponent(){
        enableLoadExtraComponent.set(true)
        extraPageProtocol?.let {
            //本地缓存不为空且页面协议与本地协议一致，则通知页面不需要更新
            val isJson = pageModel.extraPageProtocol == extraPageProtocol
            onExtraPageProtocolReceived(extraPageProtocol, isJson)
            notifyExtraComponentModelsLoad(isJson)
        }
    }
}
