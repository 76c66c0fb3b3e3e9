/*
 * Drives one page's list UI as a lifecycle observer. onCreate builds the page model, monitor,
 * repository and common load strategy from the bundle and the two config objects, and the
 * strategies report back through the ILoadStrategyCallback methods. The container view arrives
 * later through onAddContainer; handleRenderDone stores it, attaches the adapter and marks the UI
 * ready, and methods that touch cyberContainerLayout either check that readiness or defer their
 * work through the ready gate. Row edits work on adapter.list, a flat list of item models keyed by
 * indexes, followed by an adapter notification that is often posted to the container. Registered
 * lifecycle callbacks are told of protocol arrival, refreshes, failures and extra page loads.
 */
package com.alibaba.wireless.cyber.page

import android.app.Activity
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.internal.compat.ActionRunnable
import androidx.camera.camera2.internal.compat.TaskRunnable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.di.IPrepareConfig
import com.alibaba.wireless.cyber.di.OnRenderDoneCallback
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.loadstrategy.StreamPageLoadStrategy
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.EXTRA_INDEX
import com.alibaba.wireless.cyber.model.FloatingComponentModel
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.renderer.IComponentRenderer
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.cyber.view.CyberContainerLayout
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.ApplicationHolder
import com.alibaba.wireless.util.Handler_
import com.taobao.android.autosize.TBDeviceUtils
import app.cyber.cache.CyberLayoutCache
import app.cyber.cache.CyberLiveConfig
import cyber.monitor.CyberLogger
import cyber.monitor.CyberPageMonitor
import app.cyber.render.FetchCallback
import app.cyber.render.RendererRegistry
import debug.DebugFlag
import logging.TaskExecutor2
import ui.page.PageRenderWrapper
import ui.page.UiReadyGate
import app.tracker.TrackerManager
import java.util.ArrayList
import java.util.HashMap

/**
 * The constructor takes the wrapper used as render context, the optional launch bundle and two
 * config objects: liveConfig supplies the repository and the common, extra and cache load
 * strategies, and preConfig supplies the layout cache task. Nothing is set up until onCreate runs
 * from the lifecycle this object observes.
 */
