/*
 * Drives loading for a page by handing each component to one of three sub-strategies (normal,
 * cache-first, placeholder), all built from the same constructor arguments. A protocol handler
 * parses the page protocol into pageModel, stops if the model reports it is unavailable, and then
 * notifies iLoadStrategyCallback. The matching notify method then loads the components. In each
 * full load, placeholder components are loaded and refreshed first, cache loads run before normal
 * loads, and components that support SSR are skipped. The main page area and the extra area follow
 * this same flow through separate methods.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner

import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.IRepository

/**
 * 加载策略基类
 * 按组件类型分发给普通、缓存、占位三种组件加载策略
 */
abstract class AbstractLoadStrategy(
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback
) : ILoadStrategy {

    //生命周期控制者
    var lifecycleOwner: LifecycleOwner = lifecycleOwner
        get() = field
        set(value) {
            // Reassigning these properties does not change the sub-strategies below, because they
            // keep the objects passed to the constructor.
            field = value
        }
    //页面数据操作者
    var pageModel: PageModel = pageModel
        get() = field
        set(value) {
            field = value
        }

    /**
     * This class never reads the monitor itself; its only use here is being passed to each
     * sub-strategy.
     */
    var cyberLoadMonitor: CyberPageMonitor = cyberLoadMonitor
        get() = field
        set(value) {
            field = value
        }
    //网络层抽象，上层不需要在意具体的网络请求的实现方式
    var repository: IRepository = repository
        get() = field
        set(value) {
            field = value
        }
    //代理,用于调用到具体的外部调用处
    var iLoadStrategyCallback: ILoadStrategyCallback = iLoadStrategyCallback
        get() = field
        set(value) {
            field = value
        }
    //普通组件的加载策略
    val normalComponentLoadStrategy =
        NormalComponentLoadStrategy(
            lifecycleOwner,
            pageModel,
            cyberLoadMonitor,
            repository,
            iLoadStrategyCallback
        )

    //即需要读缓存的组件加载策略
    protected val cacheComponentLoadStrategy =
        CacheComponentLoadStrategy(
            lifecycleOwner,
            pageModel,
            cyberLoadMonitor,
            repository,
            iLoadStrategyCallback
        )

    //需要占位处理的组件加载策略
    protected val placeholderComponentLoadStrategy =
        PlaceholderComponentLoadStrategy(
            lifecycleOwner,
            pageModel,
            cyberLoadMonitor,
            repository,
            iLoadStrategyCallback
        )


    override fun refreshComponent(componentModel: ComponentModel) {
        // A refresh always goes to the normal strategy with isRefreshDataOnly true, so it skips
        // the placeholder, cache and SSR checks that a page load applies.
        normalComponentLoadStrategy.load(componentModel, true, false)
    }


    /**
     * 页面协议数据处理
     * @param pageProtocol 页面协议数据
     * @param isRefreshDataOnly 是否仅更新页面（无需调用pageModel更新数据）
     */
    protected open fun onPageProtocolReceived(
        pageProtocol: PageProtocol?,
        isRefreshDataOnly: Boolean
    ) {
        // A null protocol, null components or an empty list returns before anything is parsed or
        // any callback fires.
        if (pageProtocol == null || pageProtocol.components == null || pageProtocol.components!!.size <= 0) {
            return
        }

        //1、pageModel全量更新操作
        if (!isRefreshDataOnly) {
            CyberLog.d("parsePageProtocol not same PageProtocol")
            // Only a full load rebuilds pageModel; a refresh-only call reuses the current model
            // and just forwards the protocol to the callback.
            pageModel.parsePageProtocol(pageProtocol)
        }
        // This stops only when isAvailable is false, and it runs after parsing so that it sees the
        // newly parsed state.
        if (pageModel.isAvailable == false) {
            return
        }
        if (!isRefreshDataOnly) {
            // The false argument marks an update from the main protocol; the extra-protocol path
            // passes true.
            iLoadStrategyCallback.onUpdatePage(false)
        }
        //2、刷新界面数据
        iLoadStrategyCallback.onPageProtocolReceived(pageProtocol)

    }

    /**
     * 开始加载组件数据
     * 1、占位组件优先加载并刷新
     * 2、浮岛组件优先于其他组件加载
     * @param isRefreshDataOnly 是否仅更新页面
     */
    open fun notifyComponentModelsLoad(isRefreshDataOnly: Boolean) {
        // Placeholder handling runs only on full loads, so a refresh-only call goes straight to
        // the floating and network loads.
        if (!isRefreshDataOnly) {
            //1、筛选出使用占位的组件
            var usePlaceHolderModels = ArrayList<ComponentModel>()
            // Placeholder components are collected in pageModel order and then each one is loaded
            // and refreshed through the callback before any floating or network load starts.
            for (componentModel in pageModel.componentModels) {
                if (componentModel.usePlaceHolder) {
                    usePlaceHolderModels.add(componentModel)
                }
            }
            //2.1逐条加载占位组件
            //2.2 刷新占位组件
            for (componentModel in usePlaceHolderModels) {
                // isRefreshDataOnly is always false inside this branch.
                placeholderComponentLoadStrategy.load(componentModel, isRefreshDataOnly, false)
                iLoadStrategyCallback.onRefreshComponentData(componentModel)
            }
        }

        //1、优先处理浮岛组件的加载
        loadForNotSSR(pageModel.floatingModel, isRefreshDataOnly)
        //加载浮岛组件的正常逻辑
        normalComponentLoadStrategy.load(pageModel.floatingModel, isRefreshDataOnly, false)
        //4、处理正常的网络加载流程
        for (componentModel in pageModel.componentModels) {
            //这里不需要判断，下面会做判断
            loadForNotSSR(componentModel, isRefreshDataOnly)
        }
    }

    /**
     * 加载不支持SSR的组件：需要时先读缓存，再走正常加载
     */
    private fun loadForNotSSR(componentModel: ComponentModel?, isRefreshDataOnly: Boolean) {
        // Returns early for a null model, a null protocol, or a protocol with supportSSR true; for
        // example, an SSR component gets neither a cache load nor a normal load from here.
        if (componentModel == null || componentModel.componentProtocol == null || componentModel.componentProtocol!!
                .supportSSR
        ) {
            return
        }

        //1、如果需要首先读取缓存，那么先走缓存加载
        if (!isRefreshDataOnly && componentModel.componentProtocol!!.isLoadCacheFirst) {
            // The cache load is started before the normal load, and only on full loads whose
            // protocol sets isLoadCacheFirst.
            cacheComponentLoadStrategy.load(componentModel, isRefreshDataOnly, false)
        }

        //2、加载正常的组件逻辑
        normalComponentLoadStrategy.load(componentModel, isRefreshDataOnly, false)
    }

    /**
     * 扩展页面协议数据处理
     * @param pageProtocol 页面协议数据
     * @param isRefreshDataOnly 是否仅更新页面（无需调用pageModel更新数据）
     */
    protected open fun onExtraPageProtocolReceived(
        pageProtocol: PageProtocol?,
        isRefreshDataOnly: Boolean
    ) {
        // Unlike the main protocol, an empty components list still goes on to parsing and
        // callbacks; only a null protocol or null list returns.
        if (pageProtocol == null || pageProtocol!!.components == null) {
            return
        }
        //1、pageModel全量更新操作
        if (!isRefreshDataOnly) {
            CyberLog.d("parsePageProtocol not same extraPageProtocol")
            pageModel.parseExtraPageProtocol(pageProtocol)
        }

        if (pageModel.isAvailable == false) {
            return
        }
        if (!isRefreshDataOnly) {
            // true tells the callback this update came from the extra protocol.
            iLoadStrategyCallback.onUpdatePage(true)
        }
        //2、刷新界面数据
        iLoadStrategyCallback.onPageProtocolReceived(pageProtocol)
    }

    /**
     * 扩展组件区的加载逻辑
     * 1、网络请求
     * @param isRefreshDataOnly 是否仅更新页面
     */
    open fun notifyExtraComponentModelsLoad(isRefreshDataOnly: Boolean) {
        // This is the same placeholder-first pass as the main area, but over
        // extraPageComponentModels.
        if (!isRefreshDataOnly) {
            //1、筛选出使用占位的组件
            var usePlaceHolderModels = ArrayList<ComponentModel>()
            for (componentModel in pageModel.extraPageComponentModels) {
                if (componentModel.usePlaceHolder) {
                    usePlaceHolderModels.add(componentModel)
                }
            }
            //2.1逐条加载占位组件
            //2.2 刷新占位组件
            for (componentModel in usePlaceHolderModels) {
                placeholderComponentLoadStrategy.load(componentModel, isRefreshDataOnly, false)
                iLoadStrategyCallback.onRefreshComponentData(componentModel)
            }
        }

        //2、加载网络的流程
        for (componentModel in pageModel.extraPageComponentModels) {
            // A null protocol or supportSSR true skips the component, using the same rule as
            // loadForNotSSR.
            if (componentModel.componentProtocol == null || componentModel.componentProtocol!!.supportSSR) {
                continue
            }
            // The cache-first load happens only on full loads, so a refresh-only call reaches only
            // loadComponent.
            if (!isRefreshDataOnly) {
                if (componentModel.componentProtocol != null && componentModel.componentProtocol!!.isLoadCacheFirst) {
                    cacheComponentLoadStrategy.load(componentModel, isRefreshDataOnly, false)
                }
            }
            // Extra components go through loadComponent rather than load.
            normalComponentLoadStrategy.loadComponent(
                componentModel,
                isRefreshDataOnly, false
            )
        }
    }

}
