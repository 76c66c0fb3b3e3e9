/*
 * Backs a tabbed pager whose pages are fragments built from tab descriptions in JSON. update turns
 * a JSON tab array into Tab objects and refreshes the pager, but skips the work when the array
 * equals the last one seen. createFragment asks the sub-page factory for each page's fragment and
 * records it by item id, which getFragment later uses to look the fragment up by position. Item
 * ids come from tab titles, so cached fragments follow a title across updates.
 */
package com.alibaba.wireless.cyber.v2.multitab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.Tab
import com.alibaba.wireless.dpl.component.tab.PageAdapter
import java.lang.ref.WeakReference

class CyberTabPageAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    subPageFactory: CyberTabSubPageFactory
) : PageAdapter(fragmentManager, lifecycle), ICyberTabPageAdapter {

    val fragmentManager: FragmentManager = fragmentManager

    val subPageFactory: CyberTabSubPageFactory = subPageFactory

    /**
     * Holds the last array parsed by update, so a later call with an equal array does nothing.
     */
    var tabsOrigin: JSONArray? = null

    var defaultProtocol: Protocol? = null
    val tabs: ArrayList<Tab> = ArrayList()

    /**
     * Weak references let the fragment manager release destroyed pages; getFragment then returns
     * null for them. Keyed by item id, so after an update a position finds the fragment of the tab
     * now there.
     */
    private val fragmentCache = LinkedHashMap<Long, WeakReference<Fragment>>()

    override fun createFragment(position: Int): Fragment {
        // defaultProtocol is set only by update and then kept. Once it is set, only the selected
        // tab receives it, while the other tabs are built from their own defaultSceneName and
        // isRenderData.
        val fragment = if (defaultProtocol != null && this.tabs[position].isSelected) {
            subPageFactory.createSubPage(
                position,
                tabs[position].biz,
                tabs[position].subBiz,
                tabs[position].scene,
                tabs[position].param,
                defaultProtocol,
                tabs[position].subProtocolRoot,
            )
        } else {
            subPageFactory.createSubPage(
                position,
                tabs[position].biz,
                tabs[position].subBiz,
                tabs[position].scene,
                tabs[position].param,
                tabs[position].defaultSceneName,
                tabs[position].isRenderData,
            )
        }
        // Recording the fragment here is what lets getFragment return it later.
        onFragmentCreated(position, fragment)
        return fragment
    }

    fun onFragmentCreated(position: Int, fragment: Fragment) {
        fragmentCache[getItemId(position)] = WeakReference(fragment)
    }

    override fun getFragment(position: Int): Fragment? {
        // A position outside tabs gives null instead of an index error from getItemId.
        return if (position in tabs.indices) fragmentCache[getItemId(position)]?.get() else null
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getItemId(position: Int): Long {
        // The id depends only on the title, so a tab keeps its id and cache entry across updates
        // while its title stays the same.
        return tabs[position].title.hashCode().toLong()
    }

    override fun getPageTitle(position: Int): String {
        return tabs[position].title
    }

    // Tabs come either nested under "cyberTab" or as a top-level "tabs" array;
    // only the top-level form also takes over the context's protocol.
    fun update(cyberContext: CyberContext, tabs: JSONObject?) {
        // The nested array is compared with tabsOrigin using equals. If it is missing or equal to
        // the last array, control falls through to the top-level check below.
        if (tabs != null && tabs.containsKey("cyberTab") &&
            tabs.getJSONObject("cyberTab")
                ?.getJSONArray("tabs") != null &&
            tabs.getJSONObject("cyberTab")
                ?.getJSONArray("tabs") != tabsOrigin
        ) {
            // Clearing first means the list holds only the tabs of the new array.
            this.tabs.clear()
            tabsOrigin = tabs.getJSONObject("cyberTab")
                ?.getJSONArray("tabs")
            // Entries that are not JSON objects are skipped, so tabs can end up shorter than the
            // array.
            tabsOrigin?.forEach {
                if (it is JSONObject) {
                    this.tabs.add(it.toJavaObject(Tab::class.java))
                }
            }
            notifyDataSetChanged()
        } else if (tabs?.get("tabs") is JSONArray && tabs.getJSONArray("tabs") != tabsOrigin) {
            this.tabs.clear()
            tabsOrigin = tabs.getJSONArray("tabs")
            tabsOrigin?.forEach {
                if (it is JSONObject) {
                    this.tabs.add(it.toJavaObject(Tab::class.java))
                }
            }
            notifyDataSetChanged()
            defaultProtocol = cyberContext.protocol
        }
    }
}
