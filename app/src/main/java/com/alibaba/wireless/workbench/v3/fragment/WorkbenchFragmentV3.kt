/*
 * Hosts a workbench page whose body is built from a protocol, a tree of named components, that a
 * CyberContext renderer turns into a root view inside the header container, with a fixed title bar
 * above it that reacts to scrolling and to EventBus events. Control runs in this order: onCreate
 * registers for events and picks the protocol cache, onCreateView binds the activity-scoped view
 * model to the per-user cache key, and onViewCreated builds the views and the CyberContext,
 * registers the template observer and starts loadRequest. Load results come back through
 * onLoadRequestSucceed and handleComponentDataLoaded, which render the protocol and write it back
 * to the cache. The scroll estimate mDy is rebuilt by updateDy from measured item heights. It
 * drives resetHeaderBg, the choice between going back to top and refreshing, and the status-bar
 * click handler, while pendingTopFix and mPendingChangeMode defer work until a template is ready
 * or the page resumes.
 */
package com.alibaba.wireless.workbench.v3.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.view.CyberErrorView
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
import com.alibaba.wireless.workbench.v2.fragment.BaseVisibleFragment
import com.alibaba.wireless.workbench.v2.header.IWorkFragment
import com.alibaba.wireless.workbench.v2.header.WorkLayoutContainer
import com.alibaba.wireless.workbench.v2.inter.OnFragmentCreateListener
import com.alibaba.wireless.workbench.v3.view.WorkbenchTabPager
import com.alibaba.wireless.melvitro.entry.EntryFloatHelper
import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.uikit.extend.feature.view.TUrlImageView
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.event2.BooleanFlag
import app.event2.ItemInfo
import app.event2.ModeSwitchedEvent
import events.RefreshEvent
import app.event2.TextWrapper
import app.event2.TitleSubtitle
import app.util.core.ScreenUtil
import app.util.core.SpmcUtil
import utils.StatusBarModeUtil
import app.util.core.VersionNumberParser
import app.workbench2.WorkbenchConfig
import falco.FalcoSpanRecorder
import logging.AppLog
import pelsania.PagePerformance
import kotlin.jvm.internal.Ref
import workbench.WorkbenchViewModel
import melvitro.MelvitroEvent
import melvitro.MelvitroSession
import melvitro.MelvitroTips

/**
 * The fragment is the click listener for all the title-bar views, its own login listener and an
 * EventBus subscriber, and every onEvent handler below is declared to run on the main thread.
 */
