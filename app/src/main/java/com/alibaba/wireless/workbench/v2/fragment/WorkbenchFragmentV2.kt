/*
 * Builds a buyer workbench screen from a server protocol. The screen has a collapsing app bar,
 * whose header holds a rendered root view, and a sticky top bar that fades in as the bar
 * collapses. Below it, a ViewPager2 holds one child fragment per tab. On view creation any cached
 * protocol is rendered at once, and a streamed load through the activity-scoped view model always
 * follows; each result is merged into the CyberContext protocol, rendered, turned into tabs and
 * written back to the cache. Each load carries a generation number, and the nested listener
 * classes post callbacks to the main thread, where stale generations are dropped. EventBus events,
 * registered in onCreate and unregistered in onDestroy, reshape the header, switch the status bar
 * mode or trigger reloads.
 */
package com.alibaba.wireless.workbench.v2.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.view.CyberErrorView
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.event.StatusBarClickEvent
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.user.LoginListener
import com.alibaba.wireless.user.LoginStatus
import com.alibaba.wireless.user.LoginStatusHolder
import com.alibaba.wireless.user.MemberServiceHolder
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.workbench.IWorkbenchFragment
import com.alibaba.wireless.workbench.WorkbenchSettings
import com.alibaba.wireless.workbench.WorkbenchUtils
import com.alibaba.wireless.workbench.component2024.UserProfileV12Model
import com.alibaba.wireless.workbench.event.WorkbenchProfileV14Event
import com.alibaba.wireless.workbench.util.ChangeModeManager
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.datasource.IWorkbenchProtocolDataListener
import com.alibaba.wireless.workbench.v2.header.IWorkFragment
import com.alibaba.wireless.workbench.v2.header.WorkLayoutContainer
import com.alibaba.wireless.workbench.v2.inter.IParentFragmentOp
import com.alibaba.wireless.workbench.v2.inter.OnFragmentCreateListener
import com.alibaba.wireless.workbench.v2.view.TabComponentLayout
import com.alibaba.wireless.workbench.v2.vm.WorkbenchV2ViewModel
import com.alibaba.wireless.melvitro.entry.EntryFloatHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.taobao.uikit.extend.feature.view.TUrlImageView
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.event2.BooleanFlag
import events.LoginRefreshEvent
import events.MemberHeaderStyleEvent
import events.ModeChangeEvent
import events.PlusMemberBgEvent
import app.event2.TextWrapper
import java.lang.ref.WeakReference
import accountsync.AccountSyncEvent
import accountsync.AccountSyncInitializer
import accountsync.AccountSyncManager
import app.workbench2.WorkbenchConfig
import logging.AppLog
import app.workbench.tabs.TabViewPagerMediator
import app.workbench.tabs.WorkbenchPagerAdapter
import pelsania.PagePerformance
import scene.HomeSceneIndexProvider as TabIndexStore
import app.util.core.ScreenUtil
import app.util.core.SpmcUtil
import utils.StatusBarModeUtil
import app.util.core.VersionNumberParser

