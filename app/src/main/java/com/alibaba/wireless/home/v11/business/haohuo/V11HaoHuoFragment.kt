/*
 * Hosts the hao_huo secondary page: it takes a CyberContext from the holder in onCreate, loads a
 * protocol from the cache, the init string or a bundled asset, and renders its root into the
 * header layout. onCreate must run before onCreateView, because the view model receives the
 * protocol cache there, and initView must run before firstLoad, because loading touches the error
 * view, progress bar and header. Once rendered, the outer list's scroll callbacks share mDy to
 * shift the header background, update the pinned tab style and run a pending re-anchor after a
 * bucket change. A separate listener pair keeps the shared hot-word collapse state in step with
 * scrolling and pull-to-refresh.
 */
package com.alibaba.wireless.home.v11.business.haohuo

import com.alibaba.wireless.home.widget.aplusplus.BAPlusPlusComponent
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import logging.AppLogger
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.compute.interactive.InteractiveManager
import com.alibaba.wireless.cyber.context.BaseVisibleFragment
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.view.CyberErrorView
import com.alibaba.wireless.home.event.RecommendHotWordsScrollState
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.IHomeFragment
import com.alibaba.wireless.home.newb.HomeCyberV2ContextHolder
import com.alibaba.wireless.home.newb.NewBConfigManager
import com.alibaba.wireless.home.newb.fragment.ThirdFragmentRefreshEvent
import com.alibaba.wireless.home.newb.impl.NewBRefreshHeaderInterface
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean
import com.alibaba.wireless.home.service.pulldown.BPullDownRefreshService
import com.alibaba.wireless.home.v10.data.AssertUtil
import com.alibaba.wireless.home.v10.header.V10RefreshView2BV2
import com.alibaba.wireless.home.v10.newtab.HomeOrangeConfigManager
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge
import com.alibaba.wireless.home.v10.newtab.IScrollInTop
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager
import com.alibaba.wireless.home.v11.business.adapter.V11HaoHuoTabPager
import com.alibaba.wireless.home.v11.business.event.AdapterGoTopEvent
import com.alibaba.wireless.home.v11.business.event.AdapterRefreshEvent
import com.alibaba.wireless.home.v11.business.event.HaoHuoTabBucketChangedEvent
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v11.business.vm.tab.V11HaoHuoVM
import com.alibaba.wireless.home.v9.CTRefreshFragment
import com.alibaba.wireless.homebase.page.tab.TabPageListener
import com.alibaba.wireless.homebase.service.ServiceCenter
import com.alibaba.wireless.homebase.service.ServiceCenterRef
import com.alibaba.wireless.homebase.service.biz.container.sub.ISubPageLifeCycleService
import com.alibaba.wireless.homebase.service.biz.tab.ITabFlowListener
import com.alibaba.wireless.homebase.service.biz.tab.ITabService
import com.alibaba.wireless.homebase.service.framework.pulldown.IPullDownListener
import com.alibaba.wireless.homebase.service.framework.pulldown.IPullDownRefreshService
import com.alibaba.wireless.homebase.service.framework.scroller.IStickyScrollerService
import com.alibaba.wireless.homebase.vm.HomePageVM
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.user.LoginStatus
import com.alibaba.wireless.user.LoginStatusHolder
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.taobao.analysis.v3.FalcoBusinessSpan
import app.home.stick.StickScrollListener
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import service.ServiceLocator

/**
 * hao_huo 二级页 Fragment。
 */
