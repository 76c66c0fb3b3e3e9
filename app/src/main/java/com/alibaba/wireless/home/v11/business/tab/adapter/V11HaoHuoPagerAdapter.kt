/*
 * Supplies the pages of the goods tab pager. createFragment picks a fragment type for each tab,
 * records it in a weakly held map under its item id, and hands child pages the sticky-scroll
 * listener and their initial selection. getFragment reads that map back, returning only fragments
 * still attached and alive, and setOnStickScrollListener uses it to update live pages.
 * invalidateFragments changes the id reported for position 1, and getFragment also uses that id as
 * its key.
 */
package com.alibaba.wireless.home.v11.business.tab.adapter

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabPageAdapter
import com.alibaba.wireless.home.homepage.AnimationManagerV2
import com.alibaba.wireless.home.v11.business.interfaces.IHaoHuoChildFragment
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabType
import com.alibaba.wireless.home.v11.business.tab.fragment.V11CyberV2RecFragmentV2
import com.alibaba.wireless.home.v11.fragment.tab.BaseThirdH5Fragment
import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment
import adapter.BaseFragmentStateAdapter
import java.lang.ref.WeakReference

class V11HaoHuoPagerAdapter(
    val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    var tabs: MutableList<HaoHuoTabItem> = mutableListOf(),
    var mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener?,
    val curPosListener: () -> Int // Lambda 表达式，返回当前位置
) : BaseFragmentStateAdapter(fragmentManager, lifecycle), ICyberTabPageAdapter {

    /**
     * Values are weak, so the map never keeps a fragment from being destroyed. Entries are
     * overwritten but never removed.
     */
    private val fragmentMap = mutableMapOf<Long, WeakReference<Fragment>>()
    private var version = 0L // 版本号，用于使 fragment 失效

    /**
     * tabAction is checked before type, so an H5 action wins even for a recommend-type tab. The
     * leads branch builds the same fragment as the fallback.
     */
    override fun createFragment(position: Int): Fragment {
        val item = tabs[position]
        val fragment = when {
            TextUtils.equals(item.tabAction, HaoHuoTabType.HAO_HUO_TAB_LEADS.value) -> {
                CyberV2SubTabFragment.newInstance(
                    biz = "hao_huo",
                    subBiz = "sub_biz_hao_huo_sub_tab_${item.type}",
                    tab = item,
                    lastItem = position == tabs.lastIndex
                )
            }
            //h5
            TextUtils.equals(item.tabAction, HaoHuoTabType.HAO_HUO_TAB_H5.value) -> {
                BaseThirdH5Fragment.newInstance(item.url, true)
            }
            //推荐
            item.type == HaoHuoTabType.HAO_HUO_TAB_RECOMMEND.value -> {
                V11CyberV2RecFragmentV2.newInstance()
            }
            else -> {
                CyberV2SubTabFragment.newInstance(
                    biz = "hao_huo",
                    subBiz = "sub_biz_hao_huo_sub_tab_${item.type}",
                    tab = item,
                    lastItem = position == tabs.lastIndex
                )
            }
        }
        fragmentMap[getItemId(position)] = WeakReference(fragment)

        if (fragment is IHaoHuoChildFragment) {
            fragment.setOnStickScrollListener(mOnStickScrollListener)
            // Selection is read at creation time from curPosListener, so a page created off-screen
            // starts unselected.
            fragment.onPageSelected(position == curPosListener())
        }

        return fragment
    }

    override fun getItemCount(): Int = tabs.size

    override fun getItemId(position: Int): Long {
        // Only position 1 carries the version: with version 2 its id is 1 + 2 * 1000 = 2001, while
        // every other position keeps the base id.
        return if (position == 1) (position + version * 1000) else super.getItemId(position)
    }

    override fun getPageTitle(position: Int): String = tabs[position].title
    /**
     * Lookups go through getItemId, so after invalidateFragments position 1 finds nothing until
     * createFragment stores it under the new id.
     */
    override fun getFragment(position: Int): Fragment? {
        if (position < 0 || position >= tabs.size) return null
        val fragment = fragmentMap[getItemId(position)]?.get()
        return if (fragment != null &&
            fragment.isAdded &&
            !fragment.isRemoving &&
            fragment.lifecycle.currentState != Lifecycle.State.DESTROYED
        ) {
            fragment
        } else null
    }

    /**
     * The stored listener covers fragments created later, while the loop reaches only the
     * fragments that getFragment still returns.
     */
    fun setOnStickScrollListener(onStickScrollListener: AnimationManagerV2.OnStickScrollListener?) {
        this.mOnStickScrollListener = onStickScrollListener
        for (i in tabs.indices) {
            val fragment = getFragment(i)
            if (fragment is IHaoHuoChildFragment) {
                fragment.setOnStickScrollListener(mOnStickScrollListener)
            }
        }
    }

    fun invalidateFragments() {
        version++
    }
}
