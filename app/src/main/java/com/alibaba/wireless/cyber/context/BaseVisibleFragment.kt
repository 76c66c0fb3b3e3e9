/*
 * Works out whether the fragment is really on screen from resume and pause, the user-visible hint,
 * the hidden state and the parent fragment's visibility, and records the result in isEnter.
 * Changes to the hint and to the hidden state are passed down to child fragments so nested pages
 * follow their parent. onPageAppear and onPageDisAppear are open hooks, and overrides need super
 * to keep isEnter updated.
 */
package com.alibaba.wireless.cyber.context

import androidx.fragment.app.Fragment

open class BaseVisibleFragment : Fragment() {

    /**
     * Starts true, so an onPause arriving before any appear still calls onPageDisAppear.
     */
    var isEnter: Boolean = true

    override fun onResume() {
        super.onResume()

        onPageAppear()
    }

    open fun onPageAppear() {
        if (userVisibleHint && !isHidden && isParentVisible) {
            if (activity != null) {
                isEnter = true
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // This call is not forced, so pausing while hidden or with a false hint leaves isEnter
        // unchanged.
        if (isEnter) {
            onPageDisAppear(false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onPageAppear()
        } else {
            onPageDisAppear(true)
        }

        // Each child gets the same hint, so hiding a pager page also hides the pages nested inside
        // it.
        if (isAdded) {
            val fragments = childFragmentManager.fragments
            for (fragment in fragments) {
                fragment.userVisibleHint = isVisibleToUser
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            onPageDisAppear(true)
        } else {
            onPageAppear()
        }

        if (isAdded) {
            val fragmentList = childFragmentManager.fragments
            for (fragment in fragmentList) {
                // Only children whose hint is true are told, so a child already hidden by its hint
                // is not shown again.
                if (fragment.userVisibleHint) {
                    fragment.onHiddenChanged(hidden)
                }
            }
        }
    }

    open fun onPageDisAppear(isForce: Boolean) {
        // A forced call skips the checks. After setUserVisibleHint(false) or hide, those checks
        // would fail and isEnter would stay true.
        if (isForce || userVisibleHint && !isHidden && isParentVisible) {
            if (activity != null) {
                isEnter = false
            }
        }
    }

    val isParentVisible: Boolean
        get() {
            var parent = parentFragment
            if (parent != null) {
                // A CyberFragment parent is checked through its hint and, recursively, its own
                // ancestors, but not its isHidden. Any other parent is checked by its hint and
                // isHidden, one level only.
                parent = if (parent is CyberFragment) {
                    if (parent.userVisibleHint && parent.isParentVisible) {
                        return true
                    } else {
                        return false
                    }
                } else {
                    if (parent.userVisibleHint && !parent.isHidden) {
                        return true
                    } else {
                        return false
                    }
                }
            }
            // With no parent fragment, the page counts as visible.
            return true
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
