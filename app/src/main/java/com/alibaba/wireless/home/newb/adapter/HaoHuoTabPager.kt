/*
 * Shows a tab bar above a ViewPager2 of child fragments, filled from the "tabs" array of a cyber
 * Component. onUpdate may first splice a tab, queued by an insert-tab event, into index 1 of that
 * array. It then hands the data to bindTabData, which parses the items and compares them with the
 * last bound tabsList. When they differ, it re-points the adapter, rebinds the tab view, jumps to
 * page 0 and reconfigures live leads fragments. Refresh, go-top and insert events reach this view
 * through both the cyber context's bus and the global EventBus, registered only while attached to
 * a window. currentPosition, set in onPageSelected, is the page that every current-fragment call
 * addresses.
 */
package com.alibaba.wireless.home.newb.adapter

import android.content.BroadcastReceiver
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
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
import com.alibaba.wireless.home.newb.tabbar.HaoHuoOnTabSelectListenerV2
import com.alibaba.wireless.home.newb.tabbar.HaoHuoPagerAdapterV2
import com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatTabView
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean
import com.alibaba.wireless.home.service.pulldown.BPullDownRefreshService
import com.alibaba.wireless.home.v10.header.V10RefreshView2BV2
import com.alibaba.wireless.home.v11.business.event.AdapterGoTopEvent
import com.alibaba.wireless.home.v11.business.event.AdapterInsertTabEvent
import com.alibaba.wireless.home.v11.business.event.AdapterRefreshEvent
import com.alibaba.wireless.home.v11.business.interfaces.IHaoHuoChildFragment
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v11.business.tab.areListsEqualIgnoringTrackInfoAndUrl
import com.alibaba.wireless.home.v11.business.tab.parseHaoHuoTabItemList
import com.alibaba.wireless.home.v11.fragment.tab.BaseThirdH5Fragment
import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment
import com.alibaba.wireless.homebase.service.biz.tab.category.ICategoryTabService
import com.alibaba.wireless.homebase.service.ServiceCenterRef
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.tao.log.TLog
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as both a LinearLayout and a cyber native component, so the host drives it through onUpdate
 * and onDestroy while the view also reacts to window attach and detach.
 */
class HaoHuoTabPager(context: Context, private val cyberContext: CyberContext) : LinearLayout(context), INativeComponent, IVirtualNode {
    private lateinit var viewPager2: ViewPager2
    private lateinit var tabLayout: HomeFloatTabView
    private lateinit var orderListOnTabSelectListener: HaoHuoOnTabSelectListenerV2
    /**
     * Tabs bound by the last bindTabData. It is handed to the adapter at construction and is only
     * replaced at the end of a bind, so comparisons made during a bind see the previous tabs.
     */
    private val tabsList = mutableListOf<HaoHuoTabItem>()
    /**
     * Set only in onPageSelected. The adapter reads it through a lambda, so it always sees the
     * value current at call time.
     */
    private var currentPosition = 0
    private var orderListPageAdapter: HaoHuoPagerAdapterV2? = null

    private var mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener? = null
    private var refreshViewV2: V10RefreshView2BV2? = null

    /**
     * Assigned straight to viewPager2.isUserInputEnabled. It defaults to false, so swiping stays
     * off until setSubPageTabbarThemeBean copies isLeadsTabScroll into it.
     */
    private var isTabsScrollDisEnabled = false
    /** 待插入的 tab 数据，在 onUpdate 中插入到 tabs 的第二个位置 */
    private var pendingTabData: JSONObject? = null

    private var statusClickReceiver: BroadcastReceiver? = null
    private val instanceTag: String = TAG

    /**
     * Runs after the cyberContext property is set, so initViewPager can read
     * cyberContext.fragment.
     */
    init {
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addEventBusListener()
    }

