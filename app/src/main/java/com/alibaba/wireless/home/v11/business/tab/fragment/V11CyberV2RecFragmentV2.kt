/*
 * Hosts a recommendation tab rendered through a Cyber context: onCreate takes the context and
 * protocol cache, and onViewCreated either renders a cached protocol or asks V11HaoHuoRecVM to
 * load one. Every protocol that arrives goes through onLoadRequestSucceed, which merges it into
 * cyberContext, decides between a full render and an in-place update, writes a trimmed copy back
 * to protocolCache and settles the progress and error views. A successful root render rebuilds a
 * RecommendCore whose lifecycle listener reports the second render. On later resumes, and when the
 * page is selected, the held protocol is checked against the refresh-header-top experiment bucket
 * and reloaded if the two disagree. onCreate must run before onCreateView and onViewCreated,
 * because both rely on cyberContext and the lateinit protocolCache.
 */
package com.alibaba.wireless.home.v11.business.tab.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberPipelineLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.guess.cyberv2.core.RecommendCore
import com.alibaba.wireless.guess.cyberv2.lifecycle.RecommendLifecycleListener
import com.alibaba.wireless.guess.cyberv2.repo.RecParamsModel
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.newb.HomeCyberV2ContextHolder
import com.alibaba.wireless.home.newb.NewBConfigManager
import com.alibaba.wireless.home.newb.event.HomeLoadDataEvent
import com.alibaba.wireless.home.newb.v2.util.ScrollerPositionHelper
import com.alibaba.wireless.home.utils.DxMeasureUtils
import com.alibaba.wireless.home.v10.newtab.HomeOrangeConfigManager
import com.alibaba.wireless.home.v11.business.tab.vm.V11HaoHuoRecVM
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2ThirdFragment
import com.alibaba.wireless.home.widget.aplusplus.BAPlusPlusComponent
import com.alibaba.wireless.homebase.service.ServiceCenterRef
import com.alibaba.wireless.homebase.service.biz.container.category.ICategoryLifeCycleService
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService
import com.alibaba.wireless.homebase.vm.HomePageVM
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider
import com.alibaba.wireless.strategy.StrategyRepository
import com.alibaba.wireless.strategy.model.StrategyConfig
import com.alibaba.wireless.util.HomeSecondRenderNotifier
import com.taobao.tao.log.TLog
import logging.AppLogger
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import strategy.SceneDecisionEvent
import strategy.TipsStrategy
import strategy.StrategyManager as TipsStrategyManager
import config.ConfigSwitch
import aitab.AiTabEvent

class V11CyberV2RecFragmentV2 : BaseCyberV2ThirdFragment() {
    /**
     * Created in onCreateView; loadRequest creates it again only if it is still null, so both
     * paths share the same ViewModelProviders instance.
     */
    private var myViewModel: V11HaoHuoRecVM? = null

    /**
     * Assigned in onCreate from ProtocolCacheCenter under "hao_huo"; touching it before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var protocolCache: ProtocolCache

    /**
     * Checked in onDestroy to decide whether strategyListener must be removed from
     * StrategyRepository.
     */
    private var hasRegisterScrollListener: Boolean = false

    /**
     * One-shot guard so that reaching the scroll position posts at most one SceneDecisionEvent per
     * fragment instance.
     */
    private var hasSendAiTipsEvent: Boolean = false

    private var mPagePerformTrackService: IPagePerformTrackService? = null

    private var mCategoryLifeCycleService: ICategoryLifeCycleService? = null

    /**
     * Set when a HomeLoadDataEvent arrives while the tab is not selected or not resumed; onResume
     * consumes it and runs the deferred refresh once.
     */
    private var refreshRecAfterResume: Boolean = false

    /**
     * Raised by onPause and lowered by reEnterNeedScrollRequestLayout, so the synthetic drag runs
     * at most once per pause and resume cycle.
     */
    private var reEnterNeedScrollRequestLayout: Boolean = false

    /**
     * The sub_tab_container frame that holds the rendered root; a childCount of 0 is read
     * elsewhere as a sign that a full render is still needed.
     */
    private var cyberLayoutContainer: FrameLayout? = null

    /**
     * Registered on the pipeline lifecycle in onViewCreated and unregistered in onDestroy.
     */
    private var emptyCyberPipelineLifecycle: EmptyCyberPipelineLifecycle? = null

