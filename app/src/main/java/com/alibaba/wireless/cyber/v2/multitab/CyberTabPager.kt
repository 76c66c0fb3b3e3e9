/*
 * A vertical LinearLayout that inflates a tab strip above a ViewPager2 and serves as a native
 * component whose pages are fragments made by the supplied factory. Construction runs init(),
 * which finds both views and, in debug mode, wraps the tab strip in a container. When the context
 * is a FragmentActivity, init() posts adapter creation and tab binding to the main thread.
 * onUpdate pushes component data into the adapter and rebuilds the tabs, so it needs tabAdapter,
 * which is set only in that posted block.
 */
package com.alibaba.wireless.cyber.v2.multitab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.component.IVirtualNode
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ComponentContainer
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2
import app.tabpager.ViewPager2TabSelectedListener

open class CyberTabPager(
    context: Context,
    cyberContext: CyberContext,
    val subPageFactory: CyberTabSubPageFactory
) : LinearLayout(context),
    INativeComponent, IVirtualNode {

    lateinit var tabLayout: DPLTabLayoutV2

    lateinit var viewPager: ViewPager2

    lateinit var tabAdapter: CyberTabPageAdapter

    var debugEntrance: ComponentContainer? = null

    /**
     * Subclasses may return another layout, but it must still hold a DPLTabLayoutV2 with id
     * cyber_tab_layout and a ViewPager2 with id cyber_view_pager, because init() casts both
     * lookups.
     */
    open fun getLayout(): Int {
        return R.layout.layout_cyber_tab_pager
    }

    init {
        // Runs during construction, so a subclass override of init() executes before that
        // subclass's own property initializers.
        init()
    }

    open fun init() {
        orientation = VERTICAL
        // Passing this as the root attaches the inflated views directly as children of this
        // layout.
        LayoutInflater.from(context)
            .inflate(
                getLayout(),
                this
            )

        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        tabLayout = findViewById<View>(R.id.cyber_tab_layout) as DPLTabLayoutV2
        // In debug mode the tab strip is swapped for a ComponentContainer wrapping it, inserted at
        // index 0 so it stays above the pager; debugEntrance keeps it so onUpdate can refresh it.
        if (isDebugOpen()) {
            val parent = tabLayout.parent as ViewGroup
            parent.removeView(tabLayout)
            val container = ComponentContainer(context, tabLayout)
            debugEntrance = container
            parent.addView(container, 0)
            parent.invalidate()
        }

        viewPager = findViewById<View>(R.id.cyber_view_pager) as ViewPager2

        // One page on each side of the current page is kept created and laid out.
        viewPager.offscreenPageLimit = 1
        // For any other context no adapter is created and tabAdapter stays uninitialized.
        if (context is FragmentActivity) {
            // 在主线程绑定Adapter与TabLayout
            CyberRenderThreadPool.runInMainThread {
                tabAdapter =
                    CyberTabPageAdapter(
                        (context as FragmentActivity).supportFragmentManager,
                        (context as FragmentActivity).lifecycle,
                        subPageFactory
                    )
                viewPager.adapter = tabAdapter

                tabLayout.setupWithViewPager(
                    viewPager,
                    0,
                    ViewPager2TabSelectedListener(viewPager)
                )
            }
        }
    }

    override fun onUpdate(
        context: Context,
        cyberContext: CyberContext,
        component: Component
    ) {
        // 更新Adapter数据后同步刷新Tab
        tabAdapter.update(cyberContext, component.data)
        // Runs after the adapter update so the tabs match the new page data.
        tabLayout.setTabsFromPagerAdapter(tabAdapter)
        debugEntrance?.update(component)
    }

    /**
     * Releases nothing.
     */
    override fun onDestroy(
        context: Context,
        cyberContext: CyberContext
    ) {
    }
}
