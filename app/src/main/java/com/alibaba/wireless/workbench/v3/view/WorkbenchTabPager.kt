/*
 * Hosts the workbench tab strip and a ViewPager2 of per-tab fragments as a native component
 * rendered from a Component. Each onUpdate parses the component data into tab items. The adapter
 * is rebuilt only when that list differs from the current one; otherwise a pending selection is
 * just applied. tabsList is shared with the adapter, and currentPosition, kept in step by the page
 * callback and selectTab, picks the fragment that receives refresh, toTop and isReachTop.
 * Selecting a page also notifies the cached fragments, mirrors the index into TabIndexStore and
 * sends click tracking, while a rebuild with a visible strip sends exposure tracking.
 */
package com.alibaba.wireless.workbench.v3.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.component.IVirtualNode
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.inter.IParentFragmentOp
import com.alibaba.wireless.workbench.v2.view.TabComponentLayout
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchFragmentV3
import app.workbench.ViewPagerTabListener
import app.workbench.WorkbenchTabPagerAdapter
import app.workbench.cyber.WorkbenchPageCache
import scene.HomeSceneIndexProvider as TabIndexStore
import app.workbench.tabs.WorkbenchTabParser
import app.util.core.ScreenUtil
import app.util.core.SpmcUtil
import logging.AppLog