    private fun addEventBusListener() {
        // The isRegistered checks keep repeated attach and detach cycles from registering or
        // unregistering twice on either bus.
        if (!cyberContext.eventBus.isRegistered(this)) {
            cyberContext.eventBus.register(this)
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeEventBusListener()
    }

    private fun removeEventBusListener() {
        if (cyberContext.eventBus.isRegistered(this)) {
            cyberContext.eventBus.unregister(this)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // Any update without a queued insert counts as a first update, which later schedules a
        // delayed child refresh if the tabs changed.
        val isFirstUpdate = pendingTabData == null
        pendingTabData?.let { tabData ->
            pendingTabData = null
            // The pending tab is cleared before this check, so it is dropped if "tabs" is missing,
            // not an array or empty.
            val existingData = component.data?.get("tabs")
            if (existingData is JSONArray && existingData.isNotEmpty()) {
                // Only index 1 is checked for a duplicate. With tabs [A, B] and pending B nothing
                // changes, while [A, C] becomes [A, B, C]. The component's own array is changed,
                // so renderTab parses the longer list.
                if (existingData.size > 1 && existingData.getJSONObject(1) == tabData) {
                    AppLogger.info(instanceTag, "onUpdate: tab already exists, skip insert")
                } else {
                    existingData.add(1, tabData)
                    AppLogger.info(instanceTag, "onUpdate: add tab data")
                    // Runs before renderTab, so the adapter's cached fragments are dropped before
                    // the longer tab list is bound.
                    orderListPageAdapter?.invalidateFragments()
                }
            }
        }

        renderTab(component, isFirstUpdate)
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        clearFragmentMap()
    }

    private fun initView() {
        AppLogger.info("HaoHuoTabPager", "initView")
        id = R.id.ll_hao_huo_tab
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_hao_huo_tab, this)
        // Fills the parent, using FrameLayout params regardless of the host parent type.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        viewPager2 = findViewById(R.id.vg_child_container)
        tabLayout = findViewById(R.id.zc_tab_layout)
        initViewPager()
        // Must run after inflation because it looks up the refresh view by id.
        initService()
    }

    private fun initViewPager() {
        // Without a host fragment, no adapter is created. orderListPageAdapter then stays null,
        // and every later adapter call is skipped through ?.
        val currentFragment = cyberContext.fragment ?: return
        viewPager2.isUserInputEnabled = isTabsScrollDisEnabled
        orderListOnTabSelectListener = HaoHuoOnTabSelectListenerV2(viewPager2)
        // Gets the host fragment's child fragment manager and lifecycle, the shared tabsList, and
        // a lambda reading currentPosition.
        orderListPageAdapter = HaoHuoPagerAdapterV2(
            currentFragment.childFragmentManager,
            currentFragment.lifecycle,
            tabsList, mOnStickScrollListener
        ) { currentPosition }
        viewPager2.adapter = orderListPageAdapter
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            var isDragging = false
            var previousPosition = 0
            var previousOffset = 0f
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                isDragging = state == ViewPager2.SCROLL_STATE_DRAGGING
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    previousPosition = viewPager2.getCurrentItem()
                    previousOffset = 0f
                }
            }
            override fun onPageScrolled(pos: Int, posOff: Float, posPixel: Int) {
                super.onPageScrolled(pos, posOff, posPixel)
                TLog.logi(instanceTag, "onPageScrolled $pos $posOff $posPixel")
                // Fires only while dragging on page 0, when both the previous and the current
                // callback report offset 0. That is a pull toward the nonexistent page before the
                // first one. Dragging toward page 1 gives a positive offset and does not match.
                if (isDragging && pos == 0 && posOff == 0f && previousPosition == 0 && previousOffset >= 0) {
                    startAiMainActivity()
                }
                // Saved so the next callback can compare with where the pager just was.
                previousPosition = pos
                previousOffset = posOff
            }

