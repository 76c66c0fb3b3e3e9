/*
 * A category tab bar with a swipeable pager under it. init inflates the layout, binds
 * DPLTabLayoutV2 to a ViewPager2 through CategoryTabPagerAdapter, and places a fixed button at the
 * right end of the bar. onUpdate passes component data into the adapter and rebuilds the tabs from
 * it. A tap on the right button either opens CategoryMoreActivity with the selected tab's cateUrl,
 * or toggles a popup grid of tabs; PopWindowAdapter builds that grid and calls back into
 * selectTabByPosition. onAttach registers with EventBus and onDestroy unregisters, so refresh
 * events reach tabLayoutDataCache only between those two calls.
 */
package com.alibaba.wireless.categoryplus.cyberv2

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.categoryplus.CategoryMainFragment
import com.alibaba.wireless.categoryplus.more.CategoryMoreActivity
import com.alibaba.wireless.categoryplus.navigator.AliCollapsingToolbarLayout
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.cyber.v2.component.INativeComponent2
import com.alibaba.wireless.cyber.v2.component.IVirtualNode
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ComponentContainer
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2
import com.alibaba.wireless.user.AliMemberService
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.DensityUtil
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView
import app.category3.CategoryTabPagerAdapter
import app.tabpager.ViewPager2TabSelectedListener
import common.CategoryRefreshEvent
import common.ScrimShownEvent
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

