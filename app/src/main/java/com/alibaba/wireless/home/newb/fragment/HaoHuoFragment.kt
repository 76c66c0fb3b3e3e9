/*
 * Hosts a sub-page whose header and tab strip are driven by a server protocol kept in a shared
 * CyberContext, with child pages in a ViewPager2. A protocol reaches onLoadRequestSucceed from one
 * of three sources: the protocol cache, the asset string set through setLayoutProtocol, or a
 * network load through HaoHuoViewModel. onLoadRequestSucceed merges it into the context, renders
 * the root view into the collapsing header, rebuilds tabs only when they changed, and saves the
 * cache. The root instance loads from cache in onViewCreated, while other instances wait for their
 * first onPageAppear. App-bar offset, the current page and the header background image height are
 * kept in fields that the scroll, refresh and layout callbacks share.
 */
package com.alibaba.wireless.home.newb.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.compute.interactive.InteractiveManager
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cyber.context.BaseVisibleFragment
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.view.CyberErrorView
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.AnimationManagerV2
import com.alibaba.wireless.home.homepage.IHomeFragment
import com.alibaba.wireless.home.newb.child.IHaoHuoChildFragment
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener
import com.alibaba.wireless.home.newb.HomeCyberV2ContextHolder
import com.alibaba.wireless.home.newb.tabbar.HaoHuoOnTabSelectListener
import com.alibaba.wireless.home.newb.tabbar.HaoHuoPageAdapter
import com.alibaba.wireless.home.newb.tabbar.HaoHuoTabBarLayout
import com.alibaba.wireless.home.newb.tabbar.StackEvent
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean
import com.alibaba.wireless.home.newb.vm.HaoHuoViewModel
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v11.business.tab.areListsEqualIgnoringTrackInfoAndUrl
import com.alibaba.wireless.home.v11.business.tab.parseHaoHuoTabItemList
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager
import com.alibaba.wireless.home.v10.data.AssertUtil
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge
import com.alibaba.wireless.home.v10.newtab.IScrollInTop
import com.alibaba.wireless.home.v9.CTRefreshFragment
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.performance.monitor.LoadMonitor
import com.alibaba.wireless.performance.monitor.Stage
import com.alibaba.wireless.user.LoginEvent
import com.alibaba.wireless.user.LoginStatus
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.taobao.analysis.v3.FalcoBusinessSpan
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import java.lang.reflect.Field
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Acts as a refreshable home tab: refresh and reload both go through reload, while isScrollInTop
 * and onScrolled report scroll state to the host.
 */
