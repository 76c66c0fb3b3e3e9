/*
 * Switches the ViewPager2 page on tab selection. It jumps without animation when a click selects a
 * tab whose fragment isn't in the adapter's map, and scrolls smoothly otherwise. onTabClicked
 * raises a flag that the next onTabSelected reads and clears.
 */
package app.workbench

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.tabpager.ViewPager2TabSelectedListener
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2

/**
 * 自定义 ViewPager2TabSelectedListener，支持单个 tab 精确控制滑动行为。
 * 配合 DPLTab2 的透传能力：
 * - TabClick(action) 设置 skipSmoothScroll=true，滑动层面跳过平滑滚动
 */
class ViewPagerTabListener(val viewPager: ViewPager2) :
    ViewPager2TabSelectedListener(viewPager) {
    var skipSmoothScroll = false

    override fun onTabSelected(tab: DPLTab2) {
        val adapter: WorkbenchTabPagerAdapter? = viewPager.getAdapter() as? WorkbenchTabPagerAdapter
        val subFragment: Fragment? = adapter?.fragmentMap?.get(tab.getPosition())?.get()
        // This is also null when the adapter isn't a WorkbenchTabPagerAdapter, so that case takes
        // the same branch.
        if (subFragment == null) {
            //fragment 没有缓存
            if (skipSmoothScroll) {
                // 用户点击跳转，瞬间切换无过渡动画
                viewPager.setCurrentItem(tab.getPosition(), false)
            } else {
                // 手势滑动，由 ViewPager2 原生处理平滑过渡
                viewPager.setCurrentItem(tab.getPosition(), true)
            }
        } else {
            viewPager.setCurrentItem(tab.getPosition(), true)
        }
        // Cleared after every selection, so one click affects only the selection that follows it.
        skipSmoothScroll = false
    }

    override fun onTabClicked(tab: DPLTab2?) {
        // Raised before super runs, so any selection that call triggers already sees it.
        skipSmoothScroll = true
        super.onTabClicked(tab)
    }

    override fun onTabUnselected(tab: DPLTab2?) {
        super.onTabUnselected(tab)
    }

    override fun onTabReselected(tab: DPLTab2?) {
        super.onTabReselected(tab)
    }

}
