/*
 * Supplies the pages of a tab pager: each object in a JSON "tabs" array becomes a MemberTab with
 * fixed title colors and sizes, and each position gets a MemberSubFragment built from that tab's
 * url and the context params. Page count, titles and item ids all read the same tabs list. update
 * rebuilds that list and calls notifyDataSetChanged. createFragment records each new fragment by
 * item id so getFragment can find it later. Until update runs the list is empty, so getItemCount
 * returns 0.
 */
package com.alibaba.wireless.valdenor.v2.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabPageAdapter
import com.alibaba.wireless.cyber.v2.v1.CyberV1Context
import com.alibaba.wireless.dpl.component.tab.PageAdapter
import java.lang.ref.WeakReference

class MemberTabPagerAdapter(private val cyberContext: CyberContext, manager: FragmentManager, lifecycle: Lifecycle) : PageAdapter(manager, lifecycle), ICyberTabPageAdapter {

    val tabs = ArrayList<MemberTab>()
    /**
     * Weak references keep this map from holding fragments alive. Keyed by item id, so after an
     * update a position finds the fragment of the tab now there. getFragment returns null for a
     * position that was never created or whose fragment was collected.
     */
    private val fragments = LinkedHashMap<Long, WeakReference<MemberSubFragment>>()
    /**
     * Last array applied by update; an equal array arriving again is skipped, so the list is not
     * rebuilt and no change is signalled.
     */
    private var lastTabs: JSONArray? = null

    override fun createFragment(position: Int): Fragment {
        // The context params are copied so that adding "type" leaves the shared map unchanged; a
        // context that isn't a CyberV1Context makes this cast throw ClassCastException.
        val params = HashMap((cyberContext as CyberV1Context).params)
        params["type"] = tabs[position].type

        val fragment = MemberSubFragment.newInstance(tabs[position].url, params)
        fragments[getItemId(position)] = WeakReference(fragment)
        return fragment
    }

    override fun getFragment(position: Int): Fragment? {
        return if (position in tabs.indices) fragments[getItemId(position)]?.get() else null
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the tab's hashCode, so two tabs with equal hashes share one id and one
        // slot in fragments.
        return tabs[position].hashCode().toLong()
    }

    override fun getPageTitle(position: Int): String {
        return tabs[position].title
    }

    fun update(cyberContext: CyberContext, data: JSONObject?) {
        // A null object, or a "tabs" value that isn't an array, leaves the current tabs and pages
        // untouched.
        if (data != null && data["tabs"] is JSONArray) {
            val jsonTabs = data.getJSONArray("tabs")
            if (jsonTabs != lastTabs) {
                tabs.clear()
                lastTabs = jsonTabs
                jsonTabs?.forEach {
                    // Entries that aren't JSON objects are skipped, so there can be fewer tabs
                    // than array elements.
                    if (it is JSONObject) {
                        val tab = it.toJavaObject(MemberTab::class.java)
                        tab.titleColor = "#000000"
                        tab.selectedTitleColor = "#222222"
                        tab.titleFontSize = 15
                        tab.selectedTitleFontSize = 16
                        tabs.add(tab)
                    }
                }
                notifyDataSetChanged()
                cyberContext.protocol
            }
        }
    }
}
