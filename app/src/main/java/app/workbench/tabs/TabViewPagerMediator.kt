/*
 * Keeps a ViewPager2 in step with tab selection. A click sets a flag and reports the tab position.
 * The next selection then jumps to the page without animation, and any other selection scrolls
 * smoothly.
 */
package app.workbench.tabs

import androidx.viewpager2.widget.ViewPager2
import app.tabpager.ViewPager2TabSelectedListener
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2

class TabViewPagerMediator(
    val viewPager: ViewPager2,
    val onTabSelectedCallback: ((Int) -> Unit)?
) : ViewPager2TabSelectedListener(viewPager) {
    /**
     * Read and cleared only in onTabSelected, so it affects just the next selection.
     */
    private var tabClicked = false

    override fun onTabClicked(tab: DPLTab2?) {
        tabClicked = true
        tab?.let {
            onTabSelectedCallback?.invoke(it.getPosition())
        }
        super.onTabClicked(tab)
    }

    override fun onTabReselected(tab: DPLTab2?) {
        super.onTabReselected(tab)
    }

    override fun onTabSelected(tab: DPLTab2) {
        // Does not call super, so this line alone moves the pager.
        viewPager.setCurrentItem(tab.getPosition(), !tabClicked)
        tabClicked = false
    }

    override fun onTabUnselected(tab: DPLTab2?) {
        super.onTabUnselected(tab)
    }
}
