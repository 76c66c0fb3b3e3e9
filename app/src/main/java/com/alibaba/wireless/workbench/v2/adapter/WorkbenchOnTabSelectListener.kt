/*
 * Turns DPL tab events into ViewPager2 page changes. A click sets a flag that the next
 * onTabSelected reads. If that tab's fragment is missing from the WorkbenchPageAdapter's
 * fragmentMap, a click jumps to it without animation, while any other selection scrolls smoothly.
 * The flag is cleared after every selection. Each override first offers the call to the companion
 * ISurgeon under its own key and returns early when InstrumentAPI.support accepts it.
 */
package com.alibaba.wireless.workbench.v2.adapter

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.listener.ViewPagerOnTabSelectedListenerV2

/**
 * 标准Tab切换逻辑.
 */
class WorkbenchOnTabSelectListener(private val viewPager: ViewPager2) :
    ViewPagerOnTabSelectedListenerV2(viewPager) {
    /**
     * 标识是否是由tab点击触发的.
     */
    private var isTabClick = false;

    /**
     * 单独处理类的tab点击事件.
     *
     */
    override fun onTabClicked(tab: DPLTab2?) {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "1"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, tab))
            return
        }
        // Set before the super call so that any onTabSelected following this click sees it as a
        // click.
        isTabClick = true;
        super.onTabClicked(tab)
    }

    /**
     * 切换到指定的tab.
     * 页面尚未创建且由点击触发时不做平滑滚动.
     */
    override fun onTabSelected(tab: DPLTab2) {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "2"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, tab))
            return
        }
        // This is null when the adapter is not a WorkbenchPageAdapter, so every selection below is
        // then treated as a page not yet created.
        val weakReferenceMap = (viewPager.adapter as? WorkbenchPageAdapter)?.fragmentMap
        // True when the position was never created or its fragment has been collected. For
        // example, clicking tab 3 before page 3 exists jumps straight there instead of scrolling
        // past pages 1 and 2.
        if (weakReferenceMap?.get(tab.position)?.get() == null) {
            if (isTabClick) {
                val item = tab.position;
                viewPager.setCurrentItem(item, false)
            } else {
                viewPager.setCurrentItem(tab.position, true)
            }
        } else {
            viewPager.setCurrentItem(tab.position, true)
        }
        // Cleared after every selection so a later selection that no click triggered is not taken
        // for one.
        isTabClick = false;
    }

    /**
     * 单独处理类的tab取消选中事件.
     *
     */
    override fun onTabUnselected(tab: DPLTab2?) {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "3"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, tab))
            return
        }
        super.onTabUnselected(tab)

    }

    /**
     * 单独处理类的tab再次选中事件.
     *
     */
    override fun onTabReselected(tab: DPLTab2?) {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "4"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, tab))
            return
        }
        super.onTabReselected(tab)

    }

    /**
     * Shared by all instances; every override consults it through InstrumentAPI.support before its
     * own logic.
     */
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
