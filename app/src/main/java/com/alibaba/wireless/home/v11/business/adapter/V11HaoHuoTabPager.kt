/*
 * Hosts a tab strip above a ViewPager2 of child fragments, and renders them as a native component
 * inside a host RecyclerView. The usual path starts in onUpdate. It may first splice a pending
 * inserted tab into the component's "tabs" JSON, then calls renderTab and bindTabData. These parse
 * the tab items, filter them for the experiment group, and rebuild the adapter and strip only when
 * the list changed or a bucket change is pending. Events from the cyber bus and the default
 * EventBus drive refresh, go-top, bucket reset and tab insertion; the pager registers for them on
 * attach and unregisters on detach. currentPosition is shared state: the page callback and the
 * bucket reset write it, and the adapter's lambda and most public queries read it.
 */
package com.alibaba.wireless.home.v11.business.adapter

import android.content.BroadcastReceiver
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.AppLogger
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.component.IVirtualNode
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.AnimationManagerV2
import com.alibaba.wireless.home.newb.NewBConfigManager
import com.alibaba.wireless.home.newb.tabbar.HaoHuoOnTabSelectListenerV2
import com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatTabView
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean
import com.alibaba.wireless.home.service.pulldown.BPullDownRefreshService
import com.alibaba.wireless.home.v10.header.V10RefreshView2BV2
import com.alibaba.wireless.home.v11.business.event.AdapterGoTopEvent
import com.alibaba.wireless.home.v11.business.event.AdapterInsertTabEvent
import com.alibaba.wireless.home.v11.business.event.AdapterRefreshEvent
import com.alibaba.wireless.home.v11.business.event.HaoHuoTabBucketChangedEvent
import com.alibaba.wireless.home.v11.business.event.HaoHuoTabExperimentChangedEvent
import com.alibaba.wireless.home.v11.business.interfaces.IHaoHuoChildFragment
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabType
import com.alibaba.wireless.home.v11.business.tab.adapter.V11HaoHuoPagerAdapter
import com.alibaba.wireless.home.v11.business.tab.areListsEqualIgnoringTrackInfoAndUrl
import com.alibaba.wireless.home.v11.business.tab.fragment.V11CyberV2RecFragmentV2
import com.alibaba.wireless.home.v11.business.tab.parseHaoHuoTabItemList
import com.alibaba.wireless.home.v11.fragment.tab.BaseThirdH5Fragment
import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment
import com.alibaba.wireless.homebase.service.ServiceCenterRef
import com.alibaba.wireless.homebase.service.biz.tab.category.ICategoryTabService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.tao.log.TLog
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import java.util.HashMap