class V11HaoHuoFragment : BaseVisibleFragment(), CTRefreshFragment, IScrollInTop,
        IHomeTempBridge
        , NewBRefreshHeaderInterface, TabPageListener, IHomePageVMProvider {

    //刷新数据用
    lateinit var protocolCache: ProtocolCache

    private val tabPosition: Int
        get() = 0

    // Read from the "pageUrl" key of the protocol's global data, so it is null until a protocol
    // with global data is set. Used only as the "url" page property when page entry is tracked.
    private val pageUrl: String?
        get() = cyberContext?.protocol?.global?.getString("pageUrl")

    // Started in onCreate only for the root instance, then ended and set to null in
    // onLoadRequestSucceed. Only the first successful load ends it, and later loads pass null to
    // the trace helper.
    var cacheRenderSpan: FalcoBusinessSpan? = null

    // Decides two things: whether the first load runs from onViewCreated (true) or on first
    // appearance (false), and whether onCreate starts the cache-render span. It must therefore be
    // set through setAsRootView before onCreate.
    internal var isHomeRootView = false

    //进场景，参数
    private var initProtocol: String? = null

    // Taken from HomeCyberV2ContextHolder in onCreate. When the holder has none, this stays null
    // and nearly every later step quietly does nothing through the safe calls.
    private var cyberContext: CyberContext? = null

    // Set to true on each appearance and never set back to false here, so the one-time load in
    // onPageAppear can only happen on the first appearance.
    private var isVisible = false

    // The rendered root view, set in renderRootView. setChildBgImage does nothing until it exists.
    private var headerLayoutView: View? = null

    private var imageService: ImageService? = null

    // The outer list, taken from the cyber root in initRecycleView. It stays null when the root is
    // not a BelvoZa, and all outer-list logic then falls back to its defaults.
    var recycleView: BelvoZa? = null

    // Created once in setLayoutChangeListener and removed from the header in onDestroyView.
    private var listener: View.OnLayoutChangeListener? = null

    // The outer list's vertical offset in px, which drives the background's negative top margin. A
    // scroll-state change sets it from computeVerticalScrollOffset, onScrolled adds each dy,
    // resetDy forces it to the background height while the pager is pinned, and scrollBackTop sets
    // it to 0.
    private var mDy: Int = 0

    // 容器最底部的背景图高度
    private var imageHeight: Int = 0
    //滑倒一定程度时，刚好收起的高度
    private var collapseHeight: Int = 0

    // 上次的图片url地址
    private var lastImageUrl: String? = null

    // Assigned in onCreateView. subTabPager reads it directly, so any method that may run before
    // the view exists checks isInitialized first.
    private lateinit var root: View

    // Marks that the first onResume has passed. Only later resumes refresh components.
    private var hasResume = false

    // Supplied by setServiceCenter. It is the only source for the lifecycle, sticky-scroll and tab
    // services, so it must be set before onCreate for the lifecycle service to receive onCreate.
    private var mServiceCenter: ServiceCenter? = null

    // Cached after the first non-null lookup. While it is null, each call to
    // getSubPageLifeCycleService looks it up again.
    private var mSubPageLifeCycleService: ISubPageLifeCycleService? = null

    // Created lazily in initAnimationManager and kept for the fragment's life.
    private var mAnimationManager: V10AnimationManager? = null

    /** 当前tab模板属性 用于二级tab **/
    private var subPageTabbarThemeBean: SubPageTabbarThemeBean? = null

    // Created in onCreateView and scoped to this fragment. loadRequest checks isInitialized
    // because reload can be triggered before the view exists.
    private lateinit var myViewModel: V11HaoHuoVM

    // One-time guard so a non-root instance loads from cache and requests tab data only on its
    // first appearance.
    private var hasInit = false

    // Created once. Its listener claims every down event and ignores flings, and the touch
    // listener feeds it while still returning false, so the list keeps its own touch handling.
    private var gestureDetector: GestureDetector? = null

    // 记录上次的浮动 tab 吸顶状态
    private var floatTabPinned: Boolean? = null

    // 只在状态变化时打印日志
    private var lastLoggedScrollInTop: Boolean? = null

    // Identity hash of the header last logged by getNewBRefreshHeader. Together with the next
    // field, it limits logging to changes of header or group.
    private var lastLoggedRefreshHeaderId: Int = 0

    private var lastLoggedUseTopRefreshHeader: Boolean? = null

    // 当前手势是否已让热词收起
    private var hotWordsCollapsedByCurrentGesture = false

    // ============ 走错桶事件处理 ============

    // 桶切换后等待把外层列表重新锚定到起点
    private var pendingBucketAnchorReset = false
    private var tabsList: MutableList<HaoHuoTabItem> = mutableListOf()
    // Attached to the outer list. A scroll that collapses the hot words marks the current gesture,
    // and when the list settles at the top without such a collapse the hot words are restored. A
    // gesture that collapses them is therefore never undone by its own idle event.
    private val recommendHotWordsScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Scroll events that arrive while the fragment is not resumed are ignored, so a
            // background fragment never changes the shared hot-word state.
            if (!isLifecycleResumed()) {
                lifecycle.currentState.toString()
                return
            }
            // When accumulateScrollDelta returns true, the gesture is recorded as having collapsed
            // the hot words, which suppresses the restore at the next idle.
            if (RecommendHotWordsScrollState.accumulateScrollDelta(dy)) {
                hotWordsCollapsedByCurrentGesture = true
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Each new drag starts with the flag cleared, so an earlier gesture cannot block this
            // gesture's restore.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                hotWordsCollapsedByCurrentGesture = false
            }
            // Only the settle to idle matters from here on. Dragging and settling states return
            // after the flag handling above.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            if (!isLifecycleResumed()) {
                lifecycle.currentState.toString()
                return
            }

            // IDLE 时判断 outer 是否在顶部
            if (!hotWordsCollapsedByCurrentGesture && isOuterListAtTop(recyclerView)) {
                Log.e("V11HaoHuoFragment", "[hotWordsScroll] scroll IDLE at top -> restore")
                RecommendHotWordsScrollState.setCollapsed(false)
            }
            // Cleared after every idle event, whether or not a restore happened, so the next fling
            // or drag is judged alone.
            hotWordsCollapsedByCurrentGesture = false
        }
    }

    // 下拉刷新回调
    private val recommendHotWordsPullDownListener = IPullDownListener { refreshState ->
        if (refreshState != IPullDownListener.RefreshState.NONE &&
            refreshState != IPullDownListener.RefreshState.HIDE
        ) {
            // Reached for every refresh state except NONE and HIDE, so the hot words are shown
            // again as soon as pulling starts and stay restored through the refresh.
            Log.e("V11HaoHuoFragment", "[hotWordsScroll] pull refresh state=$refreshState -> restore")
            RecommendHotWordsScrollState.setCollapsed(false)
            // 下拉刷新时，所有子tab重置到顶部
            if (refreshState == IPullDownListener.RefreshState.PULL_TO_REFRESH) {
                resetAllSubTabsToTop()
            }
        }
    }

    // Chooses the refresh header for the pull-down service. In the top-header experiment group it
    // is the header in this layout, shown. Otherwise that header is hidden and the pager's header
    // is used. Each call hands the chosen header to the pull-down service, and a null header, for
    // example with no pager yet, returns null and registers nothing.
    override fun getNewBRefreshHeader(): V10RefreshView2BV2? {
            val useTopRefreshHeader = NewBConfigManager.isRefreshHeaderTopExperimentGroup()
            // Lets the pager update its own views for the current experiment group before the
            // header is chosen.
            subTabPager?.updateExperimentViewState()
            val topRefreshHeader = root.findViewById<View>(R.id.vg_child_refresh_view) as? V10RefreshView2BV2
            topRefreshHeader?.visibility = if (useTopRefreshHeader) View.VISIBLE else View.GONE
            val refreshHeader = if (useTopRefreshHeader) {
                topRefreshHeader
            } else {
                subTabPager?.let { it.getNewBRefreshHeader() }
            }
            // The identity hash is used only to notice a different header instance for the log
            // line below. The header itself is never compared.
            val refreshHeaderId = System.identityHashCode(refreshHeader)
            if (lastLoggedRefreshHeaderId != refreshHeaderId || lastLoggedUseTopRefreshHeader != useTopRefreshHeader) {
                lastLoggedRefreshHeaderId = refreshHeaderId
                lastLoggedUseTopRefreshHeader = useTopRefreshHeader
                AppLogger.info("V11HaoHuoFragment", "[tabBucket] refreshHeader useTop=$useTopRefreshHeader header=$refreshHeaderId vis=${refreshHeader?.visibility} topVis=${topRefreshHeader?.visibility}")
            }
            // Runs on every call. attachPullDownRefreshService checks whether the listener is
            // already present before adding it, so repeated calls do not stack listeners.
            attachPullDownRefreshService(refreshHeader)
            return refreshHeader
        }

    // Returns null until a service center is set and it provides the service. Callers check for
    // null before forwarding lifecycle calls.
    fun getSubPageLifeCycleService(): ISubPageLifeCycleService? {
        if (mSubPageLifeCycleService == null) {
            mSubPageLifeCycleService = mServiceCenter?.findSubService(ISubPageLifeCycleService::class.java)
        }
        return mSubPageLifeCycleService
    }

    // Not cached. Every read asks the service center again, and the result is null when no center
    // is set.
    val iStickyScrollListener: IStickyScrollerService?
        get() = mServiceCenter?.findSubService(IStickyScrollerService::class.java)

    override fun isScrollInTop(): Boolean {
        // With no outer list, the outer list counts as at top. Pull-to-refresh is allowed only
        // when both the outer list and the active child list are at their top.
        val outerAtTop = recycleView?.isReachTop ?: true
        // Because of the short-circuit, resolveChildAtTop is not called when the outer list is
        // below its top, so childAtTopSource keeps its previous value in that case.
        val childAtTopForPull = outerAtTop && resolveChildAtTop()
        val scrollInTop = outerAtTop && childAtTopForPull
        // Logs only when the gate value changes, since this method can be called on every touch
        // move.
        if (lastLoggedScrollInTop != scrollInTop) {
            lastLoggedScrollInTop = scrollInTop
            AppLogger.info("V11HaoHuoFragment", "[tabBucket] pullGate=$scrollInTop outerAtTop=$outerAtTop childAtTop=$childAtTopForPull src=$childAtTopSource ${outerSnapshot()}")
        }
        return scrollInTop
    }

    override fun scrollToStick() {
    }

    // Returns the top-header experiment flag unchanged. No view state is consulted.
    fun interceptBackTop(): Boolean {
        return NewBConfigManager.isRefreshHeaderTopExperimentGroup()
    }

    fun needBackTop(): Boolean {
        val pager = if (this::root.isInitialized) subTabPager else null
        // True when the pager is pinned or any child list is scrolled. It is false before the view
        // is created.
        return pager?.let { it.top == 0 || it.hasAnyChildNotAtTop() } ?: false
    }

    // Delivered on the main thread, so it cannot race the scroll callbacks that read the pending
    // flag.
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: HaoHuoTabBucketChangedEvent?) {
        if (event == null) {
            return
        }
        // 只记录，不主动重置；真正的重置延迟到下一次滚动事件。
        pendingBucketAnchorReset = true
        // Resetting the count gives each new bucket change the full set of re-anchor tries, even
        // if an earlier change gave up.
        bucketAnchorResetTries = 0
        AppLogger.info("V11HaoHuoFragment", "[tabBucket] fragment bucketChanged ${event.previousBucket} -> ${event.currentBucket} ${outerSnapshot()}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context is taken once and then cleared from the holder, so only this instance holds
        // it. onDestroyView clears it again.
        cyberContext = HomeCyberV2ContextHolder.getCyberContext("hao_huo", "sub_biz_hao_huo_v2_20250623")
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", "sub_biz_hao_huo_v2_20250623")
        // The context keeps a reference back to this fragment. onDestroyView does not clear it.
        cyberContext?.fragment = this

        // Guards against registering twice, because the event bus does not allow registering the
        // same subscriber more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //trace setup
        if (isHomeRootView) {
            // Only the root instance measures cache rendering. Other instances leave the span
            // null, and ending it later receives null.
            cacheRenderSpan = FalcoTraceHelper.traceSubTabCacheRenderStart()
            cacheRenderSpan?.setTag("subFragmentName", HAO_HUO_CLASS_NAME)
        }
        // Looked up by the page key before onCreateView, which passes it to the view model and
        // would fail on the unset lateinit otherwise.
        this.protocolCache = ProtocolCacheCenter.get("hao_huo")
        // Lifecycle calls are forwarded only when a service center with this service was supplied
        // before onCreate.
        if (getSubPageLifeCycleService() != null) {
            getSubPageLifeCycleService()?.onCreate(savedInstanceState, this)
        }
    }

    // Inflates the layout, builds the view model and shows the progress bar. The bar stays visible
    // until a load succeeds or the network request fails.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.root = inflater.inflate(this.layoutResource, container, false)
        this.myViewModel = ViewModelProviders.of(this).get(V11HaoHuoVM::class.java)
        // Gives the view model the fragment arguments, the protocol cache, the sub-biz cache key,
        // the fixed position 0 and this fragment.
        this.myViewModel.initArgs(arguments, protocolCache, "sub_biz_hao_huo_v2_20250623", position, this)
        this.initProgressBar()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come first: firstLoad can reach onLoadRequestSucceed synchronously, which
        // uses errorView, progressBar and headerLayout.
        this.initView()
        firstLoad()
    }


    private fun initView() {
        this.headerLayout = root.findViewById<View>(R.id.fl_header) as LinearLayout
        this.headerLayoutBg = root.findViewById<View>(R.id.fl_header_bg) as ImageView

        // A tap on the error view hides it, shows the progress bar and starts a full reload
        // through the main handler.
        this.errorView = root.findViewById<View>(R.id.ll_workbench_error) as CyberErrorView
        errorView.fill()
        errorView.setOnClickListener {
            showErrorView(false)
            progressBar.visibility = View.VISIBLE
            reload()
        }

        // With no earlier background URL, any drawable left on the background view is cleared.
        if (TextUtils.isEmpty(lastImageUrl)) {
            headerLayoutBg.setImageDrawable(null)
        }
        // Registered once per view creation. The listener object itself is created only once per
        // fragment.
        setLayoutChangeListener()
    }

    private fun initProgressBar() {
        // Cast without a check, so the layout must contain a ProgressBar with this id.
        val progressBar = root.findViewById<View>(R.id.work_progress_bar)
        this.progressBar = progressBar as ProgressBar
        this.progressBar.visibility = View.VISIBLE
    }

    val pageName: String?
        get() {
            // Null when the context, protocol or global data is missing, otherwise the "sceneName"
            // value. Callers that prefix "Page_" then build the text "Page_null".
            return if (this.cyberContext == null || this.cyberContext?.protocol == null || this.cyberContext?.protocol?.global == null) {
                return null
            } else this.cyberContext?.protocol!!.global!!.getString("sceneName")
        }

    private val pageSPMB: String
        get() {
            // Reads "spmb" from global data. A missing or empty value is replaced by the default
            // below, so the property never returns null.
            var spm: String? = null
            if (this.cyberContext != null && this.cyberContext?.protocol != null && this.cyberContext?.protocol?.global != null) {
                spm = this.cyberContext?.protocol!!.global!!.getString("spmb")
            }
            if (TextUtils.isEmpty(spm)) {
                AppLogger.warn("HaoHuoFragmentV2", "[getPageSPMB] spm is null, use default")
                spm = "a262eq.12498934/scene-zhyb-2505.0.0"
            }
            return spm!!
        }

    private val layoutResource: Int
        get() = R.layout.layout_hao_huo_fragment_v2

    val subTabPager: V11HaoHuoTabPager?
        get() = root.findViewById<View>(R.id.ll_hao_huo_tab) as? V11HaoHuoTabPager

    private val parentViewModel: HomePageVM?
        get() {
            // Only a parent that implements IHomePageVMProvider can supply the view model. Any
            // other parent, or none, gives null.
            val parentFragment = parentFragment
            return if (parentFragment is IHomePageVMProvider) {
                (parentFragment as IHomePageVMProvider).providerHomePageVM()
            } else null
        }

    override fun providerHomePageVM(): HomePageVM? {
        return parentViewModel
    }

    fun resetRefresh() {
        // Forwards to the parent only when it implements IHomeFragment. Otherwise nothing happens.
        val parentFragment = parentFragment
        if (parentFragment is IHomeFragment) {
            (parentFragment as IHomeFragment).resetRefresh()
        }
    }

    // ============================ 数据处理部分 ============================

    fun setLayoutProtocol(protocol: String) {
        // Writes the same field as setInitProtocol. getAssertProtocol parses it as the first
        // fallback.
        this.initProtocol = protocol
    }

    private fun firstLoad() {
        // Only the root instance loads on view creation. Other instances load on first appearance
        // in onPageAppear.
        if (!isHomeRootView) {
            // Non-root instances return here. Their loadCache runs from onPageAppear instead.
            return
        }
        loadCache()
    }

    private fun loadCache() {
        AppLogger.info("HaoHuoFragment", "firstLoad")
        // A lookup that throws counts as a hit, so the guarded second lookup below runs. If that
        // also throws, the protocol stays null and the bundled fallback loads. For example, get
        // throws twice, protocol is null, and getAssertProtocol runs.
        if (try { protocolCache.get("sub_biz_hao_huo_v2_20250623") != null } catch (e: Exception) { true }) {
            var protocol: Protocol? = null
            try {
                protocol = protocolCache.get("sub_biz_hao_huo_v2_20250623")
            } catch (e: Exception) {
                AppLogger.exception("V11HaoHuoFragment", "[loadCache protocolCache.get error]", e)
            }
            // Only a cached protocol that exists and matches the current bucket is rendered.
            // Otherwise the bundled fallback is loaded, so a layout saved under the other bucket
            // is never shown.
            val cachedBucketMismatch = isOuterProtocolMismatchBucket(protocol)
            AppLogger.info("V11HaoHuoFragment", "[tabBucket] loadCache hit=${protocol != null} mismatch=$cachedBucketMismatch children=${protocol?.structure?.get("root")?.children} components=${protocol?.component?.keys}")
            //缓存为空或与当前桶不符时，直接加载离线数据
            if (protocol != null && !cachedBucketMismatch) {
                AppLogger.info("HaoHuoFragment", "firstLoad load cache")
                onLoadRequestSucceed(true, protocol)
            } else {
                getAssertProtocol()
            }
        } else {
            getAssertProtocol()
        }
    }

    private fun getAssertProtocol() {
        var prototolCache: Protocol? = null
        try {
            // A parse failure is only logged and leaves the value null, which sends the code to
            // the asset path below.
            prototolCache = JSON.parseObject(this.initProtocol, Protocol::class.java)
        } catch (e: Exception) {
            AppLogger.error("getAssertProtocol", e.toString())
        }
        // A parsable init protocol with components takes priority. If it produces no usable
        // protocol, only the error message is recorded and the asset file is not tried.
        if (prototolCache != null && !prototolCache.component.isNullOrEmpty()) {
            // Builds the displayed protocol from the parsed init protocol. A null result ends the
            // method with only the error text set.
            val assertProtocol = AssertUtil.getAssertProtocolFromInit(prototolCache)
            if (assertProtocol != null) {
                AppLogger.info("HaoHuoFragment", "[getAssertProtocol]")
                onLoadRequestSucceed(true, assertProtocol)
                return
            }
            // Nothing is rendered on this path. The text is passed along when onLoadRequestSucceed
            // ends the span, on a later successful load.
            spanErrorMsg =
                "falco_error_SubTabCacheRender_BProtocolCacheNull"
            return
        }
        // A missing scene bean or asset name selects the default asset file below.
        val protocolAssetName = myViewModel.findHomeSceneBean()?.protocolAssetName
        // Falls back to the bundled asset named by the scene, or "source_data_asset.json" when the
        // scene gives none.
        val homeSharedData = AssertUtil.getShareDataFromAssets(protocolAssetName ?: "source_data_asset.json")
        var assetProtocol: Protocol? = null
        try {
            // Only the asset's prefetch layout is parsed. A parse failure leaves the protocol null
            // and records the second error text.
            assetProtocol = JSON.parseObject(homeSharedData.prefetchPageLayout, Protocol::class.java)
        } catch (e: Exception) {
            AppLogger.exception("V11HaoHuoFragment", "getAssertProtocol", e)
        }
        if (assetProtocol != null) {
            AppLogger.info("HaoHuoFragment", "[getAssertProtocol]")
            onLoadRequestSucceed(true, assetProtocol)
        } else {
            spanErrorMsg = "falco_error_SubTabCacheRender_BPrefetchPageLayoutToCacheNull"
        }
    }

    /**
     * 判断 hao_huo 外层 structure 是否与当前 bucket 不符：
     * tabBucket 下 root 的第一个子节点是 multi-tab 时视为不符。
     */
    private fun isOuterProtocolMismatchBucket(protocol: Protocol?): Boolean {
        // Applies only in the top-header experiment group. Outside it, or with a null protocol,
        // missing root or empty children, the result is false.
        if (protocol == null || !NewBConfigManager.isRefreshHeaderTopExperimentGroup()) {
            return false
        }
        val children = protocol.structure?.get("root")?.children ?: return false
        if (children.isEmpty()) return false
        // A child counts as multi-tab when its id contains the multi-tab key as a substring. Null
        // children never match.
        val multiTabIdx = children.indexOfFirst {
            it != null && it.contains(MULTI_TAB_COMPONENT_KEY)
        }
        // Only a multi-tab child in the first slot is a mismatch. For example, children
        // ["home_multi_tab_v2", "x"] give index 0 and true, ["x", "home_multi_tab_v2"] give index
        // 1 and false, and with no match the index is -1 and the result is false.
        return multiTabIdx == 0
    }

    private fun loadRequest() {
        if (!this::myViewModel.isInitialized) return
        // Network results are passed with isCache false, so they merge into an existing protocol.
        // A failure shows the error view only when nothing has been rendered, and always hides the
        // progress bar.
        myViewModel.loadPage(object : IHomeProtocolDataListener {
            override fun onRequestSuccess(extraProtocolInfo: ExtraProtocolInfo, protocol: Protocol?) {
                onLoadRequestSucceed(false, protocol!!)
            }

            override fun onRequestFail(errorMsg: String?) {
                showErrorView(true)
                hiddenProgress()
            }
        })
    }

    // The theme is kept for pagers built later by getHaohuoTabPager. It is also applied to the
    // last built pager and, when the view exists, to the pager found in the layout if that is a
    // different instance.
    override fun setSubPageTabbarThemeBean(themeBean: SubPageTabbarThemeBean) {
        this.subPageTabbarThemeBean = themeBean
        if (haoHuoTabPager != null) {
            haoHuoTabPager!!.setSubPageTabbarThemeBean(themeBean)
        }
        val pager = if (this::root.isInitialized) subTabPager else null
        if (pager != null && pager !== haoHuoTabPager) {
            pager.setSubPageTabbarThemeBean(themeBean)
        }
    }

    // The pager most recently built by getHaohuoTabPager. It can differ from subTabPager, which is
    // looked up in the view tree each time.
    private var haoHuoTabPager: V11HaoHuoTabPager? = null

    // Each call builds a new pager, replaces the stored one and applies any stored theme, so the
    // returned pager matches the current theme.
    internal fun getHaohuoTabPager(context: Context, cyberContext: CyberContext): V11HaoHuoTabPager {
        haoHuoTabPager = V11HaoHuoTabPager(context, cyberContext)
        if (subPageTabbarThemeBean != null) {
            haoHuoTabPager!!.setSubPageTabbarThemeBean(subPageTabbarThemeBean!!)
        }
        return haoHuoTabPager!!
    }

    fun onLoadRequestSucceed(isCache: Boolean, protocol: Protocol) {
        // Any success hides the error view and the progress bar before rendering.
        showErrorView(false)
        hiddenProgress()

        var needAddView = false
        // Cached loads, and the first load of any kind, replace the whole protocol and mark the
        // root view to be added. Later network results merge into the existing protocol with
        // update.
        if (this.cyberContext?.protocol == null || isCache) {
            this.cyberContext?.protocol = protocol
            needAddView = true
        } else {
            this.cyberContext?.protocol?.update(protocol)
        }
        // Renders the root the first time and updates it afterwards, posting to the view when
        // called off the main thread.
        renderProtocol()
        // Checked on the merged protocol, not the incoming one, so the bucket rule applies to the
        // layout that is actually shown.
        val outerBucketMismatch = isOuterProtocolMismatchBucket(cyberContext?.protocol)
        AppLogger.info("V11HaoHuoFragment", "[tabBucket] outerProtocol page=$isCache mismatch=$outerBucketMismatch children=${cyberContext?.protocol?.structure?.get("root")?.children} components=${cyberContext?.protocol?.component?.keys} ${outerSnapshot()}")
        // A mismatching protocol is never written back to the cache. This keeps the bad layout
        // from being reloaded on the next cold start.
        if (!outerBucketMismatch) {
            myViewModel.saveCache(cyberContext?.protocol)
        }
        updateSpm()
        // Ends the cache-render span with any fallback error text and clears it, so only the first
        // successful load is traced.
        FalcoTraceHelper.traceSpanEnd(cacheRenderSpan, spanErrorMsg, TAG)
        cacheRenderSpan = null
        //数据重新加载后，重新计算头部背景位移
        resetDy()
        resetHeaderBg()
        val pager = subTabPager
        pager?.updateExperimentViewState()
        // The background image is applied again 200 ms after a full replace, and only when the
        // outer list already exists. It uses the last URL, with animation on so the height is
        // recalculated.
        if (needAddView) {
            if (this.recycleView != null) {
                this.recycleView!!.postDelayed({ setChildBgImage(lastImageUrl, true) }, 200)
            }
        }
        // The 200 ms delay lets the newly rendered views lay out before the list scrolls to the
        // top and sibling fragments are told to redraw.
        headerLayout.postDelayed(Runnable {
            scrollBackTop()
            // 对应的，hh recommend也强制重新绘制
            val refreshEvent = ThirdFragmentRefreshEvent()
            EventBus.getDefault().post(refreshEvent)
        }, 200)

    }

    private fun updateTabView() {
        // The pager receives the sticky-scroll listener only when both the service and the pager
        // exist. Otherwise the call does nothing.
        val listener = iStickyScrollListener
        if (listener != null) {
            val pager = subTabPager
            if (pager != null) {
                pager.setOnStickScrollListener(listener)
            }
        }
    }

    fun showErrorView(show: Boolean) {
        // Hiding always works. Showing needs both show and a null protocol.
        var visible = View.GONE
        // The error view is shown only when no protocol has been rendered. A failed refresh keeps
        // showing existing content.
        if (show && this.cyberContext?.protocol == null) {
            visible = View.VISIBLE
        }
        errorView.visibility = visible
    }

    /**
     * 初始化外层列表
     */
    private fun initRecycleView() {
        // The cast assumes the cyber root is a BelvoZa. renderRootView checks this before calling.
        val cyberRoot = cyberContext?.cyberRoot as BelvoZa
        this.recycleView = cyberRoot
        this.recycleView!!.enableLoadMore(false)

        this.recycleView!!.enableRefresh(false)

        this.recycleView!!
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // A state change replaces the accumulated offset with the list's real offset,
                // correcting drift from the summed dy values.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    mDy = recyclerView.computeVerticalScrollOffset()
                    resetDy( )
                    resetHeaderBg()
                    updateFloatTabPinnedStyle()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Any real finger- or fling-driven scroll (dy != 0 while not idle) cancels a
                    // pending bucket reset, so user movement is never overridden by a forced jump
                    // to the top. Scrolls the code makes itself report while idle and do not
                    // cancel it.
                    if (dy != 0 && recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE && pendingBucketAnchorReset) {
                        pendingBucketAnchorReset = false
                        AppLogger.info("V11HaoHuoFragment", "[tabBucket] anchorReset disarmed by user scroll dy=$dy state=${recyclerView.scrollState}")
                    }
                    // Between state changes, the offset is kept by adding each dy. resetDy may
                    // then override it while pinned, before the background is moved and the pinned
                    // style is updated.
                    mDy += dy
                    resetDy()
                    resetHeaderBg()
                    updateFloatTabPinnedStyle()
                }
            })
        // The hot-word listener is attached to this outer list only. onDestroyView removes it.
        this.recycleView?.addOnScrollListener(recommendHotWordsScrollListener)
        // Must run after recycleView is set, because the animation manager's scroll listener is
        // added to this list.
        initAnimationManager()
        if (gestureDetector == null) {
            gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                    return false
                }

                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }
            })
        }
        if (this.recycleView != null) {
            // The touch listener returns false, so the detector only observes events and the list
            // still scrolls.
            recycleView?.setOnTouchListener(View.OnTouchListener { v, event ->
                gestureDetector?.onTouchEvent(event)
                false
            })
        }
        if (this.recycleView != null) {
            // Over-scroll glow and stretch are turned off for the outer list.
            this.recycleView!!.setOverScrollMode(View.OVER_SCROLL_NEVER)
        }
    }

    override fun setSelectedTab(position: Int) {
        // Selection is delegated to the pager in the layout. Without one the call does nothing.
        subTabPager?.setSelectedPage(position)
    }

    fun setAsRootView() {
        // Call before onCreate so the trace span starts and the first load runs when the view is
        // created.
        this.isHomeRootView = true
    }

    fun setInitProtocol(initProtocol: String?) {
        this.initProtocol = initProtocol
    }

    fun setServiceCenter(serviceCenter: ServiceCenter) {
        // Call before onCreate. Later lookups of the lifecycle, sticky and tab services all go
        // through this center.
        mServiceCenter = serviceCenter
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped because the initial load already covers it. Later resumes
        // refresh components of the current protocol. Failures are ignored there, and a null
        // result is skipped.
        if (hasResume) {
            if (this.cyberContext != null && this.cyberContext?.protocol != null) {
                // Components are refreshed for the protocol already shown. A null result is
                // skipped, and failures are ignored.
                myViewModel.loadComponentWhenResume(
                    this.cyberContext?.protocol!!, object : IHomeV11ProtocolDataListener {
                        override fun onStreamRequestSuccess(protocol: Protocol?) {
                            if (protocol != null) {
                                onLoadRequestSucceed(false, protocol)
                            }
                        }

                        override fun onStreamRequestFail(errorMsg: String?) {
                        }
                    })
            }
        }
        // Set after the check, so only the first resume skips the component refresh.
        hasResume = true
    }

    override fun onPageAppear() {
        // Interactive tracking resumes only when the fragment is the user-visible page.
        if (userVisibleHint) {
            InteractiveManager.getInstance().fragmentInteractive.onFragmentResume(this)
        }
        super.onPageAppear()
        // Runs once for non-root instances on their first appearance: loads from cache, then asks
        // the tab service for fresh data.
        if (!hasInit && !this.isVisible && !isHomeRootView) {
            hasInit = true
            // Loads from cache first so content appears, then switchTabRequest posts a request for
            // fresh tab data.
            loadCache()

            //多页面，切换页面之后，刷新一下底部的数据
            switchTabRequest()
        }
        this.isVisible = true
        // Page entry is tracked only when the page is user-visible, not hidden, its parent is
        // visible and an activity is attached.
        if (super.getUserVisibleHint() && !isHidden && isParentVisible && getActivity() != null) {
            //入口来源统计
            dataTrackPageEnter()
        }
        if (getSubPageLifeCycleService() != null) {
            getSubPageLifeCycleService()?.onPageAppear(this)
        }
    }

    private fun dataTrackPageEnter() {
        // Enters the page, then sets the page name and the "url" property, all under the current
        // activity.
        DataTrack.getInstance().pageEnter(getActivity(), pageName)
        DataTrack.getInstance().updatePageName(getActivity(), pageName)
        DataTrack.getInstance().updatePageProperty(getActivity(), "url", pageUrl)
    }

    private fun updateSpm() {
        // Registers the page SPM under "Page_" plus the page name, using the fallback SPM when the
        // protocol has none.
        SpmDataCenter.getInstance().addSpm("Page_" + pageName, pageSPMB, "custom", "page")
    }

    override fun onPageDisAppear(whenFragmentTransaction: Boolean) {
        super.onPageDisAppear(whenFragmentTransaction)

        // Interactive pause happens here only when the config switch is on. onDestroy pauses only
        // when it is off, so each fragment is paused by exactly one of the two paths.
        if (HomeOrangeConfigManager.isLhbInteractivePauseEnabled()) {
            InteractiveManager.getInstance().fragmentInteractive.onFragmentPause(this)
        }
        // Leave tracking runs when the disappearance comes from a fragment transaction, or while
        // the page still counts as visible.
        if (whenFragmentTransaction || (super.getUserVisibleHint() && !isHidden && isParentVisible)) {
            if (activity != null) {
                updateSpm()
                DataTrack.getInstance().pageLeave(getActivity())
            }
        }
        if (getSubPageLifeCycleService() != null) {
            getSubPageLifeCycleService()?.onPageDisAppear(this)
        }
    }

    /**
     * 当二级tab发生切换的时候，对页面进行网络请求
     */
    private fun switchTabRequest() {
        // Posted to the main handler, so it runs after the current appearance work. It scrolls to
        // the top, then asks the tab service for data when a service center exists.
        Handler_.getMainHandler().post(Runnable {
            scrollBackTop()
            if (mServiceCenter != null) {
                val tabFlowListener: ITabFlowListener? = mServiceCenter!!.findSubService(ITabService::class.java)
                tabFlowListener?.requestData()
            }
        })
    }

    override fun scrollBackTop() {
        // Restores the hot words, jumps the outer list to its first item and tells adapters to go
        // to the top.
        AppLogger.info("V11HaoHuoFragment", "[tabBucket] scrollBackTop before ${outerSnapshot()}")
        RecommendHotWordsScrollState.setCollapsed(false)
        recycleView?.scrollToPosition(0)
        recycleView?.let { outer ->
            outer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 要在view加载完之后执行
                    mDy = 0
                    resetHeaderBg()
                    outer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        cyberContext?.eventBus?.post(AdapterGoTopEvent())
        // Set to 0 at once as well, so the background is moved back before the layout pass
        // happens.
        mDy = 0
        resetHeaderBg()
    }

    private fun initAnimationManager() {
        if (mAnimationManager == null) {
            mAnimationManager = V10AnimationManager()
        }
        val sticyListener = iStickyScrollListener
        // Listeners and the scroll hook are attached only when a sticky service exists. Each call
        // adds them again.
        if (sticyListener != null && mAnimationManager != null) {
            //设置动效监听
            mAnimationManager!!.addOnStickScrollListener(sticyListener)
            // Adds a second listener built for position 0, next to the sticky service.
            mAnimationManager!!.addOnStickScrollListener(StickScrollListener(position))

            if (recycleView != null) {
                recycleView!!.addOnScrollListener(mAnimationManager!!.getScrollListener())
            }
            // This fragment is passed as the stick-position target.
            mAnimationManager!!.setStickPosition(this)
        }
    }

    private fun isOuterListAtTop(recyclerView: RecyclerView): Boolean {
        // A NestedRecyclerView uses its own reach-top signal. Any other list is at the top when it
        // cannot scroll further up.
        return if (recyclerView is NestedRecyclerView) {
            recyclerView.isReachTop()
        } else {
            !recyclerView.canScrollVertically(-1)
        }
    }

    // True only in RESUMED. Started, created and destroyed states return false.
    private fun isLifecycleResumed(): Boolean {
        return lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    /**
     * 从图片url最后一个 '-' 之后、'.' 之前的数字中取出图片高度
     */
    private fun extractHeightFromUrl(url: String?): Int? {
        if (url == null) {
            return null
        }
        // Only the text after the last dash is read. A URL with no dash, or one that ends in a
        // dash, gives null.
        val dashIndex = url.lastIndexOf('-')
        if (dashIndex == -1 || dashIndex >= url.length - 1) {
            return null
        }
        val suffix = url.substring(dashIndex + 1)
        val heightStringBuilder = StringBuilder()
        // Digits are collected until the first dot, and any other character rejects the URL. For
        // example, "bg-1200.png" gives 1200, "bg-12x.png" gives null and "bg-.png" gives an empty
        // string, which toIntOrNull turns into null. A suffix with no dot, such as "bg-340", gives
        // 340.
        for (ch in suffix) {
            if (Character.isDigit(ch)) {
                heightStringBuilder.append(ch)
                continue
            }
            if (ch != '.') {
                return null
            }
            break
        }
        return heightStringBuilder.toString().toIntOrNull()
    }

    /**
     * 设置头部背景图
     */
    override fun setChildBgImage(imageUrl: String?, animate: Boolean) {
        //记录一下 上次的lastImageUrl
        lastImageUrl = imageUrl
        // Nothing happens before the root view is rendered, although the URL above is still
        // remembered for later calls.
        if (headerLayoutView != null) {
            // Posted to the header view so the pager's top is read after layout. collapseHeight is
            // the distance from the header to the pager.
            headerLayoutView!!.post {
                val pager = subTabPager
                // Without a pager the collapse height is 0, which limits the height candidate
                // below to 0, so the 130 dp floor sets the height.
                collapseHeight = if (pager != null) pager.top else 0

                // With animate false, only the URL and collapse height are updated. The image and
                // height are left alone.
                if (animate && this::headerLayoutBg.isInitialized) {
                    //修改容器最下面背景图的高度
                    val height = extractHeightFromUrl(imageUrl)
                    if (height != null) {
                        // The url height is divided by 4 and treated as dp. For example, 1200
                        // becomes 300 dp, converted to px. The background is then clamped to at
                        // least 130 dp and at most min(collapseHeight, imageHeight).
                        imageHeight = DensityUtil2.dp2px((height / 4).toFloat())
                        headerLayoutBg.getLayoutParams().height = Math.max(DensityUtil2.dp2px(130f), Math.min(collapseHeight, imageHeight))
                    }
                    //背景图
                    if (imageService == null) {
                        // Looked up once and kept for later calls.
                        imageService = ServiceLocator.get(ImageService::class.java)
                    }
                    // An empty or null URL clears the image instead of binding.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageService!!.bindImage(headerLayoutBg, imageUrl)
                    } else {
                        headerLayoutBg.setImageDrawable(null)
                    }
                }
            }
        }
    }

    /**负责计算dy和判断吸顶*/
    fun resetDy( ) {
        val pager = subTabPager

        // When the pager is pinned (top == 0), the offset is fixed to the background's full
        // height. resetHeaderBg then shifts the background completely out of view.
        if (pager != null && pager.top == 0) {
            // Reading the background height requires initView to have run, since headerLayoutBg is
            // lateinit.
            mDy = headerLayoutBg.height
        }

    }

    /**
     * 背景图跟随滑动而移动
     */
    fun resetHeaderBg() {
        //移动
        val layoutParams = headerLayoutBg.getLayoutParams() as FrameLayout.LayoutParams
        // A negative top margin moves the background up in step with the outer scroll offset.
        layoutParams.topMargin = -mDy
        // Assumes the background's parent is a FrameLayout, because the params are cast to
        // FrameLayout.LayoutParams. For example, mDy 250 gives a top margin of -250 px.
        headerLayoutBg.setLayoutParams(layoutParams)
    }

    // ======================= 生命周期部分 =======================

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the holder entry again, so no later instance picks up this context.
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", "sub_biz_hao_huo_v2_20250623")
        headerLayout.removeOnLayoutChangeListener(listener)
        recycleView?.removeOnScrollListener(recommendHotWordsScrollListener)
        // Clearing the root makes the next renderProtocol render a fresh root instead of updating
        // a detached one.
        cyberContext?.cyberRoot = null

        // Uses the same global service center as attachPullDownRefreshService, so the listener is
        // removed from the service it was added to.
        val serviceCenter = ServiceCenterRef.getInstance().center
        if (serviceCenter != null) {
            val refreshService = serviceCenter.findSubService(IPullDownRefreshService::class.java)
            refreshService?.removePullRefreshListener(recommendHotWordsPullDownListener)
        }
        Log.e("V11HaoHuoFragment", "[hotWordsScroll] destroy -> remove listener + reset")
        // Clears the shared hot-word state, so another page does not inherit this page's collapsed
        // state.
        RecommendHotWordsScrollState.reset()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if registered, matching the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (!HomeOrangeConfigManager.isLhbInteractivePauseEnabled()) {
            InteractiveManager.getInstance().fragmentInteractive.onFragmentPause(this)
        }

        // The lifecycle service's destroy call is forwarded when the service can be found.
        if (getSubPageLifeCycleService() != null) {
            getSubPageLifeCycleService()?.onDestroy(this)
        }
    }

    // Empty until a fallback path fails. It is read when the span is ended in
    // onLoadRequestSucceed.
    var spanErrorMsg = ""

    private lateinit var progressBar: ProgressBar
    private var currentPosition: Int = 0
    private lateinit var headerLayout: LinearLayout
    private lateinit var headerLayoutBg: ImageView
    private lateinit var errorView: CyberErrorView

    override fun refresh() {
        // Pull and external refreshes use the same reload path.
        reload()
    }

    override fun reload() {
        // Posted to the main handler. It scrolls to the top, requests network data, then tells the
        // context's adapters to refresh.
        Handler_.getMainHandler().post {
            scrollBackTop()
            loadRequest()
            cyberContext?.let {
                it.eventBus?.post(AdapterRefreshEvent())
            }
        }
    }

    override fun getSubPageName(): String {
            // Built from the page name, giving "Page_null" when no scene name is present.
            return "Page_" + pageName
        }

    fun getInitProtocol(): String? {
        return initProtocol
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: LoginStatusHolder?) {
        val loginStatus = event?.loginStatus
        if (loginStatus == null) return
        when (loginStatus) {
            LoginStatus.SUCCESS -> {

            }

            LoginStatus.WEEDOUT -> {

            }

            else -> {

            }
        }
    }

    fun hiddenProgress() {
        // Requires initProgressBar to have run in onCreateView, since progressBar is lateinit.
        this.progressBar.visibility = View.GONE
    }

    //region ======== 渲染相关 ========

    private fun renderProtocol() {
        // Renders only when the protocol has a root with a type and the fragment has a context. A
        // missing cyber root means the first render, and an existing one is updated in place.
        val render = {
            //根结点
            val rootType = cyberContext?.protocol?.structure?.get("root")?.type
            if (rootType != null && context != null) {
                if (null == cyberContext?.cyberRoot) {
                    val view = cyberContext?.containerRenderer?.render("root", requireContext())
                    renderRootView(view)
                } else {
                    cyberContext?.containerRenderer?.update("root", requireContext())
                }
                // The sticky listener is attached to the pager after every render, because the
                // pager view can change with the protocol.
                updateTabView()
            }
        }

        // Rendering touches views, so work from other threads is posted to the fragment's view. If
        // that view is gone, the render is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            render()
        } else {
            // Calls from other threads are posted to the fragment's view. With no view, the render
            // is dropped.
            if (this.view != null) {
                this.view!!.post { render() }
            }
        }
    }

    private fun renderRootView(result: ViewResult<out View>?) {
        // A null or failed result changes nothing, so the cyber root stays null and the next
        // render attempt tries to create it again.
        if (result != null && result.state == ViewResultState.SUCCESS) {
            // initRecycleView casts the cyber root to BelvoZa, so it must be set before the
            // header is added and before that method is called.
            cyberContext?.cyberRoot = result.view
            if (cyberContext?.cyberRoot is BelvoZa) {
                initRecycleView()
            }
            // header
            this.headerLayout.addView(result.view as View, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            headerLayoutView = result.view as View
        }
    }

    /**
     * 监听头部布局变化，同步背景图高度
     */
    private fun setLayoutChangeListener() {
        if (listener == null) {
            // Each header layout pass recalculates the collapse height from the pager's top. For
            // example, pager top 600 px and imageHeight 450 px give 450, so a background 300 px
            // tall triggers a new image pass.
            listener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                val pager = subTabPager
                collapseHeight = if (pager != null) pager.top else 0

                // 背景图高度与收起高度不一致时，重新设置背景图高度
                val minHeight = Math.min(collapseHeight, imageHeight)
                if (headerLayoutBg.height != minHeight) {
                    setChildBgImage(lastImageUrl, true)
                }
            }
        }
        // Added on each call. The same listener instance is removed in onDestroyView.
        headerLayout.addOnLayoutChangeListener(listener!!)
    }

    // Names which source decided the last child-at-top check. It is used only in logs.
    private var childAtTopSource: String = "none"

    // Checks sources in order: the pager's displayed feed list, then the outer list's last nested
    // list if it is attached and measured, then the pager's own signal. With no pager the result
    // is false, which blocks pulling.
    private fun resolveChildAtTop(): Boolean {
        val pager = if (this::root.isInitialized) subTabPager else null
        val feedList = pager?.getDisplayedFeedList()
        if (feedList != null) {
            childAtTopSource = "feed"
            // The pager's displayed feed list is checked first. It is at the top when it cannot
            // scroll further up.
            return !feedList.canScrollVertically(-1)
        }
        val outerChild = recycleView?.lastRecyclerView
        // A nested list counts only when it is attached and has a height, so a stale or unmeasured
        // list is skipped.
        if (outerChild != null && outerChild.isAttachedToWindow && outerChild.height > 0) {
            childAtTopSource = "outerChild"
            return !outerChild.canScrollVertically(-1)
        }
        childAtTopSource = if (pager == null) "noPager" else "pagerSignal"
        return pager?.isReachTop() ?: false
    }

    override fun getCurTabPosition(): Int {
        // Returns 0 when no pager is in the layout.
        val pager = subTabPager ?: return 0
        return pager.currentItem()
    }

    fun curInH5Fragment(): Boolean {
        val pager = subTabPager
        return pager != null && pager.curInH5Fragment()
    }

    fun curInLeadsFragment(): Boolean {
        val pager = subTabPager
        return pager != null && pager.curInLeadsFragment()
    }

    fun onlyRefreshLeadsFragment() {
        // Runs on the main thread: it reattaches the sticky listener, tells the context's adapters
        // to refresh, and asks the parent to reset its refresh 500 ms later.
        CyberRenderThreadPool.runInMainThread {
            updateTabView()
            cyberContext?.let {
                it.eventBus?.post(AdapterRefreshEvent())
            }
            Handler_.getMainHandler().postDelayed({
                resetRefresh()
            },500)
        }
    }

    val position: Int
        get() = 0

    fun scrollBackTopForStatusBar() {
        // Uses the pager built by getHaohuoTabPager, not the layout lookup, and does nothing when
        // none has been built.
        if (haoHuoTabPager != null) {
            haoHuoTabPager!!.scrollBackTopForStatusBar()
        }
    }


    /**
     * 将所有二级 tab 重置到顶部
     */
    fun resetAllSubTabsToTop() {
        // Safe to call before the view exists, since root is checked first.
        val pager = if (this::root.isInitialized) subTabPager else null
        pager?.scrollAllChildrenToTop()
    }

    /**
     * 注册下拉监听，并把刷新头交给下拉刷新服务
     */
    private fun attachPullDownRefreshService(refreshView: V10RefreshView2BV2?) {
        // A null header also skips listener registration, so the pull listener is added only once
        // a header exists.
        if (refreshView == null) return

        val serviceCenter = ServiceCenterRef.getInstance().center
        // Looked up on the global service center, not mServiceCenter.
        val pullDownRefreshService = serviceCenter?.findSubService(IPullDownRefreshService::class.java)
        // Checks first so repeated header reads do not register the same listener twice. The
        // listener is removed in onDestroyView.
        if (pullDownRefreshService != null && !pullDownRefreshService.hasAddPullRefreshListener(recommendHotWordsPullDownListener)) {
            pullDownRefreshService.addPullRefreshListener(recommendHotWordsPullDownListener)
            Log.e("V11HaoHuoFragment", "[hotWordsScroll] pull listener registered")
        }

        (pullDownRefreshService as? BPullDownRefreshService)?.attachRefreshView(refreshView)
    }
    /**
     * 每次滚动后更新浮动 tab 的吸顶样式，吸顶状态变化时打印日志。
     */
    internal fun updateFloatTabPinnedStyle() {
        // Runs first on every scroll callback, even when no pager is present, so a pending
        // re-anchor is checked on each movement.
        ensureAnchorAfterBucketReset()
        val pager = subTabPager ?: return
        // Pinned means the pager's top edge sits at 0 in its parent.
        val isPinned = pager.top == 0
        if (floatTabPinned != isPinned) {
            AppLogger.info("V11HaoHuoFragment", "[tabBucket] pinned $floatTabPinned -> $isPinned ${outerSnapshot()}")
        }
        // The style is applied on every call, while the log line above fires only when the pinned
        // state changes.
        pager.updateTabPinnedStyle(isPinned)
        // 从吸顶变为非吸顶时，子列表全部回顶
        if (floatTabPinned == true && !isPinned) {
            pager.scrollAllChildrenToTop()
        }
        floatTabPinned = isPinned
    }

    /**
     * 桶切换后，二级 tab 吸顶时把外层列表滚回起点，最多尝试 MAX_BUCKET_ANCHOR_RESET_TRIES 次。
     */
    private fun ensureAnchorAfterBucketReset() {
        // Trace: a bucket change sets pending with 0 tries. An idle callback with the list
        // attached, at least two items and a pinned pager counts try 1 and jumps to item 0. That
        // jump fires callbacks while idle and brings the code back here. If the pager is still
        // pinned it tries again, up to 8 times, and the next check gives up. An unpinned pager
        // resets the count, and a real user scroll cancels the pending reset.
        if (!pendingBucketAnchorReset) {
            return
        }
        val outer = recycleView ?: return
        // Only a staggered-grid layout manager is handled. With any other manager, the reset stays
        // pending and never acts.
        val manager = outer.layoutManager as? StaggeredGridLayoutManager ?: return
        // Waits for an attached, idle list, so it never fights an active drag or fling.
        if (!outer.isAttachedToWindow || outer.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        if (bucketAnchorResetTries >= MAX_BUCKET_ANCHOR_RESET_TRIES) {
            pendingBucketAnchorReset = false
            AppLogger.error("V11HaoHuoFragment","[tabBucket] anchorReset giveUp tries=$bucketAnchorResetTries ${outerSnapshot()}",)
            return
        }
        val pager = (if (this::root.isInitialized) subTabPager else null) ?: return
        // A list with zero or one item has nothing to re-anchor. The reset stays pending and no
        // try is counted.
        if (manager.itemCount <= 1) {
            return
        }
        // An unpinned pager means the list is already anchored correctly, so the try counter goes
        // back to 0 but the reset stays pending. Later pinning starts again with the full 8 tries.
        if (pager.top != 0) {
            bucketAnchorResetTries = 0
            return
        }

        bucketAnchorResetTries++
        AppLogger.error("V11HaoHuoFragment", "[tabBucket] anchorReset try=${bucketAnchorResetTries} ${outerSnapshot()}")
        outer.scrollToPosition(0)
    }
    // Counts jumps since the last bucket change or unpinned check. It is compared with
    // MAX_BUCKET_ANCHOR_RESET_TRIES.
    private var bucketAnchorResetTries = 0
    // Builds one log line of the buckets, item count, root children, pager top and attach states.
    // Missing values appear as -1 or null, and root is checked so the line can be built before the
    // view exists.
    private fun outerSnapshot(): String {
        val outer = recycleView
        val layoutManager = outer?.layoutManager as? StaggeredGridLayoutManager
        val pager = if (::root.isInitialized) subTabPager else null
        val tabbBucket = NewBConfigManager.isRefreshHeaderTopExperimentGroup()
        val feedBucket = NewBConfigManager.isHaoHuoTabExperimentGroup()
        val items = layoutManager?.itemCount ?: -1
        val children = cyberContext?.protocol?.structure?.get("root")?.children?.size ?: -1
        return "tabBucket=$tabbBucket feedsBucket=$feedBucket items=$items children=$children pagerTop=" +
            "${pager?.top ?: -1} pagerAtt=${pager?.isAttachedToWindow} rvAtt=${outer?.isAttachedToWindow} reachTop=${outer?.isReachTop}"
    }

    companion object {

        /**
         * Upper bound on re-anchor jumps per bucket change.
         */
        private const val MAX_BUCKET_ANCHOR_RESET_TRIES = 8

        const val TAG = "V11HaoHuoFragment"
        const val HAO_HUO_CLASS_NAME: String = "HaoHuoFragmentV2"
        const val ID_HOME_NEW_B_CONTAINER = "root"
        /**
         * Used both to register the tab pager factory and to spot a multi-tab first child in
         * isOuterProtocolMismatchBucket.
         */
        const val MULTI_TAB_COMPONENT_KEY = "home_multi_tab_v2"
        const val CENTRAL_CONTROL_COMPONENT_KEY = "home_central_control_carousel"
        /**
         * Registers the native component factories when the class is first used, before any
         * hao_huo protocol renders these keys.
         */
        init {
            // Each key is registered under the "hao_huo" page with a null second argument.
            NativeComponentManager.register(
                "hao_huo",
                null,
                MULTI_TAB_COMPONENT_KEY,
                HaoHuoTabPagerFactory
            )
            NativeComponentManager.register(
                "hao_huo",
                null,
                CENTRAL_CONTROL_COMPONENT_KEY,
                CentralControlComponentFactory
            )
            // The animation key's factory builds a new component on each call.
            NativeComponentManager.register(
                "hao_huo",
                null,
                "aplus_animation_view"
            ) { context: Context, cyberContext: CyberContext ->
                BAPlusPlusComponent(context, cyberContext)
            }
        }

        @JvmStatic
        fun newInstance(args: Bundle): V11HaoHuoFragment {
            val bundle = Bundle()
            // Copies the caller's arguments so adding cache_key does not change the caller's
            // Bundle.
            bundle.putAll(args)
            // Set after putAll, so a caller's own "cache_key" is replaced by this class name.
            bundle.putString("cache_key", HAO_HUO_CLASS_NAME)
            val fragment = V11HaoHuoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