class PageRenderer(
    private val context: PageRenderWrapper,
    private val params: Bundle?,
    private val liveConfig: CyberLiveConfig,
    private val preConfig: IPrepareConfig,
) : DefaultLifecycleObserver, IPageRenderer, ILoadStrategyCallback {

    companion object {

        // Depth-first list of the given components and all their children
        @JvmStatic
        fun flattenComponents(components: List<ComponentProtocol>?): ArrayList<ComponentProtocol> {
            val result = ArrayList<ComponentProtocol>()
            // Parents come before their children, so a component A with children B (which has
            // child C) and D gives [A, B, C, D]; a null list gives an empty result.
            components?.forEach { component ->
                result.add(component)
                result.addAll(flattenComponents(component.children))
            }
            return result
        }

        /**
         * Runs on the main thread once the cached container layout is ready, because
         * onAddContainer arranges that. cyberContainerLayout is assigned here and nowhere else in
         * this class, before setUiReady, so code that checks isUiReady first can rely on the
         * layout being initialized.
         */
        @JvmStatic
        fun handleRenderDone(renderer: PageRenderer, view: View, layout: CyberContainerLayout) {
            val logger = CyberLogger.instance
            logger.logInfo("onRenderDone ")
            renderer.cyberContainerLayout = layout
            renderer.cyberContainerLayout.setPageRenderer(renderer)
            renderer.cyberContainerLayout.setAdapter(renderer.adapter)
            // a pre-rendered layout may still be attached to an old parent
            if (renderer.cyberContainerLayout.parent is ViewGroup) {
                (renderer.cyberContainerLayout.parent as ViewGroup).removeView(renderer.cyberContainerLayout)
            }
            // Callbacks get onViewAdded with the detached layout before onLoading and the ready
            // signal. They get onViewCreated only after the UI is marked ready and the monitor is
            // notified.
            renderer.renderLifecycleCallbacks.forEach {
                it.onViewAdded(view, renderer.cyberContainerLayout)
            }
            renderer.cyberContainerLayout.onLoading()
            logger.logInfo("postUiReady ")
            renderer.uIObserver.setUiReady()
            renderer.cyberLoadMonitor.onUIReady()
            renderer.renderLifecycleCallbacks.forEach {
                it.onViewCreated(view, renderer.cyberContainerLayout)
            }
            TrackerManager.getInstance().onPageLeave()
        }
    }

    /**
     * Both keys fall back to an empty string when the bundle is null or lacks the entry. engineKey
     * must be declared before rendererMap, because that initializer reads it during construction.
     */
    private val engineKey = params?.getString("engine_key") ?: ""
    private val cacheKey = params?.getString("cache_key") ?: ""
    /**
     * These lateinit fields are set in onCreate. Reading them earlier throws
     * UninitializedPropertyAccessException, which is why getPageModel and its siblings check
     * isInitialized first.
     */
    private lateinit var lifecycleOwner: LifecycleOwner
    internal lateinit var pageModel: PageModel
    private lateinit var repository: IRepository
    private lateinit var cyberLoadMonitor: CyberPageMonitor

    /**
     * The strategies stay null until they are needed. The common one is created in onCreate, the
     * extra one on the first load that needs it, and the cache one on the first
     * loadFromPageProtocol; each is then reused.
     */
    internal var commonLoadStrategy: BaseLoadStrategy? = null
    private var extraLoadStrategy: ILoadStrategy? = null
    private var cacheLoadStrategy: CacheLoadStrategy? = null

    /**
     * Set in handleRenderDone, not in onCreate. Of the fields here, only adapter, uIObserver and
     * renderTask exist once onCreate has finished.
     */
    internal lateinit var cyberContainerLayout: CyberContainerLayout
    internal lateinit var adapter: DefaultCyberAdapter
    internal lateinit var uIObserver: UiReadyGate
    private lateinit var renderTask: CyberLayoutCache
    internal val rendererMap: RendererRegistry = RendererRegistry(engineKey, liveConfig)
    /**
     * Callbacks are notified in insertion order. Adding the same callback twice makes it fire
     * twice, and removeRenderLifecycleCallback drops only the first occurrence.
     */
    internal val renderLifecycleCallbacks = ArrayList<IPageRenderLifecycleCallback>()

    /**
     * onDestroy calls clear() on each FetchCallback held here.
     */
    internal val disposables = ArrayList<FetchCallback>()

    override fun addRenderLifecycleCallback(callback: IPageRenderLifecycleCallback) {
        renderLifecycleCallbacks.add(callback)
    }

    /**
     * Replaces a list component's rows from targetPosition up to, but not including, its load-more
     * footer with freshly parsed data. The footer is the LoadMoreFooterItemModel whose indexes
     * equal the component's. Work happens only when toRemoveData is a JSONObject, both positions
     * lie in the list and the target comes before the footer. Otherwise the component's footer, if
     * it is in the list, is switched to its error state.
     */
    override fun componentModelCoverLoadMore(
        componentModel: ListComponentModel,
        toRemoveData: Any?,
        targetPosition: Int
    ) {
        val indexOfLoadMoreFooterItemModel = adapter.list.indexOfFirst {
            (it is LoadMoreFooterItemModel) && it.indexes == componentModel.indexes
        }

        if ((toRemoveData is JSONObject) && (targetPosition >= 0) && (targetPosition < adapter.list.size)
            && (indexOfLoadMoreFooterItemModel >= 0) && (indexOfLoadMoreFooterItemModel < adapter.list.size)
            && (targetPosition < indexOfLoadMoreFooterItemModel)
        ) {
            val newData =
                componentModel.getLoadMoreData(toRemoveData);
            // dealLoadMoreData sees the list before any rows are removed. Its result decides which
            // of the two runnables below is posted.
            val isNoMoreData = componentModel.dealLoadMoreData(adapter.list, newData, toRemoveData)

            if (newData.size > 0) {
                val currentData = adapter.list
                CyberLogger.instance.logInfo("cftest cover loadmore data parse succeed before size ${currentData.size} size ${newData.size}")

                // Example: a target of 5 and a footer at 9 give a view over rows 5 to 8. After
                // clearing it and inserting 3 new rows at 5, the footer sits at 8.
                val needRemove = currentData.subList(
                    targetPosition,
                    indexOfLoadMoreFooterItemModel
                )
                // The component's own row list must drop these rows before clear(), because
                // clearing the view empties it and removeAll would then remove nothing.
                componentModel.listItemModels.removeAll(needRemove)
                // Clearing the subList view removes the rows from adapter.list itself.
                needRemove.clear()
                currentData.addAll(targetPosition, newData)
                // The list changes now, but the adapter hears of it through a post to the
                // container, which runs after this call returns.
                cyberContainerLayout.post(AppendLoadMoreRunnable(this, targetPosition, newData))
                CyberLogger.instance.logInfo("cftest cover loadmore data now size ${currentData.size}")
            }
            if (isNoMoreData) {
                CyberLogger.instance.logInfo("cftest cover loadmore no more data")
                // The runnable is posted, while the extra page listeners are notified
                // synchronously in this call.
                cyberContainerLayout.post(TaskRunnable(3, componentModel, this))
                notifyLoadExtraPage()
            } else {
                cyberContainerLayout.post(LoadMoreResultRunnable(targetPosition, newData, componentModel, this))
            }
        } else {
            // This branch finds the footer by equality with the component's footer object, not by
            // the indexes match used above.
            val needApplyErrorIndex = adapter.list.indexOf(componentModel.loadMoreFooterItemModel)
            if (needApplyErrorIndex >= 0) {
                componentModel.loadMoreFooterItemModel.setError()
                adapter.notifyItemChanged(needApplyErrorIndex)
            }
        }
    }

    /**
     * Listeners receive the extra page's params model, not the main page's.
     */
    internal fun notifyLoadExtraPage() {
        renderLifecycleCallbacks.forEach {
            it.onLoadExtraPage(pageModel.extraParamsModel)
        }
    }

    /**
     * Positions count across both lists as if they were joined. With 5 main models and a match at
     * extra index 2 the result is 7; no match in either list gives -1.
     */
    override fun findComponentModelPos(condition: (ComponentModel) -> Boolean): Int {
        var index = pageModel.componentModels.indexOfFirst {
            condition.invoke(it)
        }
        if (index == -1) {
            index = pageModel.extraPageComponentModels.indexOfFirst {
                condition.invoke(it)
            }
            if (index == -1) {
                return -1
            }
            index += pageModel.componentModels.size
        }
        return index
    }

    /**
     * Starts from the first visible row and moves forward to the first row at or after it that
     * meets the condition; if none does, the first visible row is used. A UI that is not ready or
     * a position outside the list yields (0, null).
     */
    override fun findFirstVisibleItem(condition: (ItemModel) -> Boolean): Pair<Int, JSONObject?> {
        if (!uIObserver.isUiReady()) {
            return Pair(0, null)
        }
        val firstVisibleItemPosition = cyberContainerLayout.findFirstVisibleItem()
        if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < adapter.list.size) {
            var finalPosition = firstVisibleItemPosition
            // Example: if the first visible row is 4 and the condition first holds at 6, the
            // result is (6, data of row 6).
            for (i in firstVisibleItemPosition until adapter.list.size) {
                val itemModel = adapter.list[i]
                if (condition.invoke(itemModel)) {
                    finalPosition = i
                    break
                }
            }
            return Pair(finalPosition, adapter.list[finalPosition].data)
        }
        return Pair(0, null)
    }

    /**
     * Mirrors findFirstVisibleItem, but scans backward from the last visible row down to row 0.
     */
    override fun findLastVisibleItem(condition: (ItemModel) -> Boolean): Pair<Int, JSONObject?> {
        if (!uIObserver.isUiReady()) {
            return Pair(0, null)
        }
        val lastVisibleItemPosition = cyberContainerLayout.findLastVisibleItem()
        if (lastVisibleItemPosition >= 0 && lastVisibleItemPosition < adapter.list.size) {
            var finalPosition = lastVisibleItemPosition
            for (i in lastVisibleItemPosition downTo 0) {
                val itemModel = adapter.list[i]
                if (condition.invoke(itemModel)) {
                    finalPosition = i
                    break
                }
            }
            return Pair(finalPosition, adapter.list[finalPosition].data)
        }
        return Pair(0, null)
    }

    override fun getComponentRenderer(rendererType: String): IComponentRenderer? {
        return rendererMap.get(rendererType)
    }

    /**
     * Returns null until onCreate has built the model; getParamsModel and getSceneName use the
     * same guard.
     */
    override fun getPageModel(): PageModel? {
        return if (this::pageModel.isInitialized) {
            pageModel
        } else {
            null
        }
    }

    override fun getParamsModel(): HashMap<String, String>? {
        return if (this::pageModel.isInitialized) {
            pageModel.paramsModel
        } else {
            null
        }
    }

    override fun getSceneName(): String? {
        return if (this::pageModel.isInitialized) {
            pageModel.getSceneName()
        } else {
            null
        }
    }

    /**
     * Does nothing before the UI is ready or for an item without a protocol. The row is added to
     * the list at once and only the change notification is posted; index must lie in 0..list.size,
     * as ArrayList.add requires.
     */
    override fun insertCard(index: Int, itemModel: ItemModel) {
        if (!uIObserver.isUiReady()) return
        if (itemModel.protocol == null) return
        val list = adapter.list
        CyberLogger.instance.logInfo("insertCard at pos $index itemModel is $itemModel")

        list.add(index, itemModel)
        cyberContainerLayout.post(
            NotifyItemRangeChangedTask(this, index, list)
        )
    }

    /**
     * The index is range-checked here, and it may equal the size to append. This method only posts
     * InsertCardsTask with the list and index; it adds nothing to the list itself.
     */
    override fun insertCards(index: Int, itemModelList: List<ItemModel>) {
        if (!uIObserver.isUiReady()) return
        val list = adapter.list
        if (index < 0 || index > list.size) {
            CyberLogger.instance.logInfo("insertCards at pos over")
            return
        }
        cyberContainerLayout.post(
            InsertCardsTask(itemModelList, list, index, this)
        )
    }

    /**
     * The main page loads through the common strategy. When the page model says an extra page is
     * available, the extra strategy is created on first need and loaded in the same call.
     * isStreamRender is read only for the log line.
     */
    override fun load() {
        val isStreamRender = pageModel.paramsModel["isStreamRender"] == "true"
        CyberLogger.instance.logInfo("isStreamRender: $isStreamRender")
        commonLoadStrategy?.load()
        if (pageModel.isExtraPageAvailable) {
            if (extraLoadStrategy == null) {
                extraLoadStrategy = liveConfig.getExtraLoadStrategy(
                    lifecycleOwner = lifecycleOwner,
                    pageModel = pageModel,
                    cyberLoadMonitor = cyberLoadMonitor,
                    repository = repository,
                    iLoadStrategyCallback = this
                )
            }
            extraLoadStrategy?.load()
        }
    }

    /**
     * The cache strategy is created once from liveConfig and then given the protocols to load
     * from.
     */
    override fun loadFromPageProtocol(pageProtocolList: List<PageProtocol>) {
        CyberLogger.instance.logInfo("loadFromPageProtocol start")
        if (cacheLoadStrategy == null) {
            cacheLoadStrategy = liveConfig.getCacheLoadStrategy(
                lifecycleOwner = lifecycleOwner,
                pageModel = pageModel,
                cyberLoadMonitor = cyberLoadMonitor,
                repository = repository,
                iLoadStrategyCallback = this
            )
        } else {
            CyberLogger.instance.logError("loadFromPageProtocol cacheLoadStrategy is null")
        }
        cacheLoadStrategy?.loadFromPageProtocol(pageProtocolList)
    }

    /**
     * Starts loading the next page for the list component that owns the given footer. It returns
     * early, with a log line, when the item is not a footer, is already loading, is in error, has
     * no more data, has cache forbidden, or belongs to no list component in the chosen list.
     */
    override fun loadMore(itemModel: ItemModel, targetPosition: Int, noMoreData: ((Boolean) -> Unit)?) {
        if (itemModel !is LoadMoreFooterItemModel) {
            CyberLogger.instance.logInfo("loadMore: itemModel is not LoadMoreFooterItemModel, engineKey=$engineKey, type=${itemModel.javaClass.simpleName}")
            return
        }
        if (itemModel.isLoading) {
            CyberLogger.instance.logInfo("loadMore: itemModel is already loading, engineKey=$engineKey, indexes=${itemModel.indexes}")
            return
        }
        if (itemModel.isError) {
            CyberLogger.instance.logInfo("loadMore: itemModel is in error state, engineKey=$engineKey, indexes=${itemModel.indexes}")
            return
        }
        if (itemModel.loadNoData()) {
            CyberLogger.instance.logInfo("loadMore: itemModel has no more data, engineKey=$engineKey, indexes=${itemModel.indexes}")
            return
        }
        if (itemModel.isCacheForbid) {
            CyberLogger.instance.logInfo("loadMore: itemModel cache is forbidden, engineKey=$engineKey, indexes=${itemModel.indexes}")
            return
        }

        val componentModelList: ArrayList<ComponentModel>
        val isExtraPage: Boolean
        itemModel.indexes.apply {
            // A footer whose protocol index equals EXTRA_INDEX's belongs to the extra page. Both
            // the component list here and the params model below then come from the extra page.
            if (protocolIndex == EXTRA_INDEX.protocolIndex) {
                componentModelList = pageModel.extraPageComponentModels
                isExtraPage = true
            } else {
                componentModelList = pageModel.componentModels
                isExtraPage = false
            }
        }

        val listCards = ArrayList<ListComponentModel>()
        componentModelList.forEach {
            if (it is ListComponentModel) {
                listCards.add(it)
            }
        }
        // The footer is matched by equality against each list component's own footer, not by its
        // indexes.
        val componentModel = listCards.firstOrNull { it.loadMoreFooterItemModel == itemModel }

        if (componentModel == null) {
            CyberLogger.instance.logInfo("loadMore: componentModel not found for itemModel, engineKey=$engineKey, indexes=${itemModel.indexes}, componentModelListSize=${componentModelList.size}, isExtraPage=$isExtraPage")
            return
        }

        // The footer is marked refreshing before the request starts. The redraw is posted only
        // when targetPosition lies inside adapter.list.
        itemModel.setRefreshing()
        if (targetPosition >= 0 && targetPosition < adapter.list.size) {
            cyberContainerLayout.post(
                NotifyItemChangedTask(
                    this,
                    targetPosition
                )
            )
        }
        CyberLogger.instance.logInfo("cftest load more $componentModel $itemModel")

        val paramsModel = if (isExtraPage) { pageModel.extraParamsModel } else { pageModel.paramsModel }
        // Results come back through LoadMoreDataListener, which also receives the optional
        // noMoreData callback.
        componentModel.loadMore(
            repository = repository,
            paramsModel = paramsModel,
            netDataListener = LoadMoreDataListener(componentModel, itemModel, this, noMoreData),
        )
    }

    /**
     * fetchCachedLayout may call back off the main thread, and handleRenderDone changes views. It
     * therefore runs directly when already on the main thread and is posted to the main handler
     * otherwise.
     */
    override fun onAddContainer(view: View) {
        CyberLogger.instance.logInfo("onAddContainer ")
        renderTask.fetchCachedLayout(cyberLoadMonitor, context, object : OnRenderDoneCallback {
            override fun onRenderDone(layout: CyberContainerLayout) {
                if (CyberRenderThreadPool.isMainThread())
                {
                    handleRenderDone(this@PageRenderer, view, layout)
                } else {
                    Handler_.getMainHandler().post { handleRenderDone(this@PageRenderer, view, layout) }
                }
            }
        })
    }

    override fun onComponentLoadFail(componentModel: ComponentModel?) {
        renderLifecycleCallbacks.forEach {
            it.onComponentLoadFail(componentModel)
        }
    }

    override fun onComponentLoadSuccess(componentModel: ComponentModel?, newData: JSONObject?) {
        renderLifecycleCallbacks.forEach {
            it.onComponentLoadSuccess(componentModel, newData)
        }
    }

    /**
     * Order matters here. The model needs the bundle and wrapper, the monitor needs the model, and
     * the repository needs both plus cacheKey. The common strategy needs all of them, with this
     * renderer as its callback.
     */
    override fun onCreate(owner: LifecycleOwner) {
        val preStartTime = System.currentTimeMillis()
        super.onCreate(owner)
        // renderTask is the same object that onAddContainer later asks for the cached layout and
        // that onDestroy resets.
        renderTask = preConfig.getCyberContainerRenderTask()
        renderTask.prewarm(context)
        lifecycleOwner = owner
        uIObserver = UiReadyGate(owner)
        pageModel = PageModel(params, context)
        cyberLoadMonitor = CyberPageMonitor(pageModel)
        repository = liveConfig.getRepository(pageModel, cyberLoadMonitor, cacheKey)
        commonLoadStrategy = liveConfig.getCommonLoadStrategy(
            lifecycleOwner = lifecycleOwner,
            pageModel = pageModel,
            cyberLoadMonitor = cyberLoadMonitor,
            repository = repository,
            iLoadStrategyCallback = this
        )
        // Only callbacks registered before onCreate receive firstLoad.
        renderLifecycleCallbacks.forEach { it.firstLoad() }
        CyberLogger.instance.logInfo("init view ")
        // The adapter is created here but attached to the container only in handleRenderDone.
        adapter = DefaultCyberAdapter(context, rendererMap, this)

        val application = ApplicationHolder.getApplication()
        // The listener is created once and kept in autoSizeListener, so onDestroy passes the same
        // instance to its matching call.
        if (TBDeviceUtils.e(application)) {
            if (autoSizeListener == null) {
                autoSizeListener = AutoSizeListener(this)
            }
            com.taobao.android.autosize.d.e().m(autoSizeListener!!)
        }
    }

    override fun onDataUpdateFinished(componentModel: ComponentModel?) {
        renderLifecycleCallbacks.forEach {
            it.onDataUpdateFinished(componentModel)
        }
    }

    /**
     * Fetch callbacks are cleared first. View teardown and renderTask.reset run only if the UI
     * became ready, since cyberContainerLayout is otherwise uninitialized and reading it would
     * throw.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disposables.forEach { it.clear() }
        if (uIObserver.isUiReady()) {
            adapter.onDestroy()
            cyberContainerLayout.onDestroy()
            renderTask.reset()
        }
        autoSizeListener?.apply {
            com.taobao.android.autosize.d.e().n(this)
        }
        pageModel.onDestroy();
    }

    /**
     * Line spacing and callback notices wait for the UI gate. The flattened extra page components
     * go to SwitchTask on TaskExecutor2 without waiting for it.
     */
    override fun onExtraPageProtocolReceived(pageProtocol: PageProtocol) {
        uIObserver.whenUiReady {
            cyberContainerLayout.updateLineSpacing(pageProtocol)
            renderLifecycleCallbacks.forEach { it.onExtraPageProtocolReceived(pageProtocol) }
        }
        val allComponentProtocol = ArrayList<ComponentProtocol>()
        allComponentProtocol.addAll(flattenComponents(pageModel.extraPageProtocol?.components))
        TaskExecutor2.execute(SwitchTask(0, this, allComponentProtocol))
    }

    override fun onPageAppear(activity: Activity?) {
        DataTrack.getInstance().pageEnter(activity, pageModel.pageName)
        DataTrack.getInstance().updatePageName(activity, pageModel.pageName)
        DataTrack.getInstance().updatePageProperty(activity, "url", pageModel.pageURL)
    }

    override fun onPageDisappear(activity: Activity?) {
        updateSpm()
        DataTrack.getInstance().pageLeave(activity)
    }

    /**
     * Follows the same pattern as the extra page handler. Here FetchTemplatesTask gets the
     * components of both the main and extra protocols, main first, each flattened depth-first.
     */
    override fun onPageProtocolReceived(pageProtocol: PageProtocol) {
        uIObserver.whenUiReady {
            cyberContainerLayout.updateLineSpacing(pageProtocol)
            renderLifecycleCallbacks.forEach { it.onPageProtocolReceived(pageProtocol) }
        }
        val allComponentProtocol = ArrayList<ComponentProtocol>()
        allComponentProtocol.addAll(flattenComponents(pageModel.pageProtocol?.components))
        allComponentProtocol.addAll(flattenComponents(pageModel.extraPageProtocol?.components))
        TaskExecutor2.execute(FetchTemplatesTask(this, allComponentProtocol))
    }


    /**
     * The gate is always consulted on the main thread. It is called directly when already there;
     * otherwise the call is posted to the main handler, where RefreshComponentDataCallback does
     * the refresh.
     */
    override fun onRefreshComponentData(componentModel: ComponentModel?) {
        if (CyberRenderThreadPool.isMainThread()) {
            uIObserver.whenUiReady {
                refreshComponentData(componentModel)
                onDataUpdateFinished(componentModel)
            }
        } else {
            Handler_.getMainHandler().post { uIObserver.whenUiReady(RefreshComponentDataCallback(this, componentModel)) }
        }
    }

    /**
     * A server error under a streaming common strategy is handled by a runnable posted to the main
     * handler. Every other error shows the container's error state once the UI is ready, and
     * callbacks hear of the failure in both cases.
     */
    override fun onRequestError(serverError: Boolean) {
        if (serverError && commonLoadStrategy is StreamPageLoadStrategy) {
            // StreamPage error
            Handler_.getMainHandler().post(ActionRunnable(2, this))
        } else {
            uIObserver.whenUiReady {
                cyberContainerLayout.onLoadError()
            }
        }
        renderLifecycleCallbacks.forEach {
            it.onPageProtocolReceivedFail(serverError)
        }
    }


    /**
     * refreshComponentModelsWhenResume does nothing but set its flag on the first resume.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        refreshComponentModelsWhenResume()
    }

    /**
     * Runs a full load again, including the extra page when it is available.
     */
    override fun refresh() {
        load()
        TrackerManager.getInstance().onPageLeave()
    }

    /**
     * Main page models are refreshed before extra page models, all through the common strategy.
     * Nothing happens while that strategy is null, and the floating model is not included.
     */
    override fun refreshAllComponent() {
        pageModel.componentModels.forEach {
            commonLoadStrategy?.refreshComponent(it)
        }
        pageModel.extraPageComponentModels.forEach {
            commonLoadStrategy?.refreshComponent(it)
        }
    }

    /**
     * Applies a component's new data to the rows. The container leaves its loading state first. A
     * floating component then updates the floating view, and a list component has its block of
     * rows replaced or inserted. Any other component either updates its matching row or is
     * inserted as a new row.
     */
    override fun refreshComponentData(componentModel: ComponentModel?) {
        cyberContainerLayout.onLoadFinished()
        renderLifecycleCallbacks.forEach {
            it.onRefreshComponentData(componentModel)
        }
        if (componentModel is FloatingComponentModel) {
            // The floating model's item takes the component's data object before the view is
            // rebuilt from it.
            pageModel.floatingModel?.getItemModel()?.data = componentModel.data
            updateFloatingView(pageModel.floatingModel)
        } else if (componentModel is ListComponentModel) {
            CyberLogger.instance.logInfo("refresh ListComponentModel data")
            val list = adapter.list
            // The block ends at this component's footer, the last footer whose indexes match. A
            // value of -1 means the component has no footer in the list yet.
            val oldLastPosition = list.indexOfLast {
                (it is LoadMoreFooterItemModel) && it.indexes == componentModel.indexes
            }
            // Walks back while rows are list items of the same component. Example, assuming the
            // footer passes the isListItemModel check: with the footer at 7, rows 4 to 6 matching
            // and row 3 not, the walk stops at 3, the increment gives 4, and oldSize is 4. With no
            // footer the loop never runs, and the increment turns -1 into 0.
            var oldFirstPosition = oldLastPosition
            while (oldFirstPosition > -1 && (list[oldFirstPosition].isListItemModel) && (list[oldFirstPosition].indexes == componentModel.indexes)) {
                oldFirstPosition--
            }
            oldFirstPosition++
            componentModel.resetPageIndex()
            // oldFirstPosition is never -1 after the increment, so this branch depends on the
            // footer having been found.
            if (oldFirstPosition != -1 && oldLastPosition != -1) {
                val oldSize = oldLastPosition - oldFirstPosition + 1

                val oldList = list.subList(oldFirstPosition, oldLastPosition + 1)
                if (DebugFlag.isDebug()) {
                    var oldString = ""
                    list.forEach {
                        oldString += "${it.javaClass.simpleName}, "
                    }
                    var oldListString = ""
                    oldList.forEach {
                        oldListString += "${it.javaClass.simpleName}, "
                    }
                    CyberLogger.instance.logInfo("before refresh ListComponentModel data, oldStartPosition: $oldFirstPosition, oldEndPosition: $oldLastPosition, oldSize: $oldSize, oldList: $oldString")
                }

                val newItemModels = componentModel.getItemModels()
                val newSize = newItemModels.size
                // The subList view is copied into a set first, because removing from the backing
                // list would invalidate the view. Every row equal to one in the block is removed
                // from the list.
                list.removeAll(oldList.toMutableSet())
                // The insert index is capped at the list size, since ArrayList.addAll accepts no
                // index beyond it.
                list.addAll(if (oldFirstPosition > list.size) list.size else oldFirstPosition, newItemModels)

                CyberLogger.instance.logInfo("list modification: refresh list component")
                if (DebugFlag.isDebug()) {
                    var newString = ""
                    list.forEach {
                        newString += "${it.javaClass.simpleName}, "
                    }
                    var newListString = ""
                    newItemModels.forEach {
                        newListString += "${it.javaClass.simpleName}, "
                    }
                    CyberLogger.instance.logInfo("after refresh ListComponentModel data, newSize: $newSize, list: $newString, newItemModels: $newListString")
                }

                if (newSize != oldSize) {
                    CyberLogger.instance.logInfo("refresh ListComponentModel data, newSize != oldSize")
                    adapter.notifyItemRangeChanged(oldFirstPosition, adapter.list.size)
                } else {
                    CyberLogger.instance.logInfo("refresh ListComponentModel data, newSize <= oldSize")
                    // When the sizes are equal, the replaced block is redrawn in place.
                    adapter.notifyItemRangeChanged(oldFirstPosition, newSize)
                    adapter.notifyItemRangeChanged(oldFirstPosition + newSize, oldSize - newItemModels.size)
                    CyberLogger.instance.logInfo("refresh ListComponentModel data, range change ${oldFirstPosition} to ${newSize}" + "range change ${oldFirstPosition + newSize} to ${oldSize - newItemModels.size}")
                }
            } else if (oldFirstPosition == 0 && oldLastPosition == -1) {
                // With no footer present the component is newly added; its rows are inserted at
                // insertPos, which is also the position reported to the adapter.
                list.removeAll {
                    it.indexes == componentModel.indexes
                }
                // Scans from the end for the last row whose component index or protocol index is
                // lower than this component's; nextIndex after previous gives that row's position.
                // Example: with rows for components 0, 1 and 3 of protocol 0 and a new component
                // 2, the scan stops at component 1 at position 1, so insertPos is 2. If no row
                // qualifies, -1 remains and the rows go in at 0.
                var indexInList = -1
                val iterator = list.listIterator(list.size)
                while (iterator.hasPrevious()) {
                    val item = iterator.previous()
                    if ((item.indexes.componentIndex < componentModel.indexes.componentIndex) || (item.indexes.protocolIndex < componentModel.indexes.protocolIndex)) {
                        indexInList = iterator.nextIndex()
                        break
                    }
                }
                val insertPos = indexInList + 1

                val newItemModels = componentModel.getItemModels()
                list.addAll(insertPos, newItemModels)
                CyberLogger.instance.logInfo("list modification: add list component")
                adapter.notifyItemRangeInserted(insertPos, newItemModels.size)
            }
        } else if (componentModel != null) {
            // Any other component maps to a single row, found by equal indexes.
            val list = adapter.list
            var target = list.firstOrNull {
                it.indexes == componentModel.indexes
            }
            CyberLogger.instance.logInfo("refresh component data $target")
            if (target == null) {
                // A component not yet shown is inserted only when its data has at least one key
                // that does not start with two underscores. Data holding only such keys, empty
                // data or null data adds nothing.
                if (componentModel.data?.keys?.any { !it.startsWith("__") } == true) {
                    // Uses the same insert-position search as for a new list component above.
                    var indexInList = -1
                    val iterator = list.listIterator(list.size)
                    while (iterator.hasPrevious()) {
                        val item = iterator.previous()
                        if ((item.indexes.componentIndex < componentModel.indexes.componentIndex) || (item.indexes.protocolIndex < componentModel.indexes.protocolIndex)) {
                            indexInList = iterator.nextIndex()
                            break
                        }
                    }
                    val insertPos = indexInList + 1

                    val newItemModel = componentModel.getItemModel()
                    adapter.list.add(insertPos, newItemModel)
                    CyberLogger.instance.logInfo("refresh component data add $insertPos ${newItemModel.protocol?.componentType}")
                    adapter.notifyItemChanged(insertPos)
                    adapter.notifyItemRangeChanged(insertPos, adapter.itemCount)
                }
            } else {
                // An existing row takes the component's data object and is redrawn at its current
                // position.
                target.data = componentModel.data
                adapter.notifyItemChanged(list.indexOf(target))
            }
        }

        // afterRefreshComponentData fires for every input, null included, after whichever branch
        // ran.
        renderLifecycleCallbacks.forEach {
            it.afterRefreshComponentData(componentModel)
        }
    }


    override fun refreshComponentModel(componentModel: ComponentModel) {
        commonLoadStrategy?.refreshComponent(componentModel)
    }

    /**
     * Each main page model is refreshed between its two hooks. The floating model, when present,
     * is refreshed after the main models.
     */
    override fun refreshComponentModels(
        beforeRefresh: (ComponentModel) -> Unit,
        afterRefresh: (ComponentModel) -> Unit
    ) {
        pageModel.componentModels.forEach {
            beforeRefresh.invoke(it)
            commonLoadStrategy?.refreshComponent(componentModel = it)
            afterRefresh.invoke(it)
        }
        if (pageModel.floatingModel != null) {
            beforeRefresh.invoke(pageModel.floatingModel!!)
            commonLoadStrategy?.refreshComponent(componentModel = pageModel.floatingModel!!)
        }
    }

    /**
     * Stays false until the first onResume has passed. The first resume therefore only sets the
     * flag, and later resumes do the refreshing.
     */
    private var resumed = false
    /**
     * On later resumes, main, floating and extra page models whose protocol sets shouldRefresh are
     * refreshed, in that order. A null protocol counts as false.
     */
    override fun refreshComponentModelsWhenResume() {
        if (resumed) {
            pageModel.componentModels.forEach {
                if (it.componentProtocol?.shouldRefresh == true) {
                    commonLoadStrategy?.refreshComponent(componentModel = it)
                }
            }
            if (pageModel.floatingModel?.componentProtocol?.shouldRefresh == true) {
                commonLoadStrategy?.refreshComponent(componentModel = pageModel.floatingModel!!)
            }
            pageModel.extraPageComponentModels.forEach {
                if (it.componentProtocol?.shouldRefresh == true) {
                    commonLoadStrategy?.refreshComponent(componentModel = it)
                }
            }
        }
        resumed = true
    }

    /**
     * Finds the row by equality and removes it with a matching removal notice. No UI readiness
     * check is made here.
     */
    override fun remove(itemModel: ItemModel) {
        val list = adapter.list
        val pos = list.indexOf(itemModel)
        if (pos != -1) {
            list.removeAt(pos)
            CyberLogger.instance.logInfo("list modification: remove")
            adapter.notifyItemRemoved(pos)
        }
    }

    override fun removeItemModel(condition: (ItemModel) -> Boolean) {
        uIObserver.whenUiReady {
            val list = adapter.list
            // Removing through the iterator lets rows be dropped during the scan without a
            // ConcurrentModificationException.
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                if (condition.invoke(iterator.next())) {
                    iterator.remove()
                }
            }
        }
    }

    override fun removeRenderLifecycleCallback(callback: IPageRenderLifecycleCallback) {
        renderLifecycleCallbacks.remove(callback)
    }

    /**
     * The first row whose indexes equal the new model's is replaced by it and redrawn. If no row
     * matches, nothing changes.
     */
    override fun updateItemModel(newItemModel: ItemModel) {
        uIObserver.whenUiReady {
            val list = adapter.list
            val pos = list.indexOfFirst { it.indexes == newItemModel.indexes }
            if (pos != -1) {
                list[pos] = newItemModel
                adapter.notifyItemChanged(pos)
            }
        }
    }

    override fun updateSpm() {
        SpmDataCenter.getInstance().addSpm(
            "Page_${pageModel.pageName}",
            pageModel.pageProtocol?.spmb,
            "custom",
            "page"
        )
    }

    /**
     * Does nothing for a null model. Otherwise the container rebuilds the floating view from the
     * model's item, using this page's renderer registry and wrapper.
     */
    internal fun updateFloatingView(floatingModel: ComponentModel?) {
        if (floatingModel == null) return
        val itemModel = floatingModel.getItemModel()
        cyberContainerLayout.updateFloatingView(
            manager = rendererMap,
            pageContext = context,
            itemModel = itemModel
        )
    }

    override fun loadExtraPage() {
        uIObserver.whenUiReady {
            if (pageModel.isExtraPageAvailable) {
                return@whenUiReady
            }
            if (extraLoadStrategy == null) {
                extraLoadStrategy = liveConfig.getExtraLoadStrategy(
                    lifecycleOwner = lifecycleOwner,
                    pageModel = pageModel,
                    cyberLoadMonitor = cyberLoadMonitor,
                    repository = repository,
                    iLoadStrategyCallback = this
                )
            }
            extraLoadStrategy?.load()
        }
    }

    /**
     * Returns null when the lifecycle owner does not implement IPageContainer. Calling it before
     * onCreate throws, since lifecycleOwner is lateinit.
     */
    override fun getPageContainer(): IPageContainer? {
        return lifecycleOwner as? IPageContainer
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Re-syncs the rows with the current component models once the UI is ready. Rows whose
     * component tag no longer exists are dropped, and the rest take their model's current indexes.
     * The list is then re-sorted, and a posted notice redraws from the first changed row to the
     * end.
     */
    override fun onUpdatePage(isExtraProtocol: Boolean) {
        uIObserver.whenUiReady {
            val v2list = CyberLogger.instance
            val list = adapter.list
            var start = -1
            val componentModels = ArrayList<ComponentModel>().apply {
                addAll(pageModel.componentModels)
                addAll(pageModel.extraPageComponentModels)
            }
            val oldModelTags = componentModels.map { it.indexes.componentModelTag }.toSet()

            list.removeAll { !oldModelTags.contains(it.indexes.componentModelTag) }
            list.forEachIndexed { index, it ->
                val target = componentModels.firstOrNull { model ->
                    model.indexes.componentModelTag == it.indexes.componentModelTag
                }
                if (target != null && target.indexes != null) {
                    if (it.indexes != target.indexes) {
                        // start records the first row whose indexes changed and is the start of
                        // the range notified below; -1 (no row changed) means from the top.
                        if (start == -1) {
                            start = index
                        }
                        it.indexes = target.indexes
                    }
                }
                // A non-list model leaves the working list after its first matched row, so later
                // rows with the same tag find no target. List models stay in it, since all their
                // rows share one tag.
                if (target != null && target !is ListComponentModel) {
                    componentModels.remove(target)
                }
            }
            try {
                // sortWith reorders the adapter's list in place, ascending by protocol and then
                // component index (Indexes.compareTo sorts descending); the sort is stable, so a
                // list component's rows keep their order.
                list.sortWith(compareBy({ it.indexes.protocolIndex }, { it.indexes.componentIndex }))
            } catch (exception: Exception) {
                v2list.logInfo("onUpdatePage sortedBy $exception")
            }
            v2list.logInfo("onUpdatePage $isExtraProtocol")

            cyberContainerLayout.post {
                // Example: with start 3 and 10 rows, positions 3 to 9 are redrawn; a start of -1
                // is raised to 0 and every row is redrawn.
                val from = start.coerceAtLeast(0)
                adapter.notifyItemRangeChanged(from, list.size - from)
            }
        }
    }

    /**
     * Re-parses a new bundle into the existing model, so pageModel must already have been built.
     */
    override fun reLoadParams(params: Bundle?) {
        pageModel.parseBundle(params)
    }

    override fun setEnablePullToRefresh(enable: Boolean) {
        uIObserver.whenUiReady {
            // The lateinit check is made again inside the gate before the layout is touched.
            if (this::cyberContainerLayout.isInitialized) {
                cyberContainerLayout.setEnablePullToRefresh(enable)
            }
        }
    }

    override fun updateLoadMoreState(componentModel: ListComponentModel?) {
        uIObserver.whenUiReady(UpdateLoadMoreStateAction(componentModel))
    }

    /**
     * Created on the first onCreate in which TBDeviceUtils.e returns true, and kept for the
     * matching call in onDestroy.
     */
    private var autoSizeListener: AutoSizeListener? = null
}