            override fun onPageSelected(position: Int) {
                if(position!=0){
                    // On the first move away from page 0, one page is kept alive on each side and
                    // the inner RecyclerView caches 5 views. Before that, both are minimal (see
                    // the setup at the end of initViewPager).
                    viewPager2.offscreenPageLimit=1
                    (viewPager2.getChildAt(0) as RecyclerView).setItemViewCacheSize(5)
                }
                orderListPageAdapter?.fragmentManager?.fragments?.forEach {
                    try {
                        // The tag is read as one leading character followed by an index, for
                        // example "f2" gives 2. Null or non-numeric tags produce null and that
                        // fragment is skipped.
                        it.tag?.substring(1)?.toInt()
                    } catch (e: Exception) {
                        null
                    }?.let { tabPageIndex ->
                        (it as? IHaoHuoChildFragment)?.onPageSelected(tabPageIndex == position)
                    }
                }
                // Updated before the category service hears about it, so the service and the
                // adapter lambda agree on the page.
                currentPosition = position
                setPageSelected(position)
                super.onPageSelected(position)
            }
        })
        // Starting setup: default offscreen limit and no cached item views, until a page other
        // than 0 is selected.
        viewPager2.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        (viewPager2.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)
    }

    /**
     * 记录 pendingTabData，在 Host RecyclerView 中查找本 View 的 position 并异步 notifyItemChanged。
     */
    private fun handleInsertTab(event: AdapterInsertTabEvent?) {
        val tabData = event?.haoHuoTabItem ?: return
        // Kept even when no host RecyclerView is found, so the next onUpdate still splices it in.
        pendingTabData = tabData
        val hostRv = getHostRecyclerView() ?: return
        val myPos = getChildAdapterPosition(hostRv)
        // -1 when the host has no adapter, which fails the range check below.
        val itemCount = hostRv.getAdapter()?.getItemCount() ?: -1
        if (itemCount > 0 && myPos >= 0 && myPos < itemCount) {
            hostRv.post {
                //尽量避免访问越界
                val currentItemSize = hostRv.getAdapter()?.getItemCount() ?: 0
                // The item count is read again inside the post, because the host list may shrink
                // between posting and running.
                if (myPos in 0..<currentItemSize) {
                    hostRv.getAdapter()?.notifyItemChanged(myPos)
                }
            }
        }
    }

    /**
     * Only forwards when an ICategoryTabService is registered in the service center.
     */
    private fun setPageSelected(position: Int) {
        (ServiceCenterRef.getInstance().center?.findSubService(ICategoryTabService::class.java) as ICategoryTabService?)?.onPageSelected(position)
    }



    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AdapterRefreshEvent?) {
        event ?: return
        refreshChildFragment()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AdapterInsertTabEvent?) {
        // Handling is posted rather than run inline, so it happens after the current event
        // dispatch finishes.
        Handler_.getHandler().post {
            handleInsertTab(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AdapterGoTopEvent?) {
        event ?: return
        (orderListPageAdapter?.getFragment(currentPosition) as? IHaoHuoChildFragment)?.toTop()
    }

    fun getNewBRefreshHeader(): V10RefreshView2BV2? {
        // Looked up once and cached. initService normally fills it already.
        if (refreshViewV2 == null) {
            refreshViewV2 = findViewById(R.id.vg_child_refresh_view)
        }
        return refreshViewV2!!
    }

    private fun initService() {
        refreshViewV2 = findViewById(R.id.vg_child_refresh_view)
        val serviceCenter = ServiceCenterRef.getInstance().center
        if (serviceCenter != null) {
            // The pull-down refresh service wraps this view's own refresh header.
            serviceCenter.registerService(BPullDownRefreshService(refreshViewV2))
        } else {
            AppLogger.error("Service", "ServiceCenter is null, cannot register BPullDownRefreshService")
        }
    }

    private fun renderTab(component: Component?, isFirstIn: Boolean) {
        AppLogger.info("HaoHuoTabPager", "renderTab $component")
        val span = FalcoTraceHelper.traceRenderSubTabStart()
        if (component == null) {
            // A null component ends the trace span with an error code and binds nothing.
            FalcoTraceHelper.traceSpanEnd(span, "falco_error_b_subTab_protocol_null", instanceTag)
            return
        }
        bindTabData(component.data, span, isFirstIn)
    }

    private fun bindTabData(data: JSONObject?, span: FalcoBusinessSpan?, isFirstIn: Boolean) {
        viewPager2.isUserInputEnabled = isTabsScrollDisEnabled
        val dataList = parseHaoHuoTabItemList(data)
        // A list that parses but is empty is traced as a parse error. A null list returns without
        // a trace.
        if (dataList.isNullOrEmpty()) {
            if (dataList != null) {
                FalcoTraceHelper.traceSpanEnd(span, "falco_error_parseHaoHuoTabItemList_error", instanceTag)
            }
            return
        }
        // When the new items match the previous tabsList, pages and fragments are kept. Only the
        // tab type, the tab view data and tabsList are rebound.
        val isListEqual = areListsEqualIgnoringTrackInfoAndUrl(dataList, tabsList)

        if (viewPager2.adapter == null || !isListEqual) {
            viewPager2.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            (viewPager2.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)
            AppLogger.debug("HaoHuoFragmentV2", "refreshViewPager ")
            // Full refresh: the adapter takes the new list and the tab view is rebound to the
            // pager, with cache settings reset as at setup.
            orderListPageAdapter?.tabs = dataList
            tabLayout.bindViewPager2(viewPager2)
            span?.setTag("refreshType", "totalRefresh")
        }
        // A separate copy for the tab view, filled from the same new items.
        val viewPagerData = ArrayList<HaoHuoTabItem>().apply { addAll(dataList) }
        data?.let {
            val tabType = it.getString("tabType") ?: "normal"
            tabLayout.setTabType(tabType)
        }
        // 是否需要刷新
        @Suppress("KotlinConstantConditions")
        (viewPager2.adapter == null || !isListEqual).let {
            if (it) {
                // Cached fragments are cleared and the pager jumps to page 0 without animation
                // before the adapter is told the data changed.
                orderListPageAdapter?.fragmentMap?.clear()
                viewPager2.setCurrentItem(0, false)
                orderListPageAdapter?.notifyDataSetChanged()
                orderListPageAdapter?.fragmentManager?.fragments?.forEach {
                    // Same tag-to-index parsing as in onPageSelected. Indices outside the new list
                    // are ignored.
                    val tabIndex = try { it.tag?.substring(1)?.toInt() } catch (e: Exception) { null }
                    tabIndex?.let { index ->
                        if (it is CyberV2SubTabFragment && dataList.indices.contains(index)) {
                            val tabItem = dataList[index]
                            // Only leads tabs get a rebuilt bundle. The child scene name is the
                            // fixed prefix plus the item's type.
                            if (tabItem.tabAction == "leads") {
                                val childBizScene = "sub_biz_hao_huo_sub_tab_${tabItem.type}"
                                // tabsList still holds the previous tabs at this point, so the
                                // last tab is taken from the new list.
                                val isCurPage = index == dataList.lastIndex
                                val isNewBundle = it.resetBundle(
                                    "hao_huo",
                                    childBizScene,
                                    tabItem,
                                    isCurPage
                                )
                                // Refreshed only when resetBundle reports a new bundle and the
                                // fragment is not on the current page.
                                if (isNewBundle && currentPosition != index) {
                                    it.refresh()
                                }
                            }
                        }
                    }
                }

                // 首次更新时延迟刷新当前子 Fragment
                if (isFirstIn) {
                    // On a first update, the current child is refreshed after 200 ms instead of
                    // immediately.
                    Handler_.getHandler().postDelayed({
                        refreshChildFragment()
                    }, 200)
                }
            }
        }

        tabLayout.bindData(viewPagerData)
        // tabsList is replaced only here, after every comparison and index lookup in this bind.
        tabsList.clear()
        tabsList.addAll(dataList)
        // An empty code ends the span as a successful render.
        FalcoTraceHelper.traceSpanEnd(span, "", instanceTag)
    }

    fun setOnStickScrollListener(mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener?) {
        this.mOnStickScrollListener = mOnStickScrollListener
        // Stored for later and also pushed to the adapter, which was built before any listener was
        // set.
        orderListPageAdapter?.setOnStickScrollListener(mOnStickScrollListener)
    }

    fun clearFragmentMap() {
        orderListPageAdapter?.apply {
            fragmentMap.forEach {
                // Entries whose fragment reference is already gone are skipped. The map is emptied
                // afterwards either way.
                it.value.get()?.onDestroy()
            }
            fragmentMap.clear()
        }
        AppLogger.info("HomeCyberV2ContextHolder", "HaoHuoTabPager onDestroy")
        mOnStickScrollListener = null
    }

    fun currentItem(): Int {
        return viewPager2.currentItem
    }

    fun setSelectedPage(index: Int) {
        // Indices at or above the tab view's item count are ignored.
        if (index >= tabLayout.itemCount) {
            AppLogger.debug("HaoHuoFragment", "index out of range")
            return
        }
        viewPager2.setCurrentItem(index, false)
    }

    fun scrollBackTopForStatusBar() {
        (orderListPageAdapter?.getFragment(currentPosition) as? IHaoHuoChildFragment)?.let {
            // Only scrolls and records the back-to-top click when the current child is not already
            // at the top.
            if (!it.isTop()) {
                it.toTop()
                val params = HashMap<String, String>()
                params["spm-cnt"] = "a262eq.12498934.StatusBar.BackToTop"
                DataTrack.getInstance().viewClick("", "home_newb_page_StatusBar_BackToTop", params)
            }
        }
    }

    fun curInLeadsFragment() : Boolean {
        // True only when the current page's fragment is a CyberV2SubTabFragment. A missing adapter
        // gives false.
        return orderListPageAdapter?.getFragment(currentPosition)  is CyberV2SubTabFragment
    }

    fun curInH5Fragment() : Boolean {
        return orderListPageAdapter?.getFragment(currentPosition)  is BaseThirdH5Fragment
    }

    fun setSubPageTabbarThemeBean(themeBean: SubPageTabbarThemeBean) {
        isTabsScrollDisEnabled = themeBean.isLeadsTabScroll
        viewPager2.isUserInputEnabled = isTabsScrollDisEnabled
        tabLayout.setSubPageTabbarThemeBean(themeBean)
    }

    fun dismissFloatTabPop() {
        tabLayout.dismissPopup()
    }

    private fun startAiMainActivity() {
        // Only logs. It is reached from the overscroll-at-page-0 check in onPageScrolled.
        TLog.logi(instanceTag, "not has ai tab")
    }

    private fun getHostRecyclerView(): RecyclerView? {
        // The host RecyclerView is either the direct BelvoZa parent or the grandparent when this
        // view is wrapped in a container.
        val parentView = if(parent is BelvoZa){
            parent
        } else{
            (parent as? View)?.parent
        }
        // Null when the resolved parent is not a RecyclerView, which stops handleInsertTab after
        // it stores the pending tab.
        val hostRecyclerView = parentView as? RecyclerView
        return hostRecyclerView
    }

    fun getChildAdapterPosition(hostRecyclerView: RecyclerView?): Int {
        // -1 both when there is no host and when the host does not know this view.
        return hostRecyclerView?.getChildAdapterPosition(this) ?: -1
    }

    companion object {
        const val TAG = "HaoHuoTabPager"
    }

    fun isReachTop(): Boolean? {
        // Null when there is no adapter or the current fragment does not implement
        // IHaoHuoChildFragment.
        return (orderListPageAdapter?.getFragment(currentPosition) as? IHaoHuoChildFragment)?.isTop()
    }

    fun needScrollToNextTab(): Boolean? {
        return (orderListPageAdapter?.getFragment(currentPosition) as? IHaoHuoChildFragment)?.needScrollToNextTab()
    }

    fun scrollToNextTab() {
        (orderListPageAdapter?.getFragment(currentPosition) as? CyberV2SubTabFragment)?.dataTrackEndClick()
        // Moves without animation. currentPosition follows through onPageSelected.
        viewPager2.setCurrentItem(currentPosition + 1, false)
    }

    private fun refreshChildFragment() {
        (orderListPageAdapter?.getFragment(currentPosition) as? IHaoHuoChildFragment)?.let { fragmentWrapper ->
            if (fragmentWrapper is CyberV2SubTabFragment) {
                // 获取对应的 tabItem 信息
                val tabItem = tabsList[currentPosition]
                val childBizScene = "sub_biz_hao_huo_sub_tab_${tabItem.type}"
                // True only on the last tab. Unlike bindTabData, this resets the bundle for any
                // CyberV2SubTabFragment, whatever its tabAction, before refresh runs.
                val isCurPage = currentPosition == tabsList.lastIndex
                fragmentWrapper.resetBundle(
                    "hao_huo",
                    childBizScene,
                    tabItem,
                    isCurPage)
            }
            fragmentWrapper.refresh()
        }
    }
}
