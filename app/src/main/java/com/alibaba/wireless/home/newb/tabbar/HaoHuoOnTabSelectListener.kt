/*
 * Moves a ViewPager2 to the page of the selected DPLTab2, choosing between an animated and an
 * instant jump. onTabClicked raises a flag that the next onTabSelected reads and then clears. The
 * adapter's fragment map tells whether the target page was already built.
 */
package com.alibaba.wireless.home.newb.tabbar

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2

import app.tabpager.ViewPager2TabSelectedListener

class HaoHuoOnTabSelectListener(private val viewPager: ViewPager2) :
    ViewPager2TabSelectedListener(viewPager) {

    private var isTabClick: Boolean = false

    override fun onTabSelected(tab: DPLTab2) {
        val adapter = viewPager.adapter
        val fragment = if (adapter is HaoHuoPageAdapter) {
            // The map holds only pages that HaoHuoPageAdapter.createFragment has built. Any other
            // adapter type counts as no page.
            adapter.getFragmentMap()?.get(tab.getPosition())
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

    override fun onTabClicked(tab: DPLTab2?) {
        isTabClick = true
        super.onTabClicked(tab)
    }

    override fun onTabUnselected(tab: DPLTab2?) {
        super.onTabUnselected(tab)
    }

    override fun onTabReselected(tab: DPLTab2?) {
        super.onTabReselected(tab)
    }
}
