/*
 * Hosts one tab of a home page that is rendered from a layout protocol and keeps a recommendation
 * feed inside the rendered list. The first screen comes from the protocol cache, then from an
 * injected layout string or an asset file, and later from network or streamed updates through the
 * view model. Every source funnels into onLoadRequestSucceed, which merges or replaces
 * cyberContext.protocol, renders or updates the root node, saves a filtered cache copy and hides
 * the progress bar. The rendered list is the scroll target for back-to-top and sticky-scroll
 * callbacks. Page-tracking, sub-page lifecycle and performance services are looked up lazily from
 * an injected ServiceCenter.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import logging.AppLogger

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.compute.interactive.InteractiveManager
import com.alibaba.wireless.cyber.context.BaseVisibleFragment
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberPipelineLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.view.CyberErrorView
import com.alibaba.wireless.guess.cyberv2.core.RecommendCore
import com.alibaba.wireless.guess.cyberv2.lifecycle.RecommendLifecycleListener
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener
import com.alibaba.wireless.home.event.RefreshHomeFragEvent
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.AnimationManagerV2
import com.alibaba.wireless.home.homepage.IHomeFragment
import com.alibaba.wireless.home.newb.HomeCyberV2ContextHolder
import com.alibaba.wireless.home.newb.event.HomeLoadDataEvent
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean
import com.alibaba.wireless.home.newb.vm.base.HomeMainTabVM
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager
import com.alibaba.wireless.home.v10.data.AssertUtil
import com.alibaba.wireless.home.v10.data.net.HomeSharedData
import com.alibaba.wireless.home.v10.newtab.HomeOrangeConfigManager
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge
import com.alibaba.wireless.home.v10.newtab.IScrollInTop
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager
import com.alibaba.wireless.home.v9.CTRefreshFragment
import com.alibaba.wireless.homebase.service.ServiceCenter
import com.alibaba.wireless.homebase.service.biz.container.sub.ISubPageLifeCycleService
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.HomeSecondRenderNotifier
import com.taobao.analysis.v3.FalcoBusinessSpan

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import config.ConfigSwitch

abstract class BaseCyberV2PrefetchFragment :
    BaseVisibleFragment(),
    CTRefreshFragment,
    AnimationManagerV2.OnStickScrollListener,
    IScrollInTop,
    IHomeTempBridge {

    /**
     * Shared rendering context for this tab, keyed by the fixed business name plus subBizName;
     * onDestroy and onDestroyView clear the holder's entry for that key.
     */
    val cyberContext: CyberContext by lazy {
        HomeCyberV2ContextHolder.getCyberContext(
            "hao_huo",
            subBizName,
        )
    }
    /**
     * Pipeline observer that only delegates to its parent; onViewCreated registers it and
     * onDestroyView unregisters it.
     */
    private val cyberPipelineLifecycle: EmptyCyberPipelineLifecycle =
        object : EmptyCyberPipelineLifecycle(cyberContext) {
            override fun finishUpdateData(
                id: String,
                componentName: String,
                cost: Float,
                isStream: Boolean,
            ) {
                super.finishUpdateData(id, componentName, cost, isStream)
            }
        }
    /**
     * Subclasses supply these: assetName picks the fallback layout asset, subBizName keys the
     * context and cache entry, and hardCodePageName is used when the protocol gives no sceneName.
     */
    abstract val assetName: String
    abstract val subBizName: String
    abstract val className: String
    abstract val hardCodePageName: String
    /**
     * These views are bound in onCreateView and onViewCreated, so any method touching them must
     * run after those callbacks.
     */
    private lateinit var root: View
    private lateinit var listContainer: FrameLayout
    private lateinit var errorView: CyberErrorView
    private lateinit var progressBar: ProgressBar

    /**
     * Stores a raw layout JSON string that getAssertProtocol prefers over the asset file when it
     * parses into a protocol with at least one component.
     */
    fun setLayoutProtocol(protocol: String) {
        initProtocol = protocol
    }

    private var mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener? = null
    private var mAnimationManager: V10AnimationManager? = null

    /**
     * Failure reason handed to the cache-render trace span; stays empty when a cached or fallback
     * protocol was rendered.
     */
    var spanErrorMsg = ""
    internal var isHomeRootView = false

    /**
     * Reads spmb from the protocol's global block; a null or empty value falls back to the fixed
     * default id.
     */
    val pageSPMB: String?
        get() {
            val v =
                cyberContext.protocol
                    ?.global
                    ?.getString("spmb")
            return if (TextUtils.isEmpty(v)) "a262eq.12498934.0.0" else v
        }

    /**
     * Cache-render trace span; started in onCreate only for the root tab and ended and cleared by
     * loadCache.
     */
    private var cacheRenderSpanField: FalcoBusinessSpan? = null
    var initProtocol: String? = null
    fun setAsRootView() {
        isHomeRootView = true
    }

    var myViewModel: HomeMainTabVM? = null

    var cacheRenderSpan: FalcoBusinessSpan?
        get() {
            return this.cacheRenderSpanField
        }
        set(value) {
            this.cacheRenderSpanField = value
        }

    /**
     * Assigned in onCreate from the shared cache center, so it must not be read before onCreate.
     */
    lateinit var protocolCache: ProtocolCache

    /**
     * Recreated on every successful root render; the previous instance loses its listener and is
     * cleared first.
     */
    var recommendCore: RecommendCore? = null

    /**
     * 触顶状态，监听recycleView的移动状态，判断是否触顶
     */
    var recycleView: BelvoZa? = null

    /**
     * Stays null until setServiceCenter is called, and until then both lazy service getters return
     * null.
     */
    private var mServiceCenter: ServiceCenter? = null

    private var mPagePerformTrackService: IPagePerformTrackService? = null

    /**
     * Looks the service up on first access and keeps the first non-null result; returns null while
     * no ServiceCenter is set.
     */
    val pagePerformTrackService: IPagePerformTrackService?
        get() {
            if (mPagePerformTrackService == null) {
                mPagePerformTrackService =
                    mServiceCenter?.findSubService(
                        IPagePerformTrackService::class.java,
                    )
            }
            return mPagePerformTrackService
        }

    fun setServiceCenter(serviceCenter: ServiceCenter) {
        mServiceCenter = serviceCenter
    }

    /**
     * Registers with the event bus only once, because a second register call for the same
     * subscriber would fail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Only the root tab times its cache render; other tabs leave cacheRenderSpan null.
        if (isHomeRootView) {
            this.cacheRenderSpan = FalcoTraceHelper.traceSubTabCacheRenderStart()?.apply {
                setTag("subFragmentName", this@BaseCyberV2PrefetchFragment.className)
            }
        }
        // Every tab shares one cache instance and picks its own entry by subBizName.
        this.protocolCache = ProtocolCacheCenter.get("hao_huo")
        // 子生命周期
        subPageLifeCycleService?.onCreate(savedInstanceState, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // initViewModel must run before initArgs, since myViewModel is only set by the subclass's
        // initViewModel; the progress bar stays visible until data arrives.
        root = inflater.inflate(getLayoutResource(), container, false)
        initViewModel()
        myViewModel?.initArgs(arguments, protocolCache, subBizName, getTabPosition())
        initProgressBar()
        return root
    }

    private fun getLayoutResource(): Int {
        return R.layout.layout_prefetch_common_v2_fragment
    }

    /**
     * Binds views, then firstLoad may render synchronously from the cache, and the pipeline
     * observer is registered afterwards.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        ConfigSwitch.registerWithCyberContext(cyberContext)
        firstLoad()
        cyberContext.lifecycle.pipelineLifecycle.registerObserver(cyberPipelineLifecycle)
    }

    /**
     * Removes the recommendation listener by its tag before clearing the core, so the old core's
     * lifecycle no longer calls back into this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        recycleView?.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // When the config switch is on, onPageDisAppear already reports the pause, so it is
        // reported here only when the switch is off.
        if (!HomeOrangeConfigManager.isLhbInteractivePauseEnabled()) {
            InteractiveManager.getInstance().getFragmentInteractive()
                .onFragmentPause(this)
        }
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", subBizName)
        recommendCore?.getServiceCore()?.recommendLifecycle?.removeListener(RECOMMEND_LIFECYCLE_TAG)
        recommendCore?.clear()
        recommendCore = null
        // 子生命周期
        subPageLifeCycleService?.onDestroy(this)
    }

    /**
     * Drops the observer added in onViewCreated and clears the context entry, which onDestroy
     * clears again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cyberContext.lifecycle.pipelineLifecycle.unregisterObserver(cyberPipelineLifecycle)
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", subBizName)
    }

    private var mSubPageLifeCycleService: ISubPageLifeCycleService? = null

    /**
     * Same lazy lookup as pagePerformTrackService: null until a ServiceCenter is set, then cached
     * once found.
     */
    val subPageLifeCycleService: ISubPageLifeCycleService?
        get() {
            if (mSubPageLifeCycleService == null) {
                mSubPageLifeCycleService =
                    mServiceCenter?.findSubService(ISubPageLifeCycleService::class.java)
            }
            return mSubPageLifeCycleService
        }

    private fun initProgressBar() {
        progressBar = root.findViewById(R.id.work_progress_bar)
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Tapping the error view hides it, shows the spinner and starts a network reload.
     */
    private fun initView() {
        listContainer = root.findViewById(R.id.fl_list_container)
        errorView = root.findViewById(R.id.ll_workbench_error)
        errorView.fill()
        errorView.setOnClickListener {
            showErrorView(false)
            progressBar.visibility = View.VISIBLE
            reload()
        }
    }

    /**
     * Only the root tab loads at view creation; other tabs load on their first onPageAppear.
     */
    private fun firstLoad() {
        if (!isHomeRootView) return
        loadCache()
    }

    /**
     * A cached protocol for subBizName is rendered as a cache load; with no cached entry the
     * injected or asset layout is used. The span is ended in both cases and then cleared so it is
     * never ended twice.
     */
    private fun loadCache() {
        AppLogger.debug(TAG, "firstLoad")
        if (protocolCache.get(subBizName) != null) {
            protocolCache.get(subBizName)?.let {
                AppLogger.debug(TAG, "firstLoad load cache")
                onLoadRequestSucceed(true, it)
            } ?: getAssertProtocol()
        } else {
            getAssertProtocol()
        }
        FalcoTraceHelper.traceSpanEnd(cacheRenderSpan, spanErrorMsg, TAG)
        cacheRenderSpan = null
    }

    /**
     * Prefers initProtocol when it parses and has at least one component; otherwise reads
     * prefetchPageLayout from the asset named by assetName.
     */
    private fun getAssertProtocol() {
        var protocol: Protocol? = null
        var initData: Protocol? = null
        try {
            // A null or malformed initProtocol only logs here, leaving initData null so the asset
            // path is taken.
            initData = JSON.parseObject(initProtocol, Protocol::class.java)
        } catch (e: Exception) {
            AppLogger.error("getAssertProtocol", e.toString())
        }
        if (initData != null &&
            initData.component != null &&
            initData.component.isNotEmpty()
        ) {
            protocol = AssertUtil.getAssertProtocolFromInit(initData)
        } else {
            val shareData: HomeSharedData =
                AssertUtil.getShareDataFromAssets(this@BaseCyberV2PrefetchFragment.assetName)
            try {
                protocol = JSON.parseObject(shareData.prefetchPageLayout, Protocol::class.java)
            } catch (e: Exception) {
                // an unreadable asset layout leaves the protocol empty
            }
        }
        // A usable protocol renders as a cache load; otherwise only the span error message is set
        // and nothing is rendered.
        if (protocol != null && protocol.component != null) {
            AppLogger.debug(TAG, "[getAssertProtocol]")
            onLoadRequestSucceed(true, protocol)
        } else {
            spanErrorMsg = "falco_error_SubTabCacheRender_ProtocolCacheNull"
        }
    }

    /**
     * Network load through the view model; both callbacks switch to the main thread before
     * touching views and always end the parent's pull-to-refresh.
     */
    private fun loadRequest() {
        initViewModel()
        myViewModel?.loadPage(
            object : IHomeProtocolDataListener {
                override fun onRequestSuccess(
                    extra: ExtraProtocolInfo,
                    pageProtocol: Protocol?,
                ) {
                    // A success carrying a null protocol is shown like a failure; extra decides
                    // whether the result replaces (page protocol) or updates the current one.
                    CyberRenderThreadPool.runInMainThread {
                        if (pageProtocol != null) {
                            onLoadRequestSucceed(extra.isPageProtocol(), pageProtocol)
                        } else {
                            showErrorView(true)
                            hiddenProgress()
                        }
                        resetRefresh()
                    }
                }

                // The error view only appears if nothing was ever rendered, because showErrorView
                // also checks that the protocol is null.
                override fun onRequestFail(loadNext: String?) {
                    CyberRenderThreadPool.runInMainThread {
                        showErrorView(true)
                        hiddenProgress()
                        resetRefresh()
                    }
                }
            },
        )
    }

    private fun resetRefresh() {
        val parent = parentFragment
        if (parent is IHomeFragment) {
            parent.resetRefresh()
        }
    }

    /**
     * Scrolls this list to the top and posts an event for the home page to refresh.
     */
    private fun switchTabRequest() {
        CyberRenderThreadPool.runInMainThread {
            scrollBackTop()
            EventBus.getDefault().post(RefreshHomeFragEvent())
        }
    }

    /**
     * The first appearance of a non-root tab loads its cache and asks for a refresh; hasInit keeps
     * this to one time.
     */
    override fun onPageAppear() {
        if (userVisibleHint) {
            InteractiveManager.getInstance().getFragmentInteractive()
                .onFragmentResume(this)
        }
        super.onPageAppear()
        if (!hasInit && !isVisible && !isHomeRootView) {
            hasInit = true
            loadCache()
            switchTabRequest()
        }
        // Sets the class's own visibility flag, so later appearances skip the first-load branch.
        isVisible = true
        // Page-enter tracking needs the tab to be user-visible, not hidden, inside a visible
        // parent and attached.
        if (userVisibleHint && !this.isHidden && isParentVisible) {
            if (activity != null) {
                dataTrackPageEnter()
            }
        }
        subPageLifeCycleService?.onPageAppear(this)
    }

    private fun dataTrackPageEnter() {
        DataTrack.getInstance().pageEnter(getActivity(), pageName)
        DataTrack.getInstance().updatePageName(getActivity(), pageName)
        DataTrack.getInstance().updatePageProperty(getActivity(), "url", pageUrl)
    }

    /**
     * With no list yet, the tab counts as being at the top.
     */
    override fun isScrollInTop(): Boolean {
        return recycleView?.isReachTop ?: true
    }

    override fun onResume() {
        super.onResume()
        refreshComponentWhenResume()
        // Runs a recommendation refresh that a sticky HomeLoadDataEvent deferred while the
        // fragment was not resumed.
        if (refreshRecAfterResume) {
            recommendCore?.refresh(null)
            refreshRecAfterResume = false
        }
    }

    override fun onPageDisAppear(isFromBack: Boolean) {
        super.onPageDisAppear(isFromBack)
        if (HomeOrangeConfigManager.isLhbInteractivePauseEnabled()) {
            InteractiveManager.getInstance().getFragmentInteractive()
                .onFragmentPause(this)
        }
        // Leaving is tracked when returning from another page, or when the tab was the one shown
        // and still attached.
        if ((isFromBack || userVisibleHint && !isHidden && isParentVisible) && activity != null) {
            updateSpm()
            DataTrack.getInstance().pageLeave(getActivity())
        }
        subPageLifeCycleService?.onPageDisAppear(this)
    }

    /**
     * isCache true replaces the whole protocol, while false updates the existing one in place; a
     * replace also reports the first frame and scrolls to top after rendering.
     */
    private fun onLoadRequestSucceed(
        isCache: Boolean,
        pageProtocol: Protocol,
    ) {
        // Copies list data from the current protocol into the incoming one before either path uses
        // it.
        pageProtocol.mergeListData(cyberContext.protocol)
        var setTop = false
        if (cyberContext.protocol != null && !isCache) {
            cyberContext.protocol?.update(pageProtocol)
        } else {
            setTop = true
            cyberContext.protocol = pageProtocol
            pagePerformTrackService?.onReadyFirstFrameE(this)
        }
        // After the protocol changes the steps run in order: render, save the cache copy, update
        // spm, then hide the spinner if any component has data.
        renderRootNode()
        saveCache()
        updateSpm()
        hiddenProgressIfNeed()
        if (setTop) postToTop()
    }

    /**
     * Saves a clone with opted-out components removed and the recommend component's data emptied,
     * so the live protocol is left unchanged.
     */
    private fun saveCache() {
        val protocol = cyberContext.protocol
        protocol?.clone()?.also {
            val componentMap: MutableMap<String, Component> = mutableMapOf()
            val component = it.component
            if (component == null) {
                AppLogger.info("saveCache", "copyProtocol.component is null")
                return
            }
            for (mutableEntry in component.entries) {
                // A component is skipped only when cacheConfig.needCache is exactly the string
                // "false"; a missing config keeps it.
                if (mutableEntry.value
                        ?.template
                        ?.extraInfo
                        ?.getJSONObject("cacheConfig")
                        ?.getString("needCache") == "false"
                ) {
                    AppLogger.info("notSaveCache", mutableEntry.value?.template?.componentType.toString())
                    continue
                }
                componentMap[mutableEntry.key] = mutableEntry.value
            }
            it.component = componentMap
            // The recommend entry is replaced by a clone with null data, so the cached layout
            // keeps the slot but none of its items.
            componentMap["recommend"]?.clone()?.let { c ->
                c.data = null
                componentMap["recommend"] = c
            }

            myViewModel?.saveCache(it)
        }
    }

    /**
     * Hides the error view and spinner once any component has non-empty data; with none, the
     * spinner stays.
     */
    fun hiddenProgressIfNeed() {
        val protocol = cyberContext.protocol
        var hasData = false
        val componentMap: MutableMap<String, Component>? = protocol?.component
        if (protocol != null && componentMap != null) {
            for (mutableEntry in componentMap.entries) {
                if (mutableEntry.value.data != null && mutableEntry.value.data.isNotEmpty()) {
                    hasData = true
                }
            }
        }
        if (hasData) {
            showErrorView(false)
            hiddenProgress()
        }
    }

    /**
     * Nothing renders unless the protocol's structure has the root node name with a type and the
     * fragment has a context.
     */
    private fun renderRootNode() {
        val protocol = cyberContext.protocol
        val nodeName = protocol?.structure?.get(getRootNodeName())?.type
        if (protocol == null || nodeName == null || context == null) return
        // A full render happens when there is no root view or the container is empty; otherwise
        // the existing tree is updated in place.
        if (cyberContext.cyberRoot == null || listContainer.childCount == 0) {
            renderRootView(cyberContext.containerRenderer.render(getRootNodeName(), requireContext()))
        } else {
            cyberContext.containerRenderer.update(getRootNodeName(), requireContext())
        }
    }

    /**
     * Only a SUCCESS result is used: it becomes cyberRoot, is added to the container at full size,
     * and gets a new recommendation core bound to the "recommend" component.
     */
    private fun renderRootView(result: ViewResult<out View>?) {
        if (result?.state == ViewResultState.SUCCESS) {
            cyberContext.cyberRoot = result.view
            // Scroll tracking and sticky animations are wired only when the rendered root is a
            // BelvoZa.
            if (cyberContext.cyberRoot is BelvoZa) {
                onRecycleViewCreated()
            }
            listContainer.addView(
                result.view,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                ),
            )
            recommendCore?.getServiceCore()?.recommendLifecycle?.removeListener(RECOMMEND_LIFECYCLE_TAG)
            recommendCore?.clear()
            recommendCore =
                RecommendCore.RecommendServiceFactory.createCyberV2Recommend(
                    cyberContext,
                    this@BaseCyberV2PrefetchFragment,
                    "recommend",
                )
            recommendCore?.getServiceCore()?.recommendLifecycle?.addLifecycleListener(
                object : RecommendLifecycleListener {
                    override val name: String
                        get() = RECOMMEND_LIFECYCLE_TAG

                    override fun afterRefresh(data: JSONObject) {
                        super.afterRefresh(data)
                        // Only a refresh not marked fromCache ends the second-render trace,
                        // reports display time and schedules a scroll to top.
                        if (data.getString("fromCache") != "true") {
                            recycleView?.post {
                                HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender()
                                FalcoTraceHelper.addTag(FalcoTraceHelper.getHomeSecondRenderSpan(), "newRecommend", "true")
                                FalcoTraceHelper.traceHomeSecondRenderEnd("", TAG)
                                postToTop()
                            }
                            pagePerformTrackService?.onDisplayT()
                        }
                    }
                },
            )
        }
    }

    /**
     * Creates the manager once but adds listeners on every call, feeding it the list's scroll
     * events and this fragment as sticky target.
     */
    private fun initAnimationManager() {
        if (mAnimationManager == null) {
            mAnimationManager = V10AnimationManager()
        }
        mAnimationManager?.apply {
            addOnStickScrollListener(mOnStickScrollListener)
            addOnStickScrollListener(this@BaseCyberV2PrefetchFragment)
            recycleView?.addOnScrollListener(scrollListener)
            setStickPosition(this@BaseCyberV2PrefetchFragment)
        }
    }

    fun setOnStickScrollListener(listener: AnimationManagerV2.OnStickScrollListener) {
        mOnStickScrollListener = listener
    }

    /**
     * Only called when the rendered root is a BelvoZa, so the cast holds there.
     */
    open fun onRecycleViewCreated() {
        recycleView = cyberContext.cyberRoot as BelvoZa
        initAnimationManager()
    }

    /**
     * The first call only sets hasResume; later resumes ask the view model for streamed component
     * updates and re-render on the main thread if the list view is gone.
     */
    fun refreshComponentWhenResume() {
        if (hasResume) {
            val protocol = cyberContext.protocol
            protocol?.let {
                myViewModel?.loadComponentWhenResume(
                    it,
                    object : IHomeV11ProtocolDataListener {
                        override fun onStreamRequestFail(loadNext: String?) {
                        }

                        override fun onStreamRequestSuccess(pageProtocol: Protocol?) {
                            CyberRenderThreadPool.runInMainThread {
                                if (pageProtocol != null) {
                                    onLoadRequestSucceed(false, pageProtocol)
                                }
                            }
                        }
                    },
                )
            }
            // Re-renders an existing protocol as a cache load when it has components, else starts
            // a network refresh.
            CyberRenderThreadPool.runInMainThread {
                // re-render only when the list is missing or empty
                if (cyberContext.cyberRoot == null || listContainer.childCount == 0) {
                    cyberContext.protocol?.also {
                        if (it.component != null) {
                            onLoadRequestSucceed(true, it)
                        } else {
                            refresh()
                        }
                    }
                }
            }
        }
        hasResume = true
    }

    override fun scrollBackTop() {
        recycleView?.scrollToPosition(0)
    }

    /**
     * Posted to the main thread because loadRequest and scrollBackTop touch views.
     */
    override fun reload() {
        CyberRenderThreadPool.runInMainThread {
            scrollBackTop()
            loadRequest()
        }
    }

    abstract fun initViewModel()

    /**
     * Position used for the view model's args and for bar state; subclasses override it when they
     * are not the first tab.
     */
    open fun getTabPosition(): Int {
        return 0
    }

    /**
     * For example, a sceneName of "Foo" gives "Page_Foo"; an empty or missing sceneName falls back
     * to hardCodePageName.
     */
    override fun getSubPageName(): String {
        return "Page_" +
            pageName.let {
                if (TextUtils.isEmpty(it)) hardCodePageName else it!!
            }
    }

    /**
     * Structure key that renderRootNode looks up and renders; subclasses may use another key.
     */
    open fun getRootNodeName(): String {
        return "root"
    }

    override fun refresh() {
        reload()
    }

    override fun setChildBgImage(
        url: String?,
        isCache: Boolean,
    ) {
    }

    override fun setSubPageTabbarThemeBean(bean: SubPageTabbarThemeBean) {
    }

    override fun scrollToStick() {
    }

    /**
     * Both read from the protocol's global block and are null until a protocol is set.
     */
    private val pageName: String?
        get() {
            return cyberContext.protocol
                ?.global
                ?.getString("sceneName")
        }

    private val pageUrl: String?
        get() {
            return cyberContext.protocol
                ?.global
                ?.getString("pageUrl")
        }

    /**
     * Maps the value against scroll-state constants: 0 (idle) sets REFRESH and 1 (dragging) sets
     * BACK_TO_TOP for this tab; any other value changes nothing.
     */
    override fun onScrolled(dy: Int) {
        when (dy) {
            RecyclerView.SCROLL_STATE_IDLE ->
                V10BarStateManager.getInstance().setState(
                    getTabPosition(),
                    V10BarStateManager.V10BarState.REFRESH,
                )

            RecyclerView.SCROLL_STATE_DRAGGING ->
                V10BarStateManager.getInstance().setState(
                    getTabPosition(),
                    V10BarStateManager.V10BarState.BACK_TO_TOP,
                )

            else -> {}
        }
    }

    private var refreshRecAfterResume = false

    /**
     * Sticky main-thread event: refreshes recommendations now when resumed, otherwise sets a flag
     * that onResume consumes.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    fun onEvent(event: HomeLoadDataEvent?) {
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            recommendCore?.refresh(null)
        } else {
            refreshRecAfterResume = true
        }
    }

    /**
     * The error view is shown only when asked and no protocol exists; any rendered protocol keeps
     * it hidden.
     */
    private fun showErrorView(isShow: Boolean) {
        errorView.visibility =
            if (isShow && cyberContext.protocol == null) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun hiddenProgress() {
        progressBar.visibility = View.GONE
    }

    /**
     * Waits 200 ms, letting the list lay out before scrolling to position 0; does nothing while no
     * list exists.
     */
    open fun postToTop() {
        recycleView?.postDelayed(
            { scrollBackTop() },
            200,
        )
    }

    /**
     * Registers the page name and spmb pair so later tracking can attach spm values.
     */
    private fun updateSpm() {
        SpmDataCenter.getInstance()
            .addSpm("Page_" + pageName, pageSPMB, "custom", "page")
    }

    /**
     * hasInit guards the non-root first load, hasResume skips work on the first onResume, and
     * isVisible records that the page has appeared.
     */
    private var hasInit = false

    private var hasResume = false

    private var isVisible = false

    /**
     * Tag used to add and remove this fragment's recommendation listener, so each core keeps at
     * most one.
     */
    companion object {
        const val RECOMMEND_LIFECYCLE_TAG = "PrefetchLifecycleTag"
        const val TAG = "BaseCyberV2PrefetchFragment"
    }
}