    /**
     * Replaced each time renderRootView succeeds; the previous instance's listener is removed and
     * the instance cleared first.
     */
    private var recommendCore: RecommendCore? = null

    /**
     * On success, registers the strategy JSON with TipsStrategyManager and then looks up the
     * Page_HomeRecommend/scroll_down strategy; a scroll listener is added only when both the event
     * and decision configs exist.
     */
    private val strategyListener: StrategyRepository.LoadStrategyListener =
        object : StrategyRepository.LoadStrategyListener {
            override fun onSuccess(data: JSONObject?) {
                if (data != null) {
                    TipsStrategyManager.getInstance().register(data)
                    val strategy: TipsStrategy? =
                        TipsStrategyManager.getInstance().getStrategy("Page_HomeRecommend", "scroll_down")
                    if (strategy != null && strategy.getEventConfig() != null && strategy.getDecisionConfig() != null) {
                        TLog.logi("HomeCyberV2", "register scroll listener")
                        val triggerConfig: StrategyConfig.TriggerConfig? =
                            strategy.getEventConfig()?.getTriggerConfig()
                        // A missing trigger config or scrolled page falls back to 3, so the helper
                        // receives 3 * 4 = 12; a configured value of 5 would give 20. If belvoZa
                        // is null at this point, no listener is attached.
                        val i: Int = triggerConfig?.getScrolledPage() ?: 3
                        belvoZa?.addOnScrollListener(
                            ScrollerPositionHelper(
                                i * 4,
                                object :
                                    ScrollerPositionHelper.StickyStateListener {
                                    override fun onPositionReach() {
                                        // Once an event has been sent, later position reports are
                                        // ignored.
                                        if (hasSendAiTipsEvent) {
                                            return
                                        }
                                        TLog.logi("HomeCyberV2", "onPositionReach")
                                        hasSendAiTipsEvent = true
                                        EventBus.getDefault()
                                            .post(
                                                SceneDecisionEvent(
                                                    strategy.getEventConfig(),
                                                    strategy.getDecisionConfig()
                                                )
                                            )
                                    }
                                })
                        )
                    }
                }

            }

            override fun onFail() {
                TLog.loge("HomeCyberV2", "initRecommendListener, onFail")
            }
        }

    /**
     * Returns null on a cache miss; the fixed key is the same one onLoadRequestSucceed writes to.
     */
    private fun getCacheFormCyber(): Protocol? {
        val cache: Protocol? = protocolCache.get("sub_biz_hao_huo_rec_20250623")
        if (cache != null) {
            AppLogger.debug("HomeCyberV2", "firstLoad load cache")
        }
        return cache
    }

    /**
     * Looked up lazily and kept in the backing field. If the service center or the sub-service is
     * missing, the result stays null and the lookup is retried on the next access.
     */
    private val categoryLifeCycleService: ICategoryLifeCycleService?
        get() {
            if (mCategoryLifeCycleService == null) {
                mCategoryLifeCycleService = ServiceCenterRef.getInstance().center
                    ?.findSubService(ICategoryLifeCycleService::class.java)
            }
            return mCategoryLifeCycleService
        }

    /**
     * Same lazy lookup pattern; it is null when no IPagePerformTrackService is registered, and
     * every caller uses safe calls.
     */
    val pagePerformTrackService: IPagePerformTrackService?
        get() {
            if (mPagePerformTrackService == null) {
                mPagePerformTrackService = ServiceCenterRef.getInstance().center
                    ?.findSubService(IPagePerformTrackService::class.java)
            }
            return mPagePerformTrackService
        }

    private fun initRecommendListener() {
        TLog.loge("HomeCyberV2", "initRecommendListener, not full screen")
    }

    /**
     * Both callbacks hop to the main thread before touching views. On failure the error view is
     * shown and the progress bar hidden, with no retry.
     */
    private fun loadRequest() {
        if (myViewModel == null) {
            myViewModel = ViewModelProviders.of(this).get(V11HaoHuoRecVM::class.java)
        }
        myViewModel?.loadPage(object : IHomeProtocolDataListener {

            override fun onRequestSuccess(info: ExtraProtocolInfo, protocol: Protocol?) {
                CyberRenderThreadPool.runInMainThread {
                    onRequestSuccessTask(protocol, this@V11CyberV2RecFragmentV2, info)
                }
            }

            override fun onRequestFail(errorCode: String?) {
                CyberRenderThreadPool.runInMainThread {
                    showErrorView(true)
                    hiddenProgress()
                }
            }
        })
    }

