package app.category3

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.cache3.CacheHelper
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.categoryplus.component.CategoryTabItem
import com.alibaba.wireless.categoryplus.component.TabListConverter
import com.alibaba.wireless.categoryplus.cyberv2.ListFragmentV2
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.v1.KEY_URL
import com.alibaba.wireless.cyber.v2.v1.V1_DX_ENGINE_BIZ
import com.alibaba.wireless.dpl.component.tab.PageAdapter
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

/**
 * Pages of the category screen: one list page per category tab, built from the component's
 * "tabData" frame list (parsed as the older tab component parses it).
 */
class CategoryTabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    PageAdapter(fragmentManager, lifecycle) {

    val tabs = ArrayList<CategoryTabItem>()

    override fun createFragment(position: Int): Fragment {
        return ListFragmentV2().apply {
            arguments = bundleOf("biz" to V1_DX_ENGINE_BIZ, "subBiz" to "default_sub_bizType", KEY_URL to tabs[position].url)
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): String {
        return tabs[position].title ?: ""
    }

    /**
     * Data without a "tabData" frame list leaves the current tabs as they are.
     */
    fun update(cyberContext: CyberContext, data: JSONObject?) {
        if (data?.getJSONObject("tabData")?.getJSONArray("frameList") == null) {
            return
        }
        val tabList = TabListConverter().convert(data.toJSONString())
        tabs.clear()
        tabList?.tabs?.forEach {
            if (it is CategoryTabItem) {
                tabs.add(it)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Caches the tab titles, category URLs and tracking for the "more categories" screen, in the
     * same cache entries as the older tab component. Each entry is written only when absent; a tab
     * without a category URL (or tracking) leaves that entry and the ones after it unwritten.
     */
    fun cacheTabs() {
        if (CacheHelper.getCache2("categoryTabTitle") == null) {
            CacheHelper.putCache2(Array(tabs.size) { tabs[it].title }, "categoryTabTitle")
        }
        if (CacheHelper.getCache2("categoryTabCateUrl") == null) {
            if (tabs.any { it.cateUrl == null }) {
                return
            }
            CacheHelper.putCache2(Array(tabs.size) { tabs[it].cateUrl }, "categoryTabCateUrl")
        }
        if (CacheHelper.getCache2("categoryTabTrackInfoData ") == null) {
            if (tabs.any { it.trackInfo == null }) {
                return
            }
            CacheHelper.putCache2(Array<TrackInfoDo?>(tabs.size) { tabs[it].trackInfo }, "categoryTabTrackInfoData ")
        }
    }
}