open class WorkbenchFragmentV2 :
    BaseVisibleFragment(),
    IWorkbenchFragment,
    IWorkFragment,
    View.OnClickListener,
    LoginListener,
    OnFragmentCreateListener {

    /**
     * The two keys equal the substrings that renderTab and the load-finished check look for inside
     * protocol component keys.
     */
    companion object {
        const val V8_GUESS_PREFER_TAB_KEY = "v8_guess_prefer_tab"
        const val WORKBENCH_FEED_TAB_KEY = "workbench_feed_tab"

        /**
         * Returns a new fragment with an empty arguments Bundle attached.
         */
        @JvmStatic
        fun newInstance(role: String): WorkbenchFragmentV2 {
            val bundle = Bundle()
            val fragment = WorkbenchFragmentV2()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val TAG = "WorkbenchFragmentV2"
    /**
     * biz selects both the ProtocolCache taken from ProtocolCacheCenter and the CyberContext, so
     * they share one name; subBiz is the only key this fragment reads from and writes to in that
     * cache.
     */
    private val biz = "workbench_v2"
    private val subBiz = "default"

    /**
     * Fetched through ViewModelProviders.of(requireActivity()) in onCreateView, so it belongs to
     * the activity and outlives this fragment's view.
     */
    private lateinit var myViewModel: WorkbenchV2ViewModel

    private lateinit var root: View
    private lateinit var headerLayout: FrameLayout
    private lateinit var topHeaderLayout: FrameLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var coordinatorLayout: CoordinatorLayout

    private lateinit var cpUserAllRl: RelativeLayout
    private lateinit var cpTopLogin: RelativeLayout
    private lateinit var cpTopLoginTv: TextView
    private lateinit var cpUserHeaderBgIv: AlibabaImageView
    private var cpAvatarFl: FrameLayout? = null
    private lateinit var cpUserTitleRl: RelativeLayout
    private lateinit var cpUserHeaderIv: AlibabaImageView
    private lateinit var cpUserTitleTv: TextView
    private lateinit var profileSubIcon: TUrlImageView
    private lateinit var cpChangeUserIdentityTv: TextView
    private lateinit var cpChangeUserIdentityTvNew: TextView
    private lateinit var cpHeaderWWIv: ImageView
    private lateinit var cpHeaderSettingTv: TextView
    private lateinit var cpHeaderSettingIv: ImageView
    private lateinit var plusMemberBg: AlibabaImageView
    private lateinit var cpUserChangeRl: RelativeLayout
    private lateinit var cpHeaderSettingRl: RelativeLayout
    // v14 新 profile 吸顶布局（与旧头部互斥，由 WorkbenchProfileV14Event 触发切换）
    private lateinit var cpV14HeaderRl: RelativeLayout
    private lateinit var cpV14HeaderContentRl: RelativeLayout
    private lateinit var cpV14HeaderBgIv: AlibabaImageView
    private lateinit var cpV14AvatarIv: AlibabaImageView
    private lateinit var cpV14TitleTv: TextView
    private lateinit var cpV14ToolFollow: AlibabaImageView
    private lateinit var cpV14ToolAddress: AlibabaImageView
    private lateinit var cpV14ToolSetting: AlibabaImageView
    /**
     * Set from each WorkbenchProfileV14Event and read by the follow and address buttons in
     * onClick; null until the first such event arrives.
     */
    private var v14FollowUrl: String? = null
    private var v14AddressUrl: String? = null
    /**
     * Becomes true on a WorkbenchProfileV14Event and false again on a UserProfileV12Model event;
     * changeBgY uses it to choose between the v14 sticky bar and the older one.
     */
    private var isV14Profile = false
    private lateinit var errorView: View
    private lateinit var toolbar: Toolbar
    private var progressBar: ProgressBar? = null

    /**
     * Found with a safe cast in initHeader, so it stays null when the layout view is of another
     * type; every use is null-guarded.
     */
    private var mLayoutContainer: WorkLayoutContainer? = null
    private var mLayoutContent: FrameLayout? = null

    private lateinit var viewPager2: ViewPager2
    /**
     * Replaced with a fresh instance in rebuildPageAdapter, so code that captured an older adapter
     * sees a cleared fragmentMap.
     */
    private lateinit var orderListPageAdapter: WorkbenchPagerAdapter

    private var isDarkStatusBar = false
    /**
     * Latest AppBarLayout vertical offset: 0 when fully expanded and negative as it collapses.
     * isScrollInTop, the status bar click handler and scrollBackTopOrRefresh treat 0 as being at
     * the top.
     */
    private var mDy = 0
    /**
     * Index of the selected page, written in onPageSelected; it is the key used to fetch the
     * current child from fragmentMap and the page restored after an adapter rebuild.
     */
    private var currentPosition = 0
    private var tabLayout: TabComponentLayout? = null
    private lateinit var orderListOnTabSelectListener: TabViewPagerMediator
    /**
     * This same list instance is handed to every WorkbenchPagerAdapter; renderTab clears and
     * refills it in place just before rebuilding the adapter.
     */
    private var tabsList: MutableList<WorkbenchTabItem> = ArrayList()
    private var cyberContext: CyberContext? = null

    /**
     * Last UserProfileV12Model received; read by the header click handlers and by
     * needChangeStatusBarMode.
     */
    private var model: UserProfileV12Model? = null

    /**
     * Set on the first disappearance, so every later appearance shows the floating entry again;
     * the first showing comes from the pre-draw listener in initTop.
     */
    private var shouldRefreshMelvitro = false

    /**
     * False until the first onResume completes, which keeps that first resume from reloading
     * components that the page load is fetching anyway.
     */
    private var hasResume = false
    /**
     * True from onPause until the next onResume; a ModeChangeEvent arriving meanwhile is deferred
     * through mPendingChangeMode.
     */
    private var isCurPause = false
    /**
     * Set by a ModeChangeEvent received while paused; onResume clears it and runs
     * reloadForModeChange once.
     */
    var mPendingChangeMode = false
    /**
     * Set by reload so that the next renderTab rebuilds the pager even when the tab data looks
     * unchanged; cleared as soon as a rebuild happens.
     */
    private var forceRefreshRebuild = false

    /**
     * True while resumed and not hidden; status bar mode changes are applied only while it holds.
     */
    private var isForeground = false

    /**
     *  防止快速连续登录刷新业务
     */
    private var lastRefreshTime: Long = 0
    /**
     * Cached by getAnimOffset as 150 times the screen density: the scroll distance in pixels over
     * which the sticky header fades from alpha 0 to 1.
     */
    private var animOffset: Float? = null
    /**
     * Limits checkTopHeaderLayout to scheduling one relayout per created view; onCreateView resets
     * it.
     */
    private var isTopHeaderRelayout = false

    /**
     *  监听滑动翻页是不是TAB点击事件
     */
    private var tabDragging = false

    private val pageName = "Page_Workbench_Buyer_v3"

    /**
     * Scroll distance that must be passed before any sticky header shows; read once when the
     * fragment is constructed.
     */
    private val titleOffset = DensityUtil2.getTitleOffset()

    /**
     * markStart runs at each load, onRequestFinish at each finished stream (stale ones too) and
     * onPageAppear on every appearance.
     */
    private val performanceManager: PagePerformance = PagePerformance()

    @Volatile
    private var loadRequestGeneration = 0L
    /**
     * Handle of the request currently streaming, closed and cleared by cancelLoadRequest.
     */
    private var loadRequestHandle: WorkbenchV2ViewModel.PageLoadRequestHandle? = null

    /**
     * Assigned in onCreate, so any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var protocolCache: ProtocolCache

    override fun getPrefixPageName(): String {
        return pageName
    }

    private fun getPageName(): String {
        return pageName
    }

    /**
     * Returns null until a protocol with a global section exists, which callers such as updateSpm
     * and the tab tracking must tolerate.
     */
    private fun getPageSPMB(): String? {
        val global = cyberContext?.protocol?.global ?: return null
        return global.getString("spmb")
    }

    private fun getPageUrl(): String? {
        val global = cyberContext?.protocol?.global ?: return null
        return global.getString("pageUrl")
    }

    private fun getLayoutResource(): Int {
        return R.layout.layout_workbench_parent
    }

    /**
     * The isRegistered check keeps a repeated onCreate from registering twice. The adapter is
     * built here over tabsList before any view exists, so renderTab can later refill the list that
     * the adapter reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        protocolCache = ProtocolCacheCenter.get(biz)
        orderListPageAdapter = WorkbenchPagerAdapter(tabsList, this)
    }

    /**
     * Shows the spinner on every new view; it stays visible until a load succeeds or fails and
     * hiddenProgress runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isTopHeaderRelayout = false
        root = inflater.inflate(getLayoutResource(), container, false)
        myViewModel = ViewModelProviders.of(requireActivity()).get(WorkbenchV2ViewModel::class.java)
        // 控制只显示圈圈的loading效果
        val proObject = root.findViewById<View>(R.id.work_progress_bar) as? ProgressBar
        progressBar = proObject
        proObject?.visibility = View.VISIBLE
        return root
    }

    /**
     * initView must run first because rendering touches the header, tab and pager views, and
     * cyberContext must exist before onLoadRequestSucceed stores a protocol in it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        initView()
        cyberContext = CyberContext(biz)
        cyberContext!!.fragment = this
        // A cache read that throws is logged and handled like a cache miss.
        var protocol: Protocol? = null
        try
        {
            protocol = protocolCache.get(subBiz)
        }
        catch(e: Exception)
        {
            AppLog.errorThrowable(TAG, "protocolCache get exception", e)
        }
        // Both branches start the network load; the cache only decides whether something is drawn
        // before the first answer arrives.
        if(protocol == null)
            {
            loadRequest()
        }
else    {
            onLoadRequestSucceed(protocol)
            loadRequest()
        }
    }

    private fun initView() {
        coordinatorLayout = root.findViewById(R.id.layout_tab_content_wb)
        mLayoutContent = root.findViewById(R.id.layout_content)
        appBarLayout = root.findViewById(R.id.app_bar)
        collapsingToolbarLayout = root.findViewById(R.id.cl_layout)
        headerLayout = root.findViewById(R.id.fl_header)
        viewPager2 = root.findViewById(R.id.wb_vp)
        toolbar = root.findViewById(R.id.toolbar)
        tabLayout = root.findViewById<View>(R.id.wb_tab_layout) as? TabComponentLayout
        errorView = root.findViewById<View>(R.id.ll_workbench_error) as CyberErrorView
        // Tapping the error page hides it, shows the spinner and calls reload, which also forces
        // the tabs to rebuild.
        errorView.setOnClickListener {
            showErrorView(false)
            progressBar?.visibility = View.VISIBLE
            reload(true)
        }
        initViewPager()
        initTop()
        initHeader()
        // Each offset change stores the offset and recomputes the header translation, alpha and
        // visibility in changeBgY.
        appBarLayout.addOnOffsetChangedListener { appBarLayout, offset ->
            AppLog.logDebug(TAG, "offset_top: $offset")
            mDy = offset
            changeBgY()
        }
    }

    private fun initHeader() {
        mLayoutContainer = root.findViewById<View>(R.id.layout_container) as? WorkLayoutContainer
        mLayoutContainer?.init(this)
    }

    /**
     * Binds the older sticky header views and the v14 sticky views, sends all their clicks to
     * onClick and sizes them in setViewsLayoutParams.
     */
    @SuppressLint("ResourceType")
    private fun initTop() {
        topHeaderLayout = root.findViewById(R.id.top_sticky_header_container)
        cpUserAllRl = root.findViewById(R.id.cp_user_header_content_all_rl)
        cpTopLogin = root.findViewById(R.id.workbench_top_login_rlt)
        cpTopLoginTv = root.findViewById(R.id.workbench_top_login_tv)
        cpUserHeaderBgIv = root.findViewById(R.id.cp_user_header_bg_iv)
        cpUserTitleRl = root.findViewById(R.id.cp_user_header_content_rl)
        cpAvatarFl = root.findViewById<View>(R.id.cp_avatar_fl) as FrameLayout
        // 用户头像
        cpUserHeaderIv = root.findViewById(R.id.cp_user_header_iv)
        // 昵称
        cpUserTitleTv = root.findViewById(R.id.cp_user_title_tv)
        // 头像子图标
        profileSubIcon = root.findViewById(R.id.cp_sub_icon)
        cpChangeUserIdentityTvNew = root.findViewById(R.id.cp_user_change_identity_tv_new)
        // 设置
        cpHeaderSettingIv = root.findViewById(R.id.cp_header_setting_icon_iv)
        // plus 会员
        plusMemberBg = root.findViewById(R.id.plus_member_bg)
        // 切换身份
        cpChangeUserIdentityTv = root.findViewById(R.id.cp_user_change_identity_tv)
        cpHeaderSettingTv = root.findViewById(R.id.cp_header_setting_icon_tv)
        cpHeaderWWIv = root.findViewById(R.id.cp_header_ww_icon_tv)
        cpUserChangeRl = root.findViewById(R.id.cp_user_change_identity_rl_new)
        cpHeaderSettingRl = root.findViewById(R.id.cp_header_setting_icon_rl)

        // v14 新 profile 吸顶布局
        cpV14HeaderRl = root.findViewById(R.id.cp_v14_header_rl)
        cpV14HeaderContentRl = root.findViewById(R.id.cp_v14_header_content_rl)
        cpV14HeaderBgIv = root.findViewById(R.id.cp_v14_header_bg_iv)
        cpV14AvatarIv = root.findViewById(R.id.cp_v14_avatar_iv)
        cpV14TitleTv = root.findViewById(R.id.cp_v14_title_tv)
        cpV14ToolFollow = root.findViewById(R.id.cp_v14_tool_follow)
        cpV14ToolAddress = root.findViewById(R.id.cp_v14_tool_address)
        cpV14ToolSetting = root.findViewById(R.id.cp_v14_tool_setting)

        cpAvatarFl?.setOnClickListener(this)
        cpUserTitleTv.setOnClickListener(this)
        cpChangeUserIdentityTvNew.setOnClickListener(this)
        cpUserHeaderIv.setOnClickListener(this)
        cpHeaderWWIv.setOnClickListener(this)
        cpHeaderSettingIv.setOnClickListener(this)
        cpUserAllRl.setOnClickListener(this)
        cpTopLoginTv.setOnClickListener(this)
        cpChangeUserIdentityTv.setOnClickListener(this)
        cpHeaderSettingTv.setOnClickListener(this)
        cpUserChangeRl.setOnClickListener(this)
        cpHeaderSettingRl.setOnClickListener(this)

        cpV14AvatarIv.setOnClickListener(this)
        cpV14TitleTv.setOnClickListener(this)
        cpV14ToolFollow.setOnClickListener(this)
        cpV14ToolAddress.setOnClickListener(this)
        cpV14ToolSetting.setOnClickListener(this)

        // Sizes are set in code from the status bar height and dp values instead of coming only
        // from the layout file.
        setViewsLayoutParams()

        // One-shot listener: it waits until the title row is first visible, removes itself, then
        // shows the floating entry; it always returns true, so no draw is cancelled.
        cpUserTitleRl.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (cpUserTitleRl.visibility == View.VISIBLE) {
                    cpUserTitleRl.viewTreeObserver.removeOnPreDrawListener(this)
                    showMelvitroEntry()
                }
                return true
            }
        })
    }

    /**
     * Setup order: touch slop is raised before the adapter is attached, and the mediator exists
     * before renderTab binds it to the tab layout.
     */
    private fun initViewPager() {
        reduceDragSensitivity(viewPager2)
        // Runs on tab taps. It clears tabDragging so the resulting page change is not also tracked
        // as a slide, tracks a click only when the tapped index differs from the shown page, and
        // collapses the app bar when global.globalExperienceResult.hitBucket equals new_mine.
        orderListOnTabSelectListener = TabViewPagerMediator(viewPager2) { index ->
            tabDragging = false
            if (index in tabsList.indices && index != viewPager2.currentItem) {
                tabDataTrackClick(tabsList[index], "click")
            }

            val exObject = cyberContext?.protocol?.global?.get("globalExperienceResult") as? JSONObject
            val hitBucket = exObject?.get("hitBucket") as? String
            if (hitBucket == "new_mine") {
                appBarLayout.setExpanded(false, true)
            }
        }
        viewPager2.apply {
            adapter = orderListPageAdapter
        }
        applyOffscreenPageLimit()
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // Tells every live child that implements IParentFragmentOp whether it is now the
            // selected page, records the index locally and in TabIndexStore, and tracks a slide
            // only when a user drag caused the change.
            override fun onPageSelected(position: Int) {
                val map = orderListPageAdapter.fragmentMap
                map?.forEach { (key, value) ->
                    val child = value?.get()
                    if (child != null) {
                        val child2 = child as? IParentFragmentOp
                        child2?.onPageSelected(key == position)
                    }
                }
                currentPosition = position
                TabIndexStore.getInstance().setCurrentIndex(currentPosition)
                try {
                    if (tabDragging && position in tabsList.indices) {
                        tabDataTrackClick(tabsList[position], "slide")
                    }
                } catch (e: Exception) {
                    AppLog.errorText(TAG, e.toString())
                }
                super.onPageSelected(position)
            }

            // Dragging marks the next selection as a slide; reaching idle clears the mark so later
            // programmatic changes are not tracked.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        tabDragging = true
                    }
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        tabDragging = false
                    }
                }
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })
        // ViewPager2's first child is its internal RecyclerView; the cast depends on that. Two
        // page views are kept cached without rebinding.
        val childAt = viewPager2.getChildAt(0)
        val recyclerView = childAt as RecyclerView
        recyclerView.setItemViewCacheSize(2)
    }

    /**
     * TAB 个数驱动 offscreenPageLimit：TAB 数 - 1，最小为 1
     */
    private fun applyOffscreenPageLimit() {
        val tabCount = tabsList.size
        // Example: 5 tabs give 4, so every page stays alive; 0 or 1 tabs give 1, because
        // ViewPager2 accepts no value below 1 other than its default constant.
        val limit = if (tabCount - 1 >= 1) tabCount - 1 else 1
        viewPager2.offscreenPageLimit = limit
    }

    /**
     * Runs on every app bar offset change and after a v14 profile event. It moves the background
     * with the collapse, chooses which sticky bar is shown and sets its alpha.
     */
    private fun changeBgY() {
        // 不修改底部滚动区域，上滑修改top的y
        val statusBarHeight = -mDy
        // statusBarHeight is the positive collapse distance. The background is shifted up by that
        // distance, clamped to [-450dp, 0]; with mDy = -200 and 450dp larger than 200 px, y =
        // -200.
        val y = Math.max(-ScreenUtil.dp2px(450.0f), Math.min(-statusBarHeight, 0))
        plusMemberBg.translationY = y.toFloat()

        // The sticky bar only matters once the collapse passes titleOffset; at or below it both
        // bars are hidden.
        val offset = Math.abs(statusBarHeight) - titleOffset
        AppLog.logDebug(TAG, "changeBgY: $offset")
        // When past the threshold, the first check restores the user bar if it is hidden; the
        // second then flips to the login bar when nobody is logged in. For a logged-out user the
        // two run one after the other in the same call.
        if (offset > 0) {
            if (cpUserAllRl.visibility == View.GONE) {
                cpUserAllRl.visibility = View.VISIBLE
                cpTopLogin.visibility = View.GONE
            }
            if (cpTopLogin.visibility == View.GONE && !MemberServiceHolder.getInstance().isLogin()) {
                cpTopLogin.visibility = View.VISIBLE
                cpUserAllRl.visibility = View.GONE
            }
        } else {
            cpUserAllRl.visibility = View.GONE
            cpTopLogin.visibility = View.GONE
        }
        // Fade progress beyond the threshold. Example: with density 3, animOffset is 450, so a
        // collapse of titleOffset + 225 px gives alpha 0.5.
        var alpha = (Math.abs(statusBarHeight) - titleOffset).toFloat() / getAnimOffset()
        // The negated comparisons clamp to [0, 1] and also turn NaN into 0.
        if (!(0f < alpha)) {
            alpha = 0f
        }
        if (!(1f > alpha)) {
            alpha = 1f
        }
        cpUserAllRl.alpha = alpha
        cpTopLogin.alpha = alpha

        // v14 新 profile：滚过标题区且已登录时显示吸顶 RL，否则隐藏
        if (::cpV14HeaderRl.isInitialized) {
            // In v14 mode the older user bar is always hidden; the v14 bar appears past the
            // threshold only when logged in, using the same alpha.
            if (isV14Profile) {
                val visible = Math.abs(statusBarHeight) - titleOffset > 0 &&
                    MemberServiceHolder.getInstance().isLogin()
                cpUserAllRl.visibility = View.GONE
                cpV14HeaderRl.visibility = if (visible) View.VISIBLE else View.GONE
                cpV14HeaderRl.alpha = alpha
            } else {
                cpV14HeaderRl.visibility = View.GONE
            }
        }
        // Runs on every offset change, but the guard inside it lets it act at most once per view.
        checkTopHeaderLayout()
    }

    /**
     * Computed on first use instead of at construction, then reused.
     */
    private fun getAnimOffset(): Float {
        if (animOffset == null) {
            animOffset = ScreenUtil.getDensity() * 150
        }
        return animOffset!!
    }

    /**
     * Cancels any running request first, so the generation read next is the freshly incremented
     * one. Example: generation 3 becomes 4 and the new listener captures 4; a later reload moves
     * it to 5, and callbacks still carrying 4 are dropped.
     */
    private fun loadRequest()
    {
        cancelLoadRequest()
        val generation = loadRequestGeneration
        performanceManager.markStart()
        val handle = myViewModel.loadPageStream(PageLoadDataListener(this, generation))
        loadRequestHandle = handle
    }

    private fun cancelLoadRequest()
    {
        // Bumping the generation invalidates every listener created before this point, even ones
        // whose handle.close() cannot stop an in-flight callback already posted to the main
        // thread.
        loadRequestGeneration++
        loadRequestHandle?.close()
        loadRequestHandle = null
    }

    /**
     * Besides matching the generation, the fragment must still be attached, not being removed and
     * hold a view, because every callback that passes this check touches views.
     */
    private fun isLoadRequestActive(generation: Long): Boolean
    {
        return generation == loadRequestGeneration &&
            isAdded &&
            !isRemoving &&
            !isDetached &&
            view != null
    }

    /**
     * Handles each streamed chunk on the main thread, whether it comes from the cache, the network
     * or the my_order placeholder. The first protocol is stored as is; later ones are merged with
     * update. The merged protocol, not the incoming chunk, is what gets cached. Page-enter
     * tracking runs only when isResumed and isEnter are both true, and the SPM is reported only
     * when spmb is non-empty.
     */
    internal fun onLoadRequestSucceed(protocol: Protocol)
{
        // Runs before the protocol is stored; with show false the error page is hidden whatever
        // the protocol state.
        showErrorView(false)
        hiddenProgress()
        if(cyberContext?.protocol == null)
{
            cyberContext?.protocol = protocol
        }
else {
            cyberContext?.protocol?.update(protocol)
        }
        // The root view is rendered or updated before the tabs, and both read the merged protocol
        // through cyberContext.
        renderProtocol()
        renderTab(protocol)
        cyberContext?.protocol?.let { protocolCache.set(subBiz, it) }
        if(isResumed && isEnter)
{
            dataTrackPageEnter()
            val pageSpmb = getPageSPMB()
            if(!pageSpmb.isNullOrEmpty())
{
                updateSpm()
}
        }
}

    /**
     * Needs a root entry in the structure and an attached context. The first successful render
     * creates the root view and adds it to the header; later calls update it in place and scroll
     * the root list back to its first item. Off the main thread the work is posted to the view,
     * and it is skipped when there is no view.
     */
    private fun renderProtocol() {
        val run: () -> Unit = {
            val key: String? = cyberContext?.protocol?.structure?.get("root")?.type
            if(key != null && context != null)
{
                // If no renderer exists, or rendering fails, cyberRoot stays null and the next
                // call tries a full render again.
                if(cyberContext?.cyberRoot == null)
                {
                    var result: ViewResult<View>? = null
                    if (cyberContext?.containerRenderer != null) {
                        result = cyberContext?.containerRenderer?.render("root", requireContext())
                    }
                    renderRootView(result)
                }
                else {
                    // Updates only an already rendered root, so the header view tree is kept
                    // rather than rebuilt.
                    if (cyberContext?.containerRenderer != null) {
                        cyberContext?.containerRenderer?.update("root", requireContext())
                    }
                    reanchorRootListToTop()
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run()
        } else {
            view?.post { run() }
        }
    }

    /**
     * Only a SUCCESS result is kept and added to the header, filling it; any other state leaves
     * the header empty.
     */
    private fun renderRootView(result: ViewResult<out View?>?) {
        if (result?.state == ViewResultState.SUCCESS) {
            cyberContext?.cyberRoot = result.view
            // Load-more is turned off on the root list.
            if (cyberContext?.cyberRoot is BelvoZa) {
                val belvoZa = cyberContext?.cyberRoot as? BelvoZa
                belvoZa?.enableLoadMore(false)
            }
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            headerLayout.addView(result.view, layoutParams)
        }
    }

    /**
     * Shows the tab bar only when some root child key contains workbench_feed_tab. In that case
     * the toolbar becomes INVISIBLE, so it still takes space. Without a structure, visibility is
     * left as is.
     */
    private fun renderTab(protocol: Protocol) {
        // 根据 root 下是否包含 feed tab 控制导航条显隐
        if (protocol.structure != null) {
            val rootNode = protocol.structure?.get("root")
            // Only the first match is recorded; later matches are ignored.
            var receptionIndex = -1
            rootNode?.children?.let { children ->
                children.forEachIndexed { index, s ->
                    if (receptionIndex < 0 && s.contains("workbench_feed_tab")) {
                        receptionIndex = index
                    }
                }
            }
            if (receptionIndex >= 0) {
                tabLayout?.visibility = View.VISIBLE
                toolbar.visibility = View.INVISIBLE
            } else {
                tabLayout?.visibility = View.GONE
            }
        }

        // A feed tab component is preferred over the v8_guess_prefer_tab fallback. When neither
        // key exists, the tabs and pager stay unchanged.
        val componentKeyTab: String? = protocol.component?.keys?.firstOrNull {
            it.contains("workbench_feed_tab")
        }
        val componentKeyPrefer: String? = protocol.component?.keys?.firstOrNull { it.contains("v8_guess_prefer_tab") }

        if (componentKeyTab != null) {
            val workbenchTabItemsTab: List<WorkbenchTabItem> =
                tabLayout?.bindData(protocol.component?.get(componentKeyTab)?.data)!!
            tabLayout?.setSpmAB(protocol.component?.get(componentKeyTab)?.template?.spmc)
            // Rebuilds only when isTabDataChange reports a difference between tabsList and
            // tabLayout.models, or when a reload asked for a forced rebuild.
            if (isTabDataChange() || forceRefreshRebuild) {
                forceRefreshRebuild = false
                tabsList.clear()
                tabsList.addAll(workbenchTabItemsTab)
                refreshViewPager()
            }
        } else if (componentKeyPrefer != null) {
            // The fallback tabs come from bindData(null), and spmAB comes from the page's own
            // spmb.
            val workbenchTabItemsPrefer: List<WorkbenchTabItem> = tabLayout?.bindData(null)!!
            tabLayout?.setSpmAB(getPageSPMB())
            // 兜底 TAB 数量未变且非强刷时不重建
            var skipRefresh = false
            // Skips the rebuild when tabs already exist, their count equals tabLayout.models, and
            // no rebuild is forced; tab contents are not compared here.
            if (!tabsList.isEmpty()) {
                val currentModels = tabLayout?.models
                if (currentModels != null && tabsList.size == currentModels.size) {
                    if (!forceRefreshRebuild) {
                        skipRefresh = true
                    }
                }
            }
            if (!skipRefresh) {
                forceRefreshRebuild = false
                tabsList.clear()
                tabsList.addAll(workbenchTabItemsPrefer)
                refreshViewPager()
            }
        }
    }

    /**
     * Exposure is tracked for each tab only when the tab bar is visible, so a hidden bar reports
     * nothing.
     */
    private fun refreshViewPager() {
        rebuildPageAdapter()
        tabLayout?.bindViewPager2(viewPager2, orderListOnTabSelectListener)
        if (tabLayout?.visibility == View.VISIBLE) {
            for (item in tabsList) {
                tabDataTrackExpose(item)
            }
        }
    }

    /**
     * 重建 viewPager 的 adapter：清空 fragmentMap，并在重设 adapter 前先从 childFragmentManager 中移除旧 Fragment。
     */
    private fun rebuildPageAdapter() {
        // 先把旧 adapter 里还活着的 Fragment 收集下来
        val oldFragments = ArrayList<Fragment>()
        orderListPageAdapter.fragmentMap.values.forEach { ref ->
            val fragment = ref.get()
            if (fragment != null) {
                oldFragments.add(fragment)
            }
        }
        // The adapter is detached before the map is cleared and the old children are removed in
        // one transaction. commitAllowingStateLoss lets the removal run even after the state has
        // been saved.
        viewPager2.adapter = null
        orderListPageAdapter.fragmentMap.clear()
        // 旧 Fragment 需从 FragmentManager 中移除
        if (oldFragments.isNotEmpty()) {
            val transaction = childFragmentManager.beginTransaction()
            for (fragment in oldFragments) {
                transaction.remove(fragment)
            }
            transaction.commitAllowingStateLoss()
        }
        // The new adapter wraps the same tabsList instance that renderTab just refilled.
        orderListPageAdapter = WorkbenchPagerAdapter(tabsList, this)
        viewPager2.adapter = orderListPageAdapter
        val tabCount = tabsList.size
        // The previous page is restored without animation only when it still exists; otherwise the
        // pager keeps its default item.
        if (currentPosition in 0 until tabCount) {
            viewPager2.setCurrentItem(currentPosition, false)
        }
        applyOffscreenPageLimit()
    }

    /**
     * The page name and url are set right after the enter call, and the url comes from the
     * protocol's global pageUrl, which may be null.
     */
    private fun dataTrackPageEnter() {
        DataTrack.getInstance().pageEnter(activity, "Workbench_Buyer_v3")
        DataTrack.getInstance().updatePageName(activity, "Workbench_Buyer_v3")
        DataTrack.getInstance().updatePageProperty(activity, "url", getPageUrl())
    }

    /**
     * Each cast names the parent layout type the view must sit in. Bar height is status bar plus
     * 44 dp; example: a 24 dp status bar on a density-3 screen gives 72 + 132 = 204 px for the
     * sticky container, its background, the login bar and the v14 background.
     */
    private fun setViewsLayoutParams() {
        // 顶部吸顶头的高度 = 状态栏 + 44dp
        val height = StatusBarUtil.getStatusBarHeight(activity) + ScreenUtil.dp2px(44.0f)
        val topHeaderLayoutParams = topHeaderLayout.layoutParams as FrameLayout.LayoutParams
        topHeaderLayoutParams.height = height
        topHeaderLayout.layoutParams = topHeaderLayoutParams
        // 设置按钮的布局模块大小设置
        val settingRlLayoutParams = cpHeaderSettingRl.layoutParams as LinearLayout.LayoutParams
        settingRlLayoutParams.height = ScreenUtil.dp2px(44.0f)
        settingRlLayoutParams.width = ScreenUtil.dp2px(44.0f)
        cpHeaderSettingRl.layoutParams = settingRlLayoutParams
        // 切换身份按钮的布局模块大小设置
        val changeRlLayoutParams = cpUserChangeRl.layoutParams as LinearLayout.LayoutParams
        changeRlLayoutParams.height = ScreenUtil.dp2px(44.0f)
        changeRlLayoutParams.width = ScreenUtil.dp2px(44.0f)
        cpUserChangeRl.layoutParams = changeRlLayoutParams
        // 设置按钮的icon大小
        val settingIvLayoutParams = cpHeaderSettingIv.layoutParams as RelativeLayout.LayoutParams
        settingIvLayoutParams.height = ScreenUtil.dp2px(24.0f)
        settingIvLayoutParams.width = ScreenUtil.dp2px(24.0f)
        cpHeaderSettingIv.layoutParams = settingIvLayoutParams
        // 用户头像大小设置
        val headerIvLayoutParams = cpUserHeaderIv.layoutParams as FrameLayout.LayoutParams
        headerIvLayoutParams.height = ScreenUtil.dp2px(30.0f)
        headerIvLayoutParams.width = ScreenUtil.dp2px(30.0f)
        cpUserHeaderIv.layoutParams = headerIvLayoutParams

        val titleRlLayoutParams = cpUserTitleRl.layoutParams as RelativeLayout.LayoutParams
        titleRlLayoutParams.height = ScreenUtil.dp2px(44.0f)
        titleRlLayoutParams.topMargin = StatusBarUtil.getStatusBarHeight(activity)
        cpUserTitleRl.layoutParams = titleRlLayoutParams
        // 背景高度
        val layoutParams = cpUserHeaderBgIv.layoutParams
        layoutParams.height = height
        cpUserHeaderBgIv.layoutParams = layoutParams
        // 处理透明效果，需要补充toolbar高度设置
        val toolbarLayoutParams = toolbar.layoutParams
        toolbarLayoutParams.height = StatusBarUtil.getStatusBarHeight(activity) + ScreenUtil.dp2px(44.0f)
        toolbar.layoutParams = toolbarLayoutParams
        // 登录栏高度
        val topLoginLayoutParams = cpTopLogin.layoutParams
        topLoginLayoutParams.height = height
        cpTopLogin.layoutParams = topLoginLayoutParams

        // v14 吸顶按钮 RL 1:1 对齐旧 RL（高 44dp = toolbar 高度；topMargin 避开状态栏）
        val v14ContentLayoutParams = cpV14HeaderContentRl.layoutParams as RelativeLayout.LayoutParams
        v14ContentLayoutParams.height = ScreenUtil.dp2px(44.0f)
        v14ContentLayoutParams.topMargin = StatusBarUtil.getStatusBarHeight(activity)
        cpV14HeaderContentRl.layoutParams = v14ContentLayoutParams
        // v14 bg IV 撑满吸顶 RL 高度
        val lp = cpV14HeaderBgIv.layoutParams
        lp.height = height
        cpV14HeaderBgIv.layoutParams = lp
    }

    /**
     * Covers a user bar made visible but measured at zero size. After the first attempt the flag
     * blocks any more posts for this view.
     */
    private fun checkTopHeaderLayout() {
        // 顶部头部布局尺寸校正
        if (isTopHeaderRelayout) return
        if (cpUserAllRl.visibility == View.VISIBLE) {
            val width = cpUserAllRl.width
            val height = cpUserAllRl.height
            if (width > 0 && height > 0) {
                return
            }
            isTopHeaderRelayout = true
            topHeaderLayout.post {
                // Checks again inside the post, because by then the view may be detached, hidden
                // or already laid out.
                if (topHeaderLayout.isAttachedToWindow && cpUserAllRl.visibility == View.VISIBLE) {
                    if (cpUserAllRl.width != 0 && cpUserAllRl.height != 0) {
                        return@post
                    }
                    cpUserAllRl.requestLayout()
                    topHeaderLayout.requestLayout()
                }
            }
        }
    }

    /**
     * True only when the app bar is fully expanded and the current child reports it is at its top.
     * A missing child, or one that is not IParentFragmentOp, counts as at top, because the plain
     * let also runs on null.
     */
    override fun isScrollInTop(): Boolean {
        val fragmentMap = orderListPageAdapter.fragmentMap
        val currentFragmentWeak = fragmentMap?.get(currentPosition)
        val result = if (mDy == 0) currentFragmentWeak?.get().let { iParentFragment ->
            (iParentFragment as? IParentFragmentOp)?.isTop() ?: true
        } else {
            return false
        }
        return result == true
    }

    /**
     * 标题切换与前一次不一致，切换刷新数据
     */
    fun isTabDataChange(): Boolean {
        // An empty list always counts as changed, so the first tab data always builds the pager.
        if (tabsList.isEmpty()) return true

        // 数量不一致或任一 TAB 不同都视为变化
        val currentModels = tabLayout?.models
        if (currentModels == null || tabsList.size != currentModels.size) return true

        // Tabs are paired by title; when titles repeat, each tab is compared with the first model
        // of that title. Example: the same titles in a new order still count as unchanged when
        // isSameAs holds for each pair.
        for (newTab in tabsList) {
            val sameTab = currentModels.find { tab: WorkbenchTabItem? ->
                tab?.title == newTab.title
            }
            if (sameTab == null || !newTab.isSameAs(sameTab)) {
                return true
            }
        }
        return false
    }

    /**
     *  需要修改状态栏颜色的时候
     */
    fun needChangeStatusBarMode(): Boolean {
        // A parent argument visible=false vetoes the change; a missing parent or key defaults to
        // true.
        val visible = parentFragment?.arguments?.getBoolean("visible", true)
        if (visible == false) {
            return false
        }

        // Changes the status bar for either membership flag of the profile model, or when the last
        // header style event asked for a dark status bar.
        return model?.isChaoMaiMember == true ||
            model?.isVipMember == true ||
            isDarkStatusBar
    }

    /**
     * Does nothing when the current child is gone or does not implement IParentFragmentOp.
     */
    private fun backToTop() {
        val fragmentMap = orderListPageAdapter.fragmentMap
        val currentFragmentWeak = fragmentMap?.get(currentPosition)
        val currentFragment = currentFragmentWeak?.get()
        if (currentFragment is IParentFragmentOp) {
            currentFragment.toTop()
        }
    }

    /**
     * Starts the settings screen with an implicit action limited to this app's package; NEW_TASK
     * is added because the start uses the application context rather than an activity.
     */
    private fun openSettings() {
        val intent = Intent("android.alibaba.action.settings")
        intent.setPackage(AppUtil.getPackageName())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent)
    }

    /**
     * Does nothing when the content container was not found.
     */
    private fun showMelvitroEntry() {
        mLayoutContent?.let {
            EntryFloatHelper.showEntry(it)
        }
    }

    /**
     * From the second appearance on, the floating entry is shown again. The status bar is switched
     * only while in the foreground, and page-enter tracking needs the fragment, its parent and its
     * hint all visible.
     */
    override fun onPageAppear() {
        super.onPageAppear()
        // 打点
        performanceManager.onPageAppear(this)
        if (shouldRefreshMelvitro) {
            showMelvitroEntry()
        }
        if (needChangeStatusBarMode() && isForeground) {
            activity?.window?.let { StatusBarModeUtil.setStatusBarMode(true, it, context) }
        }
        if (userVisibleHint && !isHidden && isParentVisible() && activity != null) {
            dataTrackPageEnter()
        }
    }

    /**
     * Marks the floating entry for re-showing and undoes the status bar change. Page-leave
     * tracking runs when leaving by pause or while still visible, and reports the SPM first.
     */
    override fun onPageDisAppear(paused: Boolean) {
        super.onPageDisAppear(paused)
        shouldRefreshMelvitro = true
        if (needChangeStatusBarMode()) {
            activity?.window?.let { StatusBarModeUtil.setStatusBarMode(false, it, context) }
        }
        if ((paused || (userVisibleHint && !isHidden && isParentVisible())) && activity != null) {
            SpmDataCenter.getInstance().addSpm(getPageName(), getPageSPMB(), "custom", "page")
            DataTrack.getInstance().pageLeave(activity)
        }
    }

    /**
     * Cleared before super so anything triggered during the pause already sees the fragment as
     * background.
     */
    override fun onPause() {
        isForeground = false
        super.onPause()
        // 为了处理二级页面模式切换的时序问题
        isCurPause = true
    }

    /**
     * On every resume after the first, components whose template extraInfo has
     * shouldRefreshComponent set to true are reloaded one by one, and a deferred mode change is
     * run.
     */
    override fun onResume() {
        isForeground = true
        super.onResume()
        if (hasResume) {
            cyberContext?.protocol?.run {
                // The listener takes the current generation without raising it, so the next
                // loadRequest also discards these component results.
                val listener = ResumeComponentDataListener(this@WorkbenchFragmentV2, loadRequestGeneration)
                this.component?.filter {
                    it.value?.template?.extraInfo?.getString("shouldRefreshComponent") == "true"
                }?.forEach {
                    myViewModel.loadComponent(this, listener, it.key)
                }
            }
        }
        hasResume = true
        isCurPause = false
        if (mPendingChangeMode) {
            mPendingChangeMode = false
            reloadForModeChange()
        }
    }

    /**
     * isNeedShowProgress is not read here; the spinner only shows where callers turn it on.
     */
    override fun reload(isNeedShowProgress: Boolean)
    {
        // The mode manager is reset and a forced tab rebuild is armed before the new load starts.
        ChangeModeManager.getInstance().reset()
        forceRefreshRebuild = true
        loadRequest()
        tabLayout?.asyncNetSelect()
    }

    /**
     * Hands the shared coordinator layout to each created child that implements IParentFragmentOp.
     */
    override fun fragmentCreated(fragment: Fragment)
    {
        if(fragment is IParentFragmentOp)
        {
            (fragment as IParentFragmentOp).initCoordinatorLayout(coordinatorLayout)
        }
    }

    override fun getLayoutTabContent(): View
    {
        return coordinatorLayout
    }

    /**
     * Cancels first so no posted callback finds this fragment active once its view is gone.
     */
    override fun onDestroyView() {
        cancelLoadRequest()
        super.onDestroyView()
        mLayoutContainer?.onDestroy()
    }

    /**
     * Cancels again, because a request could have started after the view was destroyed, then drops
     * the page references and unregisters from EventBus.
     */
    override fun onDestroy() {
        cancelLoadRequest()
        super.onDestroy()
        orderListPageAdapter.fragmentMap?.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Hidden counts as background for the status bar logic.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        isForeground = !hidden
        super.onHiddenChanged(hidden)
    }

    /**
     * Login refreshes are throttled to one per 5 s of uptime. Example: a success at 10000 ms
     * reloads and stores the time; one at 13000 ms is skipped; one at 15001 ms reloads. The
     * account sync step runs on every call.
     */
    override fun success() {
        if (SystemClock.uptimeMillis() - lastRefreshTime > 5000) {
            loadForLogin()
            lastRefreshTime = SystemClock.uptimeMillis()
        }
        // If the sync manager already exists an event is posted to it; otherwise it is initialised
        // and nothing is posted.
        if (WorkbenchSettings.isAccountSyncEnabled()) {
            if (AccountSyncManager.instance != null) {
                EventBus.getDefault().post(AccountSyncEvent())
            } else {
                AccountSyncInitializer.init(AppUtil.getApplication())
            }
        }
    }

    override fun cancel() {
    }

    override fun failured() {
    }

    /**
     * Reloads without the throttle, then saves an empty role.
     */
    override fun weedout() {
        loadForLogin()
        WorkbenchSettings.saveRole("")
    }

    override fun isOnlyCallback(): Boolean {
        return false
    }

    private fun loadForLogin() {
        reload(true)
    }

    /**
     * 上报页面 spm
     */
    private fun updateSpm() {
        SpmDataCenter.getInstance().addSpm(getPageName(), getPageSPMB(), "custom", "page")
    }

    /**
     * Holds the fragment only weakly, so a pending network callback does not keep it alive. Every
     * callback is posted to the main handler and runs only if the fragment still exists.
     */
    abstract class FragmentDataListener(fragment: WorkbenchFragmentV2, @JvmField val generation: Long) :
        IWorkbenchProtocolDataListener
    {
        // Read on the main thread inside the posted blocks.
        @JvmField
        val fragmentRef: WeakReference<WorkbenchFragmentV2> = WeakReference(fragment)

        fun requestGeneration(): Long
        {
            return generation
        }

        // 仅在请求仍有效时回调到主线程
        fun dispatchIfActive(op: (WorkbenchFragmentV2) -> Unit)
        {
            Handler_.getMainHandler().post {
                val workbenchFragment: WorkbenchFragmentV2? = fragmentRef.get()
                if(workbenchFragment != null && workbenchFragment.isLoadRequestActive(generation))
                {
                    op.invoke(workbenchFragment)
                }
            }
        }

        // Unlike dispatchIfActive, this skips the generation and lifecycle check; callers needing
        // those must test them inside op.
        fun dispatch(op: (WorkbenchFragmentV2) -> Unit)
        {
            Handler_.getMainHandler().post {
                val workbenchFragment: WorkbenchFragmentV2? = fragmentRef.get()
                if(workbenchFragment != null)
                {
                    op.invoke(workbenchFragment)
                }
            }
        }
    }

    /**
     * Receives stream callbacks for one page load. Successes are merged, and errors show the error
     * page only when nothing has been rendered yet.
     */
    class PageLoadDataListener(fragment: WorkbenchFragmentV2, generation: Long) :
        FragmentDataListener(fragment, generation) {

        /**
         * A null protocol is ignored.
         */
        override fun onStreamRequestSuccess(protocol: Protocol?)
        {
            this.dispatchIfActive { workbenchFragment: WorkbenchFragmentV2 ->
                if (protocol != null) {
                    workbenchFragment.onLoadRequestSucceed(protocol)
                }
            }
        }

        /**
         * Errors and failures act the same: the spinner goes away, and the error page appears only
         * when no protocol is stored.
         */
        override fun onStreamRequestError(statusCode: Int?, message: String?)
        {
            this.dispatchIfActive { workbenchFragment: WorkbenchFragmentV2 ->
                workbenchFragment.showErrorView(true)
                workbenchFragment.hiddenProgress()
            }
        }

        override fun onStreamRequestFail(message: String?) {
            dispatchIfActive { workbenchFragment: WorkbenchFragmentV2 ->
                workbenchFragment.showErrorView(true)
                workbenchFragment.hiddenProgress()
            }
        }

        /**
         * Performance bookkeeping runs even for stale requests. After that, only an active request
         * goes on to log root children missing from the components (the prefer tab excepted) and
         * to add a placeholder when the my_order component never arrived and the view model has no
         * my_order.
         */
        override fun onStreamRequestFinished(statusCode: Int?) {
            dispatch { workbenchFragment: WorkbenchFragmentV2 ->
                workbenchFragment.performanceManager.onRequestFinish()
                // The posted block runs after the stream has ended, so the active check is made
                // here and not when the callback arrives.
                if (!workbenchFragment.isLoadRequestActive(requestGeneration())) {
                    return@dispatch
                }
                val vm: WorkbenchV2ViewModel = workbenchFragment.myViewModel
                val protocol: Protocol? = workbenchFragment.cyberContext?.protocol
                val dataListener = this@PageLoadDataListener
                if (protocol != null) {
                    val loss = ArrayList<String>()
                    protocol.structure?.get("root")?.children?.forEach {
                        if (!protocol.component.keys.contains(it) && !it.contains("v8_guess_prefer_tab")) {
                            loss.add(it)
                        }
                    }
                    AppLog.logDebug("WorkbenchV2ViewModel", "checkComponentLoss $loss")
                    val myOrderKey: String? = protocol.structure?.get("root")?.children?.firstOrNull {
                        it.contains("my_order")
                    }
                    // my_order 组件缺失时补一个空数据的 native 占位组件
                    if (!vm.hasMyOrder && myOrderKey != null && !protocol.component.keys.contains(myOrderKey)) {
                        AppLog.logDebug("WorkbenchV2ViewModel", "checkMyOrderLoss $myOrderKey")
                        val lossProtocol = Protocol()
                        lossProtocol.component = LinkedHashMap()
                        // The key is split at its last underscore into component type and template
                        // id. Example: shop_my_order_7 gives type shop_my_order and id 7; myorder
                        // gives type myorder and an empty id.
                        val pair = if (myOrderKey.isEmpty()) {
                            Pair("", "")
                        } else {
                            val index = myOrderKey.lastIndexOf('_')
                            if (index != -1) {
                                Pair(myOrderKey.substring(0, index), myOrderKey.substring(index + 1))
                            } else {
                                Pair(myOrderKey, "")
                            }
                        }
                        // The placeholder is a native, non-SSR component with an empty JSON data
                        // object.
                        val component = Component()
                        val template = Template()
                        template.id = pair.second
                        template.componentType = pair.first
                        template.renderType = "native"
                        component.template = template
                        component.data = JSONObject()
                        component.setSupportSSR(false)
                        lossProtocol.component.put(myOrderKey, component)
                        // Goes through the normal success path, so it is posted again, checked
                        // again and merged like any other chunk.
                        dataListener.onStreamRequestSuccess(lossProtocol)
                    }
                }
            }
        }
    }

    /**
     * Handles per-component reloads started from onResume. Results are merged and re-rendered in
     * place, while the tabs and the cache are left alone; errors are ignored.
     */
    class ResumeComponentDataListener(fragment: WorkbenchFragmentV2, generation: Long) :
        FragmentDataListener(fragment, generation) {

        /**
         * Merges only into an existing protocol; when none is stored the update does nothing and
         * only the render runs.
         */
        override fun onStreamRequestSuccess(protocol: Protocol?) {
            dispatchIfActive { workbenchFragment: WorkbenchFragmentV2 ->
                if (protocol != null) {
                    workbenchFragment.cyberContext?.protocol?.update(protocol)
                    workbenchFragment.renderProtocol()
                }
            }
        }

        override fun onStreamRequestError(statusCode: Int?, message: String?) {
        }

        override fun onStreamRequestFail(message: String?) {
        }

        override fun onStreamRequestFinished(statusCode: Int?) {
        }
    }

    /**
     * Switches the header to v14 mode, binds the new data, then reruns changeBgY so visibility
     * matches the current scroll.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(w1: WorkbenchProfileV14Event?) {
        if (w1 == null) {
            return
        }
        isV14Profile = true
        bindV14Sticky(w1)
        changeBgY()
    }

    /**
     * The avatar and title are always replaced. The background and the three tool icons change
     * only when the event carries a non-empty url, so earlier images stay otherwise.
     */
    private fun bindV14Sticky(e: WorkbenchProfileV14Event) {
        v14FollowUrl = e.followUrl
        v14AddressUrl = e.addressUrl
        cpV14AvatarIv.setImageUrl(e.avatarUrl)
        cpV14TitleTv.text = e.title
        if (!TextUtils.isEmpty(e.bgUrl)) {
            cpV14HeaderBgIv.setImageUrl(e.bgUrl)
        }
        if (!TextUtils.isEmpty(e.followIcon)) {
            cpV14ToolFollow.setImageUrl(e.followIcon)
        }
        if (!TextUtils.isEmpty(e.addressIcon)) {
            cpV14ToolAddress.setImageUrl(e.addressIcon)
        }
        if (!TextUtils.isEmpty(e.settingIcon)) {
            cpV14ToolSetting.setImageUrl(e.settingIcon)
        }
    }

    /**
     * Stores the model and leaves v14 mode. A new model shows the identity switch and settings
     * buttons and styles the title; an older model shows the text buttons instead and hides those.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(u1: UserProfileV12Model?)
    {
        if(u1 == null) return
        model = u1
        isV14Profile = false
        if(u1.isNewModel)
{
            cpUserChangeRl.visibility = View.VISIBLE
            cpHeaderWWIv.visibility = View.GONE
            cpHeaderSettingRl.visibility = View.VISIBLE
            model?.let {
                cpUserHeaderBgIv.visibility = View.VISIBLE
                plusMemberBg.visibility = View.VISIBLE
                profileSubIcon.visibility = View.VISIBLE

                profileSubIcon.setImageUrl(it.profilePhotoIcon)
                // The sub icon's size is parsed from its url. Height is fixed at 14 dp and width
                // keeps the parsed ratio with integer division; example: parsed 60 x 30 at 42 px
                // for 14 dp gives 60 * 42 / 30 = 84 px. If either part fails to parse, the size is
                // left alone.
                val iconHeight = VersionNumberParser.parseHeight(model?.profilePhotoIcon)
                val iconWidth = VersionNumberParser.parseWidth(model?.profilePhotoIcon)
                if (iconHeight != null && iconWidth != null) {
                    val layoutParams = profileSubIcon.getLayoutParams()
                    layoutParams.height = ScreenUtil.dp2px(14.0f)
                    layoutParams.width = iconWidth * ScreenUtil.dp2px(14.0f) / iconHeight
                    profileSubIcon.setLayoutParams(layoutParams)
                }
                cpUserHeaderIv.setImageUrl(it.imgUrl)
                // When the model name equals this fixed string and a stored nickname exists, the
                // stored nickname is shown instead.
                if ("\u6635\u79f0\u83b7\u53d6\u5931\u8d25" == it.name && !TextUtils.isEmpty(
                        UserInfoManager.getInstance().getNick()
                    )
                ) {
                    cpUserTitleTv.setText(UserInfoManager.getInstance().getNick())
                } else {
                    cpUserTitleTv.setText(it.name)
                }
                cpUserTitleTv.setTextColor(-0x1)
                cpUserTitleTv.maxWidth = ScreenUtil.dp2px(120.0f)
                cpUserTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(14.0f).toFloat())
                cpChangeUserIdentityTvNew.setText(it.changeText)
                // Labels longer than two characters use 11 dp text, shorter ones 12 dp.
                if(cpChangeUserIdentityTvNew.getText().length > 2)
                {
                    cpChangeUserIdentityTvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(11.0f).toFloat())
}
else
{
                    cpChangeUserIdentityTvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(12.0f).toFloat())
                }
                cpChangeUserIdentityTvNew.paint.isFakeBoldText = true

                // Dark mode is on for either membership flag.
                mLayoutContainer?.setDarkMode(it.isVipMember || it.isChaoMaiMember)
            }
            cpChangeUserIdentityTv.visibility = View.GONE
            cpHeaderSettingTv.visibility = View.GONE
            // Unlike the other status bar switches, this one does not check isForeground.
            if(needChangeStatusBarMode())
            {
                activity?.window?.let { StatusBarModeUtil.setStatusBarMode(true, it, context) }
            }
            return
        }

        // For the older model the header background, plus background and sub icon show only for
        // VIP members.
        cpChangeUserIdentityTv.visibility = View.VISIBLE
        cpHeaderSettingTv.visibility = View.VISIBLE
        model?.let {
            if (it.isVipMember) {
                cpUserHeaderBgIv.visibility = View.VISIBLE
                plusMemberBg.visibility = View.VISIBLE
                profileSubIcon.visibility = View.VISIBLE

                profileSubIcon.setImageUrl(it.profilePhotoIcon)
            } else {
                plusMemberBg.visibility = View.GONE
                profileSubIcon.visibility = View.GONE
                cpUserHeaderBgIv.visibility = View.GONE
            }
            cpUserHeaderIv.setImageUrl(it.imgUrl)
            if ("\u6635\u79f0\u83b7\u53d6\u5931\u8d25" == it.name && !TextUtils.isEmpty(
                    UserInfoManager.getInstance().getNick()
                )
            ) {
                cpUserTitleTv.setText(UserInfoManager.getInstance().getNick())
            } else {
                cpUserTitleTv.setText(it.name)
            }
            cpUserTitleTv.setTextColor(-14540254)
            cpChangeUserIdentityTv.setText(it.changeText)
        }

        cpUserChangeRl.visibility = View.GONE
        cpHeaderWWIv.visibility = View.GONE
        cpHeaderSettingRl.visibility = View.GONE
    }

    /**
     * Goes through success, so the 5 s throttle applies.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    open fun onEvent(refreshEvent: LoginRefreshEvent?) {
        success()
    }

    /**
     * Ignored while the app bar is fully expanded. Otherwise the current child scrolls to the top,
     * and the click is tracked only when an spmB can be derived.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(c: StatusBarClickEvent?) {
        if (mDy == 0) {
            AppLog.logDebug(TAG, "StatusBarClickEvent: $mDy, inTop return")
            return
        }
        backToTop()
        val extras = HashMap<String, String>()
        val spmb = getPageSPMB()
        val b: String = SpmcUtil.getSpmB(spmb)
        if (TextUtils.isEmpty(b)) {
            AppLog.errorText(TAG, "StatusBarClickEvent spmB is empty")
            return
        }
        extras["spm-cnt"] = SpmcUtil.getSpmABCD(b, "StatusBar", "BackToTop")
        extras["arg1_none_prefix"] = "true"
        DataTrack.getInstance().viewClick("", "BbuyerWorkbench_StatusBar_BackToTop", extras)
    }

    /**
     * Uses a fixed height of 265 dp for the plus background.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(m1: PlusMemberBgEvent?) {
        if (m1 == null) {
            return
        }
        plusMemberBg.setImageUrl(m1.getBgUrl())
        val layoutParams = plusMemberBg.layoutParams
        layoutParams.height = ScreenUtil.dp2px(265.0f)
        plusMemberBg.layoutParams = layoutParams
        cpUserHeaderBgIv.setImageUrl(m1.getNormalBgUrl())
    }

    /**
     * The background height comes straight from the event, taken as pixels. The dark flag is
     * stored before the status bar check reads it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(o1: MemberHeaderStyleEvent?) {
        if (o1 == null) {
            return
        }
        plusMemberBg.setImageUrl(o1.getBgUrl())
        val layoutParams = plusMemberBg.layoutParams
        layoutParams.height = o1.getBgHeight()
        plusMemberBg.layoutParams = layoutParams
        cpUserHeaderBgIv.setImageUrl(o1.getHeaderBgUrl())
        isDarkStatusBar = o1.isDarkStatusBar()
        if (needChangeStatusBarMode() && isForeground) {
            activity?.window?.let { StatusBarModeUtil.setStatusBarMode(true, it, context) }
        }
        profileSubIcon.visibility = View.GONE
    }

    /**
     * Enabling only changes visibility when it is not already VISIBLE; disabling always hides.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(flag: BooleanFlag?) {
        if (flag == null) {
            return
        }
        if (flag.isEnabled()) {
            if (plusMemberBg.visibility != View.VISIBLE) {
                plusMemberBg.visibility = View.VISIBLE
            }
        } else {
            plusMemberBg.visibility = View.GONE
        }
    }

    /**
     * Routes login status to the LoginListener methods; other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    open fun onEvent(h1: LoginStatusHolder) {
        when (h1.getLoginStatus()) {
            LoginStatus.SUCCESS -> success()
            LoginStatus.WEEDOUT -> weedout()
            LoginStatus.CANCEL -> cancel()
            LoginStatus.FAIL -> failured()
            else -> {
            }
        }
    }

    /**
     * While paused, the reload is kept for the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(c_: ModeChangeEvent?) {
        if (!isCurPause) {
            reloadForModeChange()
        } else {
            mPendingChangeMode = true
        }
    }

    /**
     * Stops and resets the current child's list, expands the app bar without animation, then
     * reloads.
     */
    private fun reloadForModeChange() {
        // 模式切换时回到顶部并展开 appBar
        val fragmentMap = orderListPageAdapter.fragmentMap
        val currentFragmentWeak = fragmentMap?.get(currentPosition)
        val currentFragment = currentFragmentWeak?.get()
        // Finds the list by id inside the current child's view; without a child or a list only the
        // expand and reload happen.
        val recyclerView = currentFragment?.view?.findViewById<View?>(R.id.cyber_recycler_view) as? RecyclerView
        recyclerView?.stopScroll()
        recyclerView?.scrollToPosition(0)
        appBarLayout.setExpanded(true, false)
        reload(true)
    }

    /**
     * Dispatches all header clicks by view id.
     */
    override fun onClick(v: View)
    {
        val id = v.id
        // The older header and the v14 header avatar and title both open the member center url
        // when the model has one.
        if (id == R.id.cp_user_header_iv || id == R.id.cp_user_title_tv)
        {
            val url = model?.memberCenter?.url
            if(!TextUtils.isEmpty(url))
            {
                Navn.from().to(Uri.parse(url))
            }
        }
else if(id == R.id.cp_user_change_identity_tv_new || id == R.id.cp_user_change_identity_tv || id == R.id.cp_user_change_identity_rl_new)
        {
            // A target url wins. Without one, and when role switching is not disabled, the role is
            // stored and broadcast as a TextWrapper event.
            model?.let {
                val targetUrl = it.changeTargetUrl
                if(!TextUtils.isEmpty(targetUrl))
                {
                    Navn.from().to(Uri.parse(targetUrl))
                }
                else
                {
                    if(!WorkbenchConfig.isRoleSwitchDisabled())
                    {
                        val role = it.role
                        WorkbenchUtils.updateWorkbenchRole(role)
                        EventBus.getDefault().post(TextWrapper(role))
                    }
                }
            }
        }
else if(id == R.id.cp_header_setting_icon_iv || id == R.id.cp_header_setting_icon_tv || id == R.id.cp_header_setting_icon_rl)
{
            openSettings()
        }
else if(id == R.id.workbench_top_login_tv)
{
            // Opens a fixed login page.
            Navn.from().to(Uri.parse("https://m.marketplace.example/pass.html"))
        }
else if(id == R.id.cp_header_ww_icon_tv)
{
            model?.let {
                if (!TextUtils.isEmpty(it.serviceCenterUrl)) {
                    Navn.from().to(Uri.parse(it.serviceCenterUrl))
                }
            }
        }
else if(id == R.id.cp_v14_avatar_iv || id == R.id.cp_v14_title_tv)
{
            val url = model?.memberCenter?.url
            if (!TextUtils.isEmpty(url)) {
                Navn.from().to(Uri.parse(url))
            }
        }
        else if (id == R.id.cp_v14_tool_follow) {
            if (!TextUtils.isEmpty(v14FollowUrl)) {
                Navn.from().to(Uri.parse(v14FollowUrl))
            }
        }
else if(id == R.id.cp_v14_tool_address)
        {
            if(!TextUtils.isEmpty(v14AddressUrl))
            {
                Navn.from().to(Uri.parse(v14AddressUrl))
            }
        }
else if(id == R.id.cp_v14_tool_setting)
{
            openSettings()
        }
    }

    /**
     * Maps the tab type to the last SPM segment, with unknown types giving an empty segment, and
     * tracks the click with its type, click or slide.
     */
    private fun tabDataTrackClick(tabItem: WorkbenchTabItem, clickType: String) {
        val extras = HashMap<String, String>()

        val type = tabItem.type
        var spmCnt = when (type) {
            "recommend" -> "reco"
            "all" -> "quanbuyingyong"
            "upNew" -> "new"
            "favourite" -> "shoucang"
            "foot" -> "zuji"
            else -> {
                ""
            }
        }

        // Uses an empty prefix when the tab layout is missing or has none set.
        var spmB = tabLayout?.getSpmAB() ?: ""
        val spmc = SpmcUtil.getSpmABCD(spmB, "tab", spmCnt)
        extras["spm-cnt"] = spmc
        extras["arg1_none_prefix"] = "true"
        extras["click_type"] = clickType
        DataTrack.getInstance().viewClick("", "BbuyerWorkbench_tab_$spmCnt", extras)
    }

    /**
     * Exposure uses the shorter SPM form when the tab type has no mapped segment.
     */
    private fun tabDataTrackExpose(tabItem: WorkbenchTabItem) {
        val extras = HashMap<String, String>()

        val type = tabItem.type
        var spmCnt = when (type) {
            "recommend" -> "reco"
            "all" -> "quanbuyingyong"
            "upNew" -> "new"
            "favourite" -> "shoucang"
            "foot" -> "zuji"
            else -> {
                ""
            }
        }

        var spmB = tabLayout?.getSpmAB() ?: ""

        val spm = if (TextUtils.isEmpty(spmCnt)) {
            SpmcUtil.getSpmABCD(spmB, "tab")
        } else {
            SpmcUtil.getSpmABCD(spmB, "tab", spmCnt)
        }
        extras["spm-cnt"] = spm
        extras["arg1_none_prefix"] = "true"
        DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_tab_$spmCnt", 0L, extras)
    }

    /**
     * Reads ViewPager2's private RecyclerView and that list's private touch slop by reflection and
     * multiplies the slop by four, so a drag must travel farther before paging starts. Example: 24
     * px becomes 96 px. Any failure is logged and the default slop stays.
     */
    private fun reduceDragSensitivity(pager: ViewPager2) {
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(pager) as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            var touchSlop = touchSlopField.get(recyclerView) as Int
            touchSlopField.set(recyclerView, (touchSlop * 4))

        } catch (e: Exception) {
            AppLog.errorText("BuyerOrderListActivity", e.toString())
        }
    }

    internal fun hiddenProgress() {
        (progressBar as View?)?.visibility = View.GONE
    }

    /**
     * Once a protocol exists, failures never cover rendered content; the error page only shows
     * before anything has loaded.
     */
    internal fun showErrorView(show: Boolean) {
        val visibility = if (show) {
            if (cyberContext?.protocol != null) View.GONE else View.VISIBLE
        } else {
            View.GONE
        }
        errorView.visibility = visibility
    }

    /**
     * Does nothing when the header container is missing.
     */
    fun resetRefresh() {
        mLayoutContainer?.resetRefresh()
    }

    /**
     * At the top it triggers the header's auto refresh; otherwise the current child scrolls to its
     * top.
     */
    fun scrollBackTopOrRefresh()
    {
        if(mDy == 0)
        {
            mLayoutContainer?.autoRefresh()
}
else {
            val fragmentMap = orderListPageAdapter.fragmentMap
            val currentFragmentWeak = fragmentMap?.get(currentPosition)
            val currentFragment = currentFragmentWeak?.get()
            if (currentFragment is IParentFragmentOp)
            {
                currentFragment.toTop()
            }
        }
    }

    /**
     * 刷新后把吸顶根列表重新锚定到第一条。
     */
    private fun reanchorRootListToTop() {
        // Skips when the root is not a BelvoZa list.
        val list = cyberContext?.cyberRoot as? BelvoZa ?: return
        if (list.childCount == 0) return
        // Scrolls only when the first attached child is not adapter item 0, so a list already at
        // its start is left alone.
        val firstChildAdapterPos = list.getChildAdapterPosition(list.getChildAt(0))
        if (firstChildAdapterPos == 0) return
        list.scrollToPosition(0)
    }

}
