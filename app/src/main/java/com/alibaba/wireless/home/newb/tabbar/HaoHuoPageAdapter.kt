/*
 * Supplies ViewPager2 pages from a list of HaoHuoTabItem, picking the fragment class by each
 * item's type. Each created page is recorded in a position map and given the current stick-scroll
 * listener. Replacing the listener later pushes it into every recorded page. The tab listener
 * reads the same map to tell whether a page already exists.
 */
package com.alibaba.wireless.home.newb.tabbar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.alibaba.wireless.cyber.v2.multitab.ICyberTabPageAdapter
import com.alibaba.wireless.home.homepage.AnimationManagerV2
import com.alibaba.wireless.home.newb.child.HaoHuoRankListFragment
import com.alibaba.wireless.home.newb.child.HaoHuoRecFragment
import com.alibaba.wireless.home.newb.child.HaoHuoViewPagerBaseFragment
import com.alibaba.wireless.home.v11.business.interfaces.IHaoHuoChildFragment
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabType

import adapter.BaseFragmentStateAdapter

class HaoHuoPageAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    var tabs: List<HaoHuoTabItem> = mutableListOf(),
    var mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener?,
    private val useNewRecFragment: Boolean,
) : BaseFragmentStateAdapter(fragmentManager, lifecycle),
    ICyberTabPageAdapter {
    /**
     * Filled only by createFragment and keyed by position, so a later createFragment at the same
     * position overwrites the entry.
     */
    private var fragmentMap: MutableMap<Int, Fragment> = mutableMapOf()

    fun setOnStickScrollListener(mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener?) {
        this.mOnStickScrollListener = mOnStickScrollListener
        // Without this loop, pages created before the change would keep the old listener. Only
        // pages implementing IHaoHuoChildFragment receive it.
        fragmentMap.forEach { (_, u) ->
            if (u is IHaoHuoChildFragment) {
                u.setOnStickScrollListener(this.mOnStickScrollListener)
            }
        }
    }

    fun getFragmentManager(): FragmentManager {
        return fragmentManager
    }

    private fun getRecFragment(pos: Int): Fragment {
        return HaoHuoRecFragment.newInstance(tabs[pos], pos)
    }

    override fun createFragment(position: Int): Fragment {
        val type = tabs[position].type
        val item = tabs[position]
        // Recommend tabs use HaoHuoRecFragment, and both rank-list types share
        // HaoHuoRankListFragment. Any other type falls back to HaoHuoViewPagerBaseFragment.
        val fragment: Fragment =
            if (type == HaoHuoTabType.HAO_HUO_TAB_RECOMMEND.value) {
                getRecFragment(position)
            } else if (type == HaoHuoTabType.HAO_HUO_TAB_HAOJIA_RANK_LIST.value) {
                HaoHuoRankListFragment.newInstance(item, position)
            } else if (type == HaoHuoTabType.HAO_HUO_TAB_REMAI_RANK_LIST.value) {
                HaoHuoRankListFragment.newInstance(item, position)
            } else {
                HaoHuoViewPagerBaseFragment.newInstance(item, position)
            }
        fragmentMap.put(position, fragment)
        if (fragment is IHaoHuoChildFragment) {
            fragment.setOnStickScrollListener(mOnStickScrollListener)
        }
        return fragment
    }

    override fun getFragment(position: Int): Fragment? {
        // Looks the page up in the fragment manager by the tag "f" plus the position, e.g. "f2"
        // for position 2, not in fragmentMap.
        return fragmentManager.findFragmentByTag("f$position")
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): String {
        return tabs[position].title
    }

    fun getFragmentMap(): MutableMap<Int, Fragment> {
        return fragmentMap
    }

    fun setFragmentMap(fragmentMap: MutableMap<Int, Fragment>) {
        this.fragmentMap = fragmentMap
    }
}
