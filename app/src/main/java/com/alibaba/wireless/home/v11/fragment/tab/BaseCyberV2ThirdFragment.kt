/*
 * Base fragment for a sub-tab whose belvoZa list drives the stick-scroll animation, the bar state,
 * page tracking and loading and error feedback. It sums vertical scroll in mTotalScrollY and hands
 * that sum to the animation manager. The manager is created in setOnStickScrollListener, and that
 * call must precede initRecycleView, or the manager's scroll listener is never attached.
 * initProgressBar and initErrorView need root set first. The progress and error views use
 * cyberContext's protocol and react to whether any component carries non-empty data. Subclasses
 * supply refresh and toTop.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.R
import com.alibaba.wireless.behavior.widget.BaseRvItemClickListener
import com.alibaba.wireless.cyber.context.BaseVisibleFragment
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabSubPageFragment
import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.view.CyberErrorView
import com.alibaba.wireless.home.homepage.AnimationManagerV2.OnStickScrollListener
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager
import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment
import com.alibaba.wireless.home.v11.business.interfaces.IHaoHuoChildFragment
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2

open class BaseCyberV2ThirdFragment : BaseVisibleFragment(), IHaoHuoChildFragment,
    ICyberTabSubPageFragment, OnStickScrollListener {
    var belvoZa: BelvoZa? = null
    lateinit var cyberContext: CyberContext
    lateinit var progressBar: FrameLayout
    lateinit var errorView: CyberErrorView
    lateinit var root: View
    var isSelected: Boolean = true

    /**
     * Stays -1 until the item touch listener records a tapped position.
     */
    var clickItemPosition: Int = -1
    var mAnimationManager: V10AnimationManager? = null
    var mOnStickScrollListener: OnStickScrollListener? = null
    private var mTotalScrollY = 0
    var fragmentScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Example: dy +300 then -500 gives -200, which is clamped to 0.
            mTotalScrollY += dy
            if (mTotalScrollY <= 0) {
                mTotalScrollY = 0
            } else {
                // A positive sum while the list cannot scroll up is stale drift, so it resets to 0
                // at the top.
                if (!recyclerView.canScrollVertically(-1)) {
                    mTotalScrollY = 0
                }
            }
        }
    }

    private fun getPageName(): String? {
        // The fixed page name is used when the parent is neither of the two known fragments.
        return if (parentFragment is HaoHuoFragmentV2) {
            (parentFragment as HaoHuoFragmentV2).pageName
        } else if (parentFragment is V11HaoHuoFragment) {
            (parentFragment as V11HaoHuoFragment).pageName
        } else "Page_pegasus_3948571"
    }

    /**
     * Each call registers both listeners again on the same manager. The stick position comes from
     * this fragment.
     */
    private fun initAnimationManager() {
        if (mAnimationManager == null) mAnimationManager = V10AnimationManager()
        if (mAnimationManager != null) {
            mAnimationManager!!.addOnStickScrollListener(mOnStickScrollListener)
            mAnimationManager!!.addOnStickScrollListener(this)
            mAnimationManager!!.setStickPosition(this)
        }
    }

    override fun setOnStickScrollListener(onStickScrollListener: OnStickScrollListener?) {
        mOnStickScrollListener = onStickScrollListener
        initAnimationManager()
    }

    override fun onPageSelected(selected: Boolean) {
        isSelected = selected
        // Runs on selection and on deselection, so the manager always gets this tab's current
        // offset.
        resetScrollState()
    }

    override fun onPageAppear() {
        super.onPageAppear()
        // Page entry is tracked only when the fragment, its parent and its tab are all visible and
        // selected.
        if (userVisibleHint && !isHidden && isParentVisible && activity != null && isSelected) {
            DataTrack.getInstance().pageEnter(activity, getPageName())
            DataTrack.getInstance().updatePageName(activity, getPageName())
        }
        if (isSelected) {
            resetScrollState()
        }
    }

    override fun onPageDisAppear(isPush: Boolean) {
        super.onPageDisAppear(isPush)
        // A push counts as leaving even if visibility flags are already off. Otherwise leaving is
        // tracked only while visible.
        if ((isPush || (userVisibleHint && !isHidden && isParentVisible)) && activity != null) {
            DataTrack.getInstance().pageLeave(activity)
        }
    }

    /**
     * Reports whether the list is at its top. With no list or a non-staggered layout manager, it
     * answers true.
     */
    open fun checkFirstItemCompletelyVisible2(): Boolean {
        val belvoZa = belvoZa
        var layoutManager: RecyclerView.LayoutManager? = null
        if (belvoZa != null) {
            layoutManager = belvoZa.layoutManager
        }
        var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null
        if (layoutManager is StaggeredGridLayoutManager) {
            staggeredGridLayoutManager = layoutManager
        }
        if (belvoZa != null && staggeredGridLayoutManager != null) {
            if (staggeredGridLayoutManager.getItemCount() == 0) {
                // An empty list can't match positions, so the answer rests on whether it can
                // scroll up.
                return !belvoZa.canScrollVertically(-1)
            }
            // Only span 0's first completely visible position is compared, and it stays -1 if
            // nothing is fully shown.
            val first = IntArray(4)
            first[0] = -1
            staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(first)
            // first laid-out item that has a real height; stops at the first item without a view
            var firstVisibleItemPosition = -1
            for (item in 0..<staggeredGridLayoutManager.getItemCount()) {
                val view = staggeredGridLayoutManager.findViewByPosition(item) ?: break
                if (view.getHeight() > 0) {
                    firstVisibleItemPosition = item
                    break
                }
                if (item == staggeredGridLayoutManager.getItemCount() - 1) {
                    return !belvoZa.canScrollVertically(-1)
                }
            }
            // Example: items 0 and 1 have zero height and item 2 is 400 px tall, giving 2. The
            // list is at top only if first[0] is also 2.
            if (firstVisibleItemPosition != -1 && first[0] != -1) {
                return firstVisibleItemPosition == first[0]
            }
            // Reached when position 0 has no view, so the loop breaks with -1, or when no span
            // item is fully visible.
            return !belvoZa.canScrollVertically(-1)
        }
        return true
    }

    override fun onScrolled(state: Int) {
        // State 0 sets the bar to REFRESH and state 1 to BACK_TO_TOP. Other states leave the bar
        // unchanged.
        when (state) {
            0 -> V10BarStateManager.getInstance().setState(
                0,
                V10BarStateManager.V10BarState.REFRESH
            )

            1 -> V10BarStateManager.getInstance().setState(
                0,
                V10BarStateManager.V10BarState.BACK_TO_TOP
            )

            else -> {}
        }
    }

    /**
     * Hides the error and progress views once any component has data. Otherwise it leaves both as
     * they are.
     */
    fun hiddenProgressIfNeed() {
        val component = cyberContext.protocol?.component
        var containData = false
        if (component != null) {
            val entries = component.entries
            for ((_, value) in entries) {
                val data = value.data
                if (data != null && data.isNotEmpty()) {
                    containData = true
                }
            }
        }
        if (containData) {
            showErrorView(false)
            hiddenProgress()
        }
    }

    fun hiddenProgress() {
        progressBar.setVisibility(View.GONE)
    }

    fun initProgressBar() {
        progressBar = root.findViewById<View>(R.id.work_progress_bar) as FrameLayout
        progressBar.setVisibility(View.VISIBLE)
        // Example: if dipToPixel(160f) gives 480 on a 2400 px screen, the bar is 1920 px tall.
        progressBar.getLayoutParams().height =
            DensityUtil2.getScreenHeight() - DensityUtil2.dipToPixel(160f)
    }

    fun initErrorView() {
        errorView = root.findViewById<View>(R.id.ll_workbench_error) as CyberErrorView
        errorView.fill()
        // Tapping the error view swaps it for the progress bar and calls refresh, which does
        // nothing unless a subclass overrides it.
        errorView.setOnClickListener {
            showErrorView(false)
            progressBar.setVisibility(View.VISIBLE)
            refresh()
        }
    }

    fun resetScrollState() {
        if (belvoZa == null) {
            // Without a list there is no scroll, so the manager is reset to offset 0.
            mAnimationManager?.resetScrollState(0)
        } else {
            mAnimationManager?.resetScrollState(mTotalScrollY)
        }
    }

    override fun getRecyclerView(): NestedRecyclerView? {
        return belvoZa
    }

    /**
     * Empty in the base class, so subclasses override it to reload data.
     */
    override fun refresh() {
    }

    override fun isTop(): Boolean {
        return checkFirstItemCompletelyVisible2()
    }

    override fun toTop() {
    }

    override fun needScrollToNextTab(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Does nothing when there is no list. Otherwise it calls toTop after a 200 ms delay on the
     * list's queue.
     */
    fun postToTop() {
        val recyclerView = getRecyclerView()
        recyclerView?.postDelayed(
            {
                toTop();
            },
            200
        )
    }

    override fun initCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {
    }

    /**
     * Attaches the manager's scroll listener only if setOnStickScrollListener already created it.
     * Calling this twice adds every listener twice.
     */
    fun initRecycleView() {
        val innerMAnimationManager = mAnimationManager
        if (innerMAnimationManager != null) {
            val recyclerView = getRecyclerView()
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(innerMAnimationManager.scrollListener)
            }
        }
        val rv = getRecyclerView()
        rv?.addOnScrollListener(fragmentScrollListener)
        rv?.addOnItemTouchListener(
            BaseRvItemClickListener(
                context,
                belvoZa,
                object : BaseRvItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        // Only the position is kept, and long presses are ignored.
                        clickItemPosition = position
                    }

                    override fun onLongItemClick(view: View?, position: Int) {
                    }
                })
        )
    }

    fun showErrorView(show: Boolean) {
        if (!show) {
            errorView.setVisibility(View.GONE)
        } else {
            // the error view only shows when no component carries data
            var noData = true
            val component = cyberContext.protocol?.component
            if (component != null) {
                // Scans every entry without stopping early, and one entry with data is enough to
                // hide the view.
                for ((_, value) in component.entries) {
                    val data = value.data
                    if (data != null && data.isNotEmpty()) {
                        noData = false
                    }
                }
            }
            errorView.setVisibility(if (noData) View.VISIBLE else View.GONE)
        }
    }
}
