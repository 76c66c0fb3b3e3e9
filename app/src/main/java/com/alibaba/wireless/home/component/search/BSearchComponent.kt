/*
 * Drives the home page's top search area. It covers the marquee search bar, the factory-agent
 * search bar and its fold animation, the recommended hot-word strip, and the header height that
 * all three share. Hot words come from ISearchService, get split per tab (goods, factory,
 * industry) and are pushed into the bar and the strip. Tab selection, EventBus scroll events and
 * H5 back events switch between the normal bar and the agent layout. Every switch ends in header
 * height changes, which are mirrored into the base anchor, the header's max height and the shared
 * static height. The secondary constructor must run first: it resolves every view before attach()
 * and onBind() use them.
 */
package com.alibaba.wireless.home.component.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import logging.AppLogger
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.model.CTComponentDO
import com.alibaba.wireless.home.component.BaseComponent
import com.alibaba.wireless.home.component.search.model.SearchComponentModel
import com.alibaba.wireless.home.component.search.vm.SearchComponentVM
import com.alibaba.wireless.home.component.tabbar.vm.TabComponentVM
import com.alibaba.wireless.home.event.FactoryAgentTabBackEvent
import com.alibaba.wireless.home.event.FactoryH5ScrollEvent
import com.alibaba.wireless.home.event.FactoryListScrollEvent
import com.alibaba.wireless.home.event.RecommendHotWordsScrollState
import com.alibaba.wireless.home.event.RecommendHotWordsScrollStateEvent
import com.alibaba.wireless.home.event.SearchBarVisibilityEvent
import com.alibaba.wireless.home.findfactory.FactoryAgentConfig
import com.alibaba.wireless.home.homepage.tab.TabUtils
import com.alibaba.wireless.home.newb.v2.view.RecommendHotWordsView
import com.alibaba.wireless.home.newb.v2.view.V11HomeHeaderView2BV2
import com.alibaba.wireless.home.utils.DisplayHelperUtils
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.home.v10.data.net.HomeSharedData
import com.alibaba.wireless.home.v10.data.net.StaticPromotionConfigBean
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse
import com.alibaba.wireless.home.v10.view.SearchComponentReportHelper
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2B
import com.alibaba.wireless.home.v10.view.V11HomeSearchNavigatorAgent2B
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener
import com.alibaba.wireless.homebase.service.ServiceCenter
import com.alibaba.wireless.homebase.service.biz.search.ISearchService
import com.alibaba.wireless.homebase.service.biz.tab.ITabService
import com.alibaba.wireless.homebase.service.biz.tab.OnTabSelectedListener
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.UrlQueryUtils
import com.alibaba.wireless.widget.title.Config
import com.alibaba.wireless.widget.title.SpmHelper
import app.nav2.NavRouter
import service.ServiceLocator
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class BSearchComponent private constructor(lifeCycleOwner: LifecycleOwner) : BaseComponent(lifeCycleOwner) {
    private lateinit var mScanBtn: AlibabaImageView
    private lateinit var mPhotoSearchBtn: LottieAnimationView
    private lateinit var mSearchBtn: View
    private var searchComponentVM: SearchComponentVM? = null
    private var mTabComponentVM: TabComponentVM? = null
    private val mSearchComponentModel: SearchComponentModel = SearchComponentModel()
    /**
     * Kept so requestSearchWordsByResume can re-request, and so expose reporting has a component
     * to report against.
     */
    private var mSearchBarComponentDO // 搜索栏的组件数据
            : CTComponentDO? = null
    /**
     * False only until the first tab selection completes; later selections ask the marquee to
     * force-refresh its words.
     */
    private var needForceRefreshHotWord = false // 是否强制刷新搜索热词
    private var serviceCenter: ServiceCenter? = null
    private lateinit var navigatorBar: V11HomeNavigatorMarqueeWordBar2B

    private var isNavigatorBarVisible = true
    private var headerView: V11HomeHeaderView2BV2? = null
    private var agentHeaderBackground: AlibabaImageView? = null
    private var agentContainer: View? = null
    private var agentSearchBar: V11HomeSearchNavigatorAgent2B? = null
    private var recommendHotWordsView: RecommendHotWordsView? = null
    /**
     * Sized with the marquee word count, because the recommended strip shows the goods words that
     * come after the ones the marquee takes.
     */
    private val recommendHotWordTracker = RecommendHotWordTracker(
        SEARCH_BAR_SLIDER_WORD_COUNT
    )
    private var tabLayout: View? = null
    private var viewPager: View? = null
    /**
     * Captured once in the constructor, so padding changes for the hot-word strip are always
     * computed from the layout's starting values rather than stacking.
     */
    private var originalViewPagerPaddingLeft = 0
    private var originalViewPagerPaddingTop = 0
    private var originalViewPagerPaddingRight = 0
    private var originalViewPagerPaddingBottom = 0
    private var headerContainer: View? = null
    private var headerBaseAnchor: View? = null
    private var isViewPagerOverlay = false
    private var currentTabPosition = 0
    /**
     * Applied to the header container while content sits under it, so the header draws above the
     * overlapping pager.
     */
    private val overlayHeaderElevationPx = DensityUtil2.dip2px(1f)
    private var isAgentBarVisible = false
    private var isAgentFolded = false
    /**
     * Fold progress from 0 (expanded) to 1 (folded); drives the agent bar's own fold, the
     * background alpha and the header height together.
     */
    private var agentFoldFraction = 0f
    private var isAgentOwnHeaderBg = false // 代运营是否自带头部背景（非推广方案），用于控制渐隐
    private var isHeaderHidden = false // 代运营 tab 头部是否已隐藏
    /**
     * Each animator field holds only the running animation, so a new run can cancel the old one
     * before starting.
     */
    private var agentFoldAnimator: ValueAnimator? = null
    private var headerAnimator: ValueAnimator? = null
    private var hasPromotionHeader = false // 是否有推广方案头图

    // 代运营 tab header visibility
    private var headerHeightBeforeFactoryAgentHide = 0 // 隐藏前的头部高度
    /**
     * Lazy because it needs the activity's resources. The value is the tab row height (the
     * dimension resource, or 45dp when no activity is available) plus the status bar height, and
     * excludes the search bar.
     */
    private val originalHeaderHeight: Int by lazy {
        val context = this.activity
        val res = context?.resources
        val tabHeight = if (context != null && res != null) {
            res.getDimensionPixelSize(R.dimen.home_header_tab_height)
        } else {
            DensityUtil2.dip2px(45f)
        }
        tabHeight + DisplayHelperUtils.getStatusBarHeight()
    }
    private val searchBarHeightPx = DensityUtil2.dip2px(44f)
    /**
     * Fold hysteresis: the agent bar folds once the list offset reaches 64dp, and unfolds only
     * when the offset drops back to 2dp or less.
     */
    private val agentFoldTriggerPx = DensityUtil2.dip2px(64f)
    private val agentUnfoldTolerancePx = DensityUtil2.dip2px(2f)
    private val agentContainerBottomGapPx = DensityUtil2.dip2px(6f)

    /**
     * Listener registered on the tab service in onBind and removed in onDestroy; it keeps the bar
     * mode, strip visibility and marquee words in step with the selected page.
     */
    private val tabSelectedListener = object : OnTabSelectedListener {
        override fun onPageSelected(position: Int) {
            if (FactoryAgentConfig.isEnabled()) {
                hideKeyboard()
            }

            // With the factory-agent config on, page 1 lets the pager slide under the header; any
            // other page restores the anchored layout.
            applyViewPagerOverlay(FactoryAgentConfig.isEnabled() && position == 1)

            updateRecommendHotWordsVisibility(position)

            if (FactoryAgentConfig.isEnabled()) {
                if (position == 1) {
                    hideNavigatorBar()
                } else {
                    showNavigatorBar()
                }
                notifyH5Reset(position)
            } else if (hasFactoryAgentSearchBar()) {
                if (position == 1) {
                    showAgentNavigatorBar()
                } else {
                    hideAgentNavigatorBar()
                    showNavigatorBar()
                }
            }
            // The marquee takes the selected page's word list; position indexes the
            // goods/factory/industry array built in updateHotWord.
            searchComponentVM?.searchWords?.let { searchWordsArray ->
                if (position < searchWordsArray.size && position >= 0) {
                    navigatorBar.setHotWords(
                        getMarqueeWords(searchWordsArray, position),
                        needForceRefreshHotWord
                    )
                } else {
                    AppLogger.e(TAG, "[onPageSelected]: position is out of range")
                }
            }
            needForceRefreshHotWord = true
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Starts the hot-word request only when shared data has a search bar component, but binds the
     * agent bar and its background either way.
     */
    fun initComponent(sharedData: HomeSharedData?) {
        sharedData?.searchBarComponentDO?.let {
            mSearchBarComponentDO = it
            requestSearchWords(it)
        }
        bindAgentSearchBar(sharedData)
    }

    /**
     * Called from the constructor after all views are resolved; the registration check keeps
     * repeated binds from registering twice on EventBus.
     */
    override fun onBind() {
        super.onBind()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Opens the search input page with extra scene parameters for tab 1 or 2; any other tab,
        // or a missing tab service, uses the bare URL.
        navigatorBar.setBgClickListener {
            serviceCenter?.let { center ->
                val service = center.findSubService(ITabService::class.java)
                var optParam = ""
                when (service?.currentPosition) {
                    1 -> optParam = "?subScene=factory&sceneName=factory"
                    2 -> optParam = "?subScene=brand&sceneName=industry"
                }
                val url = "http://search.m.market.example/input/index.htm" + optParam
                if (activity != null) {
                    NavRouter.create(activity).navigate(Uri.parse(url))
                }
            }
        }

        serviceCenter?.let { center ->
            val tabService = center.findSubService(ITabService::class.java)
            if (tabService != null) {
                tabService.addTabSelectedListener(tabSelectedListener)
                currentTabPosition = tabService.currentPosition
                // At bind time the tab listener has not fired yet, so a start on the factory page
                // applies the hidden-bar state here: it shrinks the header by the bar height and
                // moves the pager under the header.
                if (FactoryAgentConfig.isEnabled() && tabService.currentPosition == 1) {
                    navigatorBar.visibility = View.GONE
                    isNavigatorBarVisible = false
                    adjustHeaderHeight(-searchBarHeightPx)
                    EventBus.getDefault().post(SearchBarVisibilityEvent(false))
                    applyViewPagerOverlay(true)
                }
            } else {
                AppLogger.e(TAG, "[onBind]: tabService is null")
            }
        }

        renderRecommendHotWords()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The field is cleared before cancel, so the end callback's identity check cannot clear a
        // newer animator.
        headerAnimator?.let { animator ->
            headerAnimator = null
            animator.cancel()
        }
        serviceCenter?.let { center ->
            val tabService = center.findSubService(ITabService::class.java)
            if (tabService != null) {
                tabService.removeTabSelectedListener(tabSelectedListener)
            } else {
                AppLogger.e(TAG, "[onDestroy]: tabService is null")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: RecommendHotWordsScrollStateEvent) {
        Log.e(TAG, "[hotWordsScroll] onEvent collapsed=${event.collapsed}")
        renderRecommendHotWords()
    }

    /**
     * Returns silently when no search service is registered. The tab position is read when the
     * callback arrives, not when the request is made, so words land on whichever tab is current
     * then.
     */
    fun requestSearchWords(searchBarComponentDO: CTComponentDO) {
        val searchService =
            serviceCenter?.findSubService(ISearchService::class.java) ?: return

        searchService.requestSearchWords(searchBarComponentDO,
            object : V10HomeSearchHotWordChangeListener {
                override fun searchHotWordChange(
                    searchBarResponse: V10SearchBarResponse?,
                    fromNet: Boolean
                ) {
                    val tabService = serviceCenter?.findSubService(
                        ITabService::class.java
                    )
                    if (!searchService.isSearchHotWordValid(searchBarResponse) || tabService == null
                    ) {
                        return
                    }

                    val currentIndex = tabService.currentPosition
                    updateHotWord(searchBarResponse!!, fromNet, currentIndex)
                }
            })
    }

    /**
     * Repeats the last request made through initComponent; does nothing before one has happened.
     */
    fun requestSearchWordsByResume() {
        if (mSearchBarComponentDO != null) {
            requestSearchWords(mSearchBarComponentDO!!)
        }
    }

    /**
     * The recommended strip is updated before the full check, so it refreshes even when factory or
     * industry words are missing. Marquee words, config and the expose report need all three
     * lists.
     */
    fun updateHotWord(
        searchBarResponse: V10SearchBarResponse,
        fromNet: Boolean,
        currentIndex: Int
    ) {
        if (searchBarResponse.config == null) {
            AppLogger.d(TAG, "[updateHotWord]: searchBarResponse is inValid")
            updateRecommendHotWords(null, currentIndex)
            return
        }
        updateRecommendHotWords(searchBarResponse.config.goodsHotWords, currentIndex)
        if (searchBarResponse.config.goodsHotWords == null
            || searchBarResponse.config.factoryHotWords == null
            || searchBarResponse.config.industryHotWords == null
        ) {
            AppLogger.d(TAG, "[updateHotWord]: searchBarResponse is inValid")
            return
        }
        // A default config with white style off is used only when the response has no static bar
        // data; bold style is set on whichever config wins.
        var searchConfig = Config()
        searchConfig.isWhiteStyle = "false"
        // Array order fixes the tab index mapping: 0 goods, 1 factory, 2 industry.
        val searchWords: Array<JSONArray?> = arrayOfNulls(3)
        searchWords[0] = searchBarResponse.config.goodsHotWords
        searchWords[1] = searchBarResponse.config.factoryHotWords
        searchWords[2] = searchBarResponse.config.industryHotWords
        if (searchComponentVM != null) {
            searchComponentVM!!.searchWords = searchWords
        }
        if (searchBarResponse.searchBarStaticData != null) {
            searchConfig = searchBarResponse.searchBarStaticData
        }
        searchConfig.setBoldStyle("true")
        mSearchComponentModel.setConfig(searchConfig)
        navigatorBar.setConfig(searchConfig)

        setSearchWords(searchWords, fromNet, currentIndex)

        // 上报搜索框曝光
        if (mSearchBarComponentDO == null) {
            AppLogger.d(
                TAG,
                "[updateHotWord]: homeNewBPageVM or searchBarComponentDO is null"
            )
            return
        }
        SearchComponentReportHelper.reportComponentExpose(
            mSearchBarComponentDO!!,
            getMarqueeWords(searchWords, currentIndex)
        )
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: FactoryListScrollEvent) {
        if (!isAgentBarVisible) {
            return
        }
        if (event.reset) {
            setAgentFolded(false, false)
            return
        }
        val shouldFold = if (isAgentFolded) {
            event.offset > agentUnfoldTolerancePx
        } else {
            event.offset >= agentFoldTriggerPx
        }
        setAgentFolded(shouldFold, true)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: FactoryH5ScrollEvent) {
        if (!FactoryAgentConfig.isEnabled()) {
            return
        }
        if (!acceptFactoryAgentSwitch("show")) {
            return
        }
        showFactoryAgentTab()
    }

    /**
     * 隐藏 tab，并把头部高度从当前高度动画收起到 0。
     */
    private fun showFactoryAgentTab() {
        // The guard makes repeated show events no-ops until hideFactoryAgentTab runs.
        if (isHeaderHidden) return
        isHeaderHidden = true

        tabLayout?.visibility = View.GONE

        headerView?.let { hv ->
            headerHeightBeforeFactoryAgentHide = hv.defaultMaxHeight
            animateHeaderHeight(hv, headerHeightBeforeFactoryAgentHide, 0)
        }
    }

    /**
     * 恢复 tab，并把头部高度动画恢复到隐藏前的高度。
     */
    private fun hideFactoryAgentTab() {
        if (!isHeaderHidden) return
        isHeaderHidden = false

        tabLayout?.visibility = View.VISIBLE

        headerView?.let { hv ->
            animateHeaderHeight(hv, 0, headerHeightBeforeFactoryAgentHide)
        }
    }

    /** @return true = 允许本次切换；false = 在防抖窗口内，应丢弃事件 */
    private fun acceptFactoryAgentSwitch(action: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        val delta = now - lastFactoryAgentSwitchTime
        if (delta < FACTORY_AGENT_SWITCH_DEBOUNCE_MS) {
            AppLogger.d(TAG, "FactoryAgent switch debounced: action=$action, interval=$delta ms")
            return false
        }
        lastFactoryAgentSwitchTime = now
        return true
    }

    private var lastFactoryAgentSwitchTime: Long = 0L

    /**
     * Relative change applied to three places that must stay equal: the layout height, the
     * header's default max height and the static height on V11HomeHeaderView2BV2. The base anchor
     * follows too.
     */
    private fun adjustHeaderHeight(delta: Int) {
        headerView?.let {
            it.layoutParams?.let { lp ->
                lp.height += delta
                it.layoutParams = lp
                syncHeaderBaseAnchor(lp.height)
            }
            // 同步 header 的默认最大高度
            it.mDefaultMaxHeight += delta
            V11HomeHeaderView2BV2.height += delta
        }
    }

    /**
     * The animator yields absolute heights, and each frame applies only the change since the
     * previous frame. Example: frames 300, 250, 180 apply -50, then -70. The header therefore
     * tracks the animation even while other code adjusts it by deltas.
     */
    private fun animateHeaderHeight(hv: V11HomeHeaderView2BV2, fromHeight: Int, toHeight: Int) {
        headerAnimator?.let { animator ->
            headerAnimator = null
            animator.cancel()
        }
        // Only a target of 0 counts as hide; the action and phase are forwarded to the web page at
        // start and end.
        val action = if (toHeight == 0) "hide" else "show"
        Log.e(TAG, "[hotWordsScroll] factoryAgent height from=$fromHeight, to=$toHeight")
        var lastAnimatedValue = fromHeight
        val animator = ValueAnimator.ofInt(fromHeight, toHeight).apply {
            duration = 200L
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val currentValue = animation.animatedValue as Int
                val delta = currentValue - lastAnimatedValue
                lastAnimatedValue = currentValue
                if (delta != 0) {
                    adjustHeaderHeight(delta)
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    notifyH5HeaderAnim(action, "start")
                }

                override fun onAnimationEnd(animation: Animator) {
                    notifyH5HeaderAnim(action, "end")
                    // A cancelled animator also reaches onAnimationEnd; the identity check leaves
                    // the field alone if a newer animator has replaced this one.
                    if (animation === headerAnimator) {
                        headerAnimator = null
                    }
                }
            })
        }
        headerAnimator = animator
        animator.start()
    }

    /**
     * Failures in the JS bridge are logged and swallowed so layout work continues.
     */
    private fun notifyH5HeaderAnim(action: String, phase: String) {
        try {
            val json = "{\"action\":\"$action\",\"phase\":\"$phase\"}"
            WVStandardEventCenter.postNotificationToJS("onFactoryHeaderAnim", json)
            AppLogger.d(TAG, "notifyH5HeaderAnim: $json")
        } catch (e: Throwable) {
            AppLogger.e(TAG, "notifyH5HeaderAnim error: " + e.message)
        }
    }

    private fun notifyH5Reset(position: Int) {
        try {
            WVStandardEventCenter.postNotificationToJS(
                "onFactoryReset",
                "{\"position\":$position}"
            )
            AppLogger.d(TAG, "notifyH5Reset: position=$position")
        } catch (e: Throwable) {
            AppLogger.e(TAG, "notifyH5Reset error: " + e.message)
        }
    }

    /**
     * Reads the current position from the tab service and the name from the tab view model; the
     * name is empty when no tab response is loaded.
     */
    private fun getCurTabTag(): String {
        val tabResponse = mTabComponentVM?.tabResponse
        val curTabPosition = TabUtils.getCurTabPosition(serviceCenter)
        val tabName = if (tabResponse != null) {
            TabUtils.getTabName(curTabPosition, tabResponse)
        } else ""
        return TabUtils.getTag(tabName)
    }

    /**
     * The agent bar always receives the factory list (index 1), whatever tab is current. The
     * marquee and spm data use the current tab's list and are skipped when it is null or empty.
     */
    private fun setSearchWords(
        searchWords: Array<JSONArray?>,
        fromNet: Boolean,
        currentIndex: Int
    ) {
        val factorySearchWords: JSONArray? = searchWords.getOrNull(1)
        if (factorySearchWords != null) {
            agentSearchBar?.setWords(factorySearchWords, fromNet)
        }

        val words = searchWords[currentIndex]
        if (words == null || words.size == 0) {
            AppLogger.d(TAG, "[setSearchWords]: words is empty")
            return
        }
        mSearchComponentModel.setSpmCnt(words)
        navigatorBar.setHotWords(getMarqueeWords(searchWords, currentIndex), fromNet)
    }

    /**
     * Example: on tab 0 with 8 goods words, the marquee gets words 0–2 and updateRecommendHotWords
     * gives words 3–7 to the strip; other tabs get their whole list. Out-of-range indexes return
     * null.
     */
    private fun getMarqueeWords(searchWords: Array<JSONArray?>?, currentIndex: Int): JSONArray? {
        if (searchWords == null || currentIndex < 0 || currentIndex >= searchWords.size) {
            return null
        }
        val words = searchWords[currentIndex]
        if (currentIndex == 0 && words != null && words.size > SEARCH_BAR_SLIDER_WORD_COUNT) {
            return JSONArray(ArrayList(words.subList(0, SEARCH_BAR_SLIDER_WORD_COUNT)))
        }
        return words
    }

    /**
     * 为首页顶部区域配置代运营搜索栏数据。
     */
    private fun bindAgentSearchBar(sharedData: HomeSharedData?) {
        val currentIndex = serviceCenter?.findSubService(ITabService::class.java)?.currentPosition ?: 0
        val agentCDO: CTComponentDO? = sharedData?.agentSearchBarComponentDO
        if (agentCDO != null) {
            agentSearchBar?.setSpmc(agentCDO.spmc)
            agentSearchBar?.setData(agentCDO.componentData)
        }
        bindAgentHeaderBackground(sharedData)
        if (FactoryAgentConfig.isEnabled()) {
            return
        }
        if (hasFactoryAgentSearchBar()) {
            if (currentIndex == 1) {
                showAgentNavigatorBar()
            }
        } else {
            hideAgentNavigatorBar()
            showNavigatorBar()
            isAgentFolded = false
        }
    }

    /**
     * Returns early if the background view is missing. The view stays hidden while the agent bar
     * is not shown. Without a promotion URL, the built-in image is used and marked as the agent's
     * own, so it fades with fold progress.
     */
    private fun bindAgentHeaderBackground(sharedData: HomeSharedData?) {
        val bgView = agentHeaderBackground ?: return
        var url: String? = resolvePromotionHeaderBgUrl(sharedData)
        hasPromotionHeader = url.isNullOrEmpty() && isPromotionTheme(sharedData)
        if (hasPromotionHeader) {
            bgView.visibility = View.GONE
            return
        }
        bgView.visibility = if (isAgentBarVisible) View.VISIBLE else View.GONE
        if (url.isNullOrEmpty()) {
            isAgentOwnHeaderBg = true
            url = "https://img.shop.example/imgextra/i1/O1CN01XFsyfjZjIdB32p8m_!!6000000004780-2-tps-1500-752.png"
        } else {
            isAgentOwnHeaderBg = false
        }
        ServiceLocator.get(ImageService::class.java)?.bindImage(bgView, url)
        applyAgentHeaderBackgroundAlpha()
    }

    /**
     * Prefers the non-white variant when isWhiteStyle does not parse as true and that variant is
     * non-empty; otherwise uses bgImageUrlV2.
     */
    private fun resolvePromotionHeaderBgUrl(sharedData: HomeSharedData?): String? {
        val config: StaticPromotionConfigBean =
            sharedData?.tabResponse?.staticPromotionConfig ?: return null
        var bgUrl: String? = config.bgImageUrlV2
        if (!java.lang.Boolean.parseBoolean(config.isWhiteStyle)) {
            val noWhiteUrl = config.bgImageUrlV2NoWhite
            if (!noWhiteUrl.isNullOrEmpty()) {
                bgUrl = noWhiteUrl
            }
        }
        return bgUrl
    }

    private fun isPromotionTheme(sharedData: HomeSharedData?): Boolean {
        val config: StaticPromotionConfigBean =
            sharedData?.tabResponse?.staticPromotionConfig ?: return false
        return java.lang.Boolean.parseBoolean(config.isDacu())
    }

    private fun hasFactoryAgentSearchBar(): Boolean {
        // 每次都从仓库重新读取，不缓存
        val factoryScene = V10HomeRepository.homeSceneBeans.getOrNull(1)
        val factoryData = factoryScene?.cachedProtocol as? HomeSharedData
        return factoryData?.agentSearchBarComponentDO != null
    }

    /**
     * The marquee bar is hidden first, shrinking the header by the bar height. The forced fold
     * apply then overwrites the height with the absolute agent layout height for the current fold
     * state.
     */
    private fun showAgentNavigatorBar() {
        if (isAgentBarVisible) return
        hideNavigatorBar()
        isAgentBarVisible = true
        // 有推广方案头图时隐藏代运营自身的背景
        agentHeaderBackground?.visibility = if (hasPromotionHeader) View.GONE else View.VISIBLE
        applyAgentHeaderBackgroundAlpha()
        agentContainer?.visibility = View.VISIBLE
        // 按当前折叠态直接应用高度
        setAgentFolded(isAgentFolded, animate = false)
    }

    private fun hideAgentNavigatorBar() {
        if (!isAgentBarVisible) return
        isAgentBarVisible = false
        cancelAgentFoldAnimation()
        agentHeaderBackground?.visibility = View.GONE
        agentContainer?.visibility = View.GONE
        // The absolute reset drops the agent search area, leaving the base header plus any
        // hot-word extra; callers that show the marquee bar add its height afterwards.
        setHeaderHeightAbsolute(originalHeaderHeight + hotWordsExtraHeight)
    }

    /**
     * Without animation, the fraction is set directly and forced even if unchanged. With
     * animation, a request matching the current state is ignored, so repeated scroll events with
     * the same result do not restart the animation.
     */
    private fun setAgentFolded(folded: Boolean, animate: Boolean) {
        if (!animate) {
            cancelAgentFoldAnimation()
            isAgentFolded = folded
            applyAgentFoldFraction(if (folded) 1f else 0f, force = true)
            return
        }

        if (isAgentFolded == folded) return
        isAgentFolded = folded
        startAgentFoldAnimation(if (folded) 1f else 0f)
    }

    private fun startAgentFoldAnimation(targetFraction: Float) {
        cancelAgentFoldAnimation()
        val startFraction = agentFoldFraction
        if (startFraction == targetFraction) {
            applyAgentFoldFraction(targetFraction, force = true)
            return
        }

        // The duration scales with the remaining distance. Example: from 0.4 to 1 gives 200 × 0.6
        // = 120ms; it is never less than 1ms.
        val delta = kotlin.math.abs(targetFraction - startFraction)
        val animator = ValueAnimator.ofFloat(
            startFraction,
            targetFraction
        ).apply {
            duration = (AGENT_FOLD_ANIM_DURATION_MS * delta)
                .toLong()
                .coerceAtLeast(1L)
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                applyAgentFoldFraction(fraction, force = false)
            }
            addListener(object : AnimatorListenerAdapter() {
                // The end forces the exact target and also writes the max height, which per-frame
                // updates skip.
                override fun onAnimationEnd(animation: Animator) {
                    agentFoldAnimator = null
                    applyAgentFoldFraction(targetFraction, force = true)
                }
            })
        }
        agentFoldAnimator = animator
        animator.start()
    }

    /**
     * Listeners are removed before cancel, so a cancelled run does not force its old target over
     * the new state.
     */
    private fun cancelAgentFoldAnimation() {
        agentFoldAnimator?.let {
            it.removeAllListeners()
            it.cancel()
        }
        agentFoldAnimator = null
    }

    /**
     * Top padding is always the original plus extra, so repeated calls are idempotent; the write
     * is skipped when the value is already correct.
     */
    private fun updateViewPagerPaddingForExtra(extra: Int) {
        val vp = viewPager ?: return
        val target = originalViewPagerPaddingTop + extra
        if (vp.paddingTop == target) {
            return
        }
        vp.setPadding(
            originalViewPagerPaddingLeft,
            target,
            originalViewPagerPaddingRight,
            originalViewPagerPaddingBottom
        )
    }

    /**
     * Idempotent via isViewPagerOverlay; it does nothing if the pager is missing or not inside a
     * ConstraintLayout.
     */
    private fun applyViewPagerOverlay(overlay: Boolean) {
        if (isViewPagerOverlay == overlay) return
        val vp = viewPager ?: return
        val lp = vp.layoutParams as? ConstraintLayout.LayoutParams ?: return
        if (overlay) {
            // 顶部对齐父布局，覆盖到 header 之下；由 elevation 保证 header 在上层
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lp.topToBottom = ConstraintLayout.LayoutParams.UNSET
        } else {
            lp.topToTop = ConstraintLayout.LayoutParams.UNSET
            lp.topToBottom = R.id.header_base_anchor
        }
        vp.layoutParams = lp
        isViewPagerOverlay = overlay
        refreshHeaderContainerElevation()
        AppLogger.d(TAG, "applyViewPagerOverlay: overlay=$overlay")
    }

    /**
     * The strip shows only on tab 0, when it has items, and when the shared scroll state is not
     * collapsed.
     */
    private fun renderRecommendHotWords() {
        val hotWordsView = recommendHotWordsView ?: return
        val visible = currentTabPosition == 0
                && hotWordsView.hasItems()
                && !RecommendHotWordsScrollState.isCollapsed()
        Log.e(
            TAG,
            "[hotWordsScroll] render visible=$visible, tab=$currentTabPosition, hasItems=${hotWordsView.hasItems()}, scrollCollapsed=${RecommendHotWordsScrollState.isCollapsed()}"
        )
        applyHotWordsEndState(visible)
    }

    private fun updateRecommendHotWordsVisibility(currentTabPosition: Int) {
        this.currentTabPosition = currentTabPosition
        renderRecommendHotWords()
    }

    /**
     * Only goods words past the marquee count reach the strip; three or fewer give null items. The
     * tracker is reset before the list is replaced.
     */
    private fun updateRecommendHotWords(goodsHotWords: JSONArray?, currentTabPosition: Int) {
        val hotWordsView = recommendHotWordsView ?: return
        recommendHotWordTracker.reset()
        hotWordsView.setItems(
            if (goodsHotWords != null && goodsHotWords.size > SEARCH_BAR_SLIDER_WORD_COUNT) {
                JSONArray(ArrayList(goodsHotWords.subList(SEARCH_BAR_SLIDER_WORD_COUNT, goodsHotWords.size)))
            } else {
                null
            }
        )
        updateRecommendHotWordsVisibility(currentTabPosition)
    }

    /**
     * URL priority is the nested word url, then linkUrl, then the default search page. The spm
     * from the tracker is added, then each urlSuffix pair is written as a query param. Example:
     * "a=1&b=x=y" sets a=1 and b=x=y, and pairs with no '=' or an empty key are skipped.
     */
    private fun handleRecommendHotWordClick(item: JSONObject, index: Int) {
        val spm = recommendHotWordTracker.reportClick(item)
        var nextUrl = item.getString("linkUrl")
        val word = item.get("word")
        val wordObject = word as? JSONObject
        val wordUrl = wordObject?.getString("url")
        if (!TextUtils.isEmpty(wordUrl)) {
            nextUrl = wordUrl
        }
        if (TextUtils.isEmpty(nextUrl)) {
            nextUrl = "http://search.m.market.example/index.htm"
        }
        nextUrl = SpmHelper.setSpmParam(nextUrl, spm)

        val tagConfig = wordObject?.getJSONObject("tagConfig") ?: item.getJSONObject("tagConfig")
        val urlSuffix = tagConfig?.getString("urlSuffix")
        if (!TextUtils.isEmpty(urlSuffix)) {
            for (queryPair in urlSuffix!!.split("&")) {
                val kv = queryPair.split("=", limit = 2)
                if (kv.size == 2 && !TextUtils.isEmpty(kv[0])) {
                    nextUrl = UrlQueryUtils.replaceQueryParam(nextUrl, kv[0], kv[1])
                }
            }
        }

        if (activity != null) {
            NavRouter.create(activity).navigate(Uri.parse(nextUrl))
        }
    }

    /**
     * Extra height the header currently reserves for the hot-word strip; 0 when there is no
     * header.
     */
    private val hotWordsExtraHeight: Int
        get() = headerView?.hotWordsHeightExtra ?: 0

    // 按 fraction 更新折叠进度，并同步背景 alpha 与头部高度
    private fun applyAgentFoldFraction(fraction: Float, force: Boolean) {
        val clamped = fraction.coerceIn(0f, 1f)
        // Without force, an unchanged fraction is skipped; force is used when the layout must be
        // rewritten anyway, such as on first show or at the end of an animation.
        if (agentFoldFraction == clamped && !force) return
        agentFoldFraction = clamped
        agentSearchBar?.applyFoldFraction(clamped)
        applyAgentHeaderBackgroundAlpha()
        applyAgentHeaderHeight(force)
    }

    // 高度 = originalHeaderHeight + agentSearchAreaHeight + hotWordsExtraHeight
    private fun applyAgentHeaderHeight(force: Boolean) {
        val targetHeight = originalHeaderHeight + agentSearchAreaHeight + hotWordsExtraHeight
        // Per-frame calls (force false) change only the layout height; the max height and static
        // height are written only on forced applies.
        setHeaderHeightAbsolute(targetHeight, updateMaxHeight = force)
    }

    // 展开时 96dp，完全折叠时 42dp
    private val agentSearchAreaHeight: Int
        get() = DensityUtil2.dip2px(
            96f - 54f * agentFoldFraction
        ) + agentContainerBottomGapPx

    // 代运营自带背景时按折叠进度渐隐，否则保持不透明
    private fun applyAgentHeaderBackgroundAlpha() {
        agentHeaderBackground?.alpha = if (isAgentOwnHeaderBg) (1f - agentFoldFraction) else 1f
    }

    // 直接写绝对高度，而不是像 adjustHeaderHeight(delta) 那样按增量调整
    private fun setHeaderHeightAbsolute(height: Int, updateMaxHeight: Boolean = true) {
        // Returns without touching anything when the header is missing. Otherwise the anchor is
        // synced even when the header has no layout params.
        val hv = headerView ?: return
        val lp = hv.layoutParams
        if (lp != null) {
            lp.height = height
            hv.layoutParams = lp
        }
        syncHeaderBaseAnchor(height)
        if (updateMaxHeight) {
            hv.mDefaultMaxHeight = height
            V11HomeHeaderView2BV2.height = height
        }
    }

    /**
     * Guarded by the visibility flag, so the 44dp height change is applied at most once per
     * hide/show pair; the EventBus post tells other components the bar's state.
     */
    private fun hideNavigatorBar() {
        if (!isNavigatorBarVisible) return
        isNavigatorBarVisible = false
        navigatorBar.visibility = View.GONE
        adjustHeaderHeight(-searchBarHeightPx)
        EventBus.getDefault().post(SearchBarVisibilityEvent(false))
    }

    private fun showNavigatorBar() {
        if (isNavigatorBarVisible) return
        isNavigatorBarVisible = true
        navigatorBar.visibility = View.VISIBLE
        adjustHeaderHeight(searchBarHeightPx)
        EventBus.getDefault().post(SearchBarVisibilityEvent(true))
    }

    /**
     * Sets the final state without animation. The header reserves the hot-word area, the pager's
     * top padding grows by 50dp so content starts below the strip, alpha is reset to 1, and
     * elevation is recomputed.
     */
    private fun applyHotWordsEndState(visible: Boolean) {
        val hotWordsView = recommendHotWordsView ?: return
        val headerView = headerView ?: return
        headerView.setHotWordsVisible(visible)
        updateViewPagerPaddingForExtra(if (visible) DensityUtil2.dip2px(RECOMMEND_HOT_WORDS_OVERLAY_HEIGHT_DP) else 0)
        hotWordsView.visibility = if (visible) View.VISIBLE else View.GONE
        hotWordsView.alpha = 1f
        refreshHeaderContainerElevation()
        Log.e(
            TAG,
            "[hotWordsScroll] finalize visible=$visible, extra=${headerView.appliedHotWordsExtraHeight}"
        )
    }

    /**
     * The anchor excludes the hot-word extra, so a pager constrained to its bottom sits under the
     * strip and relies on padding instead.
     */
    private fun syncHeaderBaseAnchor(headerHeight: Int) {
        val anchor = headerBaseAnchor ?: return
        val lp = anchor.layoutParams ?: return
        val targetHeight = headerHeight - hotWordsExtraHeight
        if (lp.height == targetHeight) return
        lp.height = targetHeight
        anchor.layoutParams = lp
    }

    /**
     * Elevation stays on while the pager overlaps the header for either reason; otherwise it is
     * cleared.
     */
    private fun refreshHeaderContainerElevation() {
        val hotWordsVisible = recommendHotWordsView?.visibility == View.VISIBLE
        headerContainer?.elevation =
            if (isViewPagerOverlay || hotWordsVisible) overlayHeaderElevationPx.toFloat() else 0f
    }

    /**
     * Resolves every view and view model before attach() and onBind(), which use the lateinit
     * navigator bar. The early background bind with null data leaves the background hidden and
     * marked as the agent's own until shared data arrives.
     */
    constructor(rootView: View, lifeCycleOwner: LifecycleOwner, serviceCenter: ServiceCenter) : this(lifeCycleOwner) {
        this.serviceCenter = serviceCenter
        navigatorBar = rootView.findViewById<View?>(R.id.home_navigator) as V11HomeNavigatorMarqueeWordBar2B

        headerView = rootView.findViewById<View?>(R.id.home_v11_frag_header) as? V11HomeHeaderView2BV2
        agentHeaderBackground = rootView.findViewById<View?>(R.id.home_agent_header_background) as? AlibabaImageView
        bindAgentHeaderBackground(null)
        agentContainer = rootView.findViewById<View?>(R.id.home_navigator_agent_container)
        agentSearchBar = rootView.findViewById<View?>(R.id.home_navigator_agent) as? V11HomeSearchNavigatorAgent2B
        recommendHotWordsView =
            rootView.findViewById<View?>(R.id.recommend_hot_words) as? RecommendHotWordsView
        recommendHotWordsView?.setOnWordClickListener(object : RecommendHotWordsView.OnWordClickListener {
            override fun onWordClick(item: JSONObject, index: Int) {
                handleRecommendHotWordClick(item, index)
            }
        })
        recommendHotWordsView?.setOnWordExposeListener(object : RecommendHotWordsView.OnWordExposeListener {
            override fun onWordExpose(item: JSONObject, index: Int) {
                recommendHotWordTracker.reportExposure(item, index)
            }
        })
        tabLayout = rootView.findViewById<View?>(R.id.rv_home_tab)
        viewPager = rootView.findViewById(R.id.home_v10_frag_content)
        // The starting padding is captured before any hot-word extra is applied.
        viewPager?.let {
            originalViewPagerPaddingLeft = it.paddingLeft
            originalViewPagerPaddingTop = it.paddingTop
            originalViewPagerPaddingRight = it.paddingRight
            originalViewPagerPaddingBottom = it.paddingBottom
        }
        headerContainer = rootView.findViewById<View?>(R.id.header_container)
        headerBaseAnchor = rootView.findViewById<View?>(R.id.header_base_anchor)

        mScanBtn = rootView.findViewById<View?>(R.id.search_navigator_scan) as AlibabaImageView
        mPhotoSearchBtn = rootView.findViewById<View?>(R.id.search_navigator_center_photo_search_exp_lottie) as LottieAnimationView
        mSearchBtn = rootView.findViewById<View?>(R.id.search_navigator_center_search_character_exp) as View
        val fragment = fragment
        if (fragment != null) {
            searchComponentVM = ViewModelProviders.of(fragment)
                .get(SearchComponentVM::class.java)
            mTabComponentVM = ViewModelProviders.of(fragment)
                .get(TabComponentVM::class.java)
        }

        attach()
        onBind()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: FactoryAgentTabBackEvent) {
        if (!FactoryAgentConfig.isEnabled()) {
            return
        }
        if (!acceptFactoryAgentSwitch("hide")) {
            return
        }
        hideFactoryAgentTab()
    }

    /**
     * Clears focus before hiding the soft input, so a focused field on the previous page does not
     * keep the keyboard up.
     */
    private fun hideKeyboard() {
        val activity = activity ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        activity.currentFocus?.clearFocus()
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    companion object {
        private const val TAG = "SearchComponent"
        private const val AGENT_FOLD_TRIGGER_MARGIN_DP = 10f
        private const val AGENT_FOLD_ANIM_DURATION_MS = 200L
        private const val SEARCH_BAR_SLIDER_WORD_COUNT = 3
        private const val RECOMMEND_HOT_WORDS_OVERLAY_HEIGHT_DP = 50f
        private const val FACTORY_TAB_POSITION = 1
        private const val FACTORY_AGENT_SWITCH_DEBOUNCE_MS = 200L
    }
}
