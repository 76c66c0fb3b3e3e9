/*
 * A DPLTabLayoutV2 subclass. Every constructor applies the same indicator colour and a 45dp tab
 * height. Each new tab gets a MomentsTabView as its custom view. Rebuilding the tabs from an
 * adapter keeps the previously selected index when that index still exists.
 */
package com.alibaba.wireless.privatedomain.moments.cyberv2

import android.content.Context
import android.util.AttributeSet
import com.alibaba.wireless.R
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.dpl.component.tab.PageAdapter

class MomentsTabLayout : DPLTabLayoutV2 {

    private var adapter: MomentsCyberTabPageAdapter? = null;

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, dplTabContainer: DPLTabContainer?) : super(context, attrs, defStyleAttr, dplTabContainer) {
        init()
    }

    private fun init() {
        setSelectedTabIndicatorColor(resources.getColor(R.color.color_333333))
        setTabLayoutHeight(DensityUtil2.dipToPx(45f))
    }

    override fun newTab(title: String?): DPLTab2 {
        val tab = super.newTab(title)
        tab.setCustomView(MomentsTabView(context))
        tab.setText(title)
        return tab
    }

    override fun setTabsFromPagerAdapter(adapter: PageAdapter) {
        // 记录本来的位置
        val curPosition = selectedTabPosition
        super.setTabsFromPagerAdapter(adapter)
        // If the adapter is not a MomentsCyberTabPageAdapter, the field becomes null, the tab list
        // is empty, and no selection is restored.
        this@MomentsTabLayout.adapter = adapter as? MomentsCyberTabPageAdapter
        val tabs = this@MomentsTabLayout.adapter?.tabs ?: arrayListOf()
        // For example, with tab 2 selected, a new adapter with 3 tabs reselects 2. A new adapter
        // with 2 tabs leaves the selection to super.
        if (curPosition in tabs.indices) {
            selectTab(curPosition)
        }
    }

}
