/*
 * Supplies one page per search tab to a fragment pager, holding each tab and its id in two lists
 * filled by setTabs. createFragment asks the sub-page factory for each page and records it weakly
 * under its tab id, so getFragment and getFrequentShopsFragment can find live pages later. Item
 * count, ids and titles all come from those lists, so setTabs must run before pages are requested.
 */
package com.alibaba.wireless.buyerorder.search.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.Tab
import com.alibaba.wireless.cyber.v2.multitab.CyberTabSubPageFactory
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabPageAdapter
import adapter.BaseFragmentStateAdapter
import java.lang.ref.WeakReference

class OrderSearchTabPagerAdapter(
    manager: FragmentManager,
    lifecycle: Lifecycle,
    private val subPageFactory: CyberTabSubPageFactory,
) : BaseFragmentStateAdapter(manager, lifecycle), ICyberTabPageAdapter {
    /**
     * tabs and tabIds line up by index, because setTabs always fills both together; position n
     * names the same tab in each list.
     */
    private val tabs = mutableListOf<Tab>()
    private val tabIds = mutableListOf<String>()
    private var protocol: Protocol? = null
    private val fragmentsByTabId = mutableMapOf<String, WeakReference<Fragment>>()

    override fun getItemCount(): Int = tabs.size

    fun setTabs(list: List<Pair<String, Tab>>, protocol: Protocol?) {
        tabs.clear()
        tabIds.clear()
        list.forEach { (tabId, tab) ->
            tabIds += tabId
            tabs += tab
        }
        // Drops cached pages whose tab id is gone, so a removed tab's fragment can't be returned
        // under the new list.
        fragmentsByTabId.keys.retainAll(tabIds)
        this.protocol = protocol
        notifyDataSetChanged()
    }

    /**
     * Returns null for a position outside the current list instead of throwing.
     */
    fun getTabId(position: Int): String? = tabIds.getOrNull(position)

    fun indexOfTabId(tabId: String): Int = tabIds.indexOf(tabId)

    fun getFrequentShopsFragment(): Fragment? = fragmentsByTabId["order_search_frequent_shops"]?.get()

    /**
     * The id follows the tab id rather than the position, so a tab moving from index 2 to 0 keeps
     * the same id; the title is used only when no id exists at that position.
     */
    override fun getItemId(position: Int): Long = (tabIds.getOrNull(position) ?: tabs[position].title).hashCode().toLong()

    /**
     * An id counts as present only if some current tab id hashes to it.
     */
    override fun containsItem(itemId: Long): Boolean = tabIds.any { it.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment {
        val tab = tabs[position]
        // Only the selected tab gets the protocol-driven page, and only when a protocol is set and
        // the tab has a non-blank subProtocolRoot. Every other tab is built from its default scene
        // name and render flag.
        val fragment = if (
            protocol != null &&
            tab.isSelected &&
            !tab.subProtocolRoot.isNullOrBlank()
        ) {
            subPageFactory.createSubPage(
                position,
                tab.biz,
                tab.subBiz,
                tab.scene,
                tab.param,
                protocol!!,
                tab.subProtocolRoot!!,
            )
        } else {
            subPageFactory.createSubPage(position, tab.biz, tab.subBiz, tab.scene, tab.param, tab.defaultSceneName, tab.isRenderData)
        }
        // References are weak so the pager, not this map, owns fragment lifetime; lookups may
        // return null after collection. Entries are keyed by tabId, so after setTabs each
        // position resolves to its own tab's page.
        tabIds.getOrNull(position)?.let { fragmentsByTabId[it] = WeakReference(fragment) }
        return fragment
    }

    override fun getFragment(position: Int): Fragment? =
        tabIds.getOrNull(position)?.let { fragmentsByTabId[it]?.get() }

    override fun getPageTitle(position: Int): String = tabs[position].title
}
