/*
 * A vertical LinearLayout that acts as a Cyber native component, showing a tab strip above a
 * ViewPager2. It inflates both views, and when hosted in a FragmentActivity it builds
 * MomentsCyberTabPageAdapter on the main thread and links adapter, pager and tabs. Each onUpdate
 * pushes component data into that adapter and rebuilds the tabs from it, so the binding step must
 * have run first or the lateinit tabAdapter access throws. In debug mode the tab strip is wrapped
 * in a ComponentContainer that also receives every update. A static scroll listener on
 * DynamicTabComponent switches the strip background between a flat grey and a drawable.
 */
package com.alibaba.wireless.privatedomain.moments.cyberv2

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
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
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2
import com.alibaba.wireless.privatedomain.moments.component.DynamicTabComponent
import java.lang.ref.WeakReference

class MomentsCyberTabPager(
    context: Context,
    val cyberContext: CyberContext
) : LinearLayout(context), INativeComponent, IVirtualNode {
    /**
     * Stays null unless debug mode is on; when set it wraps the tab strip and is updated with each
     * component.
     */
    var debugEntrance: ComponentContainer? = null
    lateinit var tabAdapter: MomentsCyberTabPageAdapter
    lateinit var tabLayout: DPLTabLayoutV2
    lateinit var viewPager: ViewPager2
    private var isReachTop = true

    init {
        init()
    }

    fun init() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_moments_cyberv2_tab_pager, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        tabLayout = findViewById(R.id.cyber_tab_layout)
        tabLayout.setBackgroundResource(R.drawable.dynamic_tab_bg)
        if (isDebugOpen()) {
            // The strip is swapped for its debug wrapper at index 0, so it keeps its place above
            // the pager.
            val parent = tabLayout.parent as ViewGroup
            parent.removeView(tabLayout)
            debugEntrance = ComponentContainer(context, tabLayout)
            parent.addView(debugEntrance, 0)
            parent.invalidate()
        }
        viewPager = findViewById(R.id.cyber_view_pager)
        // ViewPager2 keeps one page on each side of the current one created, in addition to the
        // visible page.
        viewPager.offscreenPageLimit = 1
        // The adapter needs the activity's FragmentManager and Lifecycle. In any other context it
        // is never created, and onUpdate would fail on the uninitialized tabAdapter.
        if (context is FragmentActivity) {
            CyberRenderThreadPool.runInMainThread {
                bindTabsWithPager(this)
            }
        }
        // The listener is static on DynamicTabComponent, so the latest constructed pager replaces
        // any earlier one. It holds the pager weakly, so a destroyed page is not kept alive.
        val pagerRef = WeakReference(this)
        DynamicTabComponent.setOnTabScrollListener { isReachTop ->
            pagerRef.get()?.let { applyTabBackground(it, isReachTop) }
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // The adapter is updated before the tabs are rebuilt, because the tabs are read back from
        // the adapter.
        tabAdapter.update(cyberContext, component.data)
        tabLayout.setTabsFromPagerAdapter(tabAdapter)
        debugEntrance?.update(component)
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    companion object {
        @JvmStatic
        private fun bindTabsWithPager(pager: MomentsCyberTabPager) {
            // Pages are hosted in fragments owned by the activity's fragment manager and tied to
            // the activity lifecycle, not the pager's own view.
            pager.tabAdapter = MomentsCyberTabPageAdapter(pager.cyberContext, (pager.context as FragmentActivity).supportFragmentManager, (pager.context as FragmentActivity).lifecycle)
            pager.viewPager.adapter = pager.tabAdapter
            // Tab clicks are routed through ViewPager2TabSelectedListener to the pager.
            pager.tabLayout.setupWithViewPager(pager.viewPager, 0, ViewPager2TabSelectedListener(pager.viewPager))
        }

        // 根据列表是否到达顶部切换 tab 背景
        @JvmStatic
        private fun applyTabBackground(pager: MomentsCyberTabPager, isReachTop: Boolean) {
            // At the top, the strip gets a solid #f2f2f2 fill. Otherwise it goes back to the
            // drawable set in init.
            if (isReachTop) {
                pager.tabLayout.setBackgroundColor(Color.parseColor("#f2f2f2"))
            } else {
                pager.tabLayout.setBackgroundResource(R.drawable.dynamic_tab_bg)
            }
        }
    }
}
