/*
 * Shows a home-screen sub-page whose content is a layout protocol rendered through a CyberContext
 * into a root view placed inside the header layout. The first content comes from loadCache, from
 * the view on creation when this is the root tab and otherwise on first appearance; it reads the
 * protocol cache, falls back to initProtocol or an asset file, and hands the result to
 * onLoadRequestSucceed. reload and later resumes fetch through the view model and feed the same
 * method, which replaces or merges the protocol, renders on the main thread, saves the cache and
 * re-lays the header background. The shared scroll offset mDy drives the background image's
 * negative top margin. setAsRootView, setServiceCenter and setOnStickScrollListener need to be
 * called before the fragment is created and its content rendered, because onCreate, the service
 * lookup and the scroll setup read what they set.
 */
package com.alibaba.wireless.home.newb.fragment

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import co.AppLogger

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
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.view.CyberErrorView
import com.alibaba.wireless.home.component.centralcontrol.CentralControlComponent
import com.alibaba.wireless.home.event.RefreshHomeFragEvent
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.AnimationManagerV2
import com.alibaba.wireless.home.homepage.IHomeFragment
import com.alibaba.wireless.home.newb.HomeCyberV2ContextHolder
import com.alibaba.wireless.home.newb.adapter.HaoHuoTabPager
import com.alibaba.wireless.home.newb.impl.NewBRefreshHeaderInterface
import com.alibaba.wireless.home.newb.tabbar.StackEvent
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean
import com.alibaba.wireless.home.newb.vm.HaoHuoViewModelV2
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager
import com.alibaba.wireless.home.v10.data.AssertUtil
import com.alibaba.wireless.home.v10.header.V10RefreshView2BV2
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge
import com.alibaba.wireless.home.v10.newtab.IScrollInTop
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager
import com.alibaba.wireless.home.v11.business.event.AdapterGoTopEvent
import com.alibaba.wireless.home.v11.business.event.AdapterRefreshEvent
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v9.CTRefreshFragment
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener
import com.alibaba.wireless.home.widget.aplusplus.BAPlusPlusComponent
import com.alibaba.wireless.homebase.page.tab.TabPageListener
import com.alibaba.wireless.homebase.service.ServiceCenter
import com.alibaba.wireless.homebase.service.biz.container.sub.ISubPageLifeCycleService
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.user.LoginStatus
import com.alibaba.wireless.user.LoginStatusHolder
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.taobao.analysis.v3.FalcoBusinessSpan

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import service.ServiceLocator

import kotlin.jvm.JvmStatic

