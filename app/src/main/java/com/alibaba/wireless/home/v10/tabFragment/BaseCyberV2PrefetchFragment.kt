/*
 * Renders one home tab from a layout protocol held in a shared CyberContext, showing a cached or
 * bundled protocol first and then network data. A root tab loads its cache from onViewCreated, any
 * other tab on its first appearance. Cache, asset and network results all meet in
 * onLoadRequestSucceed, which replaces or updates the context protocol, renders the root node,
 * writes a filtered copy back through the view model and hides the progress bar once a component
 * has data. Subclasses supply the asset name, page names, sub-biz key and view model. Request
 * callbacks hop to the main thread before touching views.
 */
package com.alibaba.wireless.home.v10.tabFragment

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
import com.alibaba.fastjson.JSON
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
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener
import com.alibaba.wireless.home.event.RefreshHomeFragEvent
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.AnimationManagerV2
import com.alibaba.wireless.home.homepage.IHomeFragment
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager
import com.alibaba.wireless.home.newb.HomeCyberV2ContextHolder
import com.alibaba.wireless.home.newb.event.HomeLoadDataEvent
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean
import com.alibaba.wireless.home.newb.vm.base.HomeMainTabVM
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager
import com.alibaba.wireless.home.v10.data.AssertUtil
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge
import com.alibaba.wireless.home.v10.newtab.IScrollInTop
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager
import com.alibaba.wireless.home.v9.CTRefreshFragment
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.HomeRenderTracker
import com.taobao.analysis.v3.FalcoBusinessSpan
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import logging.AppLogger
import config.ConfigSwitch
import com.alibaba.wireless.homebase.service.ServiceCenter

/**
 * Call setAsRootView, setLayoutProtocol and setOnStickScrollListener before the view is created,
 * since onViewCreated and the first render read them.
 */
