/*
 * Moves a ViewPager2 to the selected tab's page and decides whether to animate. The choice depends
 * on whether a click caused the selection and whether the page is in the V10HomeTabAdapter
 * positionSet. Afterwards it grays the activity window for tab 0 and clears the gray for any other
 * tab. isTabClick carries a click from onTabClicked into the next onTabSelected.
 */
package com.alibaba.wireless.home.v10.tab

import android.app.Activity
import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.home.v10.util.GrayManager
import app.tabpager.ViewPager2TabSelectedListener

class V11HomeTabOnSelectedListener (
    private val context: Context?,
    private val viewPager: ViewPager2
) : ViewPager2TabSelectedListener(viewPager) {

    private var isTabClick: Boolean = false

    override fun onTabClicked(tab: DPLTab2?) {
        isTabClick = true
        super.onTabClicked(tab)
    }

    override fun onTabReselected(tab: DPLTab2?) {
        super.onTabReselected(tab)
    }

    override fun onTabSelected(tab: DPLTab2) {
        viewPager.offscreenPageLimit = 2
        val ignoreSet = (viewPager.adapter as? V10HomeTabAdapter)?.positionSet
        // True only when the adapter is a V10HomeTabAdapter whose set lacks this position. Any
        // other adapter always gets an animated change.
        val needScroll = if (ignoreSet != null && !ignoreSet.contains(tab.position)) {
            true
        } else {
            false
        }
        if (needScroll) {
            // Clicked tabs outside the set jump without animation; other selections, and listed
            // tabs, animate.
            if (isTabClick) {
                viewPager.setCurrentItem(tab.position, false)
            } else {
                viewPager.setCurrentItem(tab.position, true)
            }
        } else {
            viewPager.setCurrentItem(tab.position, true)
        }
        // Reset so that a later selection without a preceding click animates.
        isTabClick = false
        // Graying needs an Activity window; any other context skips it.
        if (context!=null && context is Activity && (context as Activity).getWindow()!=null) {
            if ((tab.getPosition()) == 0) {
                GrayManager.getInstance().makeViewGrayForHomeTab(0, (context as Activity).getWindow().getDecorView())
            } else {
                GrayManager.getInstance().clearViewGrayForHomeTab(tab.getPosition(), (context as Activity).getWindow().getDecorView())
            }
        }
    }

    override fun onTabUnselected(tab: DPLTab2?) {
        super.onTabUnselected(tab)
    }
}
