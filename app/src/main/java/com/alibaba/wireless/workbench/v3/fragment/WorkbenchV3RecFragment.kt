package com.alibaba.wireless.workbench.v3.fragment

import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem

/**
 * Sub page of the "recommend" workbench tab; the page is loaded from the tab url by the base fragment.
 */
class WorkbenchV3RecFragment : WorkbenchV3SubPageBaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(tabItem: WorkbenchTabItem, tabPosition: Int): WorkbenchV3RecFragment {
            val fragment = WorkbenchV3RecFragment()
            fragment.arguments = WorkbenchV3SubPageBaseFragment.buildArguments(tabItem, tabPosition)
            return fragment
        }
    }
}