class HaoHuoFragment : BaseVisibleFragment(), CTRefreshFragment,
    AnimationManagerV2.OnStickScrollListener, IScrollInTop, IHomeTempBridge {
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var root: View
    private var toolbar: androidx.appcompat.widget.Toolbar? = null

    private lateinit var tabLayout: HaoHuoTabBarLayout
    private lateinit var viewPager2: ViewPager2
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var appBarLayout: AppBarLayout

    private lateinit var progressBar: ProgressBar
    private lateinit var errorView: View
    private var orderListPageAdapter: HaoHuoPageAdapter? = null
    /**
     * Last tab list that was bound; bindTabData compares each new list against it to choose
     * between a full pager rebind and a tab-strip-only update.
     */
    private val tabsList: MutableList<HaoHuoTabItem> = mutableListOf()
    /**
     * Set on the first onPageAppear of a non-root instance so that its lazy load runs once.
     */
    private var hasInit = false

    /**
     * Chooses the loading path: true means load in onViewCreated and trace the cache render; false
     * means wait for onPageAppear. setAsRootView must run before onCreate for the trace span to
     * start.
     */
    internal var isHomeRootView: Boolean = false

    private var pageVisible: Boolean = false

    protected var cacheRenderSpan: FalcoBusinessSpan? = null

    private lateinit var headerLayout: FrameLayout
    private lateinit var headerLayoutBg: ImageView
    private var headerLayoutView: View? = null
    /**
     * Current header height, taken from the rendered header view, or from the collapsing toolbar
     * before one exists.
     */
    private var collapseHeight = 0
    /**
     * Background image height in pixels, derived from the number at the end of the image URL.
     */
    private var imageHeight = 0
    private var imageService: ImageService? = null
    private var listener: View.OnLayoutChangeListener? = null
    private var mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener? = null
    private lateinit var myViewModel: HaoHuoViewModel

    private lateinit var orderListOnTabSelectListener: HaoHuoOnTabSelectListener

    /**
     * Kept so the layout listener can reapply the same image when the header height changes.
     */
    private var lastImageUrl:String? = null

    // hao huo
    protected lateinit var protocolCache: ProtocolCache
    /**
     * Fallback protocol string that getAssertProtocol parses when the cache is empty.
     */
    protected var initProtocol: String? = null
    private var cyberContext: CyberContext? = null
    /**
     * Last AppBarLayout vertical offset: 0 when fully expanded, negative as it collapses.
     */
    private var mDy = 0
    private var currentPosition = 0
    private var hasResume = false
    /**
     * Reason attached when the cache-render span ends; it stays empty unless the asset fallback
     * also failed.
     */
    protected var spanErrorMsg: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = inflater.inflate(layoutResource, container, false)
        // Scoped to the activity, so every fragment in the same activity gets this one view model.
        // protocolCache is lateinit and is set in onCreate, which runs before this.
        myViewModel = ViewModelProviders.of(requireActivity()).get(HaoHuoViewModel::class.java)
        myViewModel.initArgs(arguments, protocolCache, SUB_BIZ_HAO_HUO, getPosition())
        initProgressBar()
        return root
    }

    private val layoutResource: Int
        get() = R.layout.layout_hao_huo_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guarded because registering an already-registered subscriber with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (isHomeRootView) {
            // Only the root instance traces cache rendering; onLoadRequestSucceed ends this span.
            cacheRenderSpan = FalcoTraceHelper.traceSubTabCacheRenderStart()
            cacheRenderSpan?.setTag("subFragmentName", HAO_HUO_CLASS_NAME)
        }
        protocolCache = ProtocolCacheCenter.get(BIZ_HAO_HUO)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: LoginEvent?) {
        // A null event returns early; no login status currently triggers any work.
        when (event?.loginStatus ?: return) {
            LoginStatus.SUCCESS -> {}
            LoginStatus.WEEDOUT -> {}
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter's references to child fragments before the fragment goes away.
        orderListPageAdapter?.getFragmentMap()?.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun initProgressBar() {
        progressBar = root.findViewById<View>(R.id.work_progress_bar) as ProgressBar
        progressBar.visibility = View.VISIBLE
    }

    fun setOnStickScrollListener(listener: AnimationManagerV2.OnStickScrollListener) {
        mOnStickScrollListener = listener
    }

    fun setAsRootView() {
        isHomeRootView = true
    }

    fun setLayoutProtocol(protocol: String) {
        initProtocol = protocol
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound before firstLoad, because a cached protocol is rendered at once into
        // the header, tab strip and pager.
        initView()
        cyberContext = HomeCyberV2ContextHolder.getCyberContext("hao_huo", "sub_biz_hao_huo_v2_20250623")
        LoadMonitor.getInstance().getHomeMonitor().collect(Stage("onViewCreated", "HaoHuoFragment", ""))
        firstLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses the same key pair passed to getCyberContext in onViewCreated, so the next view
        // creation starts from a fresh context.
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", "sub_biz_hao_huo_v2_20250623")
        // The listener object is kept in the field, and setLayoutChangeListener reuses it when the
        // view is created again.
        headerLayout.removeOnLayoutChangeListener(listener)
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped through hasResume, because onViewCreated and onPageAppear
        // already handle the initial load; later resumes refresh components only if a protocol has
        // been loaded.
        if (hasResume && cyberContext != null && cyberContext?.protocol != null) {
            myViewModel.loadComponentWhenResume(
                cyberContext?.protocol!!,
                object : IHomeV11ProtocolDataListener {
                    override fun onStreamRequestSuccess(protocolData: Protocol?) {
                        Handler_.getInstance().post {
                            if (protocolData != null) {
                                onLoadRequestSucceed(protocolData)
                            }
                        }
                    }

                    // Failures on resume are ignored, and the current content stays in place.
                    override fun onStreamRequestFail(errorInfo: String?) {}

                })
        }

        hasResume = true
    }


    private fun firstLoad() {
        // Non-root instances load from onPageAppear instead.
        if (!isHomeRootView) return
        loadCache()
    }


    private fun loadCache() {
        Log.i("HaoHuoFragment", "firstLoad")
        LoadMonitor.getInstance().getHomeMonitor().collect(Stage("loadCache", "HaoHuoFragment", ""))
        // Cache hit renders the cached protocol; a miss falls back to the asset protocol string.
        if (protocolCache.get(SUB_BIZ_HAO_HUO) != null) {
            protocolCache.get(SUB_BIZ_HAO_HUO)?.let {
                Log.i("HaoHuoFragment", "firstLoad load cache")
                onLoadRequestSucceed(it)
            } ?: getAssertProtocol()
        } else {
            getAssertProtocol()
        }
    }

    private fun getAssertProtocol() {
        AssertUtil.getAssertProtocolFromInitStr(initProtocol)?.let {
                Log.i("HaoHuoFragment", "[getAssertProtocol]")
                onLoadRequestSucceed(it)
        } ?: {
            spanErrorMsg = "protocolCache == null"
            LoadMonitor.getInstance().getHomeMonitor().collect(Stage("loadCacheFail", "HaoHuoFragment", spanErrorMsg))
        }()
    }

    private fun loadRequest() {
        // refresh can arrive before onCreateView; without the view model there is nothing to load
        // through.
        if (!this::myViewModel.isInitialized) return
        LoadMonitor.getInstance().getHomeMonitor().collect(Stage("loadRequest", "HaoHuoFragment", ""))
        myViewModel.loadPage(object : IHomeV11ProtocolDataListener {
            override fun onStreamRequestSuccess(protocolData: Protocol?) {
                // Results arrive through a listener, so view updates are posted through Handler_
                // before they touch the UI.
                Handler_.getInstance().post {
                    if (protocolData != null) {
                        onLoadRequestSucceed(protocolData)
                    } else {
                        // A null protocol is treated like a failure. showErrorView only shows the
                        // error when no protocol has been loaded yet.
                        showErrorView(true)
                        hiddenProgress()
                    }
                    // Success and failure both end the parent's pull-to-refresh state.
                    resetRefresh()
                    LoadMonitor.getInstance().getHomeMonitor().collect(Stage("onStreamRequestSuccess", "HaoHuoFragment", ""))
                }
            }

            override fun onStreamRequestFail(errorInfo: String?) {
                Handler_.getInstance().post {
                    showErrorView(true)
                    hiddenProgress()
                    resetRefresh()
                    LoadMonitor.getInstance().getHomeMonitor().collect(Stage("onStreamRequestFail", "HaoHuoFragment", errorInfo))
                }
            }

        })
    }

    private fun resetRefresh() {
        val parentFragment = parentFragment
        if (parentFragment is IHomeFragment) {
            (parentFragment as IHomeFragment).resetRefresh()
        }
    }

    /**
     * Shared sink for cache, asset, network and resume results, so every source takes the same
     * path to render, bind tabs and cache.
     */
    private fun onLoadRequestSucceed(protocol: Protocol) {
        showErrorView(false)
        hiddenProgress()
        // The first protocol is stored whole; later ones are merged into it through update, so
        // renderProtocol sees an existing cyberRoot and updates in place.
        if (cyberContext?.protocol == null) {
            cyberContext?.protocol = protocol
        } else {
            cyberContext?.protocol?.update(protocol)
        }
        renderProtocol()
        renderTab(cyberContext?.protocol)
        myViewModel.saveCache(cyberContext?.protocol)

        // Page tracking fires only when the fragment is resumed and entered. onPageAppear covers
        // the case where data was already present.
        if (isResumed && isEnter) {
            dataTrackPageEnter()
            if (!getPageSPMB().isNullOrEmpty()) {
                updateSpm()
            }
        }

        FalcoTraceHelper.traceSubTabCacheRenderEnd(cacheRenderSpan, spanErrorMsg)
        // Cleared after ending, so later loads don't pass the same span again.
        cacheRenderSpan = null
    }

    private fun renderTab(protocol: Protocol?) {
        val tabTraceSpan = FalcoTraceHelper.traceRenderSubTabStart(cacheRenderSpan)
        if (protocol == null) {
            FalcoTraceHelper.traceRenderSubTabEnd(tabTraceSpan, "protocol == null")
            return
        }
        // Shows the tab strip only if some child id of the root structure contains the tab key.
        // For example, children ["banner_1", "home_multi_tab_1_x"] give index 1, which is VISIBLE;
        // no match leaves -1, which is GONE.
        protocol.structure?.let {
            var multiTabIndex = -1
            val rootStructure = it["root"]
            rootStructure?.children?.forEachIndexed { index, multiTabItemId ->
                if (multiTabItemId.contains(HOME_HAO_HUO_TAB_KEY)) {
                    multiTabIndex = index
                }
            }
            tabLayout.visibility = if (multiTabIndex >= 0) View.VISIBLE else View.GONE
        }

        // Takes the data of the first component whose id contains the tab key, in the map's
        // iteration order; null when there is none.
        val tabItem = protocol.component?.let {
            // find tab item
            // "home_multi_tab_1_40307210014"
            it.entries
                .firstOrNull { (id, _) -> id.contains(HOME_HAO_HUO_TAB_KEY) }?.value?.data
        }
        bindTabData(tabItem, tabTraceSpan)
    }

    private fun bindTabData(data: JSONObject?, tabTraceSpan: FalcoBusinessSpan?) {
        val tabList = parseHaoHuoTabItemList(data)
        // An empty list ends the trace with an error. A null list returns without ending the span,
        // and the current tabs remain either way.
        if (tabList.isNullOrEmpty()) {
            tabList?.let {
                FalcoTraceHelper.traceRenderSubTabEnd(tabTraceSpan, "parseHaoHuoTabItemList error")
            }
            return
        }
        LoadMonitor.getInstance().getHomeMonitor().collect(Stage("bindTabData", "HaoHuoFragment", tabList.toString()))
        // The full rebind (adapter tabs, pager binding, notifyDataSetChanged) runs only on first
        // bind or when tabs differ beyond track info and URL. Otherwise the strip alone is
        // rebound, and child pages are not recreated.
        if (viewPager2.adapter == null || !areListsEqualIgnoringTrackInfoAndUrl(
                tabList,
                tabsList
            )
        ) {
            Log.i("HaoHuoFragment", "refreshViewPager ")
            orderListPageAdapter?.tabs = tabList
            tabLayout.bindViewPager2(viewPager2, orderListOnTabSelectListener)
            orderListPageAdapter?.notifyDataSetChanged()
            tabTraceSpan?.setTag("refreshType", "totalRefresh")
        }
        tabLayout.bindData(tabList.toMutableList())
        // Updated after the comparison, so the next protocol is compared with the list just bound.
        tabsList.let {
            it.clear()
            it.addAll(tabList)
        }
        FalcoTraceHelper.traceRenderSubTabEnd(tabTraceSpan, "")
    }

    override fun onPageAppear() {
        LoadMonitor.getInstance().getHomeMonitor().collect(Stage("onPageAppear", "HaoHuoFragment", ""))
        if (userVisibleHint) {
            InteractiveManager.getInstance().fragmentInteractive.onFragmentResume(this)
        }
        super.onPageAppear()

        // first appearance of a non-root fragment loads its own data
        if (!hasInit && !pageVisible && !isHomeRootView) {
            hasInit = true
            loadCache()
            reload()
        }
        // Once set, later appearances skip the lazy load even when hasInit is false.
        pageVisible = true
        // Page enter is tracked only when this page, its parent and the activity are all showing.
        if (userVisibleHint && !isHidden && isParentVisible && activity != null) {
            dataTrackPageEnter()
        }
    }

    private fun updateSpm() {
        SpmDataCenter.getInstance().addSpm("Page_" + getPageName(), getPageSPMB(), "custom", "page")
    }

    private fun dataTrackPageEnter() {
        DataTrack.getInstance().pageEnter(activity, getPageName())
        DataTrack.getInstance().updatePageName(activity, getPageName())
        DataTrack.getInstance().updatePageProperty(activity, "url", getPageUrl())
    }

    /**
     * These three read fields of the protocol's global object and return null until a protocol is
     * loaded.
     */
    private fun getPageName(): String? = cyberContext?.protocol?.global?.getString("sceneName")

    private fun getPageUrl(): String? = cyberContext?.protocol?.global?.getString("pageUrl")

    private fun getPageSPMB(): String? = cyberContext?.protocol?.global?.getString("spmb")

    override fun onPageDisAppear(isDetail: Boolean) {
        super.onPageDisAppear(isDetail)
        LoadMonitor.getInstance().getHomeMonitor().collect(Stage("onPageDisAppear", "HaoHuoFragment", ""))
        // Records the SPM and page leave when leaving for a detail page, or when the page was
        // actually visible.
        if ((isDetail || (userVisibleHint && !isHidden && isParentVisible)) && activity != null) {
            SpmDataCenter.getInstance().addSpm("Page_" + getPageName(), getPageSPMB(), "custom", "page")
            DataTrack.getInstance().pageLeave(activity)
        }
    }

    private fun renderProtocol() {
        // The first render builds the root view with the container for the root structure type and
        // attaches it to the header. Later renders update the existing root in place. Nothing
        // happens without a root type or an attached context.
        val runnable = {
            var renderResult: ViewResult<out View>? = null
            val rootStructureType = cyberContext?.protocol?.structure?.get("root")?.type
            if (rootStructureType != null && context != null) {
                if (cyberContext?.cyberRoot == null) {
                    val container = ContainerRenderer.get(rootStructureType)
                    container?.let {
                        renderResult = it.buildAndRender("root", requireContext(), cyberContext!!)
                    }
                    renderRootView(renderResult)
                } else {
                    val container = ContainerRenderer.get(rootStructureType)
                    container?.update("root", requireContext(), cyberContext!!)
                }
            }
        }
        // Runs directly on the main thread; otherwise it posts to the view, so it is dropped when
        // there is no view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable()
        } else {
            view?.post {
                runnable()
            }
        }
    }


    private fun renderRootView(viewResult: ViewResult<out View>?) {
        // Only a successful result is attached. On failure cyberRoot stays null, and the next
        // renderProtocol tries to build again.
        if (viewResult != null && viewResult.state == ViewResultState.SUCCESS) {
            // Setting cyberRoot switches later renderProtocol calls to the update path.
            cyberContext?.cyberRoot = viewResult.view
            if (cyberContext?.cyberRoot is BelvoZa) {
                (cyberContext?.cyberRoot as BelvoZa).enableLoadMore(false)
            }
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Kept so the header and background height math can measure the rendered header.
            headerLayoutView = viewResult.view
            headerLayout.addView(viewResult.view,params)
        }
    }

    private fun showErrorView(show: Boolean) {
        // The error view is never shown over content that is already loaded, even when a refresh
        // fails.
        errorView.visibility = if (show && (cyberContext?.protocol == null)) View.VISIBLE else View.GONE
    }

    private fun hiddenProgress() {
        progressBar.visibility = View.GONE
    }

    private fun initView() {
        coordinatorLayout = root.findViewById<View>(R.id.cl_hao_huo) as CoordinatorLayout
        appBarLayout = root.findViewById<View>(R.id.app_bar) as AppBarLayout
        collapsingToolbarLayout = root.findViewById<View>(R.id.cl_layout) as CollapsingToolbarLayout

        headerLayout = root.findViewById<View>(R.id.fl_header) as FrameLayout
        headerLayoutBg = root.findViewById<View>(R.id.fl_header_bg) as ImageView

        viewPager2 = root.findViewById<View>(R.id.wb_vp) as ViewPager2
        tabLayout = root.findViewById<View>(R.id.wb_tab_layout) as HaoHuoTabBarLayout

        errorView = root.findViewById<View>(R.id.ll_workbench_error) as CyberErrorView
        // Tapping the error view retries: it hides the error, shows the progress bar and runs a
        // full reload.
        errorView.setOnClickListener {
            showErrorView(false)
            progressBar.visibility = View.VISIBLE
            reload()
        }
        initViewPager()
        // Once the collapse distance reaches the collapsing toolbar height, the pinned tab strip
        // turns opaque white; before that it is fully transparent.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            mDy = verticalOffset
            val absOffset = abs(verticalOffset)
            if (absOffset >= collapsingToolbarLayout.height) {
                tabLayout.setBackgroundColor(Color.parseColor("#ffffff"))
            } else {
                tabLayout.setBackgroundColor(Color.parseColor("#00ffffff"))
            }
        })
        // With no image URL remembered from an earlier view, any stale background drawable is
        // cleared.
        if (TextUtils.isEmpty(lastImageUrl)) {
            headerLayoutBg.setImageDrawable(null)
        }
        setLayoutChangeListener()
    }

    private fun setLayoutChangeListener() {
        if (listener == null) {
            listener =
                View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    collapseHeight = headerLayoutView?.height ?: collapsingToolbarLayout.height
                    val minHeight =
                        min(collapseHeight.toDouble(), imageHeight.toDouble()).toInt()
                    if (headerLayoutBg.height != minHeight
                    ) {
                        setChildBgImage(lastImageUrl, true)
                    }
                }
        }

        headerLayout.addOnLayoutChangeListener(listener)
    }

    /**
     * Always remembers the URL. Height and image are applied only after the header view exists,
     * only when hasHotzone is true, and only in a post, so the header has been measured by then.
     */
    override fun setChildBgImage(imageUrl: String?, hasHotzone: Boolean) {
        lastImageUrl = imageUrl
        headerLayoutView?.apply {
            post(Runnable {
                collapseHeight = headerLayoutView?.height ?: collapsingToolbarLayout.height
                if (hasHotzone && ::headerLayoutBg.isInitialized) {
                    extractHeightFromUrl(imageUrl)?.let {
                        // The URL number is divided by 4 and read as dp. For example, 1200 gives
                        // 300dp; the background is then max(130dp, min(header height, that
                        // height)).
                        imageHeight = DisplayUtil.dipToPixel((it / 4).toFloat())
                        headerLayoutBg.layoutParams.height = max(
                            DisplayUtil.dipToPixel(130f).toDouble(),
                            min(collapseHeight.toDouble(), imageHeight.toDouble())
                        ).toInt()
                    }
                    if (imageService == null) {
                        imageService = ServiceManager.get(ImageService::class.java)
                    }
                    // An empty or null URL clears the background instead of binding.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageService!!.bindImage(headerLayoutBg, imageUrl)
                    } else {
                        headerLayoutBg.setImageDrawable(null)
                    }
                }
            })
        }
    }

    /**
     * Parses the digits after the last '-' up to the first '.'. For example, "name-1200.png" gives
     * 1200. "name-12x.png" gives null, because of the non-digit, and so does "name-", which has
     * nothing after the dash.
     */
    private fun extractHeightFromUrl(url: String?): Int? {
        if (url == null) {
            return null
        }
        val lastIndex = url.lastIndexOf('-')
        if (lastIndex == -1 || lastIndex >= url.length - 1) {
            return null
        }
        val lastPart = url.substring(lastIndex + 1)
        val filteredPart = buildString {
            for (char in lastPart) {
                when {
                    char.isDigit() -> append(char)
                    char == '.' -> break
                    else -> return null
                }
            }
        }
        return filteredPart.toIntOrNull()
    }

    private fun initViewPager() {
        // Swipe paging is off, so pages change only through the tab listener.
        viewPager2.isUserInputEnabled = false
        reduceDragSensitivity(viewPager2)

        orderListOnTabSelectListener = HaoHuoOnTabSelectListener(viewPager2)
        orderListPageAdapter =
            HaoHuoPageAdapter(childFragmentManager, lifecycle, tabsList, mOnStickScrollListener, false)
        viewPager2.adapter = orderListPageAdapter
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // Every created child is told whether it is the selected one, so only one child
                // treats itself as active.
                orderListPageAdapter?.getFragmentMap()?.forEach {
                    (it.value as? IHaoHuoChildFragment)?.onPageSelected(it.key == position)
                }
                // The current page index is used by scrollBackTop, isScrollInTop and reload to
                // reach the visible child.
                currentPosition = position
                super.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })
        // The first child of ViewPager2 is its internal RecyclerView; keeping 2 item views cached
        // holds off-screen pages without rebinding.
        val recyclerView = viewPager2.getChildAt(0) as RecyclerView
        recyclerView.setItemViewCacheSize(2)
    }

    private fun reduceDragSensitivity(viewPager: ViewPager2) {
        // Slow the ViewPager down with custom touch slop behavior
        try {
            // Reads the private RecyclerView and its touch slop by reflection. Any failure is
            // logged, and the default slop stays.
            val recyclerViewField: Field =
                ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(viewPager) as RecyclerView
            val touchSlopField: Field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int

            // Four times the slop means a longer drag before paging starts; for example, 8 px
            // becomes 32 px.
            touchSlopField.set(recyclerView, touchSlop * 4)
        } catch (ex: Exception) {
            Log.e("BuyerOrderListActivity", ex.toString())
        }
    }



    /**
     * dy 0 sets the bar to REFRESH, dy 1 sets it to BACK_TO_TOP, and other values leave it
     * unchanged; both use tab position 0.
     */
    override fun onScrolled(dy: Int) {
        when {
            0 == dy -> {
                V10BarStateManager.getInstance()
                    .setState(tabPosition, V10BarStateManager.V10BarState.REFRESH)
            }
            dy == 1 -> {
                V10BarStateManager.getInstance()
                    .setState(tabPosition, V10BarStateManager.V10BarState.BACK_TO_TOP)
            }
        }
    }

    private val tabPosition: Int
        get() = 0

    override fun scrollToStick() {}

    override fun getSubPageName(): String {
        return "Page_" + getPageName()
    }

    override fun setSubPageTabbarThemeBean(subPageTabbarThemeBean: SubPageTabbarThemeBean) {}
    override fun scrollBackTop() {
        // Expands the header without animation before the current child scrolls back up, so the
        // whole page returns to top.
        appBarLayout.setExpanded(true,false)
        (orderListPageAdapter?.getFragmentMap()?.get(currentPosition) as? IHaoHuoChildFragment)?.toTop()
    }

    override fun refresh() {
        reload()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: StackEvent?) {
        if (event != null) {
            // Any non-null event collapses the header without animation.
            appBarLayout.setExpanded(false,false)
        }
    }

    override fun isScrollInTop(): Boolean {
        // At top only when the app bar is fully expanded and the current child says so; with no
        // matching child, the child check counts as true.
        return mDy == 0 && (orderListPageAdapter?.getFragmentMap()?.get(currentPosition) as? IHaoHuoChildFragment)?.isTop() ?: true
    }

    override fun reload() {
        LoadMonitor.getInstance().getHomeMonitor().collect(Stage("reload", "HaoHuoFragment", ""))
        // The scroll to top is posted, while the network load and the current child's refresh
        // start right away.
        Handler_.getInstance().post {
            scrollBackTop()
        }
        loadRequest()
        //child reload
        (orderListPageAdapter?.getFragmentMap()?.get(currentPosition) as? IHaoHuoChildFragment)?.refresh()
    }

    /**
     * Page position passed to initArgs; always 0.
     */
    fun getPosition(): Int = 0

    companion object {
        const val HAO_HUO_CLASS_NAME = "HaoHuoFragment"

        const val SUB_BIZ_HAO_HUO = "sub_biz_hao_huo"

        const val BIZ_HAO_HUO = "hao_huo"

        /**
         * Matched with contains, so ids such as "home_multi_tab_1_..." count as the tab component.
         */
        const val HOME_HAO_HUO_TAB_KEY = "home_multi_tab"

        const val V8_GUESS_PREFER_TAB_KEY = "v8_guess_prefer_tab"

        @JvmStatic
        fun newInstance(arguments: Bundle): HaoHuoFragment {
            // Copies the caller's arguments, so adding the cache key doesn't change the caller's
            // Bundle.
            val bundle = Bundle()
            bundle.putAll(arguments)
            bundle.putString("cache_key", "HaoHuoFragment")
            val fragment = HaoHuoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
