/*
 * Supplies one MomentListSubPageFragment per tab parsed from a JSON "tabs" array. update replaces
 * the tab list, prunes cached fragment references for tabs that are gone, and notifies the pager.
 * createFragment builds each page from a copy of the context params plus that tab's type and URL,
 * and caches a weak reference keyed by the tab's hashCode. getFragment, getItemId and getPageTitle
 * all look up tabs by position, and the ids and cache use that same hashCode.
 */
package com.alibaba.wireless.privatedomain.moments.cyberv2

import com.alibaba.wireless.dpl.component.tab.PageAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabPageAdapter
import com.alibaba.wireless.cyber.v2.v1.CyberV1Context
import java.lang.ref.WeakReference

class MomentsCyberTabPageAdapter(val cyberContext: CyberContext, fragmentManager: FragmentManager, lifecycle: Lifecycle) : PageAdapter(fragmentManager, lifecycle), ICyberTabPageAdapter {
    val tabs = ArrayList<MomentsTab>()
    /**
     * Held weakly, so getFragment returns null once the pager's fragment has been collected or was
     * never created.
     */
    private val fragmentCache = mutableMapOf<Int, WeakReference<Fragment>>()
    override fun createFragment(position: Int): Fragment {
        val params = mutableMapOf<String, String>()
        // The params are copied so that setting this tab's "type" leaves the shared context map
        // unchanged.
        val oldParams = (cyberContext as CyberV1Context).params
        params.putAll(oldParams)
        params["type"] = tabs[position].type
        val url = tabs[position].url
        val fragment = MomentListSubPageFragment.newInstance(
            url = url,
            params = params
        )
        fragmentCache[tabs[position].hashCode()] = WeakReference(fragment)
        return fragment
    }

    fun update(cyberContext: CyberContext, config: JSONObject?) {
        // A null config, or a "tabs" value that is not an array, leaves the current tabs and cache
        // untouched.
        if(config?.get("tabs") !is JSONArray){
            return
        }
        tabs.clear()
        config.getJSONArray("tabs")?.forEach {
            if(it is JSONObject){
                // Non-object entries in the array are skipped.
                tabs.add(it.toJavaObject(MomentsTab::class.java))
            }
        }
        // Keeps only the cache entries whose key matches a tab in the new list.
        fragmentCache.keys.retainAll(tabs.map { it.hashCode() }.toSet())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tabs.size
    }


    override fun getFragment(position: Int): Fragment? {
        // A position outside the tab range yields null instead of throwing.
        val weakRef = tabs.getOrNull(position)?.let { fragmentCache[it.hashCode()] }
        return when (weakRef) {
            null -> {
                null
            }
            else -> {
                weakRef.get()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return tabs[position].hashCode().toLong()
    }

    override fun getPageTitle(position: Int): String {
        return tabs[position].title
    }
}