class V11HaoHuoTabPager(
    context: Context,
    private val cyberContext: CyberContext
) : LinearLayout(context), INativeComponent, IVirtualNode {

    /**
     * Assigned in initView from the inflated layout, before initViewPager touches it.
     */
    private lateinit var viewPager2: ViewPager2
    private lateinit var tabLayout: HomeFloatTabView
    /**
     * Set in initService and looked up again by getNewBRefreshHeader if it is still null.
     */
    private var refreshViewV2: V10RefreshView2BV2? = null
    /**
     * Captured once after inflation so updateTabLayoutHeight can restore the strip's height
     * outside the experiment group.
     */
    private var defaultTabLayoutHeight = 0
    /**
     * Last successfully bound tab list, used for the equality check in bindTabData. The same
     * instance is handed to the adapter at construction, and bindTabData clears and refills it at
     * the end of each bind.
     */
    private var tabsList = mutableListOf<HaoHuoTabItem>()
    /**
     * Stays null when cyberContext.fragment was null during initViewPager, which turns every
     * adapter-dependent call into a no-op.
     */
    private var orderListPageAdapter: V11HaoHuoPagerAdapter? = null
    private lateinit var orderListOnTabSelectListener: HaoHuoOnTabSelectListenerV2
    /**
     * Still null when initViewPager runs from the constructor, so the adapter starts without a
     * listener until setOnStickScrollListener pushes one.
     */
    private var mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener? = null
    /**
     * Index of the selected page. The adapter reads it live through the lambda passed in
     * initViewPager.
     */
    private var currentPosition: Int = 0
    /**
     * Set by the bucket-change event to force the next bindTabData to rebuild even when the lists
     * are equal. It is cleared only by a bind that gets past the empty-models check.
     */
    private var bucketChangedSinceBind = false
    /**
     * Assigned directly to viewPager2.isUserInputEnabled, so true lets the user swipe between
     * pages.
     */
    private var isTabsScrollDisEnabled = false
    /**
     * Tab JSON waiting to be spliced in by the next onUpdate. It is consumed exactly once.
     */
    private var pendingTabData: JSONObject? = null
    private var statusClickReceiver: BroadcastReceiver? = null

    /**
     * Runs at construction, so the views, adapter and service exist before any event or onUpdate
     * arrives.
     */
    init {
        initView()
    }

    /**
     * The isRegistered checks keep repeated attach calls from registering twice on either bus.
     */
    private fun addEventBusListener() {
        if (!cyberContext.eventBus.isRegistered(this)) {
            cyberContext.eventBus.register(this)
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Syncs the experiment view state and swipe flag, then derives the tab models. A full rebuild
     * happens when no adapter is set or isSame is false. The strip data and tabsList are refreshed
     * on every successful call.
     */
    private fun bindTabData(data: JSONObject?, span: FalcoBusinessSpan?, isRenderMainLoopOnCreate: Boolean) {
        updateExperimentViewState()
        viewPager2.isUserInputEnabled = isTabsScrollDisEnabled
        // In the experiment group only recommend-type items survive. For example, items of types
        // recommend, leads and H5 reduce to the single recommend tab.
        val models = parseHaoHuoTabItemList(data)?.let { items ->
            if (isHaoHuoTabExperimentGroup()) {
                items.filter { TextUtils.equals(it.type, HaoHuoTabType.HAO_HUO_TAB_RECOMMEND.value) }
            } else {
                items
            }
        }
        // A null parse result returns without ending the span; an empty list ends it with the
        // parse-error code. Either way bucketChangedSinceBind stays set for the next attempt.
        if (models.isNullOrEmpty()) {
            AppLogger.w(TAG, "[tabBucket] bindTabData abort models=${models?.size ?: -1} bucketChangedSinceBind=$bucketChangedSinceBind tabs=${tabsList.size}")
            models?.let {
                FalcoTraceHelper.traceSpanEnd(span, "falco_error_parseHaoHuoTabItemList_error", TAG)
            }
            return
        }
        val isListTheSame = areListsEqualIgnoringTrackInfoAndUrl(models, tabsList)
        // isSame holds only when no bucket change is pending and the lists match, ignoring track
        // info and URL.
        val isSame = !bucketChangedSinceBind && isListTheSame
        AppLogger.d(TAG, "[tabBucket] bindTabData isSame=$isSame bucketChangedSinceBind=$bucketChangedSinceBind listEqual=$isListTheSame new=${models.size} old=${tabsList.size} tabBucket=${NewBConfigManager.isRefreshHeaderTopExperimentGroup()}")
        bucketChangedSinceBind = false
        if (viewPager2.adapter == null || !isSame) {
            // Restores the default offscreen limit and a zero view cache, since onPageSelected
            // raises both after leaving the first page.
            viewPager2.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            (viewPager2.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)
            AppLogger.d(TAG, "refreshViewPager ")
            // Hands the adapter a fresh copy of models.
            orderListPageAdapter?.tabs = models.toMutableList()
            tabLayout.bindViewPager2(viewPager2)
            span?.setTag("refreshType", "totalRefresh")
        }
        val datas = ArrayList<HaoHuoTabItem>()
        datas.addAll(models)
        // The tab style comes from the "tabType" key of the raw data and falls back to "normal"
        // when that key is missing.
        data?.let { tabLayoutData ->
            val tabType = tabLayoutData.getString("tabType")
            tabLayout.setTabType(tabType ?: "normal")
        }
        if (viewPager2.adapter == null || !isSame) {
            // Jumps to the first page without animation before notifying, so selection always
            // restarts at tab 0 after a rebuild.
            viewPager2.setCurrentItem(0, false)
            orderListPageAdapter?.notifyDataSetChanged()
            // Only leads-action tabs whose fragment is a CyberV2SubTabFragment get a new bundle
            // keyed by the tab type, with a flag for the last tab. Such a fragment refreshes here
            // only when resetBundle returns true and it is not the current page.
            models.forEachIndexed { index, item ->
                val fragment = orderListPageAdapter?.getFragment(index)
                if (fragment is CyberV2SubTabFragment) {
                    if (TextUtils.equals(item.tabAction, HaoHuoTabType.HAO_HUO_TAB_LEADS.value)) {
                        if (fragment.resetBundle(
                                "hao_huo",
                                "sub_biz_hao_huo_sub_tab_${item.type}",
                                item,
                                index == models.lastIndex
                            )
                        ) {
                            if (currentPosition != index) {
                                fragment.refresh()
                            }
                        }
                    }
                }
            }
            // The current page is refreshed 200 ms later through the main handler, and only on a
            // native render, which onUpdate signals when no tab was inserted.
            if (isRenderMainLoopOnCreate) {
                Handler_.b().postDelayed({
                    refreshChildFragment()
                }, 200)
            }
        }
        tabLayout.bindData(datas)
        tabsList.clear()
        tabsList.addAll(models)
        FalcoTraceHelper.traceSpanEnd(span, "", TAG)
    }

    /**
     * Depth-first search for the first BelvoZa that is attached and has a nonzero height. In the
     * loop, `?: continue` moves on to the next sibling when a child subtree yields nothing, so the
     * search returns the first hit in child order.
     */
    private fun findFeedList(v: View): BelvoZa? {
        if (v is BelvoZa) {
            if (v.isAttachedToWindow && v.height > 0) {
                return v
            }
        }
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                val view = v.getChildAt(i)
                return findFeedList(view) ?: continue
            }
        }

        return null
    }

    /**
     * This view sits either directly in a BelvoZa or one level deeper. The host RecyclerView is
     * therefore the parent in the first case and the grandparent otherwise.
     */
    private fun getHostRecyclerView(): RecyclerView? {
        return if (parent is BelvoZa) {
            parent as? RecyclerView
        } else {
            (parent as? View)?.parent as? RecyclerView
        }
    }

    /**
     * Stores the tab for onUpdate and asks the host list to rebind this item. The splice itself
     * happens when onUpdate next runs.
     */
    private fun handleInsertTab(event: AdapterInsertTabEvent?) {
        if (event == null || event.haoHuoTabItem == null) {
            return
        }
        pendingTabData = event.haoHuoTabItem
        notifyHostItemChanged()
    }

    private fun initService() {
        refreshViewV2 = findViewById<View>(R.id.vg_child_refresh_view) as V10RefreshView2BV2

        val serviceCenter = ServiceCenterRef.getInstance().center
        if (serviceCenter != null) {
            // Exposes the child refresh header as a pull-down refresh service; without a service
            // center it is only logged.
            serviceCenter.registerService(BPullDownRefreshService(refreshViewV2))
        } else {
            AppLogger.w(TAG, "ServiceCenter is null, cannot register BPullDownRefreshService")
        }
    }

    /**
     * Order matters here. The layout is inflated before the lookups, and the default height is
     * read before updateExperimentViewState may shrink the strip to 0.
     */
    private fun initView() {
        AppLogger.i(TAG, "initView")
        id = R.id.ll_hao_huo_tab
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_hao_huo_tab, this)
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        viewPager2 = findViewById<View>(R.id.vg_child_container) as ViewPager2
        tabLayout = findViewById<View>(R.id.zc_tab_layout) as HomeFloatTabView
        defaultTabLayoutHeight = tabLayout.layoutParams.height
        updateExperimentViewState()
        initViewPager()
        initService()
    }

    private fun initViewPager() {
        // Without a host fragment this returns early, leaving the adapter null and the select
        // listener unassigned.
        val mFragment = cyberContext.fragment ?: return
        viewPager2.isUserInputEnabled = isTabsScrollDisEnabled
        orderListOnTabSelectListener = HaoHuoOnTabSelectListenerV2(viewPager2)
        orderListPageAdapter = V11HaoHuoPagerAdapter(
            mFragment.childFragmentManager,
            mFragment.lifecycle,
            tabsList,
            mOnStickScrollListener,
            { currentPosition }
        )
        viewPager2.adapter = orderListPageAdapter
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var previousPosition = 0
            private var previousOffset = 0f
            private var isDragging = false

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                TLog.logi("HaoHuoTabPager", "onPageScrolled $position $positionOffset $positionOffsetPixels")

                // Fires while the user drags at page 0 with zero offset after also being at page
                // 0, that is, while pulling past the first tab. The target method only logs.
                if (isDragging) {
                    if (position == 0 && positionOffset == 0f && previousPosition == 0 && previousOffset >= 0) {
                        startAiMainActivity()
                    }
                }
                previousPosition = position
                previousOffset = positionOffset
            }

            override fun onPageSelected(position: Int) {
                // Leaving the first page raises the offscreen limit to 1 and the cache to 5; a
                // rebuild in bindTabData resets them.
                if (position != 0) {
                    viewPager2.offscreenPageLimit = 1
                    (viewPager2.getChildAt(0) as? RecyclerView)?.setItemViewCacheSize(5)
                }
                // Every tab's fragment is told whether it is the selected one. The current
                // position is then updated and forwarded to the category tab service.
                orderListPageAdapter?.let { adapter ->
                    adapter.tabs?.indices?.forEach { index ->
                        (adapter.getFragment(index) as? IHaoHuoChildFragment)?.onPageSelected(index == position)
                    }
                }
                currentPosition = position
                setSelected(position)
                super.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // isDragging holds only during the DRAGGING state. Going idle resets the previous
                // values to the settled page, so the next drag starts from a clean baseline.
                isDragging = state == ViewPager2.SCROLL_STATE_DRAGGING
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    previousPosition = viewPager2.currentItem
                    previousOffset = 0f
                }
            }
        })
        // Starts with the default offscreen limit and no extra view cache until a non-first page
        // is selected.
        viewPager2.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        (viewPager2.getChildAt(0) as? RecyclerView)?.setItemViewCacheSize(0)
    }

    /**
     * Rebinds this view's item in the host list, which makes the host call onUpdate again.
     */
    private fun notifyHostItemChanged() {
        val recyclerView = getHostRecyclerView() ?: return
        val layoutPosition = getChildAdapterPosition(recyclerView)
        val itemCount = recyclerView.adapter?.itemCount ?: -1
        if (itemCount > 0 && layoutPosition >= 0 && layoutPosition < itemCount) {
            // Posted so the change is notified outside the current layout pass. The range is
            // checked again inside the post because the item count can shrink before it runs:
            // position 3 with 5 items passes the first check, but is skipped if only 3 items
            // remain.
            recyclerView.post {
                val stillValidPosition = layoutPosition >= 0 && layoutPosition < (recyclerView.adapter?.itemCount ?: 0)
                if (stillValidPosition) {
                    recyclerView.adapter?.notifyItemChanged(layoutPosition)
                }
            }
        }
    }

    /**
     * Any IHaoHuoChildFragment at the current page is refreshed. A CyberV2SubTabFragment first
     * gets its bundle reset, but only when currentPosition is within tabsList.
     */
    private fun refreshChildFragment() {
        val fragment = orderListPageAdapter?.getFragment(currentPosition) as? IHaoHuoChildFragment

        if (fragment is CyberV2SubTabFragment) {
            if (tabsList.size > currentPosition) {
                val item = tabsList[currentPosition]
                fragment.resetBundle(
                    "hao_huo",
                    "sub_biz_hao_huo_sub_tab_${item.type}",
                    item,
                    currentPosition == tabsList.lastIndex
                )
            } else {
                AppLogger.w(TAG, "Invalid position: currentPosition=$currentPosition, tabsList size=${tabsList.size}")
            }
        }
        fragment?.refresh()
    }

    private fun removeEventBusListener() {
        if (cyberContext.eventBus.isRegistered(this)) {
            cyberContext.eventBus.unregister(this)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Opens the render span here. A null component ends it with the protocol-null error instead of
     * binding.
     */
    private fun renderTab(component: Component?, isNativeRenderOnCreate: Boolean) {
        AppLogger.i(TAG, "renderTab $component")
        val span = FalcoTraceHelper.traceRenderSubTabStart()
        if (component != null) {
            val data = component.getData()
            bindTabData(data, span, isNativeRenderOnCreate)
        } else {
            FalcoTraceHelper.traceSpanEnd(span, "falco_error_b_subTab_protocol_null", TAG)
        }
    }

    /**
     * Forwards the selection to the category tab service when the service center provides one;
     * otherwise it does nothing.
     */
    private fun setSelected(position: Int) {
        val serviceCenter = ServiceCenterRef.getInstance().center
        val categoryTabService =
            serviceCenter?.findSubService(ICategoryTabService::class.java)
        categoryTabService?.onPageSelected(position)
    }

    private fun startAiMainActivity() {
        TLog.logi("HaoHuoTabPager", "not has ai tab")
    }

    private fun updateRefreshViewVisibility() {
        // The child header is hidden in the refresh-header-top experiment group and shown
        // otherwise.
        getNewBRefreshHeader()?.visibility = if (NewBConfigManager.isRefreshHeaderTopExperimentGroup()) View.GONE else View.VISIBLE
    }

    private fun updateTabLayoutHeight() {
        // A height of 0 hides the strip in the experiment group. layoutParams is reassigned only
        // on a real change to avoid needless layout requests.
        val targetHeight = if (isHaoHuoTabExperimentGroup()) 0 else defaultTabLayoutHeight
        if (tabLayout.layoutParams.height != targetHeight) {
            tabLayout.layoutParams = tabLayout.layoutParams.apply {
                height = targetHeight
            }
        }
    }

    fun curInLeadsFragment(): Boolean {
        return orderListPageAdapter?.getFragment(currentPosition) is CyberV2SubTabFragment
    }

    fun curInH5Fragment(): Boolean {
        return orderListPageAdapter?.getFragment(currentPosition) is BaseThirdH5Fragment
    }

    fun currentItem(): Int = viewPager2.currentItem

    fun dismissFloatTabPop() {
        tabLayout.dismissPopup()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: HaoHuoTabExperimentChangedEvent?) {
        if (event == null) {
            return
        }

        AppLogger.d(TAG, "onHaoHuoTabExperimentChanged isExperimentGroup=${event.isExperimentGroup}")
        // Re-applies the experiment layout and rebinds the host item so onUpdate re-renders the
        // tabs under the new grouping.
        updateExperimentViewState()
        notifyHostItemChanged()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AdapterRefreshEvent?) {
        if (event != null) {
            refreshChildFragment()
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: HaoHuoTabBucketChangedEvent?) {
        if (event == null) return
        AppLogger.d(TAG, "[tabBucket] pager bucketChanged ${event.previousBucket} -> ${event.currentBucket} pager=${System.identityHashCode(this)} att=$isAttachedToWindow tabs=${tabsList.size}")
        // Resets to the first page and marks the bucket as changed, so the next bind rebuilds even
        // when the tab list is identical.
        viewPager2.setCurrentItem(0, false)
        currentPosition = 0
        bucketChangedSinceBind = true
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AdapterInsertTabEvent?) {
        // Deferred to the main handler so the insertion runs after the current event dispatch
        // returns.
        Handler_.b().post {
            handleInsertTab(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AdapterGoTopEvent?) {
        if (event == null) {
            return
        }
        scrollAllChildrenToTop()
    }

    fun scrollToNextTab() {
        // Ends the click tracking on the current leads page before advancing one page without
        // animation.
        val fragment = orderListPageAdapter?.getFragment(currentPosition) as? CyberV2SubTabFragment
        fragment?.dataTrackEndClick()
        viewPager2.setCurrentItem(currentPosition + 1, false)
    }

    fun getChildAdapterPosition(recyclerView: RecyclerView?): Int {
        // Returns NO_POSITION when there is no host list or this view is not one of its children.
        return recyclerView?.getChildAdapterPosition(this@V11HaoHuoTabPager) ?: RecyclerView.NO_POSITION
    }

    fun isReachTop(): Boolean? {
        // Null when no fragment exists at the current page or it does not implement
        // IHaoHuoChildFragment.
        val fragment = orderListPageAdapter?.getFragment(currentPosition) as? IHaoHuoChildFragment
        return fragment?.isTop()
    }

    fun needScrollToNextTab(): Boolean? {
        val fragment = orderListPageAdapter?.getFragment(currentPosition) as? IHaoHuoChildFragment
        return fragment?.needScrollToNextTab()
    }

    fun setOnStickScrollListener(listener: AnimationManagerV2.OnStickScrollListener?) {
        mOnStickScrollListener = listener
        orderListPageAdapter?.setOnStickScrollListener(listener)
    }

    fun setSelectedPage(position: Int) {
        // Only the upper bound is checked, against the strip's item count.
        if (position >= tabLayout.itemCount) {
            AppLogger.d(TAG, "index out of range")
            return
        }
        viewPager2.setCurrentItem(position, false)
    }

    fun updateTabPinnedStyle(isStick: Boolean) {
        tabLayout.updateTabPinnedStyle(isStick)
    }

    fun setSubPageTabbarThemeBean(themeBean: SubPageTabbarThemeBean) {
        // The theme's value is applied directly as the swipe-enabled flag.
        isTabsScrollDisEnabled = themeBean.isLeadsTabScroll()
        viewPager2.isUserInputEnabled = isTabsScrollDisEnabled
        // 置顶的时候为true 浮起的是false
        val isTabPin = if (this@V11HaoHuoTabPager.isLaidOut) this@V11HaoHuoTabPager.top == 0 else false
        tabLayout.updateTabPinnedStyle(isTabPin)
        tabLayout.setSubPageTabbarThemeBean(themeBean)
    }

    fun getDisplayedFeedList(): BelvoZa? {
        // Index 0 of ViewPager2 is its internal RecyclerView. The current page's item view is
        // searched for a visible feed list, and the result is null when that page is not laid out.
        val recyclerView = viewPager2.getChildAt(0) as? RecyclerView ?: return null
        val currentItem = recyclerView.layoutManager?.findViewByPosition(viewPager2.currentItem)
        if (currentItem != null) {
            return findFeedList(currentItem)
        }
        return null
    }

    fun updateExperimentViewState() {
        updateTabLayoutHeight()
        updateRefreshViewVisibility()
        // Also clears any vertical offset on the pager while in that experiment group.
        if (NewBConfigManager.isRefreshHeaderTopExperimentGroup()) {
            // 刷新头置顶实验组下，viewPager2 不做平移
            viewPager2.translationY = 0f
        }
    }

    fun scrollAllChildrenToTop() {
        val adapter = orderListPageAdapter ?: return
        // Every tab whose fragment implements IHaoHuoChildFragment is scrolled to top, not just
        // the current one.
        adapter.tabs?.indices?.forEach { index ->
            (adapter.getFragment(index) as? IHaoHuoChildFragment)?.toTop()
        }
    }

    fun scrollBackTopForStatusBar() {
        // Acts only when the current page is not already at the top, and tracks the back-to-top
        // click only in that case.
        val fragment = orderListPageAdapter?.getFragment(currentPosition) as? IHaoHuoChildFragment ?: return
        if (!fragment.isTop()) {
            fragment.toTop()
            DataTrack.getInstance().viewClick("", "home_newb_page_StatusBar_BackToTop", HashMap<String, String>().apply {
                put("spm-cnt", "a262eq.12498934.StatusBar.BackToTop")
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addEventBusListener()
        // post 到 viewpager2 中的 fragment 加载完成之后，再对当前子页主动触发一次 onPageSelected
        post {
            if(!isAttachedToWindow) {
                return@post
            }
            val page = orderListPageAdapter?.getFragment(viewPager2.currentItem)
            (page as? V11CyberV2RecFragmentV2)?.onPageSelected(true)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters from both buses so a detached pager receives no events.
        removeEventBusListener()
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        // Clears the listener on both the field and the adapter.
        setOnStickScrollListener(null)
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // A pending tab is spliced in place into the component's "tabs" array at index 1. For
        // example, [A, B] plus X becomes [A, X, B], unless X already sits at index 1. An empty or
        // missing array drops the pending tab, because it has already been cleared.
        val tabData = pendingTabData
        val isNativeRenderOnCreate = tabData == null
        if (tabData != null) {
            pendingTabData = null

            val jsonData = component.getData()
            val tabs = jsonData?.get("tabs")
            if (tabs is JSONArray && !tabs.isEmpty()) {
                if (tabs.size > 1 && tabs.getJSONObject(1) == tabData) {
                    AppLogger.i(TAG, "onUpdate: tab already exists, skip insert")
                } else {
                    tabs.add(1, tabData)
                    AppLogger.i(TAG, "onUpdate: add tab data")
                    // Cached fragments are invalidated only after an actual insert, so positions
                    // shifted by the splice get fresh fragments.
                    orderListPageAdapter?.invalidateFragments()
                }
            }
        }
        // Passes false after an insert, so bindTabData skips the delayed refresh of the current
        // page.
        renderTab(component, isNativeRenderOnCreate)
    }

    fun getNewBRefreshHeader() : V10RefreshView2BV2? {
        // Looks the view up again if initService has not set it yet.
        if (refreshViewV2 == null) refreshViewV2 = findViewById<View>(R.id.vg_child_refresh_view) as V10RefreshView2BV2
        return refreshViewV2
    }

    private fun isHaoHuoTabExperimentGroup(): Boolean {
        return NewBConfigManager.isHaoHuoTabExperimentGroup()
    }

    /**
     * 检查 viewPager 中是否有任一已挂载的 child fragment 不在顶部。
     */
    fun hasAnyChildNotAtTop(): Boolean {
        // H5 pages and fragments whose view is not attached are ignored. Returns false when there
        // is no adapter.
        val adapter = orderListPageAdapter ?: return false
        return adapter.tabs.indices.any { i ->
            val fragment = adapter.getFragment(i)
            fragment is IHaoHuoChildFragment
                && fragment !is BaseThirdH5Fragment
                && fragment.view?.isAttachedToWindow == true
                && !(fragment as IHaoHuoChildFragment).isTop()
        }
    }

    companion object {
        const val TAG = "HaoHuoTabPager"
    }

}
