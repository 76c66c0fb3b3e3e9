/*
 * Backs ZTabLayout with a fixed default state and receives the tab events the layout forwards.
 * Only a tab click does any work here: a click on a tab other than the selected one is reported
 * once through ClickHelper as "tab_click". The added, reselected, selected and unselected
 * callbacks have empty bodies.
 */
package com.alibaba.wireless.uikit.dpl.tab

import com.alibaba.wireless.cybertron.model.CTTabListBaseDO
import com.alibaba.wireless.dpl.component.tab.biz.Tab
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.roc.track.ClickHelper
import com.alibaba.wireless.uikit.Environment
import com.alibaba.wireless.uikit.ZViewModel
import d40.CalreRexState

open class ZTabLayoutViewModel<DTO : CTTabListBaseDO<*>>(env: Environment?) : ZViewModel<DTO, CalreRexState>(env) {
    /**
     * Because this is final, every subclass computes CalreRexState(0) as its state.
     */
    final override fun computeValue(): CalreRexState {
        return CalreRexState(0)
    }

    /**
     * Returns early when the clicked tab's position equals the current selection. For example,
     * clicking tab 1 while index 1 is selected sends nothing, whereas clicking tab 2 sends one
     * click.
     */
    fun handleTabClick(clickedTab: Tab, currentSelectedIndex: Int) {
        if (currentSelectedIndex == clickedTab.position) {
            return
        }
        ClickHelper.clickComponent(
            "tab_click",
            null as TrackInfoDo?
        )

    }

    fun onTabAdded(tab: Tab, mTabs: ArrayList<Tab>) {

    }

    fun onTabReselected(tab: Tab, currentSelectedIndex: Int) {
        // 用户再次点击已选中的标签
    }

    /**
     * 标签选中后回调
     */
    fun onTabSelected(tab: Tab, currentSelectedIndex: Int) {
    }

    fun onTabUnselected(tab: Tab, currentSelectedIndex: Int) {

    }
}