open class WorkbenchFragmentV3 : BaseVisibleFragment(), IWorkbenchFragment,
        IWorkFragment, View.OnClickListener, LoginListener, OnFragmentCreateListener {

    /**
     * Inflated in onCreateView; initView, getSubTabPager and every scroll helper read it, so none
     * of them may run before onCreateView.
     */
    private lateinit var root: View
    private lateinit var myViewModel: WorkbenchViewModel
    private var workbenchTabPager : WorkbenchTabPager? = null

    private var mRefreshContent: View? = null
    private var mLayoutContent: FrameLayout? = null

    /**
     * Assigned in onCreate from ProtocolCacheCenter for biz; because it is lateinit,
     * getProtocolCache throws if it is called before onCreate.
     */
    private lateinit var protocolCache: ProtocolCache

    /**
     * Names both the protocol cache and the CyberContext, and equals the business key under which
     * the companion registers the feed-tab native component.
     */
    private val biz: String = "workbench_v3"

    private var cyberContext: CyberContext? = null
    private var progressBar: ProgressBar? = null
    /**
     * Cleared in onDestroyView; every scroll helper treats null as "no list" and skips its work.
     */
    var recycleView: BelvoZa? = null
    /**
     * Scroll distance in pixels that must be passed before resetHeaderBg starts showing the title
     * bar.
     */
    private val titleOffset = DensityUtil2.getTitleOffset()
    /**
     * Last measured height of each adapter position seen on screen. updateDy sums these for the
     * positions above the first visible item, and positions never measured count as 0.
     * scrollBackTop clears the map.
     */
    private val itemHeightByPos = mutableMapOf<Int, Int>()
    /**
     * Estimated vertical scroll of the root list in pixels, never negative. A value of 0 means "at
     * top", which makes scrollBackTopOrRefresh refresh instead of scroll and makes the status-bar
     * click do nothing.
     */
    private var mDy = 0

    /**
     * Set by the mode-switch handler when the page is paused; onResume clears it and forces a
     * reload.
     */
    private var mPendingChangeMode = false
    /**
     * Sub tab pager position captured when a mode switch arrives; it is exposed through the getter
     * and setter so it can be read after the reload.
     */
    internal var tabToSelectAfterChangeMode: Int? = null
    private var mLayoutContainer: WorkLayoutContainer? = null

    private lateinit var headerLayout: LinearLayout
    private lateinit var errorView: View
    private lateinit var cpUserHeaderBgIv: AlibabaImageView
    private lateinit var cpTopLogin: RelativeLayout
    private lateinit var cpTopLoginTv: TextView
    private lateinit var cpUserTitleRl: RelativeLayout
    private var cpAvatarFl: FrameLayout? = null
    private lateinit var cpUserHeaderIv: AlibabaImageView
    private lateinit var cpUserTitleTv: TextView
    private lateinit var profileSubIcon: TUrlImageView
    private lateinit var cpChangeUserIdentityTvNew: TextView
    private lateinit var cpHeaderSettingIv: ImageView
    private lateinit var cpChangeUserIdentityTv: TextView
    private lateinit var cpHeaderSettingTv: TextView
    private lateinit var cpHeaderWWIv: ImageView
    private lateinit var cpUserChangeRl: RelativeLayout
    private lateinit var cpHeaderSettingRl: RelativeLayout
    private lateinit var plusMemberBg: AlibabaImageView
    private lateinit var cpUserAllRl: RelativeLayout
    /**
     * Last user profile received over EventBus; onClick and needChangeStatusBarMode read it, and
     * it stays null until the first event arrives.
     */
    private var model: UserProfileV12Model? = null

    /**
     * Set by loadRequest only for a guest key with no protocol yet; tryTopFix clears it after one
     * scroll to top, and onDestroyView also resets it.
     */
    private var pendingTopFix = false
    /**
     * Registered on the CyberContext view lifecycle in onViewCreated and unregistered in
     * onDestroyView.
     */
    private var topFixObserver: EmptyCyberViewLifecycle? = null

    /**
     * Copied from ItemInfo.isSelectable; when true it alone makes needChangeStatusBarMode return
     * true.
     */
    private var isDarkStatusBar = false

    /**
     * The page URL comes from the protocol's global data, so before any protocol is loaded the url
     * property is reported as null.
     */
    private fun dataTrackPageEnter() {
        DataTrack.getInstance().pageEnter(getActivity(), "Workbench_Buyer_Cyber_V2")
        DataTrack.getInstance().updatePageName(getActivity(), "Workbench_Buyer_Cyber_V2")
        DataTrack.getInstance().updatePageProperty(getActivity(), "url", getPageUrl());
    }

    /**
     * Returns the first of these views that initView found, falling back to the inflated root.
     */
    override fun getLayoutTabContent(): View {
        return mRefreshContent ?: mLayoutContent ?: root
    }

    fun getTabToSelectAfterChangeMode(): Int? {
        return tabToSelectAfterChangeMode
    }

    fun setTabToSelectAfterChangeMode(tabToSelectAfterChangeMode: Int?) {
        this.tabToSelectAfterChangeMode = tabToSelectAfterChangeMode
    }

    override fun getPrefixPageName(): String {
        return pageName
    }

    /**
     * Both conditions are needed: the root list must be at 0 and the sub tab pager must report
     * that it has reached its top; having no pager counts as being at top.
     */
    override fun isScrollInTop(): Boolean {
        val subTabPager = getSubTabPager()
        val inSubTabTop = subTabPager?.isReachTop ?: true
        return mDy == 0 && inSubTabTop
    }

    /**
     * A visible=false flag in the parent fragment's arguments vetoes the change. With no parent
     * fragment, or a parent with no arguments, the check passes and the result depends only on the
     * member flags of model or on isDarkStatusBar; a null model leaves only isDarkStatusBar.
     */
    fun needChangeStatusBarMode(): Boolean {
        val localParentFragment = parentFragment;
        val arguments: Bundle? = localParentFragment?.getArguments();
        val visible: Boolean? = localParentFragment?.let { arguments?.getBoolean("visible", true) ?: true }

        if (visible == false) {
            return false
        }
        return (model?.isChaoMaiMember == true) || (model?.isVipMember == true) || isDarkStatusBar
    }

    fun setProtocolCache(protocolCache: ProtocolCache) {
        this.protocolCache = protocolCache
    }

    fun getProtocolCache(): ProtocolCache {
        return this.protocolCache
    }

    fun setMPendingChangeMode(mPendingChangeMode: Boolean) {
        this.mPendingChangeMode = mPendingChangeMode
    }

    fun getMPendingChangeMode(): Boolean {
        return mPendingChangeMode
    }

    /**
     * Each call creates a new pager and remembers it, so the pager cleared in onDestroyView is the
     * last one the companion factory created for this fragment.
     */
    fun getWorkbenchTabPager(context: Context, cyberContext: CyberContext): WorkbenchTabPager {
        return WorkbenchTabPager(context, cyberContext).also { workbenchTabPager = it }
    }

    private fun getLayoutResource(): Int {
        return R.layout.layout_workbench_parent_v3
    }

    /**
     * Looks up the layout container, content frames, header container, member background and error
     * view inside root, then binds the title bar through initTop.
     */
    private fun initView() {
        root.apply {
            mLayoutContainer = findViewById<View>(R.id.layout_container_v3) as? WorkLayoutContainer
            mLayoutContainer?.init(this@WorkbenchFragmentV3)
            mLayoutContent = findViewById<View>(R.id.layout_content) as FrameLayout
            mRefreshContent = findViewById(R.id.layout_refresh_content)
            headerLayout = findViewById(R.id.fl_header)
            plusMemberBg = findViewById<AlibabaImageView>(R.id.plus_member_bg)
            // Tapping the error view hides it, shows the progress bar and forces a full reload.
            errorView = findViewById<CyberErrorView>(R.id.ll_workbench_error).apply {
                setOnClickListener {
                    showErrorView(false)
                    progressBar?.visibility = View.VISIBLE
                    reload(true)
                }
            }
            initTop()
        }
    }

    /**
     * Binds the title-bar views, sends all their clicks to onClick and applies fixed pixel sizes.
     */
    @SuppressLint("ResourceType")
    private fun initTop() {
        root.apply {
            cpUserAllRl = findViewById<RelativeLayout>(R.id.cp_user_header_content_all_rl)
            cpTopLogin = findViewById<RelativeLayout>(R.id.workbench_top_login_rlt)
            cpTopLoginTv = findViewById<TextView>(R.id.workbench_top_login_tv)
            cpUserHeaderBgIv = findViewById<AlibabaImageView>(R.id.cp_user_header_bg_iv)
            cpUserTitleRl = findViewById<RelativeLayout>(R.id.cp_user_header_content_rl)
            cpAvatarFl = findViewById<View>(R.id.cp_avatar_fl) as FrameLayout
            cpUserHeaderIv = findViewById<AlibabaImageView>(R.id.cp_user_header_iv)
            cpUserTitleTv = findViewById<TextView>(R.id.cp_user_title_tv)
            profileSubIcon = findViewById<TUrlImageView>(R.id.cp_sub_icon)
            cpChangeUserIdentityTvNew = findViewById<TextView>(R.id.cp_user_change_identity_tv_new)
            cpHeaderSettingIv = findViewById<ImageView>(R.id.cp_header_setting_icon_iv)
            cpChangeUserIdentityTv = findViewById<TextView>(R.id.cp_user_change_identity_tv)
            cpHeaderSettingTv = findViewById<TextView>(R.id.cp_header_setting_icon_tv)
            cpHeaderWWIv = findViewById<ImageView>(R.id.cp_header_ww_icon_tv)
            cpUserChangeRl = findViewById<RelativeLayout>(R.id.cp_user_change_identity_rl_new)
            cpHeaderSettingRl = findViewById<RelativeLayout>(R.id.cp_header_setting_icon_rl)
            cpAvatarFl?.setOnClickListener(this@WorkbenchFragmentV3)
            cpUserTitleTv.setOnClickListener(this@WorkbenchFragmentV3)
            cpChangeUserIdentityTvNew.setOnClickListener(this@WorkbenchFragmentV3)
            cpUserHeaderIv.setOnClickListener(this@WorkbenchFragmentV3)
            cpHeaderWWIv.setOnClickListener(this@WorkbenchFragmentV3)
            cpHeaderSettingIv.setOnClickListener(this@WorkbenchFragmentV3)
            cpUserAllRl.setOnClickListener(this@WorkbenchFragmentV3)
            cpTopLoginTv.setOnClickListener(this@WorkbenchFragmentV3)
            cpChangeUserIdentityTv.setOnClickListener(this@WorkbenchFragmentV3)
            cpHeaderSettingTv.setOnClickListener(this@WorkbenchFragmentV3)
            cpUserChangeRl.setOnClickListener(this@WorkbenchFragmentV3)
            cpHeaderSettingRl.setOnClickListener(this@WorkbenchFragmentV3)
            setViewsLayoutParams()
            // One-shot listener: on the first pre-draw where the title row is visible, it removes
            // itself and binds the floating entry. Returning true lets every frame draw.
            cpUserTitleRl.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (cpUserTitleRl.getVisibility() == View.VISIBLE) {
                        cpUserTitleRl.getViewTreeObserver().removeOnPreDrawListener(this)
                        showMelvitroEntry()
                    }
                    return true
                }
            })
        }
    }

    /**
     * Gives the tap targets fixed dp sizes; the casts require the parents to be the LinearLayout,
     * RelativeLayout and FrameLayout types named here.
     */
    private fun setViewsLayoutParams() {
        var layoutParams = cpHeaderSettingRl.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = ScreenUtil.dpToPx(44f)
        layoutParams.width = ScreenUtil.dpToPx(44f)
        cpHeaderSettingRl.layoutParams = layoutParams

        layoutParams = cpUserChangeRl.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = ScreenUtil.dpToPx(44f)
        layoutParams.width = ScreenUtil.dpToPx(44f)
        cpUserChangeRl.layoutParams = layoutParams

        var layoutParams2 = cpHeaderSettingIv.layoutParams as RelativeLayout.LayoutParams
        layoutParams2.height = ScreenUtil.dpToPx(24f)
        layoutParams2.width = ScreenUtil.dpToPx(24f)
        cpHeaderSettingIv.layoutParams = layoutParams2

        val layoutParams3 = cpUserHeaderIv.layoutParams as FrameLayout.LayoutParams
        layoutParams3.height = ScreenUtil.dpToPx(30f)
        layoutParams3.width = ScreenUtil.dpToPx(30f)
        cpUserHeaderIv.layoutParams = layoutParams3

        // A top margin equal to the status-bar height keeps the 44dp title row below the status
        // bar.
        var layoutParams4 = cpUserTitleRl.layoutParams as RelativeLayout.LayoutParams
        layoutParams4.height = ScreenUtil.dpToPx(44f)
        layoutParams4.topMargin = StatusBarUtil.getStatusBarHeight(getActivity())
        cpUserTitleRl.layoutParams = layoutParams4

        val layoutParams5 = cpUserHeaderBgIv.layoutParams
        // The backgrounds span the status bar plus 44dp, the same height getPersonalInfoHeight
        // uses as the sticky line. For example, a 72px status bar plus 44dp converted to 132px
        // gives 204px.
        layoutParams5.height = StatusBarUtil.getStatusBarHeight(getActivity()) + ScreenUtil.dpToPx(44f)
        cpUserHeaderBgIv.layoutParams = layoutParams5

        val layoutParams6 = cpTopLogin.layoutParams
        layoutParams6.height = StatusBarUtil.getStatusBarHeight(getActivity()) + ScreenUtil.dpToPx(44f)
        cpTopLogin.layoutParams = layoutParams6
    }

    /**
     * Wires scroll tracking for a BelvoZa root; every scroll state change or scroll step
     * recomputes mDy and then the header.
     */
    private fun initRecycleView() {
        recycleView = cyberContext?.cyberRoot as? BelvoZa
        recycleView?.apply {
            // Turns off the list's own load-more and pull-to-refresh; refresh goes through
            // mLayoutContainer or reload instead.
            enableLoadMore(false)
            enableRefresh(false)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    updateDy(recyclerView)
                    resetHeaderBg()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    updateDy(recyclerView)
                    resetHeaderBg()
                }
            });

            overScrollMode = View.OVER_SCROLL_NEVER

            // Posted so that it runs after the first layout, when the feed-tab pager can be found
            // in the view tree and the header can match the initial scroll.
            post {
                updateTabView()
                resetHeaderBg()
            }

        }
    }

    /**
     * Keeps the pager found in the view tree, but keeps the remembered one when none is found
     * there.
     */
    private fun updateTabView() {
        val tabPager = getSubTabPager()
        if (tabPager != null) {
            workbenchTabPager = tabPager
        }
    }


    /**
     * Rebuilds mDy from the children on screen. For example, if the topmost visible child is
     * position 2 with top -30, cached heights are 400 and 300 for positions 0 and 1, and
     * paddingTop is 0, then mDy = 700 + 0 + 30 = 730.
     */
    private fun updateDy(recyclerView: RecyclerView) {
        var minItemPos = Int.MAX_VALUE
        var representedItem: View? = null
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val pos = recyclerView.getChildAdapterPosition(child)
            // Skips children without an adapter position or not yet measured. If none remain, mDy
            // keeps its previous value.
            if (pos >= 0 && child.height > 0) {
                itemHeightByPos[pos] = child.height
                if (pos < minItemPos) {
                    minItemPos = pos
                    representedItem = child
                }
            }
        }
        if (representedItem != null) {
            var cumulativeHeight = 0
            for (pos in 0 until minItemPos) cumulativeHeight += (itemHeightByPos[pos] ?: 0)
            // Clamped at 0 so that over-scroll or stale heights never produce a negative scroll.
            mDy = maxOf(0, cumulativeHeight + recyclerView.paddingTop - representedItem.top)
            // Tab 吸顶时滚动距离至少覆盖标题动画区域
            if (mDy > 0 && isTabAtStickyLine()) {
                // With titleOffset 100 and animOffset 450, an mDy of 300 becomes 550, which makes
                // the alpha in resetHeaderBg reach exactly 1.
                mDy = maxOf(mDy, (titleOffset + getAnimOffset()).toInt())
            }
        }
    }

    /**
     * The template observer is removed and the pending top fix is dropped before super, so no late
     * template event scrolls a list whose view is gone; the view references are released
     * afterwards.
     */
    override fun onDestroyView() {
        topFixObserver?.let { cyberContext?.lifecycle?.viewLifecycle?.unregisterObserver(it) }
        topFixObserver = null
        pendingTopFix = false
        super.onDestroyView()
        mLayoutContainer?.onDestroy()
        mLayoutContainer = null
        mRefreshContent = null
        recycleView = null
        workbenchTabPager?.clearFragmentMap()
        workbenchTabPager = null
    }

    /**
     * Resets mDy and the height cache directly instead of waiting for a scroll callback, then
     * updates the header for the top position. The sub tab pager is also sent to its top.
     */
    fun scrollBackTop() {
        val layoutManager = recycleView?.layoutManager as? StaggeredGridLayoutManager
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0,0)
        }else {
            recycleView?.scrollToPosition(0)
        }
        getSubTabPager()?.toTop()
        itemHeightByPos.clear()
        mDy = 0
        resetHeaderBg()
    }

    /**
     * Background and title bar both follow mDy: the member background moves up by the scroll,
     * capped at its own height, and the title bar fades in past titleOffset.
     */
    fun resetHeaderBg() {
        // Scroll callbacks or events may arrive before initView has bound the header views.
        if (!this::plusMemberBg.isInitialized) {
            return
        }
        val dy = if (mDy < 0) 0 else mDy
        // For example, with a background 800px high, a dy of 1000 moves it up by only 800.
        val bgDy = dy.coerceIn(0, plusMemberBg.height)
        plusMemberBg.translationY = -bgDy.toFloat();
        // Past the threshold, a logged-in user sees the profile row and a guest sees the login
        // bar; at or below it both are hidden.
        if (dy - titleOffset > 0) {
            cpUserAllRl.visibility = View.VISIBLE
            cpTopLogin.visibility = View.GONE
            if (!MemberServiceHolder.getInstance().isLogin()) {
                cpTopLogin.visibility = View.VISIBLE
                cpUserAllRl.visibility = View.GONE
            }
        } else {
            cpUserAllRl.visibility = View.GONE
            cpTopLogin.visibility = View.GONE
        }
        // The alpha rises linearly over animOffset and is clamped to 0..1. For example, with
        // titleOffset 100 and animOffset 300, a dy of 250 gives 0.5.
        var alpha = if (dy - titleOffset > 0) (dy - titleOffset) / getAnimOffset() else 0f
        alpha = if (0f < alpha) alpha else 0f
        alpha = if (1f > alpha) alpha else 1f
        cpUserAllRl.alpha = alpha
        cpTopLogin.alpha = alpha
    }

    /**
     * At the top, a tap refreshes through the layout container when there is one, otherwise
     * through a forced reload; anywhere else it only scrolls back to the top.
     */
    fun scrollBackTopOrRefresh() {
        if (mDy == 0) {
            if (mLayoutContainer != null) {
                mLayoutContainer?.autoRefresh()
            } else {
                reload(true)
            }
        } else {
            scrollBackTop()
        }
    }

    /**
     * Loads the page for the current user key; the key is recomputed on each call because login
     * and logout change it.
     */
    private fun loadRequest(force: Boolean = false) {
        val subBiz = getSubBiz()
        val hasProtocol = cyberContext?.protocol != null
        // Only a guest with no protocol in the context asks for the first-screen top fix.
        val needTopFix = !hasProtocol && subBiz.endsWith("_guest")
        pendingTopFix = needTopFix
        myViewModel.bindCache(getProtocolCache(), subBiz)
        val span = FalcoSpanRecorder.startPageLoad(hasProtocol)
        // 页面加载 span 只结束一次 (LoadRequestListener.endPageLoadSpan)
        performanceManager.markStart()
        // The view model gets true for its flag only on an unforced load with no protocol; each
        // request gets fresh BooleanRef holders, and load errors are marked on the page-load span.
        myViewModel.loadPage(LoadRequestListener(Ref.BooleanRef(), this, span, Ref.BooleanRef(), needTopFix),
            !(hasProtocol || force)) { errorMsg: String ->
            FalcoSpanRecorder.markError(span, errorMsg)
        }
    }

    /**
     * markStart is called in loadRequest and onPageAppear is called from onPageAppear.
     */
    internal val performanceManager = PagePerformance()

    fun hiddenProgress() {
        progressBar?.visibility = View.GONE
    }

    /**
     * The error view is shown only when no root has been rendered; once any root exists, its
     * content stays and the error view stays hidden.
     */
    fun showErrorView(show: Boolean) {
        errorView.visibility = if(show && cyberContext?.cyberRoot == null) View.VISIBLE else View.GONE
    }

    /**
     * Applies one component's data on the main thread, then stores the whole protocol under the
     * current user key.
     */
    internal fun handleComponentDataLoaded(key: String, data: JSONObject, resetTop: Boolean = false) {
        Handler_.getMainHandler().post {
            val context = context
            val component = cyberContext?.protocol?.component?.get(key)
            // Data is dropped when the fragment is detached or when the key is not a component of
            // the current protocol.
            if (context != null && component != null) {
                component.data = data
                cyberContext?.containerRenderer?.updateData(context, key, data)
                // resetTop only asks for the top fix; it takes effect only if pendingTopFix is
                // still set and the first child's template is ready.
                if (resetTop) {
                    tryTopFix(null)
                }
                cyberContext?.protocol?.let {
                    getProtocolCache().set(getSubBiz(), it)
                }
            }
        }
    }

    /**
     * Only logs the failure; the component keeps its previous data and nothing is re-rendered.
     */
    internal fun handleComponentLoadFail(key: String?, msg: String?) {
        AppLog.errorText(TAG, "load component failed, key=$key, msg=$msg")
    }

    /**
     * Replaces the protocol in the context, renders it, then optionally caches it. Called off the
     * main thread, rendering is posted, so the cache write and the steps below run before the
     * render.
     */
    fun onLoadRequestSucceed(protocol: Protocol, pageLoadSpan: FalcoBusinessSpan? = null, endPageLoadSpan: ((String) -> Unit)? = null, save2Cache: Boolean = true, resetDy: Boolean = false) {
        showErrorView(false)
        hiddenProgress()
        cyberContext?.protocol = protocol
        renderProtocol(pageLoadSpan, endPageLoadSpan, resetDy)
        if (save2Cache) {
            cyberContext?.protocol?.let {
                getProtocolCache().set(getSubBiz(), it)
            }
        }

        // Page tracking is sent only while resumed and entered, and the SPM is updated only when
        // the protocol carries a non-empty spmb.
        if (isResumed && isEnter) {
            dataTrackPageEnter()
            val pageSPMB = getPageSPMB()
            if (pageSPMB != null && pageSPMB.isNotEmpty()) {
                updateSpm()
            }
        }
        // Recomputes scroll and header because the new content can change item heights.
        resetDy()
        resetHeaderBg()
        recycleView?.finishRefresh()
    }

    /**
     * The first render creates the root view and later renders update it in place; any exception
     * is recorded on the render span and the page-load span, then rethrown.
     */
    private fun renderProtocol(pageLoadSpan: FalcoBusinessSpan? = null, endPageLoadSpan: ((String) -> Unit)? = null, resetDy: Boolean = false) {

        val func = fun() {
            //#region 检查 root 节点
            val rootType = cyberContext?.protocol?.structure?.get("root")?.type
            // Without a root node or an attached context nothing is rendered; the page-level error
            // is shown only if no root was rendered earlier.
            if (rootType == null || context == null) {
                AppLog.errorText(TAG, "renderProtocol skipped, rootType=$rootType, hasProtocol=${cyberContext?.protocol != null}, structureKeys=${cyberContext?.protocol?.structure?.keys}")
                endPageLoadSpan?.invoke("falco_error_LoadWorkbenchV3Page_root_invalid")
                // 显示页面整体错误
                if (cyberContext?.cyberRoot == null) {
                    showErrorView(true)
                    hiddenProgress()
                    recycleView?.finishRefresh()
                }
                return
            }
            // 配置了 root 节点才记录渲染 span
            val needCreate = cyberContext?.cyberRoot == null
            val renderSpan = pageLoadSpan?.let {
                FalcoSpanRecorder.recordRender(it, needCreate, cyberContext?.protocol?.component?.size ?: 0)
            }
            //#endregion 检查 root 节点

            try {
                var success = false
                // needCreate is true only on the first successful render, because renderRootView
                // stores the view in cyberRoot.
                if (needCreate) {
                    val view = cyberContext?.containerRenderer?.render("root", requireContext())
                    renderRootView(view, renderSpan, endPageLoadSpan)
                    success = view?.state == ViewResultState.SUCCESS
                } else {
                    val view = cyberContext?.containerRenderer?.update("root", requireContext())
                    FalcoSpanRecorder.updateRender(headerLayout, renderSpan) { msg ->
                        endPageLoadSpan?.invoke(msg)
                    }
                    success = view?.state == ViewResultState.SUCCESS
                }
                updateTabView()
                // After a reload that asked for resetDy, a successful render gives the pending top
                // fix a chance to run.
                if (resetDy && success) {
                    tryTopFix(null)
                }
            } catch (t: Exception) {
                FalcoSpanRecorder.tagError(renderSpan, "errorMsgDetail", t.toString())
                FalcoSpanRecorder.markError(renderSpan, "falco_error_RenderWorkbenchV3Root_exception")
                endPageLoadSpan?.invoke("falco_error_LoadWorkbenchV3Page_render_exception")
                throw t
            }
        }

        // On a background thread the render is posted through the fragment's view; when the view
        // is null nothing is posted and nothing renders.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            func()
        } else {
            view?.post { func() }
        }
    }

    /**
     * On success the view becomes cyberRoot and fills headerLayout. On failure with an earlier
     * root, nothing changes and the old root stays on screen.
     */
    private fun renderRootView(view: ViewResult<out View>?, span: FalcoBusinessSpan?, endPageLoadSpan: ((String) -> Unit)?) {
        if (view?.state == ViewResultState.SUCCESS) {
            cyberContext?.cyberRoot = view.view
            // Scroll tracking is wired only when the root is a BelvoZa; other roots leave
            // recycleView null, and mDy stays 0.
            if (cyberContext?.cyberRoot is BelvoZa) initRecycleView()
            val root = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            headerLayout.addView(view.view, root)
            FalcoSpanRecorder.updateRender(headerLayout, span) { msg ->
                endPageLoadSpan?.invoke(msg)
            }
        } else if (cyberContext?.cyberRoot == null) {    // 既没有缓存，也没能渲染新的 -> 显示整体错误view
            AppLog.errorText(TAG, "renderRootView failed, state=${view?.state}, view=${view?.view}")
            FalcoSpanRecorder.markError(span, "falco_error_RenderWorkbenchV3Root_failed")
            endPageLoadSpan?.invoke("falco_error_LoadWorkbenchV3Page_render_failed")
            showErrorView(true)
            hiddenProgress()
            recycleView?.finishRefresh()
        }
    }

    /**
     * 让根 BelvoZa 滚到 position 0。
     */
    private fun scrollRootListToTop() {
        recycleView?.let { list ->
            when (val lm = list.layoutManager) {
                is StaggeredGridLayoutManager -> {
                    lm.scrollToPositionWithOffset(0, 0)
                }
                else -> list.scrollToPosition(0)
            }
        }
    }

    /**
     * root 的首个子组件模板就绪（且与传入模板一致）时，执行挂起的置顶。
     */
    internal fun tryTopFix(template: Template?) {
        // The top fix waits for the first child of the root node; its template is read from the
        // component of that key.
        val firstChildKey = cyberContext?.protocol?.structure?.get("root")?.children?.firstOrNull()
        val firstTemplate = firstChildKey?.let { cyberContext?.protocol?.component?.get(it) }?.template
        // A null template matches anything; otherwise the same instance, or the same
        // componentType, version and templateUrl, counts as a match.
        val templateMatched = template == null || template === firstTemplate ||
                (template.componentType == firstTemplate?.componentType &&
                        template.version == firstTemplate?.version &&
                        template.templateUrl == firstTemplate?.templateUrl)
        val templateReady = firstTemplate?.dxTemplateItem != null
        // The flag is cleared before scrolling, so the fix runs at most once per load that set it.
        if (pendingTopFix && templateMatched && templateReady) {
            pendingTopFix = false
            scrollRootListToTop()
        }
    }

    /**
     * Computed on first use as the screen scale ratio times 150 and cached for the life of the
     * fragment; a ratio of 3 gives 450.
     */
    private var animOffset: Float? = null

    private fun getAnimOffset(): Float {
        if (animOffset == null) {
            animOffset = ScreenUtil.getScaleRatio() * 150
        }
        return animOffset!!
    }

    /**
     * Prefers the pager currently in the view tree under its id and falls back to the one
     * remembered from the factory or updateTabView.
     */
    private fun getSubTabPager(): WorkbenchTabPager? {
        val tabPagerInRoot = (root.findViewById<View?>(R.id.wb_tab_pager) as? WorkbenchTabPager)
        return tabPagerInRoot ?: workbenchTabPager
    }

    /**
     * The tab counts as sticky when it is visible and its top inside the list is at or above the
     * title-bar bottom.
     */
    fun isTabAtStickyLine(): Boolean {
        val tab = getSubTabPager() ?: return false
        if (tab.visibility != View.VISIBLE) return false
        if (getTabTopInList() > getStickyTop()) return false
        return true
    }

    /**
     * Sums the top offsets up the parent chain until the root list is reached. For example, a
     * pager at top 20 inside a cell at top 500 gives 520; with no list, only the pager's own top
     * is used.
     */
    private fun getTabTopInList(): Int {
        var view: View? = getSubTabPager() ?: return 0
        if (recycleView == null) {
            return view!!.top
        }
        var y = 0

        // If the pager is not inside the list, the walk stops only at a parent that is not a View.
        while (view !== recycleView && view?.parent is View) {
            y += view!!.top
            view = view.parent as View
        }

        return y
    }

    /**
     * The sticky line equals the title-bar height set in setViewsLayoutParams: status bar plus
     * 44dp.
     */
    private fun getStickyTop(): Int {
        return getPersonalInfoHeight()
    }

    private fun getPersonalInfoHeight(): Int {
        return StatusBarUtil.getStatusBarHeight(activity) + ScreenUtil.dpToPx(44f)
    }

    /**
     * Cache key per user: "default_guest" when the user id is null or empty, otherwise "default_"
     * plus the id, so "123" gives "default_123".
     */
    private fun getSubBiz(): String {
        val subBizRoot = "default"
        val uid = UserInfoManager.getInstance().getUserId() ?: ""
        if (uid.isEmpty()) {
            return subBizRoot + "_guest"
        }
        return subBizRoot + "_" + uid
    }

    private fun loadForLogin() {
        reload(true)
    }

    /**
     * Both lookups read the protocol's global data and return null until a protocol with global
     * data is set.
     */
    private fun getPageUrl(): String? {
        val protocol = cyberContext?.protocol
        val globalData = protocol?.global
        if (globalData != null) {
            return globalData.getString("pageUrl")
        }
        return null
    }

    /**
     * 获取 protocol 里的spm
     */
    private fun getPageSPMB(): String? {
        val protocol = cyberContext?.protocol
        val globalData = protocol?.global
        if (globalData != null) {
            return globalData.getString("spmb")
        }
        return null
    }

    private val pageName = "Page_Workbench_Buyer_Cyber_V2"

    private fun getPageName(): String {
        return pageName
    }

    /**
     * False until the first onResume; the first resume skips the component refresh because
     * onViewCreated already loads the page.
     */
    private var hasResume = false

    /**
     * Runs its init block when the companion is first initialized, so the feed-tab factory is
     * registered once per process.
     */
    companion object {
        const val TAG = "WorkbenchFragmentV3"

        @JvmStatic
        fun newInstance(role: String): WorkbenchFragmentV3 = WorkbenchFragmentV3().apply {
            val bundle = Bundle()
            arguments = bundle
        }

        /**
         * When the owning fragment is a WorkbenchFragmentV3, the pager is built through
         * getWorkbenchTabPager so the fragment can find it and clear it later; any other owner
         * gets a pager it does not track.
         */
        init {
            // 注册 feed tab 原生组件
            NativeComponentManager.register("workbench_v3", key = "workbench_feed_tab") { context: Context, cyberContext: CyberContext ->
                (cyberContext.fragment as? WorkbenchFragmentV3)?.getWorkbenchTabPager(context, cyberContext)
                    ?: WorkbenchTabPager(context, cyberContext)
            }
        }
    }


    /**
     * The isRegistered guard prevents double registration; the subscription lasts until onDestroy.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setProtocolCache(ProtocolCacheCenter.get(biz))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(getLayoutResource(), container, false)
        // Scoped to the activity, so fragments of the same activity share one view model; the
        // cache is bound before the first load.
        myViewModel = ViewModelProviders.of(requireActivity()).get(WorkbenchViewModel::class.java)
        myViewModel.bindCache(getProtocolCache(), getSubBiz())
        progressBar = root.findViewById<View>(R.id.work_progress_bar) as? ProgressBar
        progressBar?.visibility = View.VISIBLE
        return root
    }

    /**
     * initView must precede the CyberContext and the request, because rendering adds views to
     * headerLayout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        cyberContext = CyberContext(biz).apply {
            fragment = this@WorkbenchFragmentV3
        }

        // 监听模板更新，用于首屏置顶修正；需要在请求之前注册
        topFixObserver = if (cyberContext != null) {
            TemplateLifecycle(cyberContext!!, this)
        } else {
            null
        }?.also { viewLifecycle ->
            cyberContext!!.lifecycle?.viewLifecycle?.registerObserver(viewLifecycle)
        }

        loadRequest()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Dispatches by view id; clicks on registered views without a branch here, such as the avatar
     * frame and the whole title row, do nothing.
     */
    override fun onClick(v: View) {
        val id = v.id;
        if (id == R.id.cp_user_header_iv || id == R.id.cp_user_title_tv) {
            val plusUrl = model?.memberCenter?.url;
            if (!TextUtils.isEmpty(plusUrl)) {
                Navn.from().to(Uri.parse(plusUrl));
            }
        } else if (id == R.id.cp_user_change_identity_tv_new || id == R.id.cp_user_change_identity_tv || id == R.id.cp_user_change_identity_rl_new) {
            // A target URL wins; without one, the role is switched locally and broadcast only when
            // cyber mode is off, and otherwise nothing happens.
            model?.let {
                if (!TextUtils.isEmpty(it.changeTargetUrl)) {
                    Navn.from().to(Uri.parse(it.changeTargetUrl));
                } else if (!WorkbenchConfig.isCyberEnabled) {
                    WorkbenchUtils.updateWorkbenchRole(it.role);
                    EventBus.getDefault().post(TextWrapper(it.role))
                }
            }
        } else if (id == R.id.cp_header_setting_icon_iv || id == R.id.cp_header_setting_icon_tv || id == R.id.cp_header_setting_icon_rl) {
            // The settings intent is limited to this app's package and needs
            // FLAG_ACTIVITY_NEW_TASK because it is started from the application context.
            val intent = Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
        } else if (id == R.id.workbench_top_login_tv) {
            Navn.from().to(Uri.parse("https://m.shop.example/pass.html"));
        } else if (id == R.id.cp_header_ww_icon_tv) {
            model?.let {
                if (!TextUtils.isEmpty(it.serviceCenterUrl)) {
                    Navn.from().to(Uri.parse(it.serviceCenterUrl));
                }
            }
        }
    }

    /**
     * isForeground is set before super so that page-appear callbacks triggered from super see the
     * fragment as foreground.
     */
    override fun onResume() {
        isForeground = true
        super.onResume()
        // Later resumes refresh the components of the existing protocol instead of reloading the
        // page.
        if (hasResume) {
            cyberContext?.protocol?.let {
                myViewModel.dispatchRefreshComponents(it, ProtocolListener(this))
            }
        }
        hasResume = true

        isCurPause = false
        // Applies a mode switch that arrived while paused.
        if (mPendingChangeMode) {
            mPendingChangeMode = false
            reload(true)
        }
    }

    private var isForeground = false
    private var isCurPause = false

    override fun onPause() {
        isForeground = false
        super.onPause()
        isCurPause = true
    }

    /**
     * Hidden fragments count as background, which blocks the status-bar mode change in
     * onPageAppear and the ItemInfo handler.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        isForeground = !hidden
        super.onHiddenChanged(hidden)
    }

    override fun fragmentCreated(fragment: Fragment) {
    }

    override fun isOnlyCallback(): Boolean = false

    /**
     * Logout reloads for the guest key and clears the saved role.
     */
    override fun weedout() {
        //登出
        loadForLogin()
        WorkbenchSettings.saveRole("")
    }

    private var lastRefreshTime: Long = 0L

    /**
     * The reload is throttled to one per 5000 ms of uptime; a call at 10000 ms followed by one at
     * 13000 ms reloads only once. RefreshEvent shares this throttle.
     */
    override fun success() {
        //登录
        if (SystemClock.uptimeMillis() - lastRefreshTime > 5000L) {
            loadForLogin()
            lastRefreshTime = SystemClock.uptimeMillis()
        }
        // For a logged-in seller, an existing session is notified by event; without one, the tips
        // are shown.
        if (WorkbenchSettings.isWorkbenchLoginedSeller()) {
            if (MelvitroSession.instance != null) {
                EventBus.getDefault().post(MelvitroEvent())
            } else {
                MelvitroTips.show(AppUtil.getApplication())
            }
        }
    }

    override fun cancel() {
        //取消登录
    }

    override fun failured() {
        //登录失败
    }

    /**
     * Needs mLayoutContent from initView and does nothing before it is set.
     */
    private fun showMelvitroEntry() {
        mLayoutContent?.let { root -> EntryFloatHelper.bindRootView(root) }
    }

    /**
     * Scrolls to top first, so mDy is 0 and the height cache is empty before new content arrives;
     * then it loads and refreshes the sub tab pager.
     */
    override fun reload(force: Boolean) {
        scrollBackTop()
        loadRequest(force)
        getSubTabPager()?.refresh()
        getSubTabPager()?.asyncNetSelect()
        getSubTabPager()?.markOtherTabsToTopAfterReload()
    }

    fun resetDy() {
        recycleView?.let {
            updateDy(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: RefreshEvent?) {
        success()
    }

    /**
     * Maps each login status to its listener method; other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: LoginStatusHolder) {
        val status = event.loginStatus
        when (status) {
            LoginStatus.SUCCESS -> success()
            LoginStatus.WEEDOUT -> weedout()
            LoginStatus.CANCEL -> cancel()
            LoginStatus.FAIL -> failured()
            else -> {
            }
        }
    }

    /**
     * 在 onPageAppear 时补一次页面曝光
     */
    override fun onPageAppear() {
        super.onPageAppear();
        performanceManager.onPageAppear(this);
        // The floating entry is rebound only after the page has disappeared at least once; the
        // first bind comes from the pre-draw listener in initTop.
        if (shouldRefreshMelvitro) {
            showMelvitroEntry();
        }
        // Switches the status bar only while in the foreground; onPageDisAppear switches it back.
        if (needChangeStatusBarMode() && isForeground) {
            activity?.window?.let { window -> StatusBarModeUtil.setStatusBarMode(true, window, context) }
        }

        // Page-enter tracking needs the page to be user-visible, not hidden, with a visible parent
        // and an attached activity.
        if (userVisibleHint && !isHidden && isParentVisible() && getActivity() != null) {
            dataTrackPageEnter()
        }
    }

    private var shouldRefreshMelvitro = false

    override fun onPageDisAppear(force: Boolean) {
        super.onPageDisAppear(force);
        shouldRefreshMelvitro = true;
        // Undoes the status-bar mode that onPageAppear or the profile events set.
        if (needChangeStatusBarMode()) {
            activity?.window?.let { window -> StatusBarModeUtil.setStatusBarMode(false, window, context) }
        }

        // force skips the visibility checks, but an attached activity is still required before the
        // SPM is recorded and the page leave is reported.
        if ((force || (userVisibleHint && !isHidden && isParentVisible())) && getActivity() != null) {
            SpmDataCenter.getInstance().addSpm(getPageName(), getPageSPMB(), "custom", "page");
            DataTrack.getInstance().pageLeave(getActivity())
        }
    }

    private fun updateSpm() {
        SpmDataCenter.getInstance().addSpm(getPageName(), getPageSPMB(), "custom", "page")
    }

    /**
     * Does nothing at the top; otherwise it scrolls back, and the click is tracked only when the
     * stripped page SPM is not empty.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: StatusBarClickEvent?) {
        if(mDy == 0){
            AppLog.logDebug(TAG, "StatusBarClickEvent: $mDy, inTop return")
            return
        }
        scrollBackTop()
        val args: MutableMap<String?, String?> = HashMap()
        // The scroll has already happened, so an empty SPM skips only the tracking.
        val strippedSpm = SpmcUtil.stripLastTwoSegments(getPageSPMB())
        if (TextUtils.isEmpty(strippedSpm)) {
            AppLog.errorText(TAG, "StatusBarClickEvent spmB is empty")
            return
        }
        val spmCnt = SpmcUtil.joinSpmc(strippedSpm, "StatusBar", "BackToTop")
        args["spm-cnt"] = spmCnt
        args["arg1_none_prefix"] = "true"
        DataTrack.getInstance().viewClick(
            "",
            "BbuyerWorkbench_StatusBar_BackToTop",
            args
        )
    }


    /**
     * The title is used as the member background image URL and the subtitle as the title-bar
     * background; the background height is fixed at 265dp.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(titleSubtitle: TitleSubtitle?) {
        if (titleSubtitle == null) {
            return
        }
        plusMemberBg.setImageUrl(titleSubtitle.title)
        val layoutParams = plusMemberBg.layoutParams
        // The height changes the range of the background's upward movement, which is why
        // resetHeaderBg runs next.
        layoutParams.height = ScreenUtil.dpToPx(265f)
        plusMemberBg.layoutParams = layoutParams
        resetHeaderBg()
        cpUserHeaderBgIv.setImageUrl(titleSubtitle.subtitle)
    }


    /**
     * Like the TitleSubtitle handler, except that count sets the background height in raw pixels,
     * with no dp conversion.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(itemInfo: ItemInfo?) {
        if (itemInfo == null) {
            return
        }
        plusMemberBg.setImageUrl(itemInfo.name)
        var layoutParams = plusMemberBg.layoutParams
        layoutParams.height = itemInfo.count
        plusMemberBg.layoutParams = layoutParams
        resetHeaderBg()
        cpUserHeaderBgIv.setImageUrl(itemInfo.url)
        // Changing this flag can turn on the light status-bar mode right away when the page is in
        // the foreground.
        isDarkStatusBar = itemInfo.isSelectable
        if (needChangeStatusBarMode() && isForeground) {
            activity?.window?.let { window -> StatusBarModeUtil.setStatusBarMode(true, window, context) }
        }
        profileSubIcon.visibility = View.GONE
    }

    /**
     * Shows or hides the member background; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(booleanFlag: BooleanFlag?) {
        if (booleanFlag == null) {
            return
        }
        if (booleanFlag.isEnabled) {
            if (plusMemberBg.visibility != View.VISIBLE) {
                plusMemberBg.visibility = View.VISIBLE
            }
        } else {
            plusMemberBg.visibility = View.GONE
        }
    }


    /**
     * Stores the profile and picks one of two title-bar layouts from isNewModel; a null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(model: UserProfileV12Model?) {
        if (model != null) {
            this.model = model;
            // The new layout shows the identity-change and setting buttons and always shows the
            // member background and the sub icon.
            if (model.isNewModel) {
                cpUserChangeRl.visibility = View.VISIBLE
                cpHeaderWWIv.visibility = View.GONE
                cpHeaderSettingRl.visibility = View.VISIBLE
                if (this.model != null) {
                    val model = model
                    cpUserHeaderBgIv.visibility = View.VISIBLE
                    plusMemberBg.visibility = View.VISIBLE
                    profileSubIcon.visibility = View.VISIBLE
                    profileSubIcon.setImageUrl(model.profilePhotoIcon)

                    // The two numbers that VersionNumberParser extracts from the icon string size
                    // the sub icon; if either is missing, its size is left unchanged.
                    val profilePhotoIconx = VersionNumberParser.parseTrailingNumber(model.profilePhotoIcon)
                    val profilePhotoIcony = VersionNumberParser.parseMiddleNumber(model.profilePhotoIcon)

                    if (profilePhotoIconx != null && profilePhotoIcony != null) {
                        val layoutParams = profileSubIcon.layoutParams
                        layoutParams.height = ScreenUtil.dpToPx(14f)
                        // The height is fixed at 14dp and the width scales by the ratio, with
                        // integer division. For example, 60 and 20 with 14dp as 42px give a width
                        // of 126px.
                        layoutParams.width = profilePhotoIcony * ScreenUtil.dpToPx(14f) / profilePhotoIconx
                        profileSubIcon.layoutParams = layoutParams
                    }

                    cpUserHeaderIv.setImageUrl(model.imgUrl)
                    // When the name equals this fixed failure text and a local nickname exists,
                    // the nickname is shown instead.
                    if ("昵称获取失败" == model.name && !TextUtils.isEmpty(UserInfoManager.getInstance().getNick())) {
                        cpUserTitleTv.text = UserInfoManager.getInstance().getNick()
                    } else {
                        cpUserTitleTv.text = model.name
                    }
                    cpUserTitleTv.setTextColor(Color.WHITE)
                    cpUserTitleTv.maxWidth = ScreenUtil.dpToPx(120f)
                    cpUserTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(14f).toFloat())

                    cpChangeUserIdentityTvNew.text = model.changeText
                    // Texts longer than two characters get an 11dp size and shorter ones 12dp;
                    // both are drawn bold.
                    if (cpChangeUserIdentityTvNew.text.length > 2) {
                        cpChangeUserIdentityTvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(11f).toFloat())
                        cpChangeUserIdentityTvNew.paint.isFakeBoldText = true
                    } else {
                        cpChangeUserIdentityTvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(12f).toFloat())
                        cpChangeUserIdentityTvNew.paint.isFakeBoldText = true
                    }
                }
                cpChangeUserIdentityTv.visibility = View.GONE
                cpHeaderSettingTv.visibility = View.GONE

                if (needChangeStatusBarMode()) {
                    activity?.window?.let { window -> StatusBarModeUtil.setStatusBarMode(true, window, context) }
                }
            } else {
                // The old layout shows the text buttons and shows the member background and the
                // sub icon only for VIP members.
                cpChangeUserIdentityTv.visibility = View.VISIBLE
                cpHeaderSettingTv.visibility = View.VISIBLE
                if (this.model != null) {
                    val model = this.model
                    val isPlusMember = model!!.isVipMember
                    if (isPlusMember) {
                        cpUserHeaderBgIv.visibility = View.VISIBLE
                        plusMemberBg.visibility = View.VISIBLE
                        profileSubIcon.visibility = View.VISIBLE
                        profileSubIcon.setImageUrl(model.profilePhotoIcon)
                    }else {
                        plusMemberBg.visibility = View.GONE
                        profileSubIcon.visibility = View.GONE
                        cpUserHeaderBgIv.visibility = View.GONE
                    }
                    cpUserHeaderIv.setImageUrl(model.imgUrl);
                    if ("昵称获取失败" == model.name && !TextUtils.isEmpty(UserInfoManager.getInstance().getNick())) {
                        cpUserTitleTv.text = UserInfoManager.getInstance().getNick();
                    } else {
                        cpUserTitleTv.text = model.name;
                    }
                    cpUserTitleTv.setTextColor(Color.parseColor("#222222"));
                    cpChangeUserIdentityTv.text = model.changeText
                }
                cpUserChangeRl.visibility = View.GONE
                cpHeaderWWIv.visibility = View.GONE
                cpHeaderSettingRl.visibility = View.GONE
            }
        }
    }

    /**
     * Remembers the current tab, then reloads now or, while paused, defers the reload to onResume.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ModeSwitchedEvent?) {
        tabToSelectAfterChangeMode = getSubTabPager()?.currentPosition
        if (!isCurPause) {
            reload(true)
        } else {
            mPendingChangeMode = true
        }
    }


}
