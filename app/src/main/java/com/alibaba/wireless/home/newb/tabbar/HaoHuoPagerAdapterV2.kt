/*
 * Supplies the child fragments for a tabbed pager, choosing a fragment class for each tab from its
 * `tabAction` and `type`. Each new fragment is recorded weakly by position and given the shared
 * sticky-scroll listener. It is also told whether its position is the current page, which comes
 * from `curPosListener`. `getItemId` and `invalidateFragments` share the `version` counter, so tab
 * 1 can receive a new id. `getFragment` finds a live page by its id-based tag in the fragment
 * manager.
 */
package com.alibaba.wireless.home.newb.tabbar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabPageAdapter
import com.alibaba.wireless.home.homepage.AnimationManagerV2
import com.alibaba.wireless.home.newb.child.CyberV2HaoHuoRecFragmentV2
import com.alibaba.wireless.home.v11.business.interfaces.IHaoHuoChildFragment
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabType
import com.alibaba.wireless.home.v11.fragment.tab.BaseThirdH5Fragment
import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment
import adapter.BaseFragmentStateAdapter
import java.lang.ref.WeakReference

class HaoHuoPagerAdapterV2(
        fragmentManager: FragmentManager, lifecycle: Lifecycle, var tabs: List<HaoHuoTabItem> = ArrayList(), var mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener?,
        val curPosListener: () -> Int): BaseFragmentStateAdapter(fragmentManager, lifecycle), ICyberTabPageAdapter{
    /**
     * Kept as a property because `getFragment` and `setOnStickScrollListener` both query this
     * manager.
     */
    val fragmentManager = fragmentManager
    /**
     * Each creation overwrites the entry at its position. Weak references do not keep destroyed
     * pages alive.
     */
    var fragmentMap: MutableMap<Int, WeakReference<Fragment>> = LinkedHashMap()
    /**
     * Only the id of position 1 reads this counter.
     */
    private var version: Long = 0

    /**
     * `tabAction` is checked before `type`. Every branch registers the fragment, attaches
     * `mOnStickScrollListener`, and sets its selected state.
     */
    override fun createFragment(position: Int): Fragment {
        with(tabs[position]) {
            // "leads" tabs and the final fallback build the same sub-tab fragment. Its key is
            // derived from the tab type, and the last tab is flagged.
            return if (this.tabAction == "leads") {
                 CyberV2SubTabFragment.newInstance(
                    "hao_huo", "sub_biz_hao_huo_sub_tab_${tabs[position].type}",
                    tabs[position], position == tabs.lastIndex).apply {
                     fragmentMap[position] = WeakReference(this)
                     if (this is IHaoHuoChildFragment) {
                         setOnStickScrollListener(mOnStickScrollListener)
                         // Only the page at the current position starts selected. A neighbour
                         // built off-screen starts unselected.
                         onPageSelected(if (position == curPosListener()) true else false)
                     }
                 }
            }else if (this.tabAction == "h5") {
                com.alibaba.wireless.home.v11.fragment.tab.BaseThirdH5Fragment.newInstance(
                        tabs[position].url, true).apply {
                    fragmentMap[position] = WeakReference(this)
                    if (this is IHaoHuoChildFragment) {
                        setOnStickScrollListener(mOnStickScrollListener)
                        onPageSelected(if (position == curPosListener()) true else false)
                    }
                }
            }else if (this.type == HaoHuoTabType.HAO_HUO_TAB_RECOMMEND.value) {
                CyberV2HaoHuoRecFragmentV2.newInstance(this, position).apply {
                    fragmentMap[position] = WeakReference(this)
                    if (this is IHaoHuoChildFragment) {
                        setOnStickScrollListener(mOnStickScrollListener)
                        onPageSelected(if (position == curPosListener()) true else false)
                    }
                }
            } else {
                CyberV2SubTabFragment.newInstance(
                        "hao_huo", "sub_biz_hao_huo_sub_tab_${tabs[position].type}",
                        tabs[position], position == tabs.lastIndex).apply {
                    fragmentMap[position] = WeakReference(this)
                    if (this is IHaoHuoChildFragment) {
                        setOnStickScrollListener(mOnStickScrollListener)
                        onPageSelected(if (position == curPosListener()) true else false)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): String {
        return tabs[position].title
    }

    override fun getFragment(position: Int): Fragment? {
        // Returns null when no fragment with that tag is in the manager yet.
        return fragmentManager.findFragmentByTag("f" + getItemId(position))
    }

    // Tab 1 gets a versioned id, so invalidateFragments() makes the pager recreate it
    override fun getItemId(position: Int): Long {
        // With version 0 the id is 1. After one invalidation it is 1001, and after two it is 2001.
        return if ( position == 1) {
            version*1000+position
        } else {
            super.getItemId(position)
        }
    }

    fun invalidateFragments() {
        // Only changes the id reported for position 1 from now on.
        version++
    }

    fun setOnStickScrollListener(onStickScrollListener: AnimationManagerV2.OnStickScrollListener?) {
        // Stored so fragments created later pick it up in `createFragment`.
        mOnStickScrollListener = onStickScrollListener
        // Pushes the listener to the existing fragments in the manager that implement
        // `IHaoHuoChildFragment`.
        fragmentManager.fragments.forEach {
            if (it is IHaoHuoChildFragment) {
                it.setOnStickScrollListener(mOnStickScrollListener)
            }
        }
    }
}
