/*
 * Drives a ViewPager2 from DPLTab2 selection. If HaoHuoPagerAdapterV2 returns no fragment for the
 * tab, a click-driven selection jumps instantly, while any other selection scrolls with animation.
 * The unselected and reselected overrides only delegate to the base class.
 */
package com.alibaba.wireless.home.newb.tabbar

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2

import app.tabpager.ViewPager2TabSelectedListener

class HaoHuoOnTabSelectListenerV2(private val viewPager: ViewPager2) :
    ViewPager2TabSelectedListener(viewPager) {

    /**
     * Set in onTabClicked before the base call and reset at the end of each onTabSelected, so a
     * click affects only the next selection.
     */
    private var isTabClick: Boolean = false
    override fun onTabReselected(tab: DPLTab2?) {
        super.onTabReselected(tab)
    }

    override fun onTabClicked(tab: DPLTab2?) {
        isTabClick = true
        super.onTabClicked(tab)
    }

    override fun onTabSelected(tab: DPLTab2) {
        val adapter = viewPager.adapter
        val fragment = if (adapter is HaoHuoPagerAdapterV2) {
            adapter.getFragment(tab.getPosition())
        } else {
            null
        }
        // A clicked tab whose page has not been created yet jumps without animation
        if (fragment == null) {
            if (isTabClick) {
                viewPager.setCurrentItem(tab.getPosition(), false)
            } else {
                viewPager.setCurrentItem(tab.getPosition(), true)
            }
        } else {
            viewPager.setCurrentItem(tab.getPosition(), true)
        }
        isTabClick = false
    }

    override fun onTabUnselected(tab: DPLTab2?) {
        super.onTabUnselected(tab)
    }
}