class HaoHuoFragmentV2 : BaseVisibleFragment(), CTRefreshFragment,
        AnimationManagerV2.OnStickScrollListener, IScrollInTop, IHomeTempBridge,
        NewBRefreshHeaderInterface, TabPageListener {

    /**
     * Taken from the holder in onCreate, which then clears the holder entry, so this fragment
     * keeps the only reference; when it is null every render and tracking step below is skipped
     * through safe calls.
     */
    private var cyberContext: CyberContext? = null
    private lateinit var myViewModel: HaoHuoViewModelV2
    /**
     * Stays false until the first onResume finishes, so the resume-time component fetch runs only
     * from the second resume onward.
     */
    private var hasResume = false
    /**
     * Together with isVisible, limits the lazy cache load and refresh request in onPageAppear to
     * the first appearance of a non-root tab.
     */
    private var hasInit = false
    private lateinit var root: View
    private lateinit var headerLayout: LinearLayout
    private lateinit var headerLayoutBg: ImageView
    private var listener: View.OnLayoutChangeListener? = null
    private lateinit var errorView: CyberErrorView
    /**
     * Top of the tab pager inside the header, in pixels; used as the upper bound for the
     * background image height.
     */
    private var collapseHeight = 0
    /**
     * Decides whether the cache loads as soon as the view exists or only on first appearance, and
     * whether onCreate starts a cache-render trace span.
     */
    internal var isHomeRootView = false
    private var isVisible = false
    private lateinit var progressBar: ProgressBar
    /**
     * The rendered root view; setChildBgImage posts its work through it, so background updates are
     * dropped until a root has been rendered.
     */
    private var headerLayoutView: View? = null
    private var haoHuoTabPager: HaoHuoTabPager? = null
    /**
     * Holds a theme that arrives before the tab pager exists; getHaohuoTabPager applies it when
     * the pager is built.
     */
    private var subPageTabbarThemeBean: SubPageTabbarThemeBean? = null
    private val tabsList = mutableListOf<HaoHuoTabItem>()

    private var currentPosition = 0
    /**
     * JSON layout supplied through setLayoutProtocol; the first fallback when the protocol cache
     * has nothing usable.
     */
    var initProtocol: String? = null
    /**
     * Pixel height parsed from the background URL, 0 until a URL yields a number.
     */
    private var imageHeight = 0
    lateinit var protocolCache: ProtocolCache
    /**
     * Reason passed to the trace span when a cache fallback produced no protocol.
     */
    var spanErrorMsg = ""

    /**
     * Started only for the root tab; the first onLoadRequestSucceed ends it and sets it to null,
     * so later loads end nothing.
     */
    var cacheRenderSpan: FalcoBusinessSpan? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context is fetched and then removed from the holder, so another fragment asking with
        // the same keys does not pick up this one.
        cyberContext = HomeCyberV2ContextHolder.getCyberContext("hao_huo", "sub_biz_hao_huo_v2_20250623")
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", "sub_biz_hao_huo_v2_20250623")
        cyberContext?.fragment = this
        // Guards against registering the same subscriber twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // isHomeRootView must already be true here, so setAsRootView has to run before the
        // fragment is created.
        if (isHomeRootView) {
            cacheRenderSpan = FalcoTraceHelper.traceSubTabCacheRenderStart().also {
                it?.setTag("subFragmentName", HAO_HUO_CLASS_NAME)
            }
        }
        // Must be set before onCreateView, which hands it to the view model.
        protocolCache = ProtocolCacheCenter.get("hao_huo")
        subPageLifeCycleService?.onCreate(savedInstanceState, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView has to run first because a synchronous cache hit in firstLoad goes through
        // onLoadRequestSucceed, which touches errorView and headerLayout.
        initView()

        firstLoad()
    }

    /**
     * Bar state changes in onScrolled are always reported for tab 0.
     */
    private val tabPosition: Int
        get() = 0


    /**
     * Index of the last adapter item, or 0 when there is no list or it is empty; with 5 items this
     * gives 4.
     */
    private val subTabPosition: Int
        get() = Math.max((recycleView?.adapter?.itemCount ?: 0) - 1, 0)


    private fun firstLoad() {  // tab首次加载的时候加载首页的缓存，其他页面的缓存在点击后呈现
        if (!isHomeRootView) return
        loadCache()
    }

    val pageName: String?
        get() = cyberContext?.protocol?.global?.getString("sceneName")

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        root = inflater.inflate(layoutResource, container, false)
        // The view model is scoped to this fragment and receives the cache created in onCreate.
        myViewModel = ViewModelProviders.of(this).get(HaoHuoViewModelV2::class.java)
        myViewModel.initArgs(arguments, protocolCache, "sub_biz_hao_huo_v2_20250623", position)
        initProgressBar()
        return root
    }

    val position: Int
        get() = 0

    override fun onResume() {
        super.onResume()
        // The first resume is skipped because the initial content comes from the cache path; later
        // resumes merge fetched components with isPageProtocol false, posted to the main thread,
        // and failures are ignored.
        if (hasResume) {
            cyberContext?.protocol?.let {
                myViewModel.loadComponentWhenResume(it, object : IHomeV11ProtocolDataListener {
                    override fun onStreamRequestSuccess(componentProtocol: Protocol?) {
                        Handler_.getMainHandler().post {
                            componentProtocol?.let { it1 ->
                                onLoadRequestSucceed(false, it1)
                            }
                        }
                    }

                    override fun onStreamRequestFail(errorMsg: String?) {
                    }
                })

            }
        }
        hasResume = true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Reports the fragment as paused to the interactive manager when it is destroyed.
        InteractiveManager.getInstance().getFragmentInteractive().onFragmentPause(this)
        subPageLifeCycleService?.onDestroy(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the layout listener stops callbacks into a torn-down view, and clearing
        // cyberRoot makes the next renderProtocol render and attach a new root instead of updating
        // the old one.
        HomeCyberV2ContextHolder.clearCyberContext("hao_huo", "sub_biz_hao_huo_v2_20250623")
        headerLayout.removeOnLayoutChangeListener(listener)
        cyberContext?.cyberRoot = null
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(loginStatusHolder: LoginStatusHolder?) {
        when (loginStatusHolder?.loginStatus) {
            LoginStatus.SUCCESS, LoginStatus.WEEDOUT -> {
                // 登录状态变化时不做处理
            }
            else -> {
            }
        }
    }

    /**
     * Interactive resume is reported only when the fragment is the user-visible page.
     */
    override fun onPageAppear() {
        if (userVisibleHint) {
            InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this)
        }
        super.onPageAppear()

        // Non-root tabs load lazily here, once: cache first, then switchTabRequest posts a scroll
        // to top and a RefreshHomeFragEvent.
        if (!hasInit && !isVisible && !isHomeRootView) {
            hasInit = true
            loadCache()
            switchTabRequest()
        }
        isVisible = true
        // Page-enter tracking needs the page to be user visible, not hidden, inside a visible
        // parent and attached to an activity.
        if (userVisibleHint && !isHidden && isParentVisible && activity != null) {
            dataTrackPageEnter()
        }
        subPageLifeCycleService?.onPageAppear(this)
    }

    private fun dataTrackPageEnter() {
        DataTrack.getInstance().pageEnter(activity, pageName)
        DataTrack.getInstance().updatePageName(activity, pageName)
        DataTrack.getInstance().updatePageProperty(activity, "url", pageUrl)
    }

    override fun onPageDisAppear(leaveCompletely: Boolean) {
        super.onPageDisAppear(leaveCompletely)
        // Leave tracking fires when the page is left completely or when it was the page on screen;
        // the SPM is recorded before pageLeave.
        if ((leaveCompletely || (userVisibleHint && !isHidden
                        && isParentVisible)) && activity != null
        ) {
            updateSpm()
            DataTrack.getInstance().pageLeave(activity)
        }
        subPageLifeCycleService?.onPageDisAppear(this)
    }

    private val pageUrl: String?
        get() = cyberContext?.protocol?.global?.getString("pageUrl")

    /**
     * Looked up lazily; while no service center has been set it returns null and retries on every
     * access.
     */
    val subPageLifeCycleService: ISubPageLifeCycleService?
        get() {
            if (mSubPageLifeCycleService == null) {
                mSubPageLifeCycleService = mServiceCenter?.findSubService(ISubPageLifeCycleService::class.java)
            }
            return mSubPageLifeCycleService
        }

    /**
     * Found by view id on every access, so it is null when the rendered layout has no such view or
     * it is not a HaoHuoTabPager; this differs from the haoHuoTabPager field, which only the
     * registered factory sets.
     */
    private val subTabPager: HaoHuoTabPager?
        /**
         * 获取分tab控件
         */
        private get() {
            val childView = root.findViewById<View>(R.id.ll_hao_huo_tab)
            val haoHuoTabPager = if (childView is HaoHuoTabPager) childView else null
            return haoHuoTabPager
        }

    override fun getSubPageName(): String {
        return "Page_$pageName"
    }

    /**
     * Applies the theme at once when the pager exists; otherwise stores it for getHaohuoTabPager.
     */
    override fun setSubPageTabbarThemeBean(subPageTabbarThemeBean: SubPageTabbarThemeBean) {
        if (haoHuoTabPager != null) {
            haoHuoTabPager!!.setSubPageTabbarThemeBean(subPageTabbarThemeBean)
            this.subPageTabbarThemeBean = null // 置空
        } else {
            this.subPageTabbarThemeBean = subPageTabbarThemeBean
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: StackEvent?) {
        if (event != null) {
            // Treats the content as scrolled by the full background height, so resetHeaderBg moves
            // the image completely up, then jumps to the last item.
            mDy = headerLayoutBg.height
            resetDy()
            resetHeaderBg()
            recycleView?.scrollToPosition(subTabPosition)
        }
    }

    override fun onScrolled(mStickScrollStateListener: Int) {
        // 0 maps to REFRESH and 1 to BACK_TO_TOP; other values leave the bar state unchanged.
        when (mStickScrollStateListener) {
            0 -> V10BarStateManager.getInstance().setState(
                    tabPosition,
                    V10BarStateManager.V10BarState.REFRESH
            )

            1 -> V10BarStateManager.getInstance().setState(
                    tabPosition,
                    V10BarStateManager.V10BarState.BACK_TO_TOP
            )
        }
    }

    override fun scrollToStick() {
    }

    private fun initView() {
        headerLayout = root.findViewById(R.id.fl_header)
        headerLayoutBg = root.findViewById(R.id.fl_header_bg)
        errorView = root.findViewById(R.id.ll_workbench_error)
        errorView.fill()
        // Tapping the error view hides it, shows the progress bar and reloads.
        errorView.setOnClickListener {
            showErrorView(false)
            progressBar.visibility = View.VISIBLE
            reload()
        }
        // lastImageUrl is a field, so a recreated view keeps the previous URL; with none
        // remembered the image is cleared.
        if (TextUtils.isEmpty(lastImageUrl)) {
            headerLayoutBg.setImageDrawable(null) // 避免背景图片空了一直不设置为空
        }
        setLayoutChangeListener()
    }

    private fun initProgressBar() {
        progressBar = root.findViewById(R.id.work_progress_bar)
        progressBar.visibility = View.VISIBLE
    }

    private val layoutResource: Int
        private get() = R.layout.layout_hao_huo_fragment_v2

    /**
     * The manager is created once, but listeners are added on every call, and initRecycleView
     * calls this each time a BelvoZa root is rendered.
     */
    private fun initAnimationManager() {
        if (mAnimationManager == null) {
            mAnimationManager = V10AnimationManager()
        }
        if (mAnimationManager != null) {
            mAnimationManager!!.addOnStickScrollListener(mOnStickScrollListener)
            mAnimationManager!!.addOnStickScrollListener(this)
            if (recycleView != null) {
                recycleView!!.addOnScrollListener(mAnimationManager!!.scrollListener)
            }
            mAnimationManager!!.setStickPosition(this)
        }
    }

    /**
     * Accumulated vertical scroll offset in pixels; resetHeaderBg turns it into the background's
     * negative top margin.
     */
    private var mDy = 0
    private fun initRecycleView() {
        // Only reached from renderRootView after checking that the root is a BelvoZa.
        recycleView = cyberContext?.cyberRoot as BelvoZa

        // The list's own refresh and load-more are off; refresh goes through the parent
        // IHomeFragment via resetRefresh.
        recycleView?.enableLoadMore(false)
        recycleView?.enableRefresh(false)
        recycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When the scroll state changes the exact offset replaces the value summed from dy
                // deltas in onScrolled.
                mDy = recyclerView.computeVerticalScrollOffset()
                resetDy()
                resetHeaderBg()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mDy += dy
                resetDy()
                resetHeaderBg()
            }
        })
        initAnimationManager()
        // Created once per fragment; an upward fling faster than 50 px/s with the last item at the
        // bottom moves the tab pager to its next tab when the pager asks for it.
        if (gestureDetector == null) {
            gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                    if (velocityY < -50) {
                        if (recycleView != null && recycleView!!.isLastItemReachBottom) {
                            if (subTabPager?.needScrollToNextTab() == true) {
                                CyberRenderThreadPool.runInMainThread {
                                    subTabPager?.scrollToNextTab()
                                }
                            }
                        }
                    }
                    return super.onFling(e1, e2, velocityX, velocityY)
                }
            })
        }
        recycleView?.setOnTouchListener { view, e ->
            gestureDetector?.onTouchEvent(e)
            // Returning false leaves the touch to the list, so normal scrolling still works
            // alongside the detector.
            false
        }
        recycleView?.overScrollMode = View.OVER_SCROLL_ALWAYS
    }

    /**
     * While the tab pager sits at top 0 the offset is pinned to the background height; with a 400
     * px background mDy becomes 400 and the image margin -400, fully hidden.
     */
    fun resetDy() {
        val subTabPager = subTabPager
        if (subTabPager != null) {
            if (subTabPager.top == 0) {
                mDy = headerLayoutBg.height
            }
        }
    }

    private var lastImageUrl: String? = null
    override fun setChildBgImage(bgImageUrl: String?, needTransition: Boolean) {
        // The URL is remembered even when the work below does not run, so the layout listener and
        // onLoadRequestSucceed can reapply it.
        lastImageUrl = bgImageUrl
        val headerLayoutView = headerLayoutView
        headerLayoutView?.post {
            val subTabPager = subTabPager
            // Posting through the rendered view lets the tab pager's top be read after layout.
            collapseHeight = if (subTabPager != null) subTabPager.top else 0
            if (needTransition && this::headerLayoutBg.isInitialized) {
                // 从url中提取图片高度
                val extractedValue = extractHeightFromUrl(bgImageUrl)
                if (extractedValue != null) {
                    // The height is the number from the URL divided by 4, taken as dp, then
                    // clamped to at least 130 dp and at most min(collapseHeight, imageHeight); at
                    // density 3, "bg-1200.png" gives 300 dp = 900 px, and with a pager top of 700
                    // px the height becomes max(390, 700) = 700.
                    imageHeight = DensityUtil2.dp2px((extractedValue / 4).toFloat())
                    headerLayoutBg.getLayoutParams().height = Math.max(DensityUtil2.dp2px(130.0f), Math.min(collapseHeight, imageHeight))
                }
                // The image service is looked up once and reused.
                if (imageService == null) {
                    imageService = ServiceLocator.get(ImageService::class.java)
                }
                if (!TextUtils.isEmpty(bgImageUrl)) {
                    imageService!!.bindImage(headerLayoutBg, bgImageUrl)
                } else {
                    headerLayoutBg.setImageDrawable(null)
                }
            }
        }
    }

    // 函数：提取第一个'-'后面的数字，直到遇到'.'为止
    private fun extractHeightFromUrl(url: String?): Int? {
        if (url == null) return null
        val dashIndex = url.indexOf('-')
        if (dashIndex != -1 && dashIndex < url.length - 1) {
            val subStringAfterDash = url.substring(dashIndex + 1)
            val digits = StringBuilder()
            for (char in subStringAfterDash) {
                if (char.isDigit()) {
                    digits.append(char)
                } else if (char == '.') {
                    break // 遇到'.'时结束循环
                } else {
                    return null // 遇到非'.'的非数字字符时返回null
                }
            }
            return digits.toString().toIntOrNull()
        }
        return null
    }

    private fun updateTabView() {
        val subTabPager = subTabPager
        subTabPager?.setOnStickScrollListener(mOnStickScrollListener)
    }

    private fun switchTabRequest() {
        // Posted so the scroll and refresh event run after the current main-thread work.
        Handler_.getMainHandler().post {
            scrollBackTop()
            EventBus.getDefault().post(RefreshHomeFragEvent())
        }
    }

    private fun setLayoutChangeListener() {
        // Created once and re-added in each initView; when the header relayouts and the background
        // height differs from min(collapseHeight, imageHeight), the background is recomputed from
        // lastImageUrl.
        if (listener == null) {
            listener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                val subTabPager = subTabPager
                collapseHeight = if (subTabPager != null) subTabPager.top else 0
                val bgImageHeight = Math.min(collapseHeight, imageHeight)
                if (headerLayoutBg.height != bgImageHeight) {
                    setChildBgImage(lastImageUrl, true)
                }
            }
        }
        headerLayout.addOnLayoutChangeListener(listener)
    }

    fun resetHeaderBg() {
        // The background's parent has to use FrameLayout.LayoutParams; an offset of 250 px becomes
        // a top margin of -250, moving the image up with the content.
        val params = headerLayoutBg.layoutParams as FrameLayout.LayoutParams
        params.topMargin = -mDy
        headerLayoutBg.setLayoutParams(params)
    }

    private fun updateSpm() {
        // Uses the protocol's spmb or the fallback in pageSPMB.
        SpmDataCenter.getInstance()
                .addSpm("Page_$pageName", pageSPMB, "custom", "page")
    }

    fun onlyRefreshLeadsFragment() {
        // Rebinds the stick listener on the pager, asks adapters to refresh through the context's
        // bus, and releases the parent's refresh state after 500 ms.
        CyberRenderThreadPool.runInMainThread {
            updateTabView()
            cyberContext?.eventBus?.post(AdapterRefreshEvent())
            Handler_.getMainHandler().postDelayed({
                resetRefresh()
            }, 500)
        }
    }

    private fun getAssertProtocol() {
        // A parse failure is logged and treated as no protocol.
        val haoHuoProtocol = try {
            JSON.parseObject(initProtocol, Protocol::class.java)
        } catch (ignore: Exception) {
            AppLogger.error("getAssertProtocol", ignore.toString())
            null
        }
        // An init protocol with components decides the outcome by itself: its asset-derived
        // protocol is used, or the error reason is recorded, and the asset file is not tried.
        if (haoHuoProtocol != null && haoHuoProtocol.component?.isNotEmpty() == true) {
            val cache =
                    AssertUtil.getAssertProtocolFromInit(haoHuoProtocol)
            if (cache != null) {
                AppLogger.debug("HaoHuoFragment", "[getAssertProtocol]")
                onLoadRequestSucceed(true, cache)
            } else {
                spanErrorMsg = "falco_error_SubTabCacheRender_BProtocolCacheNull"
            }
            return
        }

        // Otherwise the asset named by the home scene bean, or "source_data_asset.json" by
        // default, supplies a prefetched layout.
        val homeSceneBean = myViewModel.findHomeSceneBean()
        val shareData =
                AssertUtil.getShareDataFromAssets(
                        homeSceneBean?.protocolAssetName ?: "source_data_asset.json")
        val cache = try {
            JSON.parseObject(shareData.prefetchPageLayout, Protocol::class.java)
        } catch (ignore: Exception) {
            null
        }

        if (cache != null) {
            AppLogger.debug("HaoHuoFragment", "[getAssertProtocol]")
            // Fallback protocols are passed as page protocols, so they replace rather than merge.
            onLoadRequestSucceed(true, cache)
        } else {
            spanErrorMsg = "falco_error_SubTabCacheRender_BPrefetchPageLayoutToCacheNull"
        }
    }


    override fun getNewBRefreshHeader(): V10RefreshView2BV2? {
        val subTabPager = subTabPager
        return subTabPager?.getNewBRefreshHeader()
    }

    private fun loadCache() {
        AppLogger.debug("HaoHuoFragment", "firstLoad")
        // An exception in this check counts as a hit, so the read below is retried, and a second
        // failure is logged and falls back to the assets.
        if (try { protocolCache.get("sub_biz_hao_huo_v2_20250623") != null } catch (e: Exception) { true }) {
            // 读取缓存可能抛出异常，取不到时改用assert中的协议
            val protocolCacheEntity = try {
                protocolCache["sub_biz_hao_huo_v2_20250623"]
            } catch (e: Exception) {
                null.also { AppLogger.exception("HaoHuoFragmentV2", "[loadCache protocolCache.get error]", e) }
            }
            if (protocolCacheEntity !== null) {
                AppLogger.debug("HaoHuoFragment", "firstLoad load cache")
                onLoadRequestSucceed(true, protocolCacheEntity)
            } else {
                getAssertProtocol()
            }
        } else {
            getAssertProtocol()
        }
    }

    /**
     * Posted to the main thread: scroll to top, fetch the page, then ask adapters to refresh.
     */
    override fun reload() {
        Handler_.getMainHandler().post {
            scrollBackTop()
            loadRequest()
            cyberContext?.eventBus?.post(AdapterRefreshEvent())
        }
    }

    override fun scrollBackTop() {
        // Also resets the background offset so the image returns to its unshifted position.
        recycleView?.scrollToPosition(0)
        cyberContext?.eventBus?.post(AdapterGoTopEvent())
        mDy = 0
        resetHeaderBg()
    }

    override fun refresh() {
        reload()
    }

    private fun loadRequest() {
        // Does nothing before onCreateView has created the view model.
        if (!this::myViewModel.isInitialized) return
        myViewModel.loadPage(object :
                IHomeProtocolDataListener {
            override fun onRequestSuccess(pInfo: ExtraProtocolInfo, protocol: Protocol?) {
                Handler_.getMainHandler().post {
                    // A null protocol shows the error view only when no protocol is held yet; the
                    // parent's refresh state is released in every outcome.
                    if (protocol != null) {
                        onLoadRequestSucceed(pInfo.isPageProtocol(), protocol)
                    } else {
                        showErrorView(true)
                        hiddenProgress()
                    }
                    resetRefresh()
                }
            }

            override fun onRequestFail(error: String?) {
                Handler_.getMainHandler().post {
                    showErrorView(true)
                    hiddenProgress()
                    resetRefresh()
                }
            }
        })
    }

    /**
     * Replaces the held protocol when none exists or the result is a whole page, and otherwise
     * merges it in; the merged protocol is what gets rendered and cached.
     */
    internal fun onLoadRequestSucceed(isPageProtocol: Boolean, protocol: Protocol) {
        showErrorView(false)
        hiddenProgress()
        var firstLoad: Boolean
        if (cyberContext?.protocol == null || isPageProtocol) {
            firstLoad = true
            cyberContext?.protocol = protocol
        } else {
            firstLoad = false
            cyberContext?.protocol?.update(protocol)
        }
        renderProtocol()

        myViewModel.saveCache(cyberContext?.protocol)
        updateSpm()
        // The trace span ends only on the first call because it is cleared right after.
        FalcoTraceHelper.traceSpanEnd(cacheRenderSpan, spanErrorMsg, HAO_HUO_CLASS_NAME)
        cacheRenderSpan = null
        resetDy()
        resetHeaderBg()
        // Only after a replacement: after 200 ms the list goes back to the top and
        // ThirdFragmentRefreshEvent is posted.
        if (firstLoad) {
            recycleView?.postDelayed({
                scrollBackTop()
                EventBus.getDefault().post(ThirdFragmentRefreshEvent())
            }, 200)
        }
        // The background is reapplied after 200 ms, once the new layout has had time to settle.
        headerLayout.postDelayed({ setChildBgImage(lastImageUrl, true) }, 200)
    }

    /**
     * Rendering happens only when the protocol structure has a typed "root" entry and the fragment
     * is attached; the first time a new root is rendered and attached, afterwards it is updated in
     * place.
     */
    private fun renderProtocol() {
        val func = {
            val type = cyberContext?.protocol?.structure?.get(ID_HOME_NEW_B_CONTAINER)?.type
            if (type != null && context != null) {
                if (cyberContext?.cyberRoot == null) {
                    val result = cyberContext?.containerRenderer?.render(ID_HOME_NEW_B_CONTAINER, requireContext())
                    renderRootView(result)
                } else {
                    cyberContext?.containerRenderer?.update(ID_HOME_NEW_B_CONTAINER, requireContext())
                }
                updateTabView()
            }
        }
        // 渲染需在主线程进行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            func()
        } else {
            view?.post { func() }
        }
    }

    private fun renderRootView(result: ViewResult<out View>?) {
        // A failed render attaches nothing; a successful root fills the header layout and becomes
        // the view that background updates post through.
        if (result != null && result.state == ViewResultState.SUCCESS) {
            cyberContext?.cyberRoot = result.view
            // Scroll tracking, the animation manager and the fling detector are only set up when
            // the root is a BelvoZa.
            if (cyberContext?.cyberRoot is BelvoZa) {
                initRecycleView()
            }
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            )
            headerLayoutView = result.view
            headerLayout.addView(result.view, params)
        }
    }

    /**
     * Falls back to a fixed SPM value, logging a warning, when the protocol has no spmb.
     */
    private val pageSPMB: String?
        get() {
            var spm = cyberContext?.protocol?.global?.getString("spmb")
            if (TextUtils.isEmpty(spm)) {
                AppLogger.warn("HaoHuoFragmentV2", "[getPageSPMB] spm is null, use default")
                spm = "a262eq.12498934.0.0"
            }
            return spm
        }

    /**
     * Returns 0 when no tab pager is found.
     */
    override fun getCurTabPosition(): Int {
        return subTabPager?.currentItem() ?: 0
    }

    fun setAsRootView() {
        this.isHomeRootView = true
    }

    override fun setSelectedTab(position: Int) {
        subTabPager?.setSelectedPage(position)
    }

    /**
     * True only when the list is at the top and the pager reports top; a missing list or pager
     * counts as being at the top.
     */
    override fun isScrollInTop(): Boolean {
        val b1 = recycleView?.isReachTop != false
        if (b1) {
            val b2 = subTabPager?.isReachTop() ?: true
            if (b2) {
                return true
            }
        }
        return false
    }

    internal fun hiddenProgress() {
        progressBar.visibility = View.GONE
    }

    /**
     * With true the error view shows only when no protocol is held; false always hides it.
     */
    internal fun showErrorView(needCheckProtocol: Boolean) {
        errorView.visibility =
                if (needCheckProtocol && cyberContext?.protocol == null) View.VISIBLE else View.GONE
    }

    internal fun resetRefresh() {
        if (parentFragment is IHomeFragment) {
            (parentFragment as IHomeFragment).resetRefresh()
        }
    }

    fun curInLeadsFragment(): Boolean {
        return subTabPager?.curInLeadsFragment() ?: false
    }

    fun curInH5Fragment(): Boolean {
        return subTabPager?.curInH5Fragment() ?: false
    }

    /**
     * Uses the factory-created pager field, not the view-id lookup used elsewhere.
     */
    fun scrollBackTopForStatusBar() {
        haoHuoTabPager?.scrollBackTopForStatusBar()
    }

    /**
     * Called by the registered tab factory; keeps the pager and applies any stored theme, which
     * stays stored here.
     */
    internal fun getHaohuoTabPager(context: Context, cyberContext: CyberContext): HaoHuoTabPager {
        haoHuoTabPager = HaoHuoTabPager(context, cyberContext)
        subPageTabbarThemeBean?.let {
            haoHuoTabPager!!.setSubPageTabbarThemeBean(it)
        }
        return haoHuoTabPager!!
    }

    fun setLayoutProtocol(protocol: String) {
        this.initProtocol = protocol
    }

    /**
     * Needs to be set before rendering, since initAnimationManager and updateTabView read it.
     */
    fun setOnStickScrollListener(listener: AnimationManagerV2.OnStickScrollListener) {
        mOnStickScrollListener = listener
    }

    /**
     * Needs to be set before subPageLifeCycleService is first used.
     */
    fun setServiceCenter(serviceCenter: ServiceCenter) {
        mServiceCenter = serviceCenter
    }

    private var mAnimationManager: V10AnimationManager? = null
    private var mServiceCenter: ServiceCenter? = null
    private var mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener? = null

    /**
     * Set only when the rendered root is a BelvoZa; it stays null otherwise.
     */
    private var recycleView: BelvoZa? = null
    private var imageService: ImageService? = null
    private var gestureDetector: GestureDetector? = null
    private var mSubPageLifeCycleService: ISubPageLifeCycleService? = null

    companion object {
        const val HAO_HUO_CLASS_NAME = "HaoHuoFragmentV2"
        const val TAG = "HaoHuoFragmentV2"
        const val ID_HOME_NEW_B_CONTAINER = "root"
        const val CENTRAL_CONTROL_COMPONENT_KEY = "home_central_control_carousel"  // 中控组件Key

        @JvmStatic
        fun newInstance(args: Bundle): HaoHuoFragmentV2 {
            val saveBundle: Bundle = Bundle().apply {
                putAll(args)
                putString("cache_key", TAG)
            }
            return HaoHuoFragmentV2().apply {
                arguments = saveBundle
            }
        }

        /**
         * Runs once when the class is first initialized, registering three native component
         * factories under "hao_huo" before any instance renders.
         */
        init {
            //注册分tab组件
            NativeComponentManager.register("hao_huo", null, "home_multi_tab_v2") { context: Context, cyberContext: CyberContext ->
                if (cyberContext.fragment is HaoHuoFragmentV2) {
                    (cyberContext.fragment as HaoHuoFragmentV2).getHaohuoTabPager(
                        context,
                        cyberContext
                    )
                } else {
                    // When the context belongs to another fragment, a standalone pager is built,
                    // so no stored theme is applied and haoHuoTabPager stays unset.
                    AppLogger.error(TAG, "cyberContext.fragment is not HaoHuoFragmentV2")
                    HaoHuoTabPager(context, cyberContext)
                }
            }
            //注册中控组件
            NativeComponentManager.register("hao_huo", null, CENTRAL_CONTROL_COMPONENT_KEY) { context: Context, cyberContext: CyberContext ->
                CentralControlComponent(context, cyberContext)
            }
            NativeComponentManager.register("hao_huo", null, "aplus_animation_view") { context: Context, cyberContext: CyberContext ->
                BAPlusPlusComponent(context, cyberContext)
            }
        }
    }
}