    /**
     * A null protocol is handled like a failed request. info.isPageProtocol() is passed through as
     * the isCache flag, so a page protocol takes the replace-and-render path.
     */
    private fun onRequestSuccessTask(
        protocol: Protocol?,
        fragment: V11CyberV2RecFragmentV2,
        info: ExtraProtocolInfo
    ) {
        if (protocol != null) {
            fragment.onLoadRequestSucceed(info.isPageProtocol(), protocol)
        } else {
            fragment.showErrorView(true)
            fragment.hiddenProgress()
        }
    }

    /**
     * When isCache is true or no protocol is held yet, the incoming protocol replaces the current
     * one and render is set, which ends in postToTop. Otherwise the held protocol is updated in
     * place and the scroll position is kept.
     */
    protected fun onLoadRequestSucceed(isCache: Boolean, protocol: Protocol) {
        // Component ids are captured before any change so that a structural change can be detected
        // after the merge.
        val oldComponentId: Set<String>? = cyberContext.protocol
            ?.getComponent()?.keys?.toSet()

        var render = false
        val recommendComponent = cyberContext.protocol?.component?.get("recommend")
        // If the incoming protocol has no recommend component, nothing is carried over and the new
        // feed starts empty.
        if (recommendComponent != null && recommendComponent.data != null
            && recommendComponent.data.size > 0
        ) {
            val protocolComponent = protocol.component?.get("recommend")
            // 当前页面已有推荐数据，沿用到新协议
            protocolComponent?.data = recommendComponent.data
        }

        if (cyberContext.protocol != null && !isCache) {
            render = false
            AppLogger.debug("HomeCyberV2", "onLoadRequestSucceed update protocol " + protocol.getComponent())

            cyberContext.protocol?.update(protocol)
        } else {
            render = true
            AppLogger.debug("HomeCyberV2", "onLoadRequestSucceed init protocol")
            cyberContext.protocol = protocol
            // First-frame tracking fires only on this replace path, not on in-place updates.
            pagePerformTrackService?.onReadyFirstFrameE(this@V11CyberV2RecFragmentV2)
        }

        // Rendering is skipped when the root structure has no type or the fragment is detached.
        // Caching and the progress handling below still run.
        val newCompType =
            cyberContext.protocol?.getStructure()?.get("root")?.getType()
        if (newCompType != null && this@V11CyberV2RecFragmentV2.context != null) {
            val protocol = cyberContext.protocol
            val newComponentId2 = protocol?.component?.keys
            val newComponentId = newComponentId2?.toSet()
            // Only in the refresh-header-top bucket, and only when some old id is missing from the
            // new set. For example, old {header, recommend} and new {recommend} gives true, while
            // old {recommend} and new {header, recommend} gives false.
            val structureChanged = oldComponentId != null && newComponentId != null &&
                oldComponentId.any { it !in newComponentId } && isRefreshHeaderTopBucket()
            // Covers both the first render and a container that was emptied, for example after a
            // view recreation.
            val firstRender = cyberContext.cyberRoot == null ||
                cyberLayoutContainer?.childCount == 0
            val takeRender = firstRender || structureChanged
            AppLogger.debug("HomeCyberV2", "[tabBucket] rec render takeRender=$takeRender structureChanged=$structureChanged childCount=${cyberLayoutContainer?.childCount ?: -1} rootNull=${cyberContext.cyberRoot == null} old=$oldComponentId new=$newComponentId")
            if (takeRender) {
                // Dropping the old root and BelvoZa and emptying the container makes the renderer
                // build the tree from scratch instead of reusing stale views.
                if(structureChanged){
                    cyberContext.cyberRoot = null
                    belvoZa = null
                    cyberLayoutContainer?.removeAllViews()
                }
                val renderResult = cyberContext.containerRenderer.render(
                    "root",
                    this@V11CyberV2RecFragmentV2.requireContext()
                )

                renderRootView(renderResult)
                initRecommendListener()
            } else {
                // The incremental path keeps the existing views and lets the renderer apply the
                // changed data under "root".
                cyberContext.containerRenderer.update(
                    "root",
                    this@V11CyberV2RecFragmentV2.requireContext()
                )
            }
        }

        val currentProtocol = cyberContext.protocol
        if (currentProtocol != null) {
            if (isRefreshHeaderTopBucket() && !isRecommendOnlyProtocol(currentProtocol)) {
                // 与当前桶不匹配的协议不写入缓存
                AppLogger.warn("HomeCyberV2", "[tabBucket] rec skip cache write components=${currentProtocol.component?.keys}")
            } else {
                // The clone's components are copied into a new LinkedHashMap, keeping their order,
                // and set back on the clone. The recommend entry is then swapped for its own clone
                // with data nulled, so the cache holds the component without feed items while the
                // live recommend component keeps its data.
                val cloneProtocol = currentProtocol.clone()
                val protocolMap = LinkedHashMap<String, Component>()
                for ((key, value) in cloneProtocol.getComponent()) {
                    protocolMap[key] = value
                }
                cloneProtocol.setComponent(protocolMap)
                protocolMap["recommend"]?.clone()?.apply {
                    data = null
                }?.let {
                    protocolMap["recommend"] = it
                }
                protocolCache.set("sub_biz_hao_huo_rec_20250623", cloneProtocol)
            }
        }

        // A recommend-only protocol whose container already has views clears both the error view
        // and the progress bar. Every other case defers to hiddenProgressIfNeed.
        if (isRecommendOnlyProtocol(cyberContext.protocol)) {
            if ((cyberLayoutContainer?.childCount ?: 0) > 0) {
                showErrorView(false)
                hiddenProgress()
            } else {
                hiddenProgressIfNeed()
            }
        }else{
            hiddenProgressIfNeed()
        }
        // Only a replaced protocol scrolls back to the top; in-place updates keep the user's
        // position.
        if(render){
            postToTop()
        }
    }

