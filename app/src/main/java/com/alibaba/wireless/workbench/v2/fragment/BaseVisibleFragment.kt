/*
 * Tracks in isEnter whether a fragment is really on screen. Resume and unhide call onPageAppear,
 * which sets isEnter only when this fragment and its parent chain are visible and an activity is
 * attached. Pause and hide call onPageDisAppear. Hide changes are also forwarded to child
 * fragments, so nested pages follow their parent.
 */
package com.alibaba.wireless.workbench.v2.fragment

import androidx.fragment.app.Fragment

open class BaseVisibleFragment : Fragment() {

    /**
     * A fragment with no parent counts as visible. The walk continues upward only through
     * BaseVisibleFragment parents; any other parent is judged just by its own hint and hidden
     * flag.
     */
    fun isParentVisible(): Boolean {
        val parent = parentFragment ?: return true
        if (parent is BaseVisibleFragment) {
            if (parent.userVisibleHint && !parent.isHidden && parent.isParentVisible()) {
                return true
            }
        } else if (parent.userVisibleHint && !parent.isHidden) {
            return true
        }
        return false
    }

    var isEnter = true



    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onPageDisAppear(true)
        } else {
            onPageAppear()
        }

        if(isAdded)
        {
            //通知子fragment更新显示状态
            val fragments = childFragmentManager.fragments
            if (fragments != null && fragments.isNotEmpty()) {
                for (fragment in fragments) {
                    // Children whose visible hint is false are skipped, so they keep their own
                    // state.
                    if (fragment != null && fragment.userVisibleHint) {
                        fragment.onHiddenChanged(hidden)
                    }
                }
            }
        }

    }

    open fun onPageAppear() {
        if (userVisibleHint && !isHidden && isParentVisible()) {
            val top = activity
            if (top != null) {
                isEnter = true
            }
        }
    }

    open fun onPageDisAppear(isRemove: Boolean) {
        // isRemove forces the false state even when the checks fail, as on hide, where isHidden is
        // already true.
        if (isRemove || userVisibleHint && !isHidden && isParentVisible()) {
            val top = activity
            if (top != null) {
                this.isEnter = false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Skipped when isEnter is already false, so a hide followed by a pause does not report
        // disappearing twice.
        if (this.isEnter) {
            onPageDisAppear(false)
        }
    }

    override fun onResume() {
        super.onResume()
        onPageAppear()
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
