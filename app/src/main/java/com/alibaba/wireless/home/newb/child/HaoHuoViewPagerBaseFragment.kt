/*
 * Base page for one tab of the goods pager, built on CyberFragment. Once the page view exists, it
 * finds the list, turns off pull-to-refresh, and wires up scroll tracking and the sticky
 * animation. A BackToTopManager, created for each view when an activity is attached, answers isTop
 * and performs toTop. It only tracks scrolling if initCoordinatorLayout ran before onViewCreated.
 * refresh reloads through the page context and then returns to the top, while visibility callbacks
 * switch isEnter and scroll position callbacks set the shared bar state.
 */
package com.alibaba.wireless.home.newb.child

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.context.CyberFragment
import com.alibaba.wireless.cyber.di.IPrepareConfig
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabSubPageFragment
import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.guess.repository.GuessRenderPrepareConfig
import com.alibaba.wireless.home.homepage.AnimationManagerV2
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager
import com.alibaba.wireless.home.v11.business.interfaces.IHaoHuoChildFragment
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout

open class HaoHuoViewPagerBaseFragment : CyberFragment(), IHaoHuoChildFragment, AnimationManagerV2.OnStickScrollListener,
    ICyberTabSubPageFragment {
    private var backToTopManager: BackToTopManager? = null
    private var mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener? = null
    private var mAnimationManager: V10AnimationManager? = null
    private var ptrFrameLayout: PtrFrameLayout? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    var rv: RecyclerView? = null
        set(value) {field = value}
        get() = field

    fun getAdapter(): DefaultCyberAdapter? {
        // Null when the list is missing or its adapter is of another type.
        return (rv?.adapter as? DefaultCyberAdapter)
    }

    override fun getIPrepareConfig(): IPrepareConfig {
        return GuessRenderPrepareConfig()
    }

    override fun getRecyclerView(): NestedRecyclerView? {
        // Null unless the list is a NestedRecyclerView.
        return rv as? NestedRecyclerView
    }

    open fun initAnimationManager() {
        // The manager is created only once, but each call registers both stick listeners and
        // another list scroll listener again.
        if (mAnimationManager == null) {
            mAnimationManager = V10AnimationManager()
        }
        mAnimationManager?.let {
            it.addOnStickScrollListener(mOnStickScrollListener)
            it.addOnStickScrollListener(this)
            // On the setOnStickScrollListener path, rv may still be null before the view exists,
            // and then no list listener is added.
            rv?.addOnScrollListener(it.getScrollListener())
            it.setStickPosition(this)
        }
    }

    override fun initCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout
    }

    override fun isTop(): Boolean {
        // Without a manager, for example when no activity was attached at view creation, the page
        // counts as at the top.
        return backToTopManager?.isTop() ?: true
    }

    override fun onPageAppear() {
        // isEnter is set only when the page is visible to the user and attached to an activity.
        if (userVisibleHint && !isHidden && isParentVisible && activity != null) {
            isEnter = true
        }
    }

    override fun onPageDisAppear(destroy: Boolean) {
        // Destruction clears isEnter even while the page is hidden. Otherwise it is cleared only
        // from a visible state.
        if ((destroy || (userVisibleHint && !isHidden && isParentVisible)) && activity != null) {
            isEnter = false
        }
    }

    override fun onPageSelected(selected: Boolean) {
        backToTopManager?.setTopVisible(selected)
    }

    override fun onScrolled(position: Int) {
        when (position) {
            // Positions other than 0 and 1 leave the bar state unchanged.
            0 -> V10BarStateManager.getInstance().setState(0, V10BarStateManager.V10BarState.REFRESH)
            1 -> V10BarStateManager.getInstance().setState(0, V10BarStateManager.V10BarState.BACK_TO_TOP)
        }
    }

    override fun onViewAdded(parent: View?, container: View) {
        parent?.let {
            // The container is added at full size only to a FrameLayout parent. Any other parent
            // gets nothing.
            if (parent is FrameLayout) {
                val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
                container.layoutParams = layoutParams
                parent.addView(container)
            }
        }
    }

    override fun onViewCreated(parent: View?, container: View) {
        super.onViewCreated(parent, container)
        ptrFrameLayout = container.findViewById<View>(R.id.pull_to_refresh) as? PtrFrameLayout
        ptrFrameLayout?.isEnabled = false
        // The list is looked up in parent, not in container.
        rv = parent?.findViewById<View>(R.id.cyber_recycler_view) as? RecyclerView
        rv?.isNestedScrollingEnabled = true
        // A new manager for each view restarts the scroll count at zero.
        backToTopManager = if (activity != null) BackToTopManager() else null
        // Without a coordinator layout at this point, no listener is installed, mDy stays 0 and
        // isTop keeps returning true.
        if (coordinatorLayout != null && backToTopManager != null) {
            backToTopManager!!.setRvScroll(coordinatorLayout!!, rv)
        }
        initAnimationManager()
    }

    override fun refresh() {
        cyberPageContext?.refresh()
        toTop()
    }

    override fun setOnStickScrollListener(onStickScrollListener: AnimationManagerV2.OnStickScrollListener?) {
        mOnStickScrollListener = onStickScrollListener
        initAnimationManager()
    }

    override fun toTop() {
        coordinatorLayout?.let {
            // When a coordinator is present, rv must be set, or the !! throws. Nothing happens
            // without a coordinator or a manager.
            backToTopManager?.resetToTop(this@HaoHuoViewPagerBaseFragment.rv!!, it)
        }
    }

    override fun needScrollToNextTab(): Boolean {
        return  false
    }

    companion object {
        @JvmStatic
        fun newInstance(
                tabItem: HaoHuoTabItem,
                position: Int
        ): HaoHuoViewPagerBaseFragment {
            val args = Bundle()
            // Only the URL is passed on; the tab item and position are not kept.
            args.putString("URL", tabItem.url)
            val fragment = HaoHuoViewPagerBaseFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onPageProtocolReceived(pageProtocol: PageProtocol) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