    /**
     * False until the first onResume finishes, which separates the initial load done in
     * onViewCreated from later returns to the tab.
     */
    private var hasResume = false

    /**
     * Runs only when the config switch is on, the tab has resumed before, the first item is fully
     * visible and onPause has raised the flag. The posted block feeds belvoZa a down at (0,0), a
     * move to y = 2dp after 20 ms and an up after 30 ms, all directly through onTouchEvent.
     */
    fun reEnterNeedScrollRequestLayout() {
        if (!HomeOrangeConfigManager.enable_Haohuo_re_layout){
            return
        }
        if (hasResume && checkFirstItemCompletelyVisible2() && reEnterNeedScrollRequestLayout) {
            reEnterNeedScrollRequestLayout = false
            belvoZa?.post {
                val distance: Float = DxMeasureUtils.dipToPixel(2f).toFloat()
                val currentTime: Long = System.currentTimeMillis()
                // 构造滑动事件
                val downEvent: MotionEvent =
                    MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
                val moveEvent: MotionEvent = MotionEvent.obtain(
                    currentTime,
                    currentTime + 20, MotionEvent.ACTION_MOVE, 0f, distance, 0
                )
                val upEvent: MotionEvent = MotionEvent.obtain(
                    currentTime,
                    currentTime + 30, MotionEvent.ACTION_UP, 0f, 0f, 0
                )
                belvoZa?.onTouchEvent(downEvent)
                belvoZa?.onTouchEvent(moveEvent)
                belvoZa?.onTouchEvent(upEvent)
                // MotionEvent.obtain draws from a shared pool, so each synthetic event is handed
                // back once it has been dispatched.
                downEvent.recycle()
                moveEvent.recycle()
                upEvent.recycle()
            }
        }
    }

    /**
     * Ends the second-render trace span, tags it with newRecommend, and then scrolls the list to
     * the top.
     */
    private fun afterRefreshTask(fragment: V11CyberV2RecFragmentV2) {
        HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender()
        val homeSecondRender = FalcoTraceHelper.getHomeSecondRenderSpan()
        FalcoTraceHelper.addTag(homeSecondRender, "newRecommend", "true")
        FalcoTraceHelper.traceHomeSecondRenderEnd("", "CyberV2HaoHuoRecFragmentV2")
        fragment.postToTop()
    }