open class CategoryTabPager constructor(context: Context, val cyberContext: CyberContext,
                                         ) : LinearLayout(context), INativeComponent2, View.OnClickListener, IVirtualNode {
    /**
     * Set only when isDebugOpen() is true during init, where it wraps tabLayout. onUpdate forwards
     * each component to it when it is non-null.
     */
    var debugEntrance: ComponentContainer? = null
    lateinit var tabLayout: DPLTabLayoutV2
    lateinit var viewPager: ViewPager2
    lateinit var tabAdapter: CategoryTabPagerAdapter
    private val targetTabTitle = ""
    private var cacheKey: String? = null
    private var userId: String? = null
    private var aliMemberService: AliMemberService? = null

    private var currentPosition = 0
    private val selectedTitleForServer = ""


    init {
        init()
    }


    /**
     * Keeps only the tab index in currentPosition. No title is stored.
     */
    private fun cacheTabTitle(tabPosition: Int) {
        currentPosition = tabPosition
    }

    /**
     * Holds the popup's PopWindowAdapter, created in initPopWindow.
     */
    var adapter: AliRecyclerAdapter? = null
    /**
     * Stays null until the first showPopWindow call. It is built once and then reused, so the grid
     * shows the tabs that existed when it was first opened.
     */
    var popupWindow: PopupWindow? = null
    lateinit var mRightFixedContainer: FrameLayout
    lateinit var collapsingToolbarLayout: AliCollapsingToolbarLayout
    private var fenleiIcon: ImageView? = null

    /**
     * 初始化弹框
     */
    private fun initPopWindow() {
        // "推荐" (recommended) is left out of the popup grid
        val tabs = tabAdapter.tabs.filter {
            "推荐" != it.title
        }
        val recyclerView = LayoutInflater.from(context).inflate(R.layout.category_tab_pop_layout, null)
        val recyclerV = recyclerView.findViewById<AliRecyclerView>(R.id.live_list_pop_recycler)
        recyclerView.findViewById<View>(R.id.view_bg).setOnClickListener {
            popupWindow?.dismiss()
        }

        recyclerV.setNestedScrollingEnabled(false)
        // Each cell gets a fifth of the screen width to match the 5-column grid. For example, a
        // 1080 px screen gives 216 px per cell.
        adapter = PopWindowAdapter(tabs, this, DensityUtil.getScreenWidth().toFloat() / 5)
        recyclerV.setAdapter(adapter)
        recyclerV.setLayoutManager(GridLayoutManager(context, 5))
        // Rows are size / 5 rounded up, with at least one row, e.g. 10 tabs give 2 rows.
        val dataCount = Math.max(1, (tabs.size + 4) / 5)
        // Caps the grid height at the screen height minus the status bar minus 182dp.
        val height = DensityUtil.getScreenHeight() - DensityUtil.getStatusBarHeight() - DensityUtil.dipToPixel(182f)
        // Each row takes 88dp, plus 34dp extra. For example, 2 rows give 210dp, unless that is
        // more than the cap above.
        recyclerV.getLayoutParams().height = Math.min(height, DensityUtil.dipToPixel((dataCount * 88 + 34).toFloat()))
        recyclerView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. focusable is true, so the
        // popup takes input focus while it is shown.
        popupWindow = PopupWindow(recyclerView, -1, -2, true)
        popupWindow!!.isOutsideTouchable = true
        // Whether the popup closes from a background tap, an item click or a second button tap,
        // this puts the arrow back to pointing down.
        popupWindow!!.setOnDismissListener {
            fenleiIcon?.setImageResource(R.drawable.category_icon_arrow_down)
        }
    }

    /**
     * Toggles the popup. The first call builds it, a call while it is showing dismisses it, and
     * any other call shows it under the right button.
     */
    private fun showPopWindow() {
        if (popupWindow == null) {
            initPopWindow()
        }
        if (popupWindow != null && popupWindow!!.isShowing) { //dismiss
            popupWindow!!.dismiss()

        } else { //show
            // If showing fails, the exception is swallowed and a short toast is posted on the main
            // handler instead.
            try {
                popupWindow?.showAsDropDown(mRightFixedContainer)
                fenleiIcon?.setImageResource(R.drawable.category_icon_arrow_up)
            } catch (e: Exception) {
                Handler_.getMainHandler().post {
                    Toast.makeText(context, "唤起分类失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Called from popup item clicks. Selects the tab in the bar and records the index.
     */
    internal fun selectTabByPosition(position: Int) {
        tabLayout.selectTab(position)
        cacheTabTitle(position)
    }

    /**
     * Subclasses can return another layout, but it must contain every view id that init looks up.
     */
    open fun getLayout(): Int {
        return R.layout.category_tabs_host_layout2
    }

    /**
     * Runs from the constructor's init block, so a subclass override runs before that subclass's
     * own properties are initialized.
     */
    open fun init() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(getLayout(), this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        tabLayout = findViewById<DPLTabLayoutV2>(R.id.cyber_tab_layout)
        tabLayout.setSelectedTabIndicatorHeight(0)
        tabLayout.setTabTextColors(Color.parseColor("#222222"), Color.parseColor("#FF7300"))

        // In debug mode, tabLayout is taken out of its parent and re-added inside a
        // ComponentContainer at index 0.
        if (isDebugOpen()) {
            val vp = tabLayout.getParent() as ViewGroup
            vp.removeView(tabLayout)
            debugEntrance = ComponentContainer(context, tabLayout)
            vp.addView(debugEntrance, 0)
            vp.invalidate()
        }

        //标签控件
        val llCategoryContent = findViewById<LinearLayout>(R.id.ll_category_content)
        val tabLayoutWrapper = findViewById<LinearLayout>(R.id.tab_layout_wrapper)
        collapsingToolbarLayout = findViewById<AliCollapsingToolbarLayout>(R.id.collapsingToolbarLayout)

        // Swaps backgrounds with the scrim state and posts a ScrimShownEvent. When the scrim is
        // shown, the content area turns grey and the tab wrapper gets the tab background; when it
        // is hidden, the two are swapped back.
        collapsingToolbarLayout.setOnScrimsListener { shown: Boolean ->
            EventBus.getDefault().post(ScrimShownEvent(shown))
            if (shown) {
                llCategoryContent.setBackgroundColor(Color.parseColor("#FFF8F8F8"))
                tabLayoutWrapper.setBackgroundResource(R.drawable.category_second_tab_bg)
            } else {
                llCategoryContent.setBackgroundResource(R.drawable.category_second_tab_bg)
                tabLayoutWrapper.background = null
            }
        }

        mRightFixedContainer = findViewById<FrameLayout>(R.id.right_fixed_item_container)
        // Inflated using tabLayout only for its layout params, without attaching it, then added to
        // the right-hand container.
        val rightFixedItemView = LayoutInflater.from(context).inflate(R.layout.category_tab_more_layout, tabLayout, false)
        mRightFixedContainer.addView(rightFixedItemView)
        mRightFixedContainer.setOnClickListener(this)
        fenleiIcon = rightFixedItemView.findViewById<ImageView>(R.id.img_fenlei)
        viewPager = findViewById<ViewPager2>(R.id.cyber_view_pager)
        viewPager.setOffscreenPageLimit(1)
        //tab bar
        if (context is FragmentActivity) {
            // This is the only path that assigns tabAdapter. onUpdate, onClick, the popup and the
            // refresh handler all read it, so they need the context to be a FragmentActivity.
            CyberRenderThreadPool.runInMainThread {
                val supportFragmentManager = (context as FragmentActivity).supportFragmentManager
                val lifecycle = (context as FragmentActivity).lifecycle
                tabAdapter = CategoryTabPagerAdapter(supportFragmentManager, lifecycle)
                viewPager.adapter = tabAdapter
                tabLayout.setupWithViewPager(viewPager, 0, ViewPager2TabSelectedListener(viewPager))
            }
        }
    }

    override fun onCreate(context: Context, cyberContext: CyberContext) {

    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onPause(context: Context, cyberContext: CyberContext) {

    }

    override fun onResume(context: Context, cyberContext: CyberContext) {

    }

    /**
     * The isRegistered check keeps repeated attach calls from registering twice. onDestroy undoes
     * this.
     */
    override fun onAttach(context: Context, cyberContext: CyberContext) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * refresh event
     */
    @Subscribe
    fun tabLayoutDataCache(refreshEvent: CategoryRefreshEvent?) {
        // Called by EventBus for each CategoryRefreshEvent while this component is registered.
        tabAdapter.cacheTabs()
    }

    override fun onDetach(context: Context, cyberContext: CyberContext) {

    }

    /**
     * The adapter must be updated first, because setTabsFromPagerAdapter rebuilds the tab views
     * from the adapter's new contents.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        val data = component.data
        tabAdapter!!.update(cyberContext, data)
        tabLayout.setTabsFromPagerAdapter(tabAdapter)
        if (debugEntrance != null) {
            debugEntrance!!.update(component)
        }
    }

    /**
     * Does nothing unless the parent fragment is a CategoryMainFragment. If that fragment's
     * currentPosition is 0 and the selected tab has a non-empty cateUrl, it opens
     * CategoryMoreActivity. In every other case it toggles the popup.
     */
    override fun onClick(v: View?) {  //点击类目按钮
        if (tabAdapter.tabs != null && cyberContext.fragment != null) {
            val parentFragment = cyberContext.fragment?.parentFragment
            if (parentFragment is CategoryMainFragment) {
                if (parentFragment.currentPosition == 0) {
                    tabAdapter.cacheTabs()
                    val currentTab = tabLayout.selectedTabPosition
                    val tabs = tabAdapter.tabs
                    // selectedTabPosition can be negative, or beyond the cached tab list; both
                    // cases fall through to the popup.
                    if (currentTab >= 0 && tabs.size > currentTab) {
                        val tab = tabs[currentTab]
                        //点击跳转指定链接
                        val intent = Intent(getContext(), CategoryMoreActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("URL", tab.cateUrl)
                        if (TextUtils.isEmpty(tab.cateUrl)) {
                            showPopWindow()
                            return
                        }
                        intent.putExtras(bundle)
                        IntentPackageAdapter.startActivity(getContext(), intent)
                    } else {
                        showPopWindow()
                    }
                } else {
                    //点击Tab，展开二级Tab
                    showPopWindow()
                }
            }
        }

        // Logged on every click, including clicks that did nothing.
        UTLog.pageButtonClick("industry_tab_show_btn")
    }
}
