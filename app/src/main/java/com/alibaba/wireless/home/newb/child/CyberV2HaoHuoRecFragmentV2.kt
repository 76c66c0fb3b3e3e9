/*
 * Hosts a tab whose layout is rendered from a Cyber protocol held in cyberContext, and attaches a
 * recommendation feed to that protocol's "recommend" component. onCreate takes the shared context
 * and the "hao_huo" protocol cache. onViewCreated then renders from the cached protocol, or
 * requests one through CyberV2HaoHuoRecVM. Every successful load ends in onLoadRequestSucceed,
 * which replaces or merges the protocol, renders or updates the root view, and caches a copy
 * without feed data. renderRootView puts the root into cyberLayoutContainer and rebuilds
 * recommendCore, while resume, pause, EventBus events and a pipeline observer drive later
 * refreshes, re-renders and a synthetic relayout touch.
 */
package com.alibaba.wireless.home.newb.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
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
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager
import com.alibaba.wireless.home.newb.HomeCyberV2ContextHolder
import com.alibaba.wireless.home.newb.event.HomeLoadDataEvent
import com.alibaba.wireless.home.newb.v2.util.ScrollerPositionHelper
import com.alibaba.wireless.home.newb.vm.CyberV2HaoHuoRecVM
import com.alibaba.wireless.home.utils.DxMeasureUtils
import com.alibaba.wireless.home.v10.newtab.HomeOrangeConfigManager
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2ThirdFragment
import com.alibaba.wireless.home.widget.aplusplus.BAPlusPlusComponent
import com.alibaba.wireless.homebase.service.ServiceCenterRef
import com.alibaba.wireless.homebase.service.ServiceCenter
import com.alibaba.wireless.homebase.service.biz.container.category.ICategoryLifeCycleService
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService
import com.alibaba.wireless.strategy.StrategyRepository
import com.alibaba.wireless.strategy.model.StrategyConfig
import com.alibaba.wireless.util.HomeSecondRenderNotifier
import co.AppLogger
import strategy.SceneDecisionEvent
import strategy.StrategyManager
import strategy.TipsStrategy
import cyberswitch.ConfigSwitch
import aitab.AiTabEvent
import com.taobao.tao.log.TLog
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class CyberV2HaoHuoRecFragmentV2 : BaseCyberV2ThirdFragment() {

    /**
     * Frame inside the inflated layout that receives the rendered root view. Its child count
     * decides whether onLoadRequestSucceed and reloadProtocolOnResume update the root or render it
     * again.
     */
    private var cyberLayoutContainer: FrameLayout? = null
    /**
     * False until the first onResume finishes. Later resumes use it to reload components, and
     * reEnterNeedScrollRequestLayout does nothing until it is true.
     */
    private var hasResume = false
    /**
     * Guards the removal of strategyListener from StrategyRepository in onDestroy.
     */
    private var hasRegisterScrollListener = false

    private var mCategoryLifeCycleService: ICategoryLifeCycleService? = null
    /**
     * Set when a HomeLoadDataEvent arrives while the tab is not both selected and resumed.
     * onResume then refreshes the feed once and clears it.
     */
    private var refreshRecAfterResume = false

    /**
     * Looks the service up in the ServiceCenterRef center on first use and keeps it. If the center
     * is null, the field stays null and the lookup is tried again on the next call.
     */
    private fun getCategoryLifeCycleService(): ICategoryLifeCycleService? {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "20")) {
            return surgeonFlag!!.`surgeon$dispatch`("20", arrayOf<Any>(this)) as ICategoryLifeCycleService?
        }
        if (mCategoryLifeCycleService == null) {
            val serviceCenter: ServiceCenter? = ServiceCenterRef.getInstance().center
            mCategoryLifeCycleService =
                serviceCenter?.findSubService(ICategoryLifeCycleService::class.java)
        }
        return mCategoryLifeCycleService
    }

    private var mPagePerformTrackService: IPagePerformTrackService? = null

    /**
     * Same lazy lookup as getCategoryLifeCycleService, for the tracker that is told about the
     * first frame and the first non-cached feed refresh.
     */
    fun getPagePerformTrackService(): IPagePerformTrackService? {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "21")) {
            return surgeonFlag!!.`surgeon$dispatch`("21", arrayOf<Any>(this)) as IPagePerformTrackService?
        }
        if (mPagePerformTrackService == null) {
            val serviceCenter: ServiceCenter? = ServiceCenterRef.getInstance().center
            mPagePerformTrackService =
                serviceCenter?.findSubService(IPagePerformTrackService::class.java)
        }
        return mPagePerformTrackService
    }

    /**
     * Without a surgeonFlag handler this only writes an error log. It is called after a fresh root
     * render and on a full-screen AiTabEvent.
     */
    private fun initRecommendListener() {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any>(this))
            return  // void
        }
        TLog.loge("HomeCyberV2", "initRecommendListener, not full screen")
    }

    companion object {
        /**
         * Shared by every instance. When it is non-null and InstrumentAPI.support accepts a
         * method's id, that method passes its receiver and arguments to surgeon$dispatch, returns
         * what that returns, and skips its own body.
         */
        @Transient
        private var surgeonFlag : ISurgeon? = null

        /**
         * Name the feed lifecycle listener reports, so renderRootView and onDestroy can remove
         * that same listener by this tag.
         */
        @JvmField
        val RECOMMEND_LIFECYCLE_TAG = "OldBHomeLifecycleTag"

        @JvmField
        val TAG = "CyberV2HaoHuoRecFragmentV2"
        /**
         * Builds the fragment with an empty argument Bundle. Those arguments reach
         * CyberV2HaoHuoRecVM.initArgs in onCreateView.
         */
        fun newInstance(
            item: HaoHuoTabItem,
            position: Int
        ): CyberV2HaoHuoRecFragmentV2 {
            var fragment: CyberV2HaoHuoRecFragmentV2? = null
            if (surgeonFlag != null && InstrumentAPI.support(
                    surgeonFlag,
                    "1"
                )
            ) {
                fragment = surgeonFlag!!.`surgeon$dispatch`(
                    "1",
                    arrayOf<Any>(this, item, position)
                ) as CyberV2HaoHuoRecFragmentV2
            } else {
                val bundle = Bundle()
                fragment = CyberV2HaoHuoRecFragmentV2()
                fragment.setArguments(bundle)
            }
            return fragment
        }


        /**
         * Shows the error view and hides the progress indicator. It is run through the main-thread
         * runner after a failed page request.
         */
        private fun showRequestFailure(fragment: CyberV2HaoHuoRecFragmentV2) {
            if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "4")) {
                surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(fragment))
                return  // void
            }
            fragment.showErrorView(true)
            fragment.hiddenProgress()
        }

        /**
         * A null protocol is treated like a failure. Otherwise the protocol goes to
         * onLoadRequestSucceed, which replaces the current one whole when info marks it as a page
         * protocol and merges it otherwise.
         */
        private fun handleRequestSuccess(
            protocol: Protocol?,
            fragment: CyberV2HaoHuoRecFragmentV2,
            info: ExtraProtocolInfo
        ) {
            if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "3")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "3",
                    arrayOf<Any?>(protocol, fragment, info)
                )
                return  // void
            }
            if (protocol != null) {
                fragment.onLoadRequestSucceed(info.isPageProtocol(), protocol)
            } else {
                fragment.showErrorView(true)
                fragment.hiddenProgress()
            }
        }


        /**
         * Applies a protocol from the resume-time component reload as a merge (isPageProtocol
         * false), then checks whether the relayout touch is due. A null protocol is ignored, and
         * no error view is shown for it.
         */
        private fun handleStreamSuccess(protocol: Protocol?, fragment: CyberV2HaoHuoRecFragmentV2) {
            if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "3")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "3",
                    arrayOf<Any?>(protocol, fragment)
                )
                return  // void
            }
            if (protocol != null) {
                fragment.onLoadRequestSucceed(false, protocol)
                fragment.reEnterNeedScrollRequestLayout()
            }
        }


        /**
         * Posted once the recommend component has finished updating during a network load. It
         * notifies the second-render listeners, tags and ends the second-render trace, then calls
         * postToTop.
         */
        private fun onRecommendFinished(fragment: CyberV2HaoHuoRecFragmentV2) {
            if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(fragment))
                return  // void
            }
            HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender()
            FalcoTraceHelper.addTag(
                FalcoTraceHelper.getHomeSecondRenderSpan(),
                "newRecommend",
                "true"
            )
            FalcoTraceHelper.traceHomeSecondRenderEnd(
                "",
                "CyberV2HaoHuoRecFragmentV2"
            )
            fragment.postToTop()
        }


        // Feeds a short synthetic drag to the list so that it lays itself out again
        private fun simulateScrollTouch(fragment: CyberV2HaoHuoRecFragmentV2) {
            if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "26")) {
                surgeonFlag!!.`surgeon$dispatch`("26", arrayOf<Any>(fragment))
                return  // void
            }
            // The gesture moves 2 dp down from the origin: down at startTime, move at +20 ms, up
            // at +30 ms. All three events share one down time, so the list reads them as a single
            // drag.
            val multiverseNestedHeight = DxMeasureUtils.dipToPixel(2f)
            val startTime = System.currentTimeMillis()
            val downEvent = MotionEvent.obtain(startTime, startTime, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
            val moveEvent = MotionEvent.obtain(startTime, startTime + 20, MotionEvent.ACTION_MOVE, 0f, multiverseNestedHeight.toFloat(), 0);
            val upEvent =
                MotionEvent.obtain(startTime, startTime + 30, MotionEvent.ACTION_UP, 0f, 0f, 0)
            // The events go straight to the list's onTouchEvent rather than through touch
            // dispatch, so parent views never see them. Nothing is sent when getRecyclerView
            // returns null.
            fragment.getRecyclerView()?.onTouchEvent(downEvent)
            fragment.getRecyclerView()?.onTouchEvent(moveEvent)
            fragment.getRecyclerView()?.onTouchEvent(upEvent)
            // Events from MotionEvent.obtain come from a pool and are recycled once the list has
            // consumed them.
            downEvent.recycle()
            moveEvent.recycle()
            upEvent.recycle()
        }


        private fun reloadProtocolOnResume(fragment: CyberV2HaoHuoRecFragmentV2) {
            if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "24")) {
                surgeonFlag!!.`surgeon$dispatch`("24", arrayOf<Any>(fragment))
                return  // void
            }
            // Re-renders only when no root view exists or the container has been emptied. For
            // example, cyberRoot may be set while the container has 0 children; passing
            // isPageProtocol true then makes onLoadRequestSucceed reach its render branch again
            // with the protocol already in cyberContext. With no protocol, nothing happens.
            if (fragment.cyberContext
                    .cyberRoot == null || (fragment.cyberLayoutContainer != null && fragment.cyberLayoutContainer!!
                    .childCount == 0)
            ) {
                val protocol: Protocol? =
                    fragment.cyberContext.protocol
                protocol?.let {
                    fragment.onLoadRequestSucceed(true, it)
                }
            }
        }

        /**
         * Scrolls the list to the top first, then requests the page protocol again through
         * loadRequest.
         */
        private fun refreshFromTop(fragment: CyberV2HaoHuoRecFragmentV2) {
            if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "25")) {
                surgeonFlag!!.`surgeon$dispatch`("25", arrayOf<Any>(fragment))
                return  // void
            }
            fragment.toTop()
            fragment.loadRequest()
        }
    }


    /**
     * When a strategy JSON loads, registers it and looks up the "scroll_down" strategy for
     * Page_HomeRecommend. If that strategy has both an event and a decision config, adds a scroll
     * listener that posts one SceneDecisionEvent when the list reaches the configured position.
     */
    private val strategyListener: StrategyRepository.LoadStrategyListener =
        object : StrategyRepository.LoadStrategyListener {
            override fun onFail() {
                if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this))
                    return  // void
                }
                TLog.loge("HomeCyberV2", "initRecommendListener, onFail")
            }

            override fun onSuccess(strategyJson: JSONObject?) {
                if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "1",
                        arrayOf<Any?>(this, strategyJson)
                    )
                    return  // void
                }
                // A null JSON is ignored, and so is a strategy that lacks either config.
                if (strategyJson != null) {
                    StrategyManager.getInstance().register(strategyJson)
                    val strategy: TipsStrategy? = StrategyManager.getInstance().getStrategy(
                        "Page_HomeRecommend",
                        "scroll_down"
                    )
                    if (strategy != null && strategy.eventConfig != null && strategy.decisionConfig != null) {
                        TLog.logi("HomeCyberV2", "register scroll listener")
                        val triggerConfig: StrategyConfig.TriggerConfig? = strategy.eventConfig.getTriggerConfig()
                        // Defaults to 3 pages when the trigger config or its scrolled-page value
                        // is absent.
                        var scrolledPage = 3
                        if (triggerConfig?.getScrolledPage() != null) {
                            scrolledPage =
                                 triggerConfig?.getScrolledPage()!!
                        }
                        // The helper receives scrolledPage * 4, so the default 3 becomes 12 and a
                        // configured 5 becomes 20.
                        getRecyclerView()?.addOnScrollListener(
                            ScrollerPositionHelper(scrolledPage * 4,
                                object : ScrollerPositionHelper.StickyStateListener {
                                    override fun onPositionReach() {
                                        if (surgeonFlag != null && InstrumentAPI.support(
                                                surgeonFlag,
                                                "1"
                                            )
                                        ) {
                                            surgeonFlag!!.`surgeon$dispatch`(
                                                "1",
                                                arrayOf<Any>(this)
                                            )
                                            return  // void
                                        }
                                        // hasSendAiTipsEvent makes this fire once per fragment;
                                        // every later reach callback returns here.
                                        if (hasSendAiTipsEvent) {
                                            return  // void
                                        }
                                        TLog.logi("HomeCyberV2", "onPositionReach")
                                        hasSendAiTipsEvent = true
                                        EventBus.getDefault().post(
                                            SceneDecisionEvent(
                                                strategy.eventConfig, strategy.decisionConfig
                                            )
                                        )
                                    }
                                })
                        )
                    }
                }
            }
        }
    /**
     * Set after the first SceneDecisionEvent, so the scroll listener posts it at most once.
     */
    internal var hasSendAiTipsEvent = false
    private var protocolCacheValue: ProtocolCache? = null
    /**
     * Current pipeline observer. It is kept so it can be unregistered when onViewCreated replaces
     * it, and again in onDestroy.
     */
    private var emptyCyberPipelineLifecycle: EmptyCyberPipelineLifecycle? = null

    /**
     * Must be assigned before its first read. onCreate sets it from
     * ProtocolCacheCenter.get("hao_huo"), and any earlier read throws
     * UninitializedPropertyAccessException.
     */
    var protocolCache: ProtocolCache
        get() {
            if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as ProtocolCache
            }
            if (protocolCacheValue == null) {
                throw UninitializedPropertyAccessException("protocolCache")
            }
            return protocolCacheValue as ProtocolCache
        }
        set(value) {
            if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this, value))
                return  // void
            }
            protocolCacheValue = value
        }

    /**
     * Obtained lazily in onCreateView or loadRequest from ViewModelProvider(this), so both see the
     * same view model scoped to this fragment.
     */
    private var myViewModel: CyberV2HaoHuoRecVM? = null

    /**
     * Feed controller bound to the "recommend" component. It is replaced on each successful root
     * render and cleared in onDestroy.
     */
    private var recommendCore: RecommendCore? = null
    /**
     * Requests the page protocol through the view model. Both callbacks pass their results to
     * CyberRenderThreadPool.runInMainThread instead of touching views directly.
     */
    private fun loadRequest() {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
            return  // void
        }
        if (myViewModel == null) {
            myViewModel = ViewModelProvider(this)
                .get(CyberV2HaoHuoRecVM::class.java)
        }
        myViewModel?.loadPage(object : IHomeProtocolDataListener {
            override fun onRequestFail(errorMsg: String?) {
                if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "2",
                        arrayOf<Any?>(this, errorMsg)
                    )
                    return  // void
                }
                CyberRenderThreadPool.runInMainThread { showRequestFailure(this@CyberV2HaoHuoRecFragmentV2) }
            }

            override fun onRequestSuccess(
                info: ExtraProtocolInfo,
                protocol: Protocol?
            ) {
                if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "1",
                        arrayOf<Any?>(this, info, protocol)
                    )
                    return  // void
                }
                CyberRenderThreadPool.runInMainThread {
                    handleRequestSuccess(protocol, this@CyberV2HaoHuoRecFragmentV2, info)
                }
            }
        })
    }

    /**
     * 获取协议成功时的处理逻辑
     */
    internal fun onLoadRequestSucceed(isPageProtocol: Boolean, protocol: Protocol) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any>(this, isPageProtocol, protocol))
            return  // void
        }

        // Becomes true only when the protocol is replaced rather than merged, and then triggers
        // postToTop at the end.
        var initFreshLoadedProtocol = false
        val protocol1 = this.cyberContext.protocol;
        // 用本地recommend组件的data作为新协议中recommend组件的data
        var component = protocol1?.getComponent()?.get("recommend");
         if (component != null) {
             var data = component.data;
             // Only non-empty local feed data is carried over, so a newly loaded protocol keeps
             // the feed items already shown. If the new protocol has no recommend component, the
             // data is dropped.
             if (data != null && data.isNotEmpty()) {
                 var component2 = protocol.getComponent()?.get("recommend")
                 component2?.setData(component.data)
             }
         }

        // On first load, or for a page protocol, the protocol is replaced and the first-frame
        // point is reported. Otherwise the new components are merged into the current protocol
        // through update.
        if (cyberContext.protocol == null || isPageProtocol) {
            AppLogger.d("HomeCyberV2", "onLoadRequestSucceed init protocol")
            cyberContext.protocol = protocol
            initFreshLoadedProtocol = true
            getPagePerformTrackService()?.onReadyFirstFrameE(this);
        } else {
            AppLogger.d("HomeCyberV2", "onLoadRequestSucceed update protocol " + protocol.getComponent())
            cyberContext.protocol?.update(protocol)
        }

        // Nothing is drawn unless the structure has a "root" node with a type, and rendering also
        // needs the fragment to have a context.
        val rootType = cyberContext.protocol?.getStructure()?.get("root")?.type
        if (rootType != null) {
            if (context != null) {
                // Updates in place when a root view exists and the container is missing or still
                // has children. A null root or an emptied container leads to a full render, as
                // after reloadProtocolOnResume.
                if (cyberContext.cyberRoot != null && (cyberLayoutContainer == null || cyberLayoutContainer!!.childCount != 0)) {
                    cyberContext.containerRenderer
                        .update("root", requireContext())
                } else {
                    // render root
                    val rootView = cyberContext.containerRenderer
                        .render("root", requireContext())
                    renderRootView(rootView)
                    initRecommendListener()
                }
            }
        }
        // 缓存一份去掉recommend数据的协议副本
        val currentProtocol = cyberContext.protocol
        if (currentProtocol != null) {
            // The clone gets its own component map, built from the clone's entries, so replacing
            // "recommend" in that map leaves the live protocol's map untouched.
            var cloneProtocol = currentProtocol.clone()
            var components = mutableMapOf<String, Component>()
            for (provider in cloneProtocol.getComponent()){
                components.put(provider.key, provider.value)
            }
            cloneProtocol.setComponent(components)
            var recommentData = components.get("recommend");
            // The recommend component is cloned before its data is cleared, so the live component
            // keeps its feed data while the cached copy holds layout without feed items.
            var recommendData2 = recommentData?.clone()
            recommendData2?.setData(null)
            recommendData2?.let { components.put("recommend", it)};
            // onViewCreated reads this entry on the next creation, so it can render before any
            // network request.
            protocolCache.set("sub_biz_hao_huo_rec_20250623", cloneProtocol)
        }

        // Runs on every path, including when nothing was rendered.
        hiddenProgressIfNeed()
        if (initFreshLoadedProtocol) {
            postToTop()
        }


    }


    /**
     * Set on every pause and consumed by reEnterNeedScrollRequestLayout, so the synthetic touch
     * happens at most once per pause.
     */
    private var reEnterNeedScrollRequestLayout = false;
    internal fun reEnterNeedScrollRequestLayout() {
        if (surgeonFlag != null && InstrumentAPI.support(
                surgeonFlag,
                "19"
            )
        ) {
            surgeonFlag!!.`surgeon$dispatch`("19", arrayOf<Any>(this))
            return  // void
        }
        // Needs four things: the config switch on, a prior resume, the first item fully visible,
        // and a pending pause flag. All four hold, for example, when the user comes back to the
        // tab while it is at the top. The touch is posted to the list's queue rather than run
        // inline.
        if (!HomeOrangeConfigManager.enable_Haohuo_re_layout) {
            return  // void
        }
        if (hasResume) {
            if (checkFirstItemCompletelyVisible2()) {
                if (reEnterNeedScrollRequestLayout) {
                    reEnterNeedScrollRequestLayout = false;
                    getRecyclerView()?.post { simulateScrollTouch(this) }
                }
            }
        }
    }

    /**
     * Only a SUCCESS result is used; any other state leaves the root, the container and
     * recommendCore as they were.
     */
    private fun renderRootView(viewResult: ViewResult<out View>) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "9",
                arrayOf<Any>(this, viewResult)
            )
            return  // void
        }
        if (viewResult.state == ViewResultState.SUCCESS) {
            cyberContext.cyberRoot = viewResult.view
            AppLogger.d("HomeCyberV2", "onLoadRequestSucceed renderRootView")
            // With the new-context switch on, old children are removed first, so the container
            // holds only the newest root. With it off, a re-render adds another child next to the
            // old one.
            if(HomeOrangeConfigManager.enable_haohuo_use_new_context){
                if (cyberLayoutContainer != null && cyberLayoutContainer!!.childCount > 0){
                    cyberLayoutContainer!!.removeAllViews()
                }
            }
            cyberLayoutContainer?.addView(viewResult.view)
            // belvoZa and the list setup are refreshed only when the root is a BelvoZa.
            if (viewResult.view is BelvoZa) {
                belvoZa = viewResult.view as BelvoZa?
                initRecycleView()
            }
            try {
                // The old core's listener is removed by tag and the core is cleared before a new
                // one is built for the "recommend" component. Any exception here is printed and
                // swallowed, and the root view stays in place.
                var old = recommendCore?.getServiceCore();
                old?.recommendLifecycle?.removeListener(RECOMMEND_LIFECYCLE_TAG);
                recommendCore?.clear();
                recommendCore = RecommendCore.RecommendServiceFactory.createCyberV2Recommend(
                    cyberContext, this, "recommend"
                )
                recommendCore?.getServiceCore()?.recommendLifecycle?.addLifecycleListener(
                    object : RecommendLifecycleListener {
                        // Must equal RECOMMEND_LIFECYCLE_TAG, because removal elsewhere is done by
                        // that name.
                        override val name: String get() {
                            if (surgeonFlag != null && InstrumentAPI.support(
                                    surgeonFlag,
                                    "1"
                                )
                            ) {
                                return surgeonFlag!!.`surgeon$dispatch`(
                                    "1",
                                    arrayOf<Any>(this)
                                ) as String
                            }
                            return RECOMMEND_LIFECYCLE_TAG
                        }

                        override fun beforeRefresh(model: RecParamsModel) {
                            if (surgeonFlag != null && InstrumentAPI.support(
                                    surgeonFlag,
                                    "6"
                                )
                            ) {
                                surgeonFlag!!.`surgeon$dispatch`(
                                    "6",
                                    arrayOf<Any>(this, model)
                                )
                                return  // void
                            }
                            super.beforeRefresh(model)
                        }

                        override fun afterRefresh(data: JSONObject) {
                            if (surgeonFlag != null && InstrumentAPI.support(
                                    surgeonFlag,
                                    "2"
                                )
                            ) {
                                surgeonFlag!!.`surgeon$dispatch`(
                                    "2",
                                    arrayOf<Any>(this, data)
                                )
                                return  // void
                            }
                            super.afterRefresh(data)
                            // A refresh whose fromCache value is the string "true" is not
                            // reported. Any other value, including a missing one, reports display
                            // time.
                            if (data.getString("fromCache") != "true") {
                                getPagePerformTrackService()?.onDisplayT();
                            }
                        }

                        override fun beforeLoadMore(model: RecParamsModel) {
                            if (surgeonFlag != null && InstrumentAPI.support(
                                    surgeonFlag,
                                    "5"
                                )
                            ) {
                                surgeonFlag!!.`surgeon$dispatch`(
                                    "5",
                                    arrayOf<Any>(this, model)
                                )
                                return  // void
                            }
                            super.beforeLoadMore(model)
                        }

                        override fun afterLoadMore(data: JSONObject) {
                            if (surgeonFlag != null && InstrumentAPI.support(
                                    surgeonFlag,
                                    "3"
                                )
                            ) {
                                surgeonFlag!!.`surgeon$dispatch`(
                                    "3",
                                    arrayOf<Any>(this, data)
                                )
                                return  // void
                            }
                            super.afterLoadMore(data)
                        }

                        override fun beforeSmartRefresh(model: RecParamsModel) {
                            if (surgeonFlag != null && InstrumentAPI.support(
                                    surgeonFlag,
                                    "7"
                                )
                            ) {
                                surgeonFlag!!.`surgeon$dispatch`(
                                    "7",
                                    arrayOf<Any>(this, model)
                                )
                                return  // void
                            }
                            super.beforeSmartRefresh(model)
                        }

                        override fun afterSmartRefresh(data: JSONObject, index: Int) {
                            if (surgeonFlag != null && InstrumentAPI.support(
                                    surgeonFlag,
                                    "4"
                                )
                            ) {
                                surgeonFlag!!.`surgeon$dispatch`(
                                    "4",
                                    arrayOf<Any>(this, data, index)
                                )
                                return  // void
                            }
                            super.afterSmartRefresh(data, index)
                        }
                    });
            }catch (ex:Exception){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Treats the tab as at the top when the first item is fully visible.
     */
    override fun isTop(): Boolean {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "17")) {
            return surgeonFlag!!.`surgeon$dispatch`("17", arrayOf<Any>(this)) as Boolean
        }
        return this.checkFirstItemCompletelyVisible2()
    }



    override fun onCreate(savedInstanceState : Bundle?) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "3",
                arrayOf<Any?>(this, savedInstanceState)
            )
            return  // void
        }
        super.onCreate(savedInstanceState)
        // Takes the context stored under this tab's key. When none is stored, the context the
        // fragment already has is kept.
        var cyberContext = HomeCyberV2ContextHolder.getCyberContext("hao_huo", "sub_biz_hao_huo_rec_20250623")
        cyberContext?.let { this.cyberContext = it }
        // With the new-context switch on, the holder entry is removed as soon as it has been
        // taken.
        if(HomeOrangeConfigManager.enable_haohuo_use_new_context){
            HomeCyberV2ContextHolder.clearCyberContext("hao_huo", "sub_biz_hao_huo_rec_20250623")
        }
        // ConfigSwitch.setup receives the same possibly null context.
        cyberContext?.fragment = this
        ConfigSwitch.setup(cyberContext)
        // Must run before onCreateView and onViewCreated, which both read protocolCache.
        protocolCache = ProtocolCacheCenter.get("hao_huo")
        // Checked first, because EventBus throws when an already registered subscriber registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val service: ICategoryLifeCycleService? = getCategoryLifeCycleService()
        service?.onCreate(savedInstanceState, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "5",
                arrayOf<Any?>(this, inflater, container, savedInstanceState)
            ) as View
        }
        // root and cyberLayoutContainer must exist before onViewCreated, which may render from the
        // cache into the container straight away.
        val v = inflater.inflate(R.layout.layout_v2_rec_tab, container, false)
        root = v
        cyberLayoutContainer = root!!.findViewById<View>(R.id.sub_tab_container) as FrameLayout
        // initArgs receives the arguments, the cache and the context, so protocolCache has to be
        // set by onCreate before this point.
        myViewModel = ViewModelProvider(this)
            .get(CyberV2HaoHuoRecVM::class.java)
        myViewModel?.let {
            it.initArgs(
                getArguments(),
                protocolCache,
                cyberContext
            )
        }
        initProgressBar()
        initErrorView()
        return root!!
    }

    override fun onDestroy() {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
            return  // void
        }
        // Releases the list, the EventBus subscription, the pipeline observer, the stored context,
        // the strategy listener, and finally the feed core with its listener.
        super.onDestroy()
        belvoZa?.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        val pipelineLifecycle = emptyCyberPipelineLifecycle
        if (pipelineLifecycle != null) {
            cyberContext.lifecycle.pipelineLifecycle.unregisterObserver(
                pipelineLifecycle
            )
        }
        // Clears the stored context whatever the new-context switch says.
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", "sub_biz_hao_huo_rec_20250623")
        if (hasRegisterScrollListener) {
            StrategyRepository.getInstance().removeListener(strategyListener)
        }
        recommendCore?.getServiceCore()?.recommendLifecycle?.removeListener(RECOMMEND_LIFECYCLE_TAG)
        recommendCore?.clear();
        recommendCore = null;
    }

    /**
     * Sticky, so an event posted before registration is still delivered when the fragment
     * registers. A selected, resumed tab refreshes the feed at once with isUserForceRefresh;
     * otherwise the refresh waits for the next onResume. With recommendCore null, the immediate
     * branch does nothing and the refresh is not deferred.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    fun onEvent(event: HomeLoadDataEvent?) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "14",
                arrayOf<Any?>(this, event)
            )
            return  // void
        }
        var recommend = recommendCore
        if (isSelected && lifecycle.currentState == Lifecycle.State.RESUMED) {
            val params: MutableMap<String, String> = HashMap()
            params["isUserForceRefresh"] = "true"
            recommend?.refresh(params);
        } else {
            refreshRecAfterResume = true
        }
    }

    override fun onPause() {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf<Any>(this))
            return  // void
        }
        super.onPause()
        // Marks that, after the user returns, the next stream result should trigger the relayout
        // touch.
        reEnterNeedScrollRequestLayout = true;
    }

    override fun onResume() {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any>(this))
            return  // void
        }
        super.onResume()
        // Skipped on the first resume, right after onViewCreated has loaded. Later resumes ask the
        // view model for fresh components of the current protocol, and also re-render if the root
        // view is gone.
        if (hasResume) {
            val protocol: Protocol? = cyberContext.protocol
            if (protocol != null) {
                myViewModel?.loadComponentWhenResume(protocol, object : IHomeV11ProtocolDataListener {
                    override fun onStreamRequestSuccess(protocol1: Protocol?) {
                        if (surgeonFlag != null && InstrumentAPI.support(
                                surgeonFlag,
                                "1"
                            )
                        ) {
                            surgeonFlag!!.`surgeon$dispatch`(
                                "1",
                                arrayOf<Any?>(this, protocol1)
                            )
                            return  // void
                        }
                        CyberRenderThreadPool.runInMainThread {
                            handleStreamSuccess(
                                protocol1,
                                this@CyberV2HaoHuoRecFragmentV2
                            )
                        }
                    }

                    // Failure is ignored, and the current view stays as it is.
                    override fun onStreamRequestFail(errorMsg: String?){
                        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "2")) {
                            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, errorMsg))
                            return  // void
                        }
                    }
                })
            }
            // Queued even when there is no protocol, in which case reloadProtocolOnResume does
            // nothing.
            CyberRenderThreadPool.runInMainThread { reloadProtocolOnResume(this) }
        }
        // Set after the reload check, so the first resume can be told apart from later ones.
        hasResume = true;
        // A refresh deferred by HomeLoadDataEvent runs here without params. The flag is cleared
        // even if recommendCore is still null.
        if (refreshRecAfterResume){
            recommendCore?.refresh(null);
            refreshRecAfterResume = false;
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "6",
                arrayOf<Any?>(this, view, savedInstanceState)
            )
            return  // void
        }
        // A cached protocol is rendered at once as a page protocol; the network request is made
        // only when there is no cache entry.
        if (protocolCache.get("sub_biz_hao_huo_rec_20250623") != null) {
            var cacheData = protocolCache.get("sub_biz_hao_huo_rec_20250623");
            if (cacheData != null){
                AppLogger.d("HomeCyberV2", "firstLoad load cache")
                onLoadRequestSucceed(true, cacheData)
            }
        } else {
            loadRequest()
        }

        // Observer for component updates. Only the "recommend" component finishing while
        // HomeDataBindingManager.requestFromNet is set leads to onRecommendFinished, which is
        // posted to the list.
        val pipelineLifecycle = object : EmptyCyberPipelineLifecycle(cyberContext) {
            public override fun finishUpdateData(id : String, componentName : String, time : Float, updateFirstFrame : Boolean) {
                if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "1",
                        arrayOf<Any>(this, id, componentName, time, updateFirstFrame)
                    )
                    return  // void
                }
                super.finishUpdateData(id, componentName, time, updateFirstFrame)
                if (componentName == "recommend") {
                    if (HomeDataBindingManager.requestFromNet) {
                        getRecyclerView()?.post { onRecommendFinished(this@CyberV2HaoHuoRecFragmentV2) }
                    }
                }
            }
        }
        // Unregisters the observer from an earlier view before registering the new one, so
        // re-created views don't stack observers.
        emptyCyberPipelineLifecycle?.let { cyberContext.lifecycle.pipelineLifecycle.unregisterObserver(it) }
        emptyCyberPipelineLifecycle = pipelineLifecycle
        cyberContext.lifecycle.pipelineLifecycle.registerObserver(pipelineLifecycle)
    }

    /**
     * Queues refreshFromTop through the main-thread runner, which scrolls to the top and then
     * reloads.
     */
    override fun refresh() {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", arrayOf<Any>(this))
            return  // void
        }
        AppLogger.i("HomeCyberV2", "refresh begin")
        CyberRenderThreadPool.runInMainThread { refreshFromTop(this) }
    }

    /**
     * Does nothing while BAPlusPlusComponent is expanding or collapsing, or when belvoZa is null;
     * otherwise scrolls the list to position 0.
     */
    override fun toTop() {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "18")) {
            surgeonFlag!!.`surgeon$dispatch`("18", arrayOf<Any>(this))
            return  // void
        }
        if (!BAPlusPlusComponent.isExpanding && !BAPlusPlusComponent.isCollapsing) {
            AppLogger.i("BAPlusPlusComponent", "toTop")
            val list = belvoZa ?: return
            list.scrollToPosition(0)
        } else {
            AppLogger.i("BAPlusPlusComponent", "isExpanding or isCollapsing return")
        }
    }

    /**
     * Only an event with useFullScreenStyle true does anything; a null event or a false flag is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AiTabEvent?) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "15",
                arrayOf<Any?>(this, event)
            )
            return  // void
        }
        if (event?.useFullScreenStyle == true) {
            TLog.logi("HomeCyberV2", "onEvent, useFullScreenStyle is true")
            initRecommendListener()
        }
    }

    /**
     * Overrides the base hook with an empty body, so nothing is attached to the coordinator
     * layout.
     */
    override fun initCoordinatorLayout(coordinatorLayout : CoordinatorLayout) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "16")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "16",
                arrayOf<Any>(this, coordinatorLayout)
            )
            return  // void
        }
    }
}
