/*
 * Builds the order-search tab area on top of CyberTabPager. It parses a cyberTab protocol into tab
 * ids and keeps one state per id, then sends every change through reduceAndCommit, which on the
 * main thread resolves selection and visibility and applies them to the tab bar, the ViewPager2
 * and the shops fragment. The goods tab is loaded by its own fragment, which reports back through
 * listeners. The shops tab is loaded here through a repository that stamps each load with a
 * generation number, so stale results can be dropped. Config can arrive before init installs the
 * adapter, so parsed tabs are cached and bound by whichever of the two runs later.
 */
package com.alibaba.wireless.buyerorder.search.tab

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.search.OrderSearchExperiment
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.dataloader.LoadResultType
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Tab
import com.alibaba.wireless.cyber.v2.multitab.CyberTabPager
import app.tabpager.ViewPager2TabSelectedListener

import java.util.LinkedHashMap
import java.util.UUID

/**
 * 买家订单 ListSearch 多 tab 宿主（承载容器）。
 *
 * 继承 CyberTabPager 复用内部的 DPLTabLayoutV2 + ViewPager2 + Adapter 基建，
 * 然后订阅 cyberTab 协议，将每个 tab 的内容分发到对应子 fragment。
 */
class OrderSearchCyberTabHost(
    context: Context,
    private val outerCyberContext: CyberContext
) : CyberTabPager(context, outerCyberContext, OrderSearchTabSubPageFactory()), OrderSearchTabSubPageFactory.Listener {

    private val pageSessionId = UUID.randomUUID().toString()
    /**
     * Read once at construction from the hosting activity's intent. Its showsShops flag decides in
     * handleTabsConfig whether the frequent-shops tab is kept at all.
     */
    private val experience = OrderSearchExperiment.fromIntentValue(
        (context as? FragmentActivity)?.intent?.getStringExtra("orderSearchExperimentGroup")
    )
    @Volatile private var sessionAlive = true

    /**
     * Keyed by tab id in insertion order. getOrPut keeps existing entries across repeated configs,
     * so a second config reuses the status and timestamp already reached.
     */
    private val tabStates = LinkedHashMap<String, OrderSearchTabState>()
    /**
     * The alive lambda is read by the repository, so results arriving after destroy can be
     * suppressed there as well as here.
     */
    private val shopsRepository = OrderSearchTokenAwareRepository().apply {
        alive = { sessionAlive }
    }

    /** 协议通过 onUpdate 到达 configReceived；之前 adapter 还没建好，先缓存待用。 */
    private var pendingParsedTabs: List<Pair<String, Tab>>? = null

    /**
     * Set only once a tabs array is actually found; init's main-thread block uses it to replay
     * binding for config that arrived first.
     */
    private var configReceived = false

    /** 协议里 isSelected=true 那个 tab 的 id。 */
    private var defaultTabId: String? = null

    /** 当前选中的 tabId。仅主线程访问。 */
    internal var selectedTabId: String? = null
        /**
         * Written only inside this class: by PageSelectedListener when the page changes, and by
         * commitSnapshot from the resolved selection.
         */
        private set

    /**
     * The factory is created inline in the super call, so the cast is the only way to reach it and
     * register this host for onSubPageCreated.
     */
    init {
        (subPageFactory as OrderSearchTabSubPageFactory).listener = this
    }

    /**
     * super.init() must run first because it creates tabLayout and viewPager, which every line
     * below adjusts.
     */
    override fun init() {
        super.init()
        // 控件微调：tab 项紧凑、内容不留白
        tabLayout.setTabMode(0)
        // 30dp goes through dp(), so at density 3.0 this is 90px.
        tabLayout.setTabLayoutHeight(dp(30))
        tabLayout.setSelectedTabIndicatorHeight(0)
        tabLayout.setTabFillViewPort(false)
        tabLayout.setTabPaddingStart(0)
        tabLayout.setTabPaddingEnd(0)
        // 多 tab 内容不支持左右 swipe
        viewPager.setUserInputEnabled(false)
        // tab bar 与 ViewPager2 内容之间留 6dp 空隙
        // 仅当 viewPager 的 LayoutParams 是 LinearLayout.LayoutParams 时修改
        val vpLp = viewPager.layoutParams
        // With any other LayoutParams type the 6dp gap is silently not applied.
        if (vpLp is LinearLayout.LayoutParams) {
            vpLp.topMargin = dp(TAB_CONTENT_SPACING_DP)
            viewPager.layoutParams = vpLp
        }
        // Without a FragmentActivity no adapter is ever installed, so getSearchAdapter stays null
        // and binding and commits do nothing.
        val activity = context as? FragmentActivity ?: return
        // May run later than the constructor, which is why config delivered in between is replayed
        // below.
        CyberRenderThreadPool.runInMainThread {
            val fm = activity.supportFragmentManager
            val lifecycle = activity.lifecycle
            val adapter = OrderSearchTabPagerAdapter(fm, lifecycle, subPageFactory)
            viewPager.setAdapter(adapter)

            tabLayout.setupWithViewPager(viewPager, 0, ViewPager2TabSelectedListener(viewPager))
            // Swipe is disabled, so this fires for tab clicks and for programmatic setCurrentItem
            // calls.
            viewPager.registerOnPageChangeCallback(PageSelectedListener(adapter, this))

            // 防御：onUpdate 可能在 init 调度执行前已经把 protocol 接入；这里补一次绑定 + 提交
            if (configReceived) {
                // Binding has to precede the commit, because commitSnapshot reads tab ids from the
                // adapter.
                bindConfigToAdapter()
                reduceAndCommit()
            }
        }
    }

    /**
     * Feeds user tab changes back into the selection pipeline. commitSnapshot sets selectedTabId
     * before calling setCurrentItem, so its own page change reaches the equality check below and
     * does not trigger another commit.
     */
    private class PageSelectedListener(
        private val adapter: OrderSearchTabPagerAdapter,
        private val host: OrderSearchCyberTabHost
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // 用户切页时，把 selectedTabId 收敛到新页面并重新提交
            val newId = adapter.getTabId(position) ?: return
            if (host.selectedTabId != newId) {
                host.selectedTabId = newId
                host.reduceAndCommit()
            }
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // Only the orderlist_search biz is handled here; any other component gets the base pager
        // behaviour.
        if (cyberContext.biz != "orderlist_search") {
            super.onUpdate(context, cyberContext, component)
            return
        }
        handleTabsConfig(component)
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        // Flipped before super.onDestroy so no callback can commit while teardown runs. The
        // repository lambda is replaced with a constant false, and detaching the listener stops
        // newly created fragments from being wired.
        sessionAlive = false
        shopsRepository.alive = { false }
        (subPageFactory as? OrderSearchTabSubPageFactory)?.listener = null
        super.onDestroy(context, cyberContext)
    }

    // ============================================================
    // Component / Tab 配置
    // ============================================================

    /** 把 cyberTab 协议 data 中可能的两种形态（tabs 顶级 / cyberTab.tabs）拍平成 JSONArray。 */
    private fun extractTabsJson(data: com.alibaba.fastjson.JSONObject?): com.alibaba.fastjson.JSONArray? {
        if (data == null) return null
        // cyberTab.tabs wins. If cyberTab exists but has no tabs, the top-level tabs is used. If
        // both are missing the result is null.
        return data.getJSONObject("cyberTab")?.getJSONArray("tabs") ?: data.getJSONArray("tabs")
    }

    private fun handleTabsConfig(component: Component) {
        // Without a tabs array the config is ignored completely, and configReceived stays
        // unchanged.
        val tabsJson = extractTabsJson(component.data) ?: return
        configReceived = true
        val parsed = ArrayList<Pair<String, Tab>>()
        // Tracks ids already accepted, so a repeated id is turned into an error tab instead of
        // overwriting the first one.
        val seen = LinkedHashSet<String>()
        // 注：用 array 的索引做 protocol_error 兜底命名。
        tabsJson.forEachIndexed { idx, o ->
            if (o !is com.alibaba.fastjson.JSONObject) return@forEachIndexed
            // Non-object entries are skipped but still use up an index, so error ids follow the
            // array positions.
            val tab = o.toJavaObject(Tab::class.java) ?: return@forEachIndexed
            val rawId = OrderSearchTabUtils.resolveTabId(tab.param, tab.subBiz)
            // When the experiment hides shops, the tab is dropped outright rather than shown as an
            // error tab.
            if (rawId == "order_search_frequent_shops" && !experience.showsShops) return@forEachIndexed
            // A tab is valid only if its id resolves, is a frequent tab and is seen for the first
            // time. For example, with [goods, goods] the second entry becomes
            // protocol_error_tab_1.
            val ok = rawId != null && OrderSearchTabUtils.isFrequentTab(rawId) && seen.add(rawId)
            val tabId = if (ok) rawId!! else "protocol_error_tab_$idx"
            parsed.add(tabId to tab)
            val state = tabStates.getOrPut(tabId) { OrderSearchTabState(tabId) }
            // Error tabs are forced to ERROR with a detail, so the resolver can treat them as
            // invalid.
            if (!ok) {
                state.status = OrderSearchTabStatus.ERROR
                state.preload("protocol_error:tabId")
            } else if (tab.isSelected) {
                // A later valid selected tab overrides an earlier one. defaultTabId is never
                // reset, so a config with no selected tab keeps the previous default.
                defaultTabId = tabId
            }
        }
        // Replaced on each config; bindConfigToAdapter binds the latest list.
        pendingParsedTabs = parsed

        // adapter 若已就绪直接绑；否则在 init 中 adapter 建好后再兜底绑
        bindConfigToAdapter()

        // 默认 tab 派发策略：
        //   shops —— 直接启动仅数据加载链路；
        //   goods —— 尚无结果（timestamp 为 0）时先进入 LOADING。
        parsed.forEach { (tabId, tab) ->
            val state = tabStates[tabId] ?: return@forEach
            // Each config starts a fresh shops load with a new generation. Goods only returns to
            // LOADING while its timestamp is still 0, meaning no fragment result has arrived yet.
            when (tabId) {
                "order_search_frequent_shops" -> startShopsDataOnlyLoad(tab, state)
                "order_search_frequent_goods" -> {
                    if (state.timestamp == 0L) state.status = OrderSearchTabStatus.LOADING
                }
            }
        }
        reduceAndCommit()
    }

    private fun bindConfigToAdapter() {
        val adapter = getSearchAdapter() ?: return
        val parsed = pendingParsedTabs ?: return
        // setTabs replaces the adapter's pages; the tab items are then rebuilt from it.
        adapter.setTabs(parsed, outerCyberContext.protocol)
        tabLayout.setTabsFromPagerAdapter(adapter)
        // setTabsFromPagerAdapter recreates the tab items, so custom title views must be applied
        // again after every bind.
        applyTabCustomViews()
        // 按 status 设置各 tab item 的可见性：仅 CONTENT 显示，其余隐藏。
        // 放在 setTabsFromPagerAdapter 之后执行。
        adapter.itemCount.let { n ->
            for (i in 0 until n) {
                val tabId = adapter.getTabId(i) ?: continue
                // This is only an initial pass: tabs not yet in CONTENT are hidden, and
                // commitSnapshot later overwrites the visibility using visibleTabIds.
                tabLayout.getTabView(i)?.visibility = when (tabStates[tabId]?.status) {
                    OrderSearchTabStatus.CONTENT -> View.VISIBLE
                    else -> View.GONE
                }
            }
        }

        // 协议一到就把 viewPager 切到 frequent_goods 对应的 tab，不带动画。
        val defaultIdx = adapter.indexOfTabId("order_search_frequent_goods")
        // indexOfTabId returns a negative value when the goods tab is missing, and then the page
        // is left as is.
        if (defaultIdx >= 0) {
            // This can fire onPageSelected and move selectedTabId to goods before the next commit.
            viewPager.setCurrentItem(defaultIdx, false)
            // 切页后 post 一次重新测量
            viewPager.post {
                requestContentLayout()
            }
        }
    }

    /** 为每个 tab 设置自定义 TextView 作为标题。 */
    private fun applyTabCustomViews() {
        // Does nothing until the adapter exists; tab items missing from tabLayout are skipped.
        val adapter = getSearchAdapter() ?: return
        val tabCount = adapter.itemCount
        for (i in 0 until tabCount) {
            val tabItem = tabLayout.getTabAt(i) ?: continue
            val tvName = TextView(context).apply {
                textSize = 14f
                includeFontPadding = false
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // 第一 tab 左侧多留一段内边距，避免紧贴左边
                val pad = dp(10)
                // Gives the first tab 16dp left padding; every tab uses 10dp on the right and the
                // others 10dp on the left.
                setPadding(if (i == 0) dp(16) else pad, 0, pad, 0)
                text = adapter.getPageTitle(i)
            }
            tabItem.customView = tvName
        }
    }

    /** 按 selectedTabId 把顶栏 tvName 的颜色 + 加粗同步成激活态；由 commitSnapshot 末尾调用。 */
    private fun applyTabStyles(selectedTabId: String?) {
        // Only tabs whose custom view is a TextView, as set by applyTabCustomViews, get restyled.
        val adapter = getSearchAdapter() ?: return
        val activeColor = ContextCompat.getColor(context, R.color.color_order_list_tab_select)
        val normalColor = ContextCompat.getColor(context, R.color.color_order_list_tab_un_select)
        val itemCount = adapter.itemCount
        for (i in 0 until itemCount) {
            val tabItem = tabLayout.getTabAt(i) ?: continue
            val tvName = tabItem.getCustomView() as? TextView ?: continue
            val isActive = adapter.getTabId(i) == selectedTabId
            tvName.setTextColor(if (isActive) activeColor else normalColor)
            tvName.typeface = if (isActive) Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            else Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
    }

    // ============================================================
    // 子页回调
    // ============================================================

    override fun onSubPageCreated(tabId: String?, fragment: Fragment) {
        // The callbacks capture this page's tabId, and the handlers fall back to the goods id when
        // it is null.
        if (fragment is OrderSearchGoodsSubPageFragment) {
            fragment.loadListener = { result -> onGoodsLoadResult(tabId, result) }
            fragment.rootReadyListener = { status -> onGoodsRootReady(tabId, status) }
        }
        // commitShopsContent returns early while this fragment does not exist, so content that
        // finished loading before the fragment was created is handed over here.
        if (fragment is OrderSearchShopsSubPageFragment) {
            // 先把已加载好的内容吐给子页
            tabStates["order_search_frequent_shops"]?.let { st ->
                if (st.status == OrderSearchTabStatus.CONTENT &&
                    selectedTabId == "order_search_frequent_shops") {
                    // 把 shop 内容直接 commit 给 fragment
                    val pro = st.protocol
                    val data = st.data
                    val detail = st.statusDetail
                    if (pro != null && data != null && detail != null) {
                        fragment.commitRender(pro, data, detail, st.timestamp)
                        // requestTime records the generation that was rendered.
                        st.requestTime = st.timestamp
                    }
                }
            }
            // Commits even when nothing was rendered above, so visibility and selection catch up
            // with the new page.
            reduceAndCommit()
        }
    }

    // ============================================================
    // 商品 tab 的 outer 状态回填
    // ============================================================

    /** 子页加载结果同步到 host 的 tab 状态机。 */
    private fun onGoodsLoadResult(tabId: String?, result: LoadResult) {
        // tabId falls back to the goods id when null, and unknown ids are ignored.
        if (!sessionAlive) return
        val id = tabId ?: "order_search_frequent_goods"
        val state = tabStates[id] ?: return
        // For goods the timestamp counts results: the first result moves it from 0 to 1, which
        // stops later configs from resetting the tab to LOADING. NONE still bumps the counter but
        // changes no status and commits nothing.
        state.timestamp = state.timestamp + 1L
        val newStatus = when (result.result) {
            LoadResultType.SUCCEED -> OrderSearchTabUtils.resolveStatus(result.component?.data)
            LoadResultType.FAILED -> OrderSearchTabStatus.ERROR
            LoadResultType.NONE -> return
        }
        state.status = newStatus
        reduceAndCommit()
        requestContentLayout()
    }

    /** 子页 root 就绪且已知 status 时投到 host 内容状态机。 */
    private fun onGoodsRootReady(tabId: String?, status: OrderSearchTabStatus) {
        if (!sessionAlive) return
        val id = tabId ?: "order_search_frequent_goods"
        val state = tabStates[id] ?: return
        // 已经在 LOADING 才需要投递 root 状态，避免覆盖请求结束后的真实结果
        if (state.status == OrderSearchTabStatus.LOADING) {
            state.timestamp = state.timestamp + 1L
            state.status = status
            reduceAndCommit()
        }
        // Relayout happens even when the status was not applied, since the root view itself may
        // have changed size.
        requestContentLayout()
    }

    // ============================================================
    // 门店 tab 终态回填
    // ============================================================

    private fun onShopsTerminal(generation: Long, status: OrderSearchTabStatus, detail: String?) {
        if (!sessionAlive) return
        val state = tabStates["order_search_frequent_shops"] ?: return
        // For shops the timestamp holds the current generation. If config arrives twice, loads 1
        // and 2 start; a late result from load 1 sees 1 != 2 and is discarded.
        if (state.timestamp != generation) {
            // 延迟结果带旧 generation，直接丢弃
            return
        }
        state.status = status
        state.preload(detail)
        reduceAndCommit()
    }

    // ============================================================
    // 协议拉取（protocol → dataBinding → state）
    // ============================================================

    private fun parseParams(param: String?): HashMap<String, String?> {
        // Null or malformed JSON yields an empty map, because every Throwable is swallowed. Values
        // are stringified, and null values stay null.
        val out = HashMap<String, String?>()
        try {
            val obj = com.alibaba.fastjson.JSON.parseObject(param)
            obj?.entries?.forEach { (k, v) -> out[k] = v?.toString() }
        } catch (_: Throwable) {
        }
        return out
    }

    private fun startShopsDataOnlyLoad(tab: Tab, state: OrderSearchTabState) {
        // A tab that already has content keeps its status while reloading instead of dropping back
        // to LOADING.
        if (!state.hasContent()) {
            state.status = OrderSearchTabStatus.LOADING
        }
        // The generation is stored before the request starts, so every callback of this load can
        // be matched in onShopsTerminal.
        val generation = shopsRepository.nextGeneration()
        state.timestamp = generation
        shopsRepository.loadProtocolGuarded(
            outerCyberContext, tab.scene, tab.param, tab.defaultSceneName, generation,
            { protocol ->
                val pair = OrderSearchTabUtils.findDataBindingComponent(protocol)
                // A protocol without a data-binding component ends the load as ERROR, and the data
                // request is skipped.
                if (pair == null) {
                    onShopsTerminal(generation, OrderSearchTabStatus.ERROR, "protocol_error:databinding")
                    return@loadProtocolGuarded
                }
                val (key, bindingData) = pair
                // Protocol and binding key are saved before the data request; commitShopsContent
                // later needs both alongside the data.
                state.protocol = protocol
                state.statusDetail = key
                shopsRepository.loadDataBindingRequestGuarded(
                    bindingData, parseParams(tab.param) as HashMap<String, String>, generation,
                    { root ->
                        val content = OrderSearchTabUtils.unwrapData(root)
                        val (status, detail) = OrderSearchTabUtils.validateResponse(root)
                        // Data is kept only for a CONTENT response, so a failed reload clears any
                        // previous data.
                        if (status == OrderSearchTabStatus.CONTENT) {
                            state.data = content
                        } else {
                            state.data = null
                        }
                        onShopsTerminal(generation, status, detail)
                    },
                    { onShopsTerminal(generation, OrderSearchTabStatus.ERROR, "request_failed") }
                )
            },
            { onShopsTerminal(generation, OrderSearchTabStatus.ERROR, "protocol_load_failed") }
        )
    }

    // ============================================================
    // update VT/UI：合法化流水线
    // ============================================================

    private fun reduceAndCommit() {
        // Every state change goes through here, so callbacks from any thread end in a main-thread
        // commit.
        CyberRenderThreadPool.runInMainThread { commitSnapshot() }
    }

    private fun commitSnapshot() {
        // Needs a live session and an installed adapter; otherwise the snapshot is skipped and
        // state waits for the next commit.
        if (!sessionAlive) return
        val adapter = getSearchAdapter() ?: return
        // The resolver prefers the current selection, falls back to the protocol default, and
        // reads every tab state in insertion order.
        val sel = OrderSearchTabUtils.resolveSelection(
            preferredTabId = selectedTabId,
            fallbackTabId = defaultTabId,
            states = tabStates.values.toList()
        )
        // tab 显隐：白名单外的 tab 必须置为 GONE——
        //   GONE 的 child 不参与 measure / layout，是 Android ViewGroup 的天然保证；
        //   只 setAlpha(0f) 仍未退出 measure 流程。显式 GONE 才是隔离的硬约束。
        val n = adapter.itemCount
        for (i in 0 until n) {
            val tabId = adapter.getTabId(i) ?: continue
            tabLayout.getTabView(i)?.visibility =
                if (tabId in sel.visibleTabIds) View.VISIBLE else View.GONE
        }
        // TabLayout 的可见性跟随 tabBarVisible
        tabLayout.visibility = if (sel.tabBarVisible) View.VISIBLE else View.GONE
        // 宿主整体的可见性跟随 containerVisible
        visibility = if (sel.containerVisible) View.VISIBLE else View.GONE
        // A null resolved selection leaves selectedTabId and the current page unchanged.
        sel.selectedTabId?.let { sid ->
            selectedTabId = sid
            val idx = adapter.indexOfTabId(sid)
            // selectedTabId is already updated at this point, so the onPageSelected triggered here
            // does not commit again.
            if (idx >= 0 && viewPager.currentItem != idx) {
                viewPager.setCurrentItem(idx, false)
            }
        }
        // 根据最终 selectedTabId 刷新顶栏样式（颜色 + 加粗）
        applyTabStyles(sel.selectedTabId)
        // Shops content is pushed only when the resolver chooses it as the tab to render.
        if (sel.contentCommitTabId == "order_search_frequent_shops") {
            commitShopsContent()
        }
    }

    private fun commitShopsContent() {
        val st = tabStates["order_search_frequent_shops"] ?: return
        // Requires the shops fragment, protocol, data and binding key together; if any is missing,
        // nothing is rendered and requestTime stays unchanged.
        val fragment = getSearchAdapter()?.getFrequentShopsFragment() as? OrderSearchShopsSubPageFragment ?: return
        val pro = st.protocol ?: return
        val data = st.data ?: return
        val detail = st.statusDetail ?: return
        fragment.commitRender(pro, data, detail, st.timestamp)
        st.requestTime = st.timestamp
    }

    /** 触发宿主与所有子页重新测量：跟随业务状态变更引起的尺寸变化。 */
    private fun requestContentLayout() {
        viewPager.requestLayout()
        this.requestLayout()
        // cyberRoot may be null, and then only the pager and this host are remeasured.
        outerCyberContext.cyberRoot?.requestLayout()
    }

    // ============================================================
    // 工具
    // ============================================================

    private fun getSearchAdapter(): OrderSearchTabPagerAdapter? {
        // Null until init installs the adapter on the main thread, and also null for any other
        // adapter type.
        return viewPager.adapter as? OrderSearchTabPagerAdapter
    }

    /**
     * Rounds to the nearest pixel: 30dp at density 2.75 gives 82.5 + 0.5, which becomes 83px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private companion object {
        // The gap between the tab bar and the pager content, applied as the pager's top margin in
        // init.
        const val TAB_CONTENT_SPACING_DP = 6
    }
}
