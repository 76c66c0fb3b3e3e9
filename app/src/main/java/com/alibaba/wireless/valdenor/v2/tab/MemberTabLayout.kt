/*
 * Tab strip whose tabs each get a custom view and tag from the MemberTab with the same title. When
 * it is rebuilt from an adapter, it first takes that adapter's tab list and then restores the
 * previous selection by title.
 */
package com.alibaba.wireless.valdenor.v2.tab

import android.content.Context
import android.util.AttributeSet
import com.alibaba.wireless.R
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2
import com.alibaba.wireless.util.DensityUtil
import com.alibaba.wireless.dpl.component.tab.PageAdapter

open class MemberTabLayout : DPLTabLayoutV2 {

    var tabs = arrayListOf<MemberTab>()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        init()
    }

    private fun init() {
        setTabLayoutHeight(DensityUtil.dp(45f))
        setBackgroundResource(R.drawable.ms_tab_bg)
    }

    override fun newTab(tabTitle: String?): DPLTab2 {
        val tab = super.newTab(tabTitle)
        // The first title match wins; an unknown title passes null as both the tag and the view's
        // data.
        val memberTab = tabs.firstOrNull { it.title == tabTitle }

        tab.setTag(memberTab)
        tab.setCustomView(MomentsTabView(context, tab, memberTab))
        tab.setText(tabTitle)
        return tab
    }

    override fun setTabsFromPagerAdapter(adapter: PageAdapter) {
        // Replaced before the rebuild; an adapter of any other type leaves the list empty.
        tabs = (adapter as? MemberTabPagerAdapter)?.tabs ?: arrayListOf()
        val selectedTitle = mSelectedTab?.text
        super.setTabsFromPagerAdapter(adapter)
        if (selectedTitle != null) {
            if (tabs.any { it.title == selectedTitle }) {
                val tabIndex = tabs.indexOfFirst { it.title == selectedTitle }
                // Posted so it runs after the rebuild. For example, an old selection "B" with new
                // tabs A, C, B selects index 2.
                post { selectTab(tabIndex) }
            }
        }
    }

}
