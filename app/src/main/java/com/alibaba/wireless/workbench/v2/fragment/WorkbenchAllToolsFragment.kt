/*
 * A workbench ViewPager tab that shows the all-tools list. When a component refresh is requested,
 * it scans the page model for the first AllToolsListComponentModel and refreshes that component
 * instead of the one passed in. Instances are built through newInstance, which puts the tab URL
 * into the arguments bundle. View setup, back-to-top handling and visibility tracking come
 * unchanged from WorkBenchViewPagerBaseFragment.
 */
package com.alibaba.wireless.workbench.v2.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.component.AllToolsListComponentModel

class WorkbenchAllToolsFragment : WorkBenchViewPagerBaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.layout_workbench_rec_fragment
    }

    /**
     * The passed model is ignored; the first AllToolsListComponentModel in the page model is
     * refreshed instead, or null if none exists.
     */
    override fun onRefreshComponentData(model: ComponentModel?) {
        super.onRefreshComponentData(findAllComponentList())
    }

    /**
     * Returns null when the page context, page model or component list is missing, or no component
     * matches.
     */
    private fun findAllComponentList(): AllToolsListComponentModel? {
        val cyberPageContext = this.cyberPageContext
        val pageModel = cyberPageContext?.getPageModel()
        val componentModels = pageModel?.componentModels
        var componentModel: ComponentModel? = null
        if (cyberPageContext != null && pageModel != null && componentModels != null) {
            // The loop breaks at the first match, so if several AllToolsListComponentModel entries
            // exist, only the earliest in list order is refreshed.
            for (next in componentModels) {
                if (next is AllToolsListComponentModel) {
                    componentModel = next
                    break
                }
            }
        }
        // The type check also smart-casts the ComponentModel? variable to the narrower return
        // type.
        return if (componentModel is AllToolsListComponentModel) componentModel else null
    }

    override fun onViewCreated(target: View?, container: View) {
        super.onViewCreated(target, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(tabItem: WorkbenchTabItem, tabIndex:Int): WorkbenchAllToolsFragment {
            val bundle = Bundle()
            // Only the tab's url is stored, under the "URL" key; a null url is stored as null.
            bundle.putString("URL", tabItem.url)
            val workbenchAllToolsFragment = WorkbenchAllToolsFragment()
            workbenchAllToolsFragment.arguments = bundle
            return workbenchAllToolsFragment
        }
    }
}