abstract class BaseCyberV2PrefetchFragment : BaseVisibleFragment(), CTRefreshFragment,
    AnimationManagerV2.OnStickScrollListener,
    IScrollInTop, IHomeTempBridge {

    companion object {
        const val TAG = "BaseCyberV2PrefetchFragment"
    }

    /**
     * Assigned in onCreate, so it must not be read before that point.
     */
    lateinit var protocolCache: ProtocolCache

    /**
     * Raw JSON from setLayoutProtocol, tried first by getAssertProtocol before the bundled asset.
     */
    var initProtocol: String? = null

    var myViewModel: HomeMainTabVM? = null

    /**
     * Set only when the rendered root view is a BelvoZa; it stays null otherwise, so every use
     * goes through a safe call.
     */
    var recycleView: BelvoZa? = null

    /**
     * Chooses the loading path: true loads in onViewCreated and records the cache-render span,
     * false waits for onPageAppear.
     */
    internal var isHomeRootView: Boolean = false

    private lateinit var root: View

    private lateinit var listContainer: FrameLayout

    private lateinit var errorView: CyberErrorView

    private lateinit var progressBar: ProgressBar

    /**
     * False until the first onResume ends, so the first resume never triggers the resume-time
     * component reload.
     */
    private var hasResume: Boolean = false

    /**
     * Set by a HomeLoadDataEvent that arrives while not resumed; onResume then refreshes the
     * recommend list once and clears it.
     */
    private var refreshRecAfterResume: Boolean = false

    private var mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener? = null

    private var mAnimationManager: V10AnimationManager? = null

    /**
     * Filled when no protocol could be built from init or asset data, then passed to the span end
     * in loadCache.
     */
    var spanErrorMsg: String = ""

    /**
     * Non-null only between onCreate and the first loadCache of a root tab; loadCache ends it and
     * clears it.
     */
    var cacheRenderSpan: FalcoBusinessSpan? = null

    /**
     * Keyed by "hao_huo" and the sub-biz name, so getSubBizName must already answer when this is
     * first read.
     */
    val cyberContext: CyberContext by lazy { HomeCyberV2ContextHolder.getCyberContext("hao_huo", getSubBizName()) }

    var recommendCore: RecommendCore? = null

    /**
     * With isVisible, limits the onPageAppear cache load and refresh to the first appearance of a
     * non-root tab.
     */
    private var hasInit: Boolean = false

    private var isVisible: Boolean = false


    /**
     * This initializer reads cyberContext, so the lazy context is created while the fragment
     * itself is constructed.
     */
    private var cyberPipelineLifecycle: EmptyCyberPipelineLifecycle = object : EmptyCyberPipelineLifecycle(cyberContext) {
        // Runs after each component update; only a "recommend" update whose data came from the
        // network closes the second-render trace and scrolls to top.
        override fun finishUpdateData(id: String, componentName: String, renderDuration: Float, isTimeout: Boolean) {
            super.finishUpdateData(id, componentName, renderDuration, isTimeout)
            if ("recommend" == componentName && HomeDataBindingManager.requestFromNet) {
                // Posting to the list defers the tracking and scroll until after the current
                // layout pass.
                recycleView?.post {
                    HomeRenderTracker.getInstance().onRecommendRendered()
                    FalcoTraceHelper.addTag(FalcoTraceHelper.getHomeSecondRenderSpan(), "newRecommend", "true")
                    FalcoTraceHelper.traceHomeSecondRenderEnd("", "BaseCyberV2PrefetchFragment");
                    postToTop()
                }
            }
        }
    }

    //-------------------Protocol------------------------------

    abstract fun getAssetName(): String

    abstract fun getClassName(): String

    abstract fun getHardCodePageName(): String

    abstract fun getSubBizName(): String

    /**
     * Key looked up in protocol.structure and passed to the container renderer; subclasses may
     * override it.
     */
    open fun getRootNodeName(): String = "root"

    /**
     * Called from renderRootView only when the new root is a BelvoZa, and then wires scroll
     * tracking to it.
     */
    open fun onRecycleViewCreated() {
        recycleView = cyberContext.cyberRoot as BelvoZa

        initAnimationManager()
    }

    //-------------------LifeCycle------------------------------

    /** The home page's service center, handed in by the tab adapter as the v11 tabs have it. */
    protected var mServiceCenter: ServiceCenter? = null

    fun setServiceCenter(serviceCenter: ServiceCenter) {
        mServiceCenter = serviceCenter
    }

    /**
     * Registers with EventBus so the sticky HomeLoadDataEvent is delivered, and starts the
     * cache-render span only for the root tab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (isHomeRootView) {
            cacheRenderSpan = FalcoTraceHelper.traceSubTabCacheRenderStart()
            if (cacheRenderSpan != null) {
                cacheRenderSpan!!.setTag("subFragmentName", getClassName())
            }
        }

        // The same "hao_huo" cache that loadCache reads and that onCreateView passes to the view
        // model.
        protocolCache = ProtocolCacheCenter.get("hao_huo")
    }

    /**
     * Order here matters: the view model receives the cache before any load, and the progress bar
     * is shown until data arrives.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(getLayoutResource(), container, false)

        initViewModel()
        if (null != myViewModel) {
            myViewModel!!.initArgs(arguments, protocolCache, getSubBizName(), getTabPosition())
        }
        initProgressBar()
        return root
    }

    private fun getLayoutResource(): Int {
        return R.layout.layout_prefetch_common_v2_fragment
    }

    open fun getTabPosition(): Int {
        return 0
    }

    abstract fun initViewModel()

    /**
     * initView must run before firstLoad, because rendering adds the root view to listContainer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        ConfigSwitch.registerWithCyberContext(cyberContext)
        firstLoad()
        // The observer is registered after firstLoad, so a render done synchronously inside
        // firstLoad does not reach finishUpdateData.
        cyberContext.lifecycle.pipelineLifecycle.registerObserver(cyberPipelineLifecycle)
    }

    /**
     * The manager is created once and then reused; each call adds both stick listeners and, when a
     * list exists, its scroll listener.
     */
    private fun initAnimationManager() {
        if (mAnimationManager == null) {
            mAnimationManager = V10AnimationManager()
        }
        if (mAnimationManager != null) {
            mAnimationManager!!.addOnStickScrollListener(this.mOnStickScrollListener)
            mAnimationManager!!.addOnStickScrollListener(this)
            if (recycleView != null) {
                recycleView!!.addOnScrollListener(mAnimationManager!!.getScrollListener())
            }
            mAnimationManager!!.setStickPosition(this)
        }
    }

    /**
     * Runs from onCreateView, before initView, so showErrorView and hiddenProgress can rely on
     * progressBar.
     */
    private fun initProgressBar() {
        progressBar = root.findViewById<View>(R.id.work_progress_bar) as ProgressBar
        progressBar.visibility = View.VISIBLE
    }

    private fun initView() {
        listContainer = root.findViewById<View>(R.id.fl_list_container) as FrameLayout
        errorView = root.findViewById<View>(R.id.ll_workbench_error) as CyberErrorView
        errorView.fill()
        // A tap hides the error view, shows progress again and starts a network load through
        // reload.
        errorView.setOnClickListener {
            showErrorView(false)
            progressBar.setVisibility(View.VISIBLE)
            reload()
        }
    }

    /**
     * Non-root tabs load their cache from onPageAppear instead.
     */
    private fun firstLoad() {
        //不是首页根视图时，不在这里走firstLoad逻辑
        if (!isHomeRootView) {
            return
        }

        loadCache()
    }

    /**
     * Prefers the protocol cached under the sub-biz key and falls back to the init or asset
     * protocol. The span is ended here, after getAssertProtocol may have set spanErrorMsg, and is
     * then cleared.
     */
    private fun loadCache() {
        AppLogger.debug(TAG, "firstLoad")
        if (protocolCache.get(getSubBizName()) != null) {
            val protocol = protocolCache.get(getSubBizName())
            if (protocol != null) {
                AppLogger.debug(TAG, "firstLoad load cache")
                onLoadRequestSucceed(true, protocol)
            } else {
                getAssertProtocol()
            }
        } else {
            getAssertProtocol()
        }
        FalcoTraceHelper.traceSubTabCacheRenderEnd(cacheRenderSpan, spanErrorMsg, "BaseCyberV2PrefetchFragment")
        cacheRenderSpan = null
    }

    /**
     * If initProtocol parses and has at least one component, AssertUtil converts it. Otherwise the
     * prefetchPageLayout JSON from the asset named by getAssetName is parsed. A parse failure on
     * either path leaves the protocol null.
     */
    private fun getAssertProtocol() {
        var protocol: Protocol? = null
        if (initProtocol != null) {
            try {
                protocol = JSON.parseObject<Protocol>(initProtocol, Protocol::class.java)
            } catch (e: Exception) {
                AppLogger.error("getAssertProtocol", e.toString())
            }

        }
        if (protocol != null && !protocol.component.isNullOrEmpty()) {
            // return initProtocol assert data
            protocol = AssertUtil.getAssertProtocolFromInit(protocol)
        } else {
            // init is null or component is not good, return backup data
            val backupdata = AssertUtil.getShareDataFromAssets(getAssetName())
            try {
                protocol = JSON.parseObject<Protocol>(backupdata.prefetchPageLayout, Protocol::class.java)
            } catch (e: Exception) {
                protocol = null
            }

        }

        if (null != protocol) {
            AppLogger.debug(TAG, "[getAssertProtocol]")
            onLoadRequestSucceed(true, protocol!!)
        } else {
            // No protocol was rendered, so the progress bar stays visible until a request
            // succeeds.
            spanErrorMsg = "falco_error_SubTabCacheRender_ProtocolCacheNull"
        }
    }

    /**
     * Asks the view model for the page; both callbacks switch to the main thread and end the
     * parent's pull-to-refresh state.
     */
    private fun loadRequest() {
        // Runs initViewModel again before each request, so the subclass decides whether to reuse
        // or replace myViewModel.
        initViewModel()
        if (null != myViewModel) {
            myViewModel!!.loadPage(object : IHomeProtocolDataListener {
                override fun onRequestFail(msg: String?) {
                    CyberRenderThreadPool.runInMainThread {
                        showErrorView(true)
                        hiddenProgress()
                        resetRefresh()
                    }
                }

                // A non-page-protocol response updates the current protocol in place rather than
                // replacing it.
                override fun onRequestSuccess(extraPInfo: ExtraProtocolInfo, data: com.alibaba.wireless.cyber.v2.model.Protocol?) {
                    CyberRenderThreadPool.runInMainThread {
                        if (data != null) {
                            onLoadRequestSucceed(extraPInfo.isPageProtocol(), data)
                        } else {
                            // showErrorView only shows the view when no protocol has ever been
                            // set, so an earlier render stays on screen.
                            showErrorView(true)
                            hiddenProgress()
                        }
                        resetRefresh()
                    }
                }
            })
        }
    }

    /**
     * Only a parent that implements IHomeFragment is told to end its refresh; any other parent is
     * ignored.
     */
    protected fun resetRefresh() {
        val parent = parentFragment
        if (parent is IHomeFragment) {
            parent.resetRefresh()
        }
    }

    /**
     * The shared landing point for cache, asset, network and resume data. For example, a network
     * page response (isPageUpdate true) replaces the context protocol and scrolls to top. A
     * partial response with a protocol already present is applied through update() and leaves the
     * scroll position alone.
     */
    protected fun onLoadRequestSucceed(isPageUpdate: Boolean, data: Protocol) {
        // List data from the current protocol is merged into the incoming one first, so a
        // replacement does not drop it.
        data.mergeListData(cyberContext.protocol)

        var postTop = true


        if (cyberContext.protocol == null || isPageUpdate) {
            cyberContext.protocol = data

        } else {
            if (cyberContext.protocol != null) {
                cyberContext.protocol!!.update(data)
            }
            postTop = false
        }
        // After the protocol changes, the view is rendered or updated, the cache rewritten, the
        // spm refreshed and progress hidden, in that order.
        renderRootNode()

        saveCache()

        updateSpm()

        hiddenProgressIfNeed()
        if (postTop) {
            postToTop()
        }
    }

    /**
     * Nothing happens until the protocol has a typed root node and the fragment is attached. A
     * full render runs when there is no root view yet or the container is empty; otherwise the
     * existing tree is updated.
     */
    private fun renderRootNode() {
        val rootNode = cyberContext.protocol?.structure?.get(getRootNodeName())
        if (rootNode?.type != null && getContext() != null) {
            if (cyberContext.cyberRoot == null || listContainer.childCount == 0) {
                renderRootView(
                    cyberContext.containerRenderer.render(getRootNodeName(), requireContext()))
            } else {
                cyberContext.containerRenderer.update(getRootNodeName(), requireContext())
            }
        }
    }

    /**
     * Only a SUCCESS result is attached. The root is stored in the context before
     * onRecycleViewCreated reads it, and the previous RecommendCore is cleared before a new one is
     * built for the fresh root.
     */
    private fun renderRootView(result: ViewResult<out View?>?) {
        if (result?.state == ViewResultState.SUCCESS) {
            cyberContext.cyberRoot = result.view
            if (cyberContext.cyberRoot is BelvoZa) {
                onRecycleViewCreated()
            }
            val loadingView = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            listContainer.addView(result.view, loadingView)

            if (recommendCore != null) {
                recommendCore!!.clear()
            }
            recommendCore = RecommendCore.RecommendServiceFactory.createCyberV2Recommend(cyberContext, this)
        }
    }

    /**
     * Caches a clone so the live protocol is untouched. Components whose template cacheConfig
     * needCache is exactly "false" are dropped. The recommend component is replaced by a clone
     * with null data, so only its layout is cached. This works because data.component points at
     * the same map that is changed afterwards.
     */
    private fun saveCache() {
        if (cyberContext.protocol != null) {
            val data = cyberContext.protocol!!.clone()

            val components = mutableMapOf<String, Component>();

            if (data.component == null) {
                AppLogger.info("saveCache", "copyProtocol.component is null")
                return
            }
            data.component.forEach {
                val needCache =
                    it.value?.template?.extraInfo?.getJSONObject("cacheConfig")?.getString("needCache")
                if (needCache == "false") {
                    AppLogger.info("notSaveCache", it.value?.template?.componentType.toString())
                } else {
                    components.put(it.key, it.value)
                }
            }
            //recommend组件的数据不存入缓存
            data.component = components
            val recommend = components["recommend"]
            val component = recommend?.clone()
            component?.data = null
            if (component != null) {
                components.put("recommend", component)
            }

            if (myViewModel != null) {
                myViewModel!!.saveCache(data)
            }
        }
    }

    /**
     * The error view shows only when asked and no protocol exists; every other case hides it.
     */
    protected fun showErrorView(isShow: Boolean) {
        errorView.setVisibility(if (isShow && cyberContext.protocol == null) View.VISIBLE else View.GONE)
    }

    /**
     * Progress and the error view are hidden as soon as any component has non-empty data. A
     * protocol made only of empty components keeps the spinner.
     */
    fun hiddenProgressIfNeed() {
        var hasData = false
        val protocol = cyberContext.protocol
        val components = protocol?.component
        if (protocol != null && components != null) {
            for ((_, value) in components) {
                if (value.data != null && !value.data.isEmpty()) {
                    hasData = true
                }
            }
        }

        if (hasData) {
            showErrorView(false)
            hiddenProgress()
        }
    }

    protected fun hiddenProgress() {
        progressBar.visibility = View.GONE
    }

    /**
     * Runs once for a non-root tab after its cache load; whatever subscribes to
     * RefreshHomeFragEvent does the actual reload.
     */
    private fun switchTabRequest() {
        CyberRenderThreadPool.runInMainThread {
            scrollBackTop()
            EventBus.getDefault().post(RefreshHomeFragEvent())
        }
    }

    /**
     * Reads sceneName and spmb from the current protocol, so it runs after each protocol change
     * and again on page leave.
     */
    private fun updateSpm() {
        SpmDataCenter.getInstance().addSpm("Page_" + getPageName(), getPageSPMB(), "custom", "page")
    }

    fun setAsRootView() {
        isHomeRootView = true
    }

    fun setLayoutProtocol(protocol: String) {
        initProtocol = protocol
    }

    fun setOnStickScrollListener(listener: AnimationManagerV2.OnStickScrollListener) {
        mOnStickScrollListener = listener
    }

    /**
     * Scrolls to top and starts a network load on the main thread; refresh delegates here.
     */
    override fun reload() {
        CyberRenderThreadPool.runInMainThread {
            scrollBackTop()
            loadRequest()
        }
    }

    override fun refresh() {
        reload()
    }

    /**
     * The 200 ms delay posted to the list lets a just-rendered adapter lay out before scrolling to
     * position 0.
     */
    open fun postToTop() {
        recycleView?.postDelayed({ scrollBackTop() }, 200)
    }

    /**
     * Unregisters from EventBus, reports the fragment as paused and releases the recommend core.
     * The context entry is cleared here and also in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        recycleView?.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        InteractiveManager.getInstance().fragmentInteractive.onFragmentPause(this);
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", getSubBizName())

        recommendCore?.clear()
        recommendCore = null;
    }

    /**
     * The pipeline observer registered in onViewCreated is removed here, together with the context
     * holder entry.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cyberContext.lifecycle.pipelineLifecycle.unregisterObserver(cyberPipelineLifecycle)
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", getSubBizName())
    }

    /**
     * Resume-time component reload comes first; a recommend refresh deferred by onEvent runs once
     * afterwards.
     */
    override fun onResume() {
        super.onResume()
        refreshComponentWhenResume()
        if (refreshRecAfterResume) {
            recommendCore?.refresh()
            refreshRecAfterResume = false
        }
    }

    /**
     * Interaction resume is reported only when the user-visible hint is set. Page-enter tracking
     * needs that hint, a shown fragment and a visible parent.
     */
    override fun onPageAppear() {
        if (userVisibleHint)
            InteractiveManager.getInstance().fragmentInteractive.onFragmentResume(this)

        super.onPageAppear()
        // First appearance of a non-root tab: load the cache or asset protocol, then scroll up and
        // post the refresh event.
        if (!hasInit && !isVisible && !isHomeRootView) {
            hasInit = true
            loadCache()
            switchTabRequest()
        }
        isVisible = true
        if (userVisibleHint && !isHidden && isParentVisible) {
            if (activity != null) {
                DataTrack.getInstance().pageEnter(activity, getPageName())
                DataTrack.getInstance().updatePageName(activity, getPageName())
                DataTrack.getInstance().updatePageProperty(activity, "url", getPageUrl())
            }
        }
    }

    /**
     * forceClose reports the page leave even when the visibility checks would fail, after the spm
     * is refreshed.
     */
    override fun onPageDisAppear(forceClose: Boolean) {
        super.onPageDisAppear(forceClose)

        if (forceClose || userVisibleHint && !isHidden && isParentVisible) {
            if (activity != null) {
                updateSpm()
                DataTrack.getInstance().pageLeave(activity)
            }
        }
    }

    override fun scrollToStick() {

    }

    /**
     * Scrolls with no animation; nothing happens before a BelvoZa root exists.
     */
    override fun scrollBackTop() {
        recycleView?.scrollToPosition(0)
    }

    /**
     * Idle sets this tab's bar to REFRESH and dragging sets BACK_TO_TOP; settling and any other
     * state leave the bar as it is.
     */
    override fun onScrolled(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                V10BarStateManager.getInstance().setState(getTabPosition(), V10BarStateManager.V10BarState.REFRESH) //正常刷新
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                V10BarStateManager.getInstance().setState(getTabPosition(), V10BarStateManager.V10BarState.BACK_TO_TOP)
            }
            else -> {
            }
        }
    }

    /**
     * Reports true while no list exists, so callers treat an unrendered tab as being at the top.
     */
    override fun isScrollInTop(): Boolean {
        return recycleView?.isReachTop ?: true
    }

    /**
     * Null until a protocol whose global object has sceneName is set; page tracking then passes
     * that null on.
     */
    private fun getPageName(): String? {
        val global = cyberContext.protocol?.global
        return global?.getString("sceneName")
    }

    // The page name of the spm ("Page_" + sceneName), the hard-coded page name while the protocol has none.
    override fun getSubPageName(): String {
        val pageName = getPageName()
        return "Page_" + if (TextUtils.isEmpty(pageName)) getHardCodePageName() else pageName!!
    }

    /**
     * Taken from the protocol global's pageUrl and recorded as the "url" page property on appear.
     */
    private fun getPageUrl(): String? {
        val global = cyberContext.protocol?.global
        return global?.getString("pageUrl")
    }

    /**
     * Sticky delivery means an event posted before registration still reaches this fragment in
     * onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    fun onEvent(event: HomeLoadDataEvent?) {
        // While resumed the recommend list refreshes at once; otherwise the flag defers it to
        // onResume.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            if (recommendCore != null) {
                recommendCore!!.refresh()
            }
        } else {
            refreshRecAfterResume = true
        }
    }


    /**
     * Does nothing on the first resume, because the initial load covers it. On later resumes, the
     * view model reloads components for the current protocol and applies them as partial updates.
     * Failures are ignored.
     */
    fun refreshComponentWhenResume() {
        // 前后台切换
        if (hasResume) {
            val protocol = cyberContext.protocol
            if (protocol != null && myViewModel != null) {
                myViewModel!!.loadComponentWhenResume(protocol, object : IHomeV11ProtocolDataListener {
                    override fun onStreamRequestSuccess(protocol: com.alibaba.wireless.cyber.v2.model.Protocol?) {
                        CyberRenderThreadPool.runInMainThread {
                            protocol?.let {
                                onLoadRequestSucceed(false, it)
                            }
                        }
                    }

                    override fun onStreamRequestFail(msg: String?) {

                    }
                })
            }

            //根视图还没渲染出来时，重新render一下
            CyberRenderThreadPool.runInMainThread {
                // Checked on the main thread after the reload is started. A protocol with
                // components is rendered again as a page update; one without components triggers a
                // full refresh.
                if (cyberContext.cyberRoot == null || listContainer.childCount == 0) {
                    val protocolv2 = cyberContext.protocol
                    if (protocolv2 != null) {
                        if (protocolv2.component != null) {
                            onLoadRequestSucceed(true, protocolv2)
                        } else {
                            refresh()
                        }
                    }
                }
            }
        }
        // Set after the checks, so the first onResume only arms later ones.
        hasResume = true
    }

    /**
     * Uses the protocol's spmb when it is non-empty; a missing global or an empty string falls
     * back to the fixed default.
     */
    fun getPageSPMB(): String? {
        val componentGlobal = cyberContext.protocol?.global
        var pageSPMB: String? = null
        if (componentGlobal != null) {
            pageSPMB = componentGlobal.getString("spmb")
        }
        if (TextUtils.isEmpty(pageSPMB)) {
            pageSPMB = "a262eq.12498934.0.0"
        }
        return pageSPMB
    }

    /**
     * Both theme hooks are no-ops here, and subclasses may override them.
     */
    override fun setChildBgImage(bgImage: String?, isDarkImage: Boolean) {

    }

    override fun setSubPageTabbarThemeBean(themeBean: SubPageTabbarThemeBean) {

    }

}
