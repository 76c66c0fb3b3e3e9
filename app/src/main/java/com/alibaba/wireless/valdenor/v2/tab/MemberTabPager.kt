/*
 * Native component that puts a tab strip above a ViewPager2 of member pages and keeps both in step
 * with component data. Setup inflates the layout and, in debug mode, wraps the tab strip in a
 * container. On the main thread it then builds the adapter from the hosting activity and links the
 * pager and tabs. onUpdate pushes new data into the adapter and rebuilds the tabs. The "more"
 * button opens a bottom dialog listing the same tabs and jumps to the one picked.
 */
package com.alibaba.wireless.valdenor.v2.tab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.tabpager.ViewPager2TabSelectedListener
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.component.IVirtualNode
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ComponentContainer
import java.lang.ref.WeakReference

class MemberTabPager : LinearLayout, INativeComponent, IVirtualNode {

    /**
     * These views are set in init. tabAdapter is set later by the main-thread task, and only when
     * the context is a FragmentActivity, so code that reads it checks isInitialized first.
     */
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: MemberTabLayout
    lateinit var tabAdapter: MemberTabPagerAdapter

    var debugEntrance: ComponentContainer? = null
    val cyberContext: CyberContext

    constructor(context: Context, cyberContext: CyberContext) : super(context) {
        this.cyberContext = cyberContext
        init()
    }

    fun init() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.plus_vip_tabs_host_layout_v2, this)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        tabLayout = findViewById<MemberTabLayout>(R.id.cyber_tab_layout)
        // In debug mode the tab strip is moved into a ComponentContainer at index 0 of its parent,
        // so it stays first. Otherwise debugEntrance stays null.
        if (isDebugOpen()) {
            // 调试模式下添加
            val parent = tabLayout.parent as ViewGroup
            parent.let {
                it.removeView(tabLayout)
                debugEntrance = ComponentContainer(context, tabLayout)
                it.addView(debugEntrance, 0)
                it.invalidate()
            }
        }
        viewPager = findViewById<ViewPager2>(R.id.cyber_view_pager)
        viewPager.offscreenPageLimit = 1
        if (context is FragmentActivity) {
            // The task reads the activity through a weak reference. If the activity has been
            // collected by then, no adapter is created and the pager and tabs are not linked.
            val weakReference = WeakReference(context)
            // The adapter needs the activity's fragment manager and lifecycle
            CyberRenderThreadPool.runInMainThread {
                val activity = weakReference.get() as? FragmentActivity
                if (activity != null) {
                    tabAdapter = MemberTabPagerAdapter(
                        cyberContext, activity.supportFragmentManager, activity.lifecycle
                    )
                    viewPager.adapter = tabAdapter
                    tabLayout.setupWithViewPager(
                        viewPager, 0, ViewPager2TabSelectedListener(viewPager)
                    )
                }
            }
        }

        val moreContainer = findViewById<View>(R.id.more_container)
        moreContainer.setOnClickListener {
            if (!this@MemberTabPager::tabAdapter.isInitialized) {
                return@setOnClickListener
            }
            val dialog = MemberTabBottomDialogV2()
            val currentItem: Int = viewPager.currentItem
            // Only the page on screen is marked selected before the list goes to the dialog. An
            // out-of-range index leaves the flags as they were.
            if (this@MemberTabPager::tabAdapter.isInitialized && currentItem >= 0 && currentItem < tabAdapter.tabs.size) {
                val tabs = tabAdapter.tabs
                val currentTab = tabs.get(currentItem)
                tabs.forEach {
                    it.selected = false
                }
                currentTab.selected = true
            }
            // Reads tabAdapter; clicks before the posted setup has run are ignored above.
            dialog.setData(tabAdapter.tabs)
            dialog.setItemClickListener {
                val title = it.title
                val items = tabAdapter.tabs
                // Linear search by title that selects the first matching index. A title with no
                // match selects nothing, but the dialog still closes.
                run {
                    var j = 0
                    val len = items.size
                    while (j < len) {
                        val tab = items.get(j)
                        if (tab.title == title) {
                            tabLayout.selectTab(j)
                            break
                        }
                        j++
                    }
                }
                dialog.dismiss()
                val context = this@MemberTabPager.context
                // Besides dismissing, the dialog fragment is removed explicitly.
                // commitAllowingStateLoss lets this run even after the activity's state is saved.
                if (context is FragmentActivity) {
                    context.supportFragmentManager.beginTransaction().remove(dialog)
                        .commitAllowingStateLoss()
                }
            }
            val context = this@MemberTabPager.context
            // With a context that is not a FragmentActivity, the dialog is built but never shown.
            if (context is FragmentActivity) {
                dialog.show(context.supportFragmentManager, "MemberTabBottomDialogV2")
            }
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // Before the adapter exists, updates reach only the debug container, and the data is not
        // kept for later.
        if (this::tabAdapter.isInitialized) {
            tabAdapter.update(cyberContext, component.data)
            // Runs only once the posted setup has created tabAdapter.
            tabLayout.setTabsFromPagerAdapter(tabAdapter)
        }
        debugEntrance?.update(component)
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    private var isReachTop = true
}
