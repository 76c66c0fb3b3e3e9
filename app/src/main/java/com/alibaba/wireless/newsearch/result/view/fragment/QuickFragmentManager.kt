/*
 * Keeps one fragment per tab type and switches tabs by hiding the current fragment and showing or
 * adding the target, so hidden tabs keep their views. Both public methods use the
 * FragmentManager's primary navigation fragment to find the fragment on screen, and
 * fragmentsByType caches fragments by type. Transactions commit synchronously and allow state
 * loss.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean
import com.alibaba.wireless.util.AliConfigHolder

/**
 * A simplified fragment manager that hides/shows fragments based on tab type.
 *
 * When switching from tab A to tab B:
 * 1. Hides fragment A (instant, no view destruction)
 * 2. Shows fragment B if already created, or creates + adds it if first time
 */
class QuickFragmentManager(private val fragmentManager: FragmentManager,
                            private val containerId: Int) {

    /**
     * Insertion-ordered cache from tab type to fragment, so later switches to a type reuse the
     * same fragment.
     */
    private val fragmentsByType = LinkedHashMap<String, Fragment>()
    private val tabItems: List<TabItemBean>? = null

    fun switchToFragment(tabItem: TabItemBean) {
        val fragmentProvider: () -> Fragment = {
            createFragment(tabItem)
        }
        val transaction = fragmentManager.beginTransaction()

        // Hide current primary, show/create target
        val current = fragmentManager.primaryNavigationFragment
        current?.let { transaction.hide(it) }

        val target = fragmentsByType[tabItem.type]
        if (target != null) {
            transaction.show(target)
        } else {
            // createFragment throws for an unknown renderType, and every known branch needs a
            // non-null type, so in those cases the exception is thrown before anything is
            // committed.
            val newFragment: Fragment = fragmentProvider()
            // Cache by type so later switches reuse it
            tabItem.type?. let {
                fragmentsByType[it] = newFragment
                transaction.add(containerId, newFragment, it)
            }
        }

        // The primary fragment is read from the cache after the add, so the next switch or clear
        // finds this fragment as the current one.
        transaction
            .setCustomAnimations(0, 0)
            .setPrimaryNavigationFragment(fragmentsByType[tabItem.type])
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commitNowAllowingStateLoss()
    }

    fun clearCurrentFragment() {
        // Drop the current fragment from the map before removing it
        val current = fragmentManager.primaryNavigationFragment ?: return
        // Entries are matched by identity, so the next switch to this type creates a new fragment.
        fragmentsByType.entries.removeAll { it.value === current }
        fragmentManager.beginTransaction()
            .remove(current)
            .setPrimaryNavigationFragment(null)
            .commitNowAllowingStateLoss()
    }

    private fun createFragment(tabItem: TabItemBean): Fragment {
        // Only the weex and H5 urls get the prerelease parameter, while Cybert gets the raw url.
        return when (tabItem.renderType) {
            "weex" -> {
                QSearchWeexFragment.newInstance(
                    tabItem.type!!,
                    appendPrereleaseParam(tabItem.url!!),
                    appendPrereleaseParam(tabItem.url),
                    com.alibaba.fastjson.JSONObject(),
                    emptyMap()
                )
            }
            "Cybert" -> {
                ChildFragment.newInstance(tabItem.url, tabItem.type!!, tabItem.verticalProductFlag!!)
            }
            "H5" -> {
                QSearchH5Fragment.newInstance(appendPrereleaseParam(tabItem.url!!), tabItem.type!!, tabItem.verticalProductFlag!!)
            }
            else -> throw IllegalArgumentException("Unknown fragment tag: ${tabItem.type}")
        }
    }

    private fun appendPrereleaseParam(url: String): String {
        var finalUrl = url
        // The cached search_pre_env value is read only when the environment key is 1. A null or
        // empty value leaves the url unchanged. For example, url a?b=1 with value x gives
        // a?b=1&cbuPrerelease=x.
        if (AliConfigHolder.getEnvKey() == 1) {
            val prerelease = ContainerCacheFacade("ALIBABA_DEBUG")
                .getObject("search_pre_env") as String?
            if (!TextUtils.isEmpty(prerelease)) {
                finalUrl = "$finalUrl&cbuPrerelease=$prerelease"
            }
        }
        return finalUrl
    }
}
