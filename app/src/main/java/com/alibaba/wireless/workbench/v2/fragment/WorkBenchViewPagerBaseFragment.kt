/*
 * Base for pager pages built on CyberFragment that wires a pull-to-refresh view, a recycler and a
 * back-to-top helper into a CoordinatorLayout supplied by the parent. The parent passes that
 * layout through initCoordinatorLayout. onViewCreated then finds the views and attaches the
 * helper, so the layout must arrive first for the helper to be attached and for toTop to act. Page
 * selection toggles the button, and refresh reloads the page context before scrolling up.
 */
package com.alibaba.wireless.workbench.v2.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.context.CyberFragment
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout
import com.alibaba.wireless.workbench.v2.header.BackToTopManager
import com.alibaba.wireless.workbench.v2.inter.IParentFragmentOp

abstract class WorkBenchViewPagerBaseFragment : CyberFragment(), IParentFragmentOp {
    private var coordinatorLayout: CoordinatorLayout? = null
    private var backToTopManager: BackToTopManager? = null
    var ptrFrameLayout: PtrFrameLayout? = null
    var rv: RecyclerView? = null


    override fun initCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout
    }

    /**
     * Returns the helper's canScrollUp result, or true while no helper exists.
     */
    override fun isTop(): Boolean {
        return if (backToTopManager != null) {
            backToTopManager!!.canScrollUp()
        } else true
    }

    override fun onPageProtocolReceived(pageProtocol: PageProtocol) {

    }

    override fun onPageAppear() {
        if (userVisibleHint && !isHidden && isParentVisible) {
            val top = activity
            if (top != null) {
                isEnter = true
            }
        }
    }

    override fun onPageDisAppear(isRemove: Boolean) {
        if (isRemove || (userVisibleHint && !isHidden && isParentVisible)) {
            val top = activity
            if (top != null) {
                isEnter = false
            }
        }
    }

    /**
     * Only the selected page shows its back-to-top button.
     */
    override fun onPageSelected(selected: Boolean) {
        if (backToTopManager != null) {
            backToTopManager!!.setButtonVisible(selected)
        }
    }


    override fun onViewAdded(target: View?, container: View) {
        // Nothing is added unless the target is a FrameLayout; the container then fills it.
        target ?: return
        if (target is FrameLayout) {
            container.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            target.addView(container)
        }
    }

    override fun onViewCreated(target: View?, container: View) {
        super.onViewCreated(target, container)
        ptrFrameLayout = container.findViewById<View>(R.id.pull_to_refresh) as? PtrFrameLayout
        ptrFrameLayout?.also {
            // Pull-to-refresh starts disabled.
            it.isEnabled = false
        }
        // The recycler is looked up in target, not in container.
        rv = target?.findViewById<View>(R.id.cyber_recycler_view) as? RecyclerView
        rv?.isNestedScrollingEnabled = true
        // The helper is created only when an activity is attached.
        backToTopManager = if (activity != null) BackToTopManager(activity!!) else null
        if (coordinatorLayout != null && backToTopManager != null) {
            backToTopManager?.attachToRecyclerView(coordinatorLayout!!, rv)
        }
    }

    override fun toTop() {
        if (coordinatorLayout != null && backToTopManager != null) {
            // Expects rv to be non-null here, because the !! would throw otherwise.
            backToTopManager?.scrollToTop(rv!!, coordinatorLayout!!)
        }
    }

    override fun refresh() {
        // Reloads first, then scrolls the list back to the top.
        cyberPageContext?.refresh()
        toTop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