class WorkbenchTabPager(context: Context, private val cyberContext: CyberContext) :
    LinearLayout(context), INativeComponent, IVirtualNode {

    // region 字段
    private val tabsList = mutableListOf<WorkbenchTabItem>()
    /**
     * Holds tab indices whose fragment is scrolled to top the next time that page is selected;
     * filled by markOtherTabsToTopAfterReload.
     */
    private val tabsNeedToTopAfterReload = mutableSetOf<Int>()
    private lateinit var viewPager2: ViewPager2
    /**
     * Assigned only in initViewPager, together with the adapter. refreshViewPager reaches
     * bindViewPager2 only when the adapter exists, so the listener is initialised by then.
     */
    private lateinit var orderListOnTabSelectListener: ViewPagerTabListener
    private var orderListPageAdapter: WorkbenchTabPagerAdapter? = null
    private var tabLayout: TabComponentLayout? = null
    // 重新加载后需要选中的 tabIndex
    // 注意：只对当前 selectPosition 有效，切到别的 tab 后会重置成 null
    var tabToSelectAfterReload: Int? = null
    /**
     * Written both by onPageSelected and by selectTab; it is the key used to look up the current
     * fragment in fragmentMap.
     */
    var currentPosition = 0
        private set
    // endregion

    // region 初始化
    init {
        initView()
    }

    private fun initView() {
        id = R.id.wb_tab_pager
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_workbench_tab_pager_v3, this)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Descendants of this layout cannot take focus.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        viewPager2 = findViewById(R.id.wb_tab_viewpager)
        tabLayout = findViewById<View>(R.id.wb_tab_strip) as? TabComponentLayout

        initViewPager()
    }

    private fun initViewPager() {
        // With no host fragment, the pager is left without an adapter; refreshViewPager calls this
        // again later.
        val fragment = cyberContext.fragment ?: return
        orderListOnTabSelectListener = ViewPagerTabListener(viewPager2)
        // The adapter receives the same tabsList instance that renderTab later refills in place,
        // plus a lambda that reads the pager's live current item.
        orderListPageAdapter =
            WorkbenchTabPagerAdapter(fragment, tabsList) { viewPager2.currentItem }

        viewPager2.adapter = orderListPageAdapter
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position != 0) {
                    // From the first non-zero selection on, the pager's first child, if it is a
                    // RecyclerView, keeps up to five pages in its view cache.
                    val recyclerView = viewPager2.getChildAt(0) as? RecyclerView
                    recyclerView?.setItemViewCacheSize(5)
                }
                // Each cached fragment is told whether it is the selected one; entries whose get()
                // is null or is not an IParentFragmentOp are skipped.
                orderListPageAdapter?.fragmentMap?.forEach {
                    (it.value?.get() as? IParentFragmentOp)?.onPageSelected(it.key == position)
                }
                // 更新 currentPosition
                currentPosition = position
                // 切到了别的 tab，待选中的 tab 失效
                if (tabToSelectAfterReload != position) {
                    tabToSelectAfterReload = null
                }
                // keep TabIndexStore
                TabIndexStore.instance().tabIndex = position
                // 被标记的 tab 在首次选中时回到顶部
                if (tabsNeedToTopAfterReload.remove(position)) {
                    val targetFragment = orderListPageAdapter?.fragmentMap?.get(position)?.get() as? IParentFragmentOp?
                    targetFragment?.toTop()
                }
                try {
                    // The bounds check guards against a position outside the current list; any
                    // tracking exception is logged rather than breaking page selection.
                    if (position >= 0 && position < tabsList.size) {
                        tabDataTrackClick(tabsList[position])
                    }
                } catch (e: Exception) {
                    AppLog.errorText(TAG, e.toString())
                }
                super.onPageSelected(position)
            }
        })
        // -1 即 ViewPager2 的 OFFSCREEN_PAGE_LIMIT_DEFAULT
        viewPager2.offscreenPageLimit = -1
    }
    // endregion 初始化

    // region Render
    /**
     * 检查 TabData 是否改变，需要重新刷新 ViewPager
     */
    private fun isTabDataChange(newModels: List<WorkbenchTabItem>): Boolean {
        // An empty current list always counts as changed, so the first render builds the pager.
        // For example, 3 old tabs against 4 new ones is a change without comparing items.
        if (tabsList.isEmpty()) {
            return true
        }
        if (tabsList.size != newModels.size) {
            return true
        }
        val size = tabsList.size
        for (i in 0 until size) {
            if (!tabsList[i].isSameAs(newModels[i])) {
                return true
            }
        }
        return false
    }

    /**
     * 更新 ViewPager
     */
    private fun refreshViewPager() {
        // The adapter can still be null if no fragment existed during init; if this retry also
        // finds none, nothing is bound.
        if (orderListPageAdapter == null) {
            initViewPager()
        }
        if (orderListPageAdapter == null) {
            return
        }
        if (viewPager2.adapter == null) {
            viewPager2.adapter = orderListPageAdapter
        }
        // This passes the same list the adapter was built with, so it sees renderTab's in-place
        // refill.
        orderListPageAdapter?.tabs = tabsList
        // 在 notifyDataSetChanged 前缓存下，防止重新选择 tab 之后被重置
        val cachedItemToSelect = tabToSelectAfterReload
        // The strip is bound to the pager before the data change, so the listener is in place when
        // pages are reselected.
        tabLayout?.bindViewPager2(viewPager2, orderListOnTabSelectListener)
        orderListPageAdapter?.notifyDataSetChanged()
        // notifyDataSetChanged can fire onPageSelected for another position, which nulls the
        // field; the cached value is written back and applied. selectTab ignores it if it is out
        // of range for the new list.
        if (cachedItemToSelect != null) {
            tabToSelectAfterReload = cachedItemToSelect
            selectTab(tabToSelectAfterReload!!)
        }
        // Exposure is sent once per tab on every rebuild, but only while the strip is visible.
        if (tabLayout?.visibility == View.VISIBLE) {
            for (tabItemModel in tabsList) {
                tabDataTrackExpose(tabItemModel)
            }
        }
    }

    /**
     * 刷新 Tab
     * @param component Tab 组件
     */
    private fun renderTab(component: Component) {
        val tabData = component.data
        val newModels: List<WorkbenchTabItem>? =
            WorkbenchTabParser.parseTabs(tabData)
        // When data is null but tabs already exist, the previous tabs and strip stay as they are.
        // Non-null data that parses to nothing, or an empty list, hides the strip and clears the
        // tabs.
        if (newModels.isNullOrEmpty()) {
            if (component.data != null || tabsList.isEmpty()) {
                tabLayout?.visibility = View.GONE
                tabsList.clear()
            }
            return
        }
        tabLayout?.visibility = View.VISIBLE
        tabLayout?.bindData(tabData)
        (cyberContext.fragment as? WorkbenchFragmentV3)?.let { fragment ->
            fragment.tabToSelectAfterChangeMode?.let {
                this.tabToSelectAfterReload = it
                fragment.tabToSelectAfterChangeMode = null
            }
        }
        // The pager is also rebuilt when the adapter is still missing, even if the tabs are
        // unchanged.
        if (isTabDataChange(newModels) || orderListPageAdapter == null) {
            tabsList.clear()
            tabsList.addAll(newModels)
            WorkbenchPageCache.prefetch(tabsList)
            refreshViewPager()
        } else {
            tabToSelectAfterReload?.let {
                // tab 未变化时手动切到待选中的 tab
                selectTab(it)
            }
        }
        // Both tracking methods take their spm prefix from the strip's spmAB, falling back to an
        // empty string.
        tabLayout?.setSpmAB(component.template?.spmc)
    }

    /**
     * Tab 点击埋点
     * @param item Tab
     */
    private fun tabDataTrackClick(item: WorkbenchTabItem) {
        val args = HashMap<String, String?>()
        // Unknown types map to an empty name. For example, "favourite" gives event
        // BbuyerWorkbench_tab_shoucang, while an unknown type gives BbuyerWorkbench_tab_ and an
        // spm-cnt with an empty last segment.
        val tabBizName = when (item.type) {
            "favourite" -> "shoucang"
            "all" -> "quanbuyingyong"
            "foot" -> "zuji"
            "upNew" -> "new"
            "recommend" -> "reco"
            else -> ""
        }
        val tabSpmcPrefix = tabLayout?.spmAB ?: ""
        args["spm-cnt"] = SpmcUtil.joinSpmc(tabSpmcPrefix, "tab", tabBizName)
        args["arg1_none_prefix"] = "true"
        DataTrack.getInstance().viewClick("", "BbuyerWorkbench_tab_$tabBizName", args)
    }

    /**
     * Tab 曝光埋点
     * @param item Tab
     */
    private fun tabDataTrackExpose(item: WorkbenchTabItem) {
        val args = HashMap<String, String?>()
        val tabBizName = when (item.type) {
            "favourite" -> "shoucang"
            "all" -> "quanbuyingyong"
            "foot" -> "zuji"
            "upNew" -> "new"
            "recommend" -> "reco"
            else -> ""
        }
        val tabSpmcPrefix = tabLayout?.spmAB ?: ""
        // Unlike click tracking, an empty name drops the last spm segment and joins only the
        // prefix and "tab".
        if (TextUtils.isEmpty(tabBizName)) {
            args["spm-cnt"] = SpmcUtil.joinSpmc(tabSpmcPrefix, "tab")
        } else {
            args["spm-cnt"] = SpmcUtil.joinSpmc(tabSpmcPrefix, "tab", tabBizName)
        }
        args["arg1_none_prefix"] = "true"
        DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_tab_$tabBizName", 0, args)
    }
    // endregion

    // region ViewPager Interface

    /**
     * 当前页面的列表是否在列表最顶端
     * @return true：页面在列表最顶端；false：页面不在列表最顶端
     */
    val isReachTop: Boolean
        get() {
            val currentFragment = orderListPageAdapter?.fragmentMap?.get(currentPosition)?.get() as? IParentFragmentOp
            // With no fragment cached for the current position, this reports true.
            return currentFragment?.isTop() ?: true
        }

    /**
     * 刷新当前页面
     */
    fun refresh() {
        val currentFragment = orderListPageAdapter?.fragmentMap?.get(currentPosition)?.get() as? IParentFragmentOp
        currentFragment?.refresh()
    }

    /**
     * 回到顶端
     */
    fun toTop() {
        val currentFragment = orderListPageAdapter?.fragmentMap?.get(currentPosition)?.get() as? IParentFragmentOp
        currentFragment?.toTop()
    }

    /**
     * Every index except the current one is marked; each marked tab jumps to top on its next
     * selection.
     */
    fun markOtherTabsToTopAfterReload() {
        for (i in tabsList.indices) {
            if (i != currentPosition) {
                tabsNeedToTopAfterReload.add(i)
            }
        }
    }

    /**
     * 切到指定 tab
     * @param position tab 下标，越界时不切换并返回 false
     */
    fun selectTab(position: Int): Boolean {
        // For example, with 3 tabs, a position of 3 or -1 returns false and changes nothing.
        if (position < 0 || position >= tabsList.size) {
            return false
        }
        tabLayout?.selectPosition(position)
        // currentPosition and TabIndexStore are updated here directly rather than left to the page
        // callback.
        currentPosition = position
        // keep TabIndexStore
        TabIndexStore.instance().tabIndex = currentPosition
        return true
    }

    fun asyncNetSelect() {
        tabLayout?.asyncNetSelect()
    }

    // endregion ViewPager Interface

    fun clearFragmentMap() {
        // Clears the adapter's fragmentRefs; onDestroy calls this.
        orderListPageAdapter?.fragmentRefs?.clear()
    }

    // region Cyber & INativeComponent
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 高度为父容器的高度减去粘顶item的高度
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // For example, with no height given, a 2000 px screen and a 100 px stickyTop, the pager is
        // measured at exactly 1900 px.
        if (height <= 0) {
            // 父容器未给出高度时用屏幕高度兜底
            height = DisplayMetrics.getheightPixels(resources.displayMetrics)
        }
        height -= stickyTop
        // A negative result is clamped to 0. EXACTLY forces that height on the layout regardless
        // of its content.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(if (height < 0) 0 else height, MeasureSpec.EXACTLY)
        )
    }

    override fun onUpdate(
        context: Context,
        cyberContext: CyberContext,
        component: Component
    ) {
        renderTab(component)
    }

    override fun onDestroy(
        context: Context,
        cyberContext: CyberContext
    ) {
        clearFragmentMap()
    }

    /**
     * Status bar height plus 44 dp converted to pixels, recomputed on every read.
     */
    private val stickyTop: Int
        // 单位px
        private get() = StatusBarUtil.getStatusBarHeight(context) + ScreenUtil.dpToPx(
            44f
        )
    // endregion Cyber

    companion object {
        const val TAG = "WorkbenchTabPager"
    }
}