    /**
     * Nothing changes unless the render state is SUCCESS; a failed render leaves the previous
     * root, BelvoZa and RecommendCore in place.
     */
    private fun renderRootView(result: ViewResult<out View?>) {
        if (result.state == ViewResultState.SUCCESS) {
            cyberContext.cyberRoot = result.view
            AppLogger.debug("HomeCyberV2", "onLoadRequestSucceed renderRootView")
            val container = cyberLayoutContainer
            if (container != null && container.childCount > 0) {
                container.removeAllViews()
            }
            cyberLayoutContainer?.addView(result.view)
            // belvoZa is set, and scrolling is initialised, only when the root is a BelvoZa; the
            // RecommendCore below is rebuilt on any successful render.
            if (result.view is BelvoZa) {
                belvoZa = result.view as BelvoZa
                initRecycleView()
            }
            try {
                // The old listener is removed by tag and the old core cleared before a new core is
                // built, so two cores never stay bound to the same context.
                recommendCore?.getServiceCore()?.recommendLifecycle?.removeListener(RECOMMEND_LIFECYCLE_TAG)
                recommendCore?.clear()
                recommendCore = RecommendCore.RecommendServiceFactory.createCyberV2Recommend(
                    this@V11CyberV2RecFragmentV2.cyberContext,
                    this@V11CyberV2RecFragmentV2,
                    "recommend"
                )
                // 统一后的推荐服务
                recommendCore?.getServiceCore()?.recommendLifecycle?.addLifecycleListener(
                    object : RecommendLifecycleListener {
                        override val name: String get() {
                            return RECOMMEND_LIFECYCLE_TAG
                        }

                        override fun beforeRefresh(model: RecParamsModel) {
                            super.beforeRefresh(model)
                        }

                        override fun afterRefresh(data: JSONObject) {
                            super.afterRefresh(data)
                            // Refreshes served from cache are ignored. For a network refresh, the
                            // second-render work is posted to belvoZa's queue, and onDisplayT is
                            // reported even when belvoZa is null.
                            if (data.getString("fromCache") != "true") {
                                belvoZa?.post {
                                    afterRefreshTask(this@V11CyberV2RecFragmentV2)
                                }
                                pagePerformTrackService?.onDisplayT()
                            }
                        }

                        override fun beforeLoadMore(model: RecParamsModel) {
                            super.beforeLoadMore(model)
                        }

                        override fun afterLoadMore(data: JSONObject) {
                            super.afterLoadMore(data)
                        }

                        override fun beforeSmartRefresh(model: RecParamsModel) {
                            super.beforeSmartRefresh(model)
                        }

                        override fun afterSmartRefresh(data: JSONObject, curState: Int) {
                            super.afterSmartRefresh(data, curState)
                        }
                    })
            } catch (e: Exception) {
                // Exceptions are logged and swallowed; the new root view stays attached even if
                // the recommend service failed to build.
                e.printStackTrace()
                AppLogger.error("CyberV2HaoHuoRecFragmentV2", "initRecommendListener error", e)
            }
        }
    }

    private fun isRefreshHeaderTopBucket(): Boolean {
        // The bucket is read from NewBConfigManager on every call, so a change in the experiment
        // group shows up at the next check.
        return NewBConfigManager.isRefreshHeaderTopExperimentGroup()
    }

    // 所有组件 id 都以 recommend 开头
    private fun isRecommendOnlyProtocol(protocol: Protocol?): Boolean {
        // A null protocol or an empty component map gives false. {recommend, recommend_more} gives
        // true, and {header, recommend} gives false.
        val componentIds = protocol?.component?.keys
        if (componentIds.isNullOrEmpty()) {
            return false
        }
        return componentIds.all { it.startsWith("recommend") }
    }

    /**
     * A non-empty protocol mismatches when the bucket flag differs from the recommend-only check.
     * In the bucket with {header, recommend} it is true, in the bucket with {recommend} it is
     * false, and outside the bucket with {recommend} it is true.
     */
    private fun isProtocolMismatchBucket(protocol: Protocol?): Boolean {
        //只有 recommend 的只在 recommendOnly 下渲染，其它桶不渲染 recommend-only 协议
        return (protocol?.component != null && protocol.component.isNotEmpty()) && (
                    (isRefreshHeaderTopBucket() != isRecommendOnlyProtocol(protocol))
                )
    }

