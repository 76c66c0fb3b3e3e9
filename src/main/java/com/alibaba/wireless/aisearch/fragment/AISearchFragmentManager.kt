/*
 * Shows one fragment per AI search tab inside a single container. It caches each fragment by the
 * tab's type and uses the FragmentManager's primary navigation fragment as the current tab. A
 * switch is a single transaction. It hides the current fragment, then either shows the cached
 * fragment or creates, caches and adds a new one. It marks the target as primary and commits
 * immediately, so getCurrentFragment reflects the new tab as soon as switchToFragment returns.
 */
package com.alibaba.wireless.aisearch.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.alibaba.wireless.aisearch.model.bean.AISearchTabItemBean
import com.alibaba.wireless.aisearch.view.AISearchFragment

class AISearchFragmentManager(private val fragmentManager: FragmentManager, private val containerId: Int){

    companion object {
        /**
         * Only renderType "Cybert" is supported, and any other renderType throws
         * IllegalArgumentException. A null type or verticalProductFlag makes the !! operators
         * throw.
         */
        private fun createFragment(fm: AISearchFragmentManager, bean: AISearchTabItemBean): Fragment {
            return when (bean.renderType) {
                "Cybert" -> {
                    AISearchFragment.newInstance(bean.url, bean.type!!, bean.verticalProductFlag!!)
                }

                else -> {
                    throw IllegalArgumentException("Unknown fragment tag: ${bean.type}")
                }
            }
        }
    }

    /**
     * Cache keyed by tab type, which also serves as the fragment tag. It lives only as long as
     * this manager, so fragments the FragmentManager restores itself are not in it.
     */
    private val fragments = linkedMapOf<String, Fragment>()

    fun getCurrentFragment(): Fragment? {
        return fragmentManager.primaryNavigationFragment
    }

    fun switchToFragment(itemBean: AISearchTabItemBean) {
        val fragmentBuilder: () -> Fragment = {
            createFragment(this, itemBean)
        }
        fragmentManager.run {
            beginTransaction().run {
                // Reads the FragmentManager's primary navigation fragment, set by an earlier
                // switch, not the local variable declared below.
                val currentFragment = primaryNavigationFragment
                if (currentFragment != null) {
                    hide(currentFragment)
                }

                var primaryNavigationFragment = this@AISearchFragmentManager.fragments[itemBean.type]
                if (primaryNavigationFragment != null) {
                    show(primaryNavigationFragment)
                } else {
                    primaryNavigationFragment = fragmentBuilder.invoke()
                    // A newly built fragment is cached and added under its type only when the type
                    // is non-null.
                    itemBean.type?.let {
                        this@AISearchFragmentManager.fragments[it] = primaryNavigationFragment
                        add(containerId, primaryNavigationFragment, itemBean.type)
                    }
                }

                setCustomAnimations(0, 0)
                // Looked up from the cache so that the primary fragment is the one that was shown
                // or added above.
                setPrimaryNavigationFragment(this@AISearchFragmentManager.fragments[itemBean.type])
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                // Runs synchronously and tolerates a saved instance state, so the switch takes
                // effect even after onSaveInstanceState.
                commitNowAllowingStateLoss()
            }
        }
    }
}