    private fun resyncIfProtocolMismatchBucket() {
        // Triggers a full reload only on mismatch; a matching protocol is left as it is.
        if (isProtocolMismatchBucket(cyberContext.protocol)) {
            AppLogger.debug("HomeCyberV2", "[tabBucket] rec resync tabBucket=${isRefreshHeaderTopBucket()} components=${cyberContext.protocol?.component?.keys}")
            loadRequest()
        }
    }

    /**
     * Delegates to checkFirstItemCompletelyVisible2, the same check used to gate the synthetic
     * drag.
     */
    override fun isTop(): Boolean = checkFirstItemCompletelyVisible2()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The context is taken from the holder and the holder entry is cleared right away;
        // onDestroy clears it again.
        this.cyberContext = HomeCyberV2ContextHolder.getCyberContext("hao_huo", "sub_biz_hao_huo_rec_20250623")
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", "sub_biz_hao_huo_rec_20250623")
        cyberContext?.fragment = this
        ConfigSwitch.setup(cyberContext)

        protocolCache = ProtocolCacheCenter.get("hao_huo")

        // The guard avoids registering twice, which EventBus rejects with an exception.
        // Registration also delivers the sticky HomeLoadDataEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        categoryLifeCycleService?.onCreate(savedInstanceState, this)
    }

    val homePageVM: HomePageVM?
        get() {
            // Non-null only when the parent fragment implements IHomePageVMProvider; otherwise it
            // is null.
            val fragment: Fragment? = parentFragment
            if (fragment is IHomePageVMProvider) {
                return (fragment as IHomePageVMProvider).providerHomePageVM()
            }
            return null
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        root = inflater.inflate(R.layout.layout_v2_rec_tab, container, false)
        // The cast assumes sub_tab_container in layout_v2_rec_tab is a FrameLayout.
        cyberLayoutContainer = root.findViewById<View>(R.id.sub_tab_container) as FrameLayout
        myViewModel = ViewModelProviders.of(this).get(V11HaoHuoRecVM::class.java)
        // The lambda lets the view model read homePageVM when it needs it, rather than capturing a
        // value at this point.
        myViewModel?.initArgs(arguments, protocolCache, cyberContext){
            homePageVM
        }

        initProgressBar()
        initErrorView()
        return root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Teardown runs in this order: the list is destroyed, the EventBus and pipeline observers
        // are removed, the holder entry is cleared, and the recommend listener and core are
        // released.
        if (belvoZa != null) belvoZa!!.onDestroy()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        emptyCyberPipelineLifecycle?.let {
            cyberContext.lifecycle.pipelineLifecycle.unregisterObserver(it)
        }
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", "sub_biz_hao_huo_rec_20250623")
        if (hasRegisterScrollListener) {
            StrategyRepository.getInstance().removeListener(strategyListener)
        }
        recommendCore?.getServiceCore()?.recommendLifecycle?.removeListener(RECOMMEND_LIFECYCLE_TAG)
        recommendCore?.clear()
        recommendCore = null
    }

    // 可见性处理
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    fun onEvent(event: HomeLoadDataEvent?) {
        // Because the subscription is sticky, an event posted before registration arrives during
        // onCreate, when the fragment is not resumed, so it only sets the deferred flag.
        if (this.isSelected && lifecycle.currentState == Lifecycle.State.RESUMED) {
                recommendCore?.refresh(null)
        } else {
            refreshRecAfterResume = true
        }
    }

    override fun onPageSelected(pageOffScreen: Boolean) {
        super.onPageSelected(pageOffScreen)
        // Resync happens only after the first resume, so the initial onViewCreated load is not
        // duplicated.
        if (pageOffScreen && hasResume) {
            resyncIfProtocolMismatchBucket()
        }
    }

    override fun onPause() {
        super.onPause()
        // Marks that the next resume may need the synthetic drag.
        reEnterNeedScrollRequestLayout = true
    }

    override fun onResume() {
        super.onResume()
        // On the first resume this block is skipped, because onViewCreated already rendered the
        // cache or started a request.
        if (hasResume) {
            // Reload when the held protocol no longer matches the current bucket,
            // otherwise refresh its components.
            if (isProtocolMismatchBucket(cyberContext.protocol)) {
                // A mismatched protocol is replaced entirely; otherwise only its components are
                // refreshed and merged in place with isCache false.
                loadRequest()
            } else {
                cyberContext.protocol?.let { protocol ->
                    myViewModel?.loadComponentWhenResume(protocol,
                        object : IHomeV11ProtocolDataListener {
                            override fun onStreamRequestSuccess(protocol: Protocol?) {
                                CyberRenderThreadPool.runInMainThread {
                                    protocol?.let {
                                        onLoadRequestSucceed(false, it)
                                        // The drag check runs after each streamed update, so the
                                        // layout is nudged once the new data is in place.
                                        reEnterNeedScrollRequestLayout()
                                    }
                                }
                            }

                            override fun onStreamRequestFail(errorCode: String?) {
                            }
                        })
                }
            }
            // Posted after the reload or update decisions; isCache true forces the replace path,
            // so an empty container is rebuilt from the held protocol.
            CyberRenderThreadPool.runInMainThread {
                // Render the held protocol again when there is no root or the container is empty
                val containerIsEmpty: Boolean = cyberLayoutContainer?.childCount == 0
                if (cyberContext.cyberRoot == null || containerIsEmpty) {
                    cyberContext.protocol?.let { onLoadRequestSucceed(true, it) }
                }
            }
        }

        hasResume = true
        // Performs the refresh that the HomeLoadDataEvent handler deferred, then lowers the flag.
        if (refreshRecAfterResume) {
            recommendCore?.refresh(null)
            refreshRecAfterResume = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cacheFormCyber: Protocol? = getCacheFormCyber()
        // In the bucket, a cached protocol that is not recommend-only is ignored. For example, a
        // cached {header, recommend} is gated and a network request is made instead.
        val gated = isRefreshHeaderTopBucket() && !isRecommendOnlyProtocol(cacheFormCyber)
        AppLogger.debug("HomeCyberV2", "[tabBucket] rec onViewCreated cacheHit=${cacheFormCyber != null} gated=$gated tabBucket=${isRefreshHeaderTopBucket()} components=${cacheFormCyber?.component?.keys}")
        val oldCaches = if (gated) null else cacheFormCyber
        if (oldCaches != null) {
            onLoadRequestSucceed(true, oldCaches)
        } else {
            loadRequest()
        }

         emptyCyberPipelineLifecycle = object : EmptyCyberPipelineLifecycle(cyberContext) {
            override fun finishUpdateData(id: String, componentName: String, costTime: Float, useCache: Boolean) {
                super.finishUpdateData(id, componentName, costTime, useCache)
            }
        }
        // Registered after the load has started, on the context taken in onCreate.
        cyberContext.lifecycle.pipelineLifecycle.registerObserver(emptyCyberPipelineLifecycle!!)
    }

    override fun refresh() {
        AppLogger.info("HomeCyberV2", "refresh begin")
        // Scrolling to the top comes before the request, and both run on the main thread.
        CyberRenderThreadPool.runInMainThread {
            toTop()
            loadRequest()
        }
    }

    override fun toTop() {
        // 父容器有BAPlusPlusComponent在展开或收起，直接return
        if (BAPlusPlusComponent.isExpanding || BAPlusPlusComponent.isCollapsing) {
            AppLogger.info("BAPlusPlusComponent", "isExpanding or isCollapsing return")
            return
        }

        AppLogger.info("BAPlusPlusComponent", "toTop")
        // Does nothing when belvoZa is null, which is the case before any BelvoZa root has
        // rendered.
        belvoZa?.scrollToPosition(0) ?: return
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AiTabEvent?) {
        // A null event or a false flag is ignored.
        if (event?.useFullScreenStyle == true) {
            TLog.logi("HomeCyberV2", "onEvent, useFullScreenStyle is true")
            initRecommendListener()
        }
    }

    //不要设置顶边距
    override fun initCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {
    }

    companion object {
        const val TAG: String = "CyberV2HaoHuoRecFragmentV2"

        const val RECOMMEND_LIFECYCLE_TAG: String = "BHomeLifecycleTag"

        /**
         * The arguments Bundle is empty; onCreateView passes it to the view model's initArgs.
         */
        fun newInstance(): V11CyberV2RecFragmentV2 {
            val args: Bundle = Bundle()
            val fragment: V11CyberV2RecFragmentV2 = V11CyberV2RecFragmentV2()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onDestroyView() {
        // Only delegates to the base class; belvoZa and the recommend core are released in
        // onDestroy instead.
        super.onDestroyView()
    }
}
