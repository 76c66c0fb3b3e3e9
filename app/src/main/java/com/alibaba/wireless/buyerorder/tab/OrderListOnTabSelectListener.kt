/*
 * Moves a ViewPager2 to the selected tab, choosing between an instant jump and a smooth scroll.
 * onTabClicked raises a flag, and onTabSelected reads it together with the adapter's fragmentMap,
 * then clears it.
 */
package com.alibaba.wireless.buyerorder.tab

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.listener.ViewPagerOnTabSelectedListenerV2

class OrderListOnTabSelectListener(private val viewPager: ViewPager2) :
    ViewPagerOnTabSelectedListenerV2(viewPager) {

    private var isTabClick=false

    override fun onTabClicked(tab: DPLTab2?) {
        isTabClick=true
        super.onTabClicked(tab)
    }

    override fun onTabSelected(tab: DPLTab2) {
        // Also null when the adapter is not an OrderListPageAdapter.
        val currentFragment = (viewPager.adapter as? OrderListPageAdapter)?.let {
            it.fragmentMap[tab.position]
        }
        // A clicked tab whose fragment has not been created yet is jumped to without animation;
        // every other case scrolls smoothly.
        if (currentFragment == null){
            if (isTabClick){
                Log.d("OrderListOnTabSelectListener", "isTabClick $isTabClick smooth false pos ${tab.position} null")
                viewPager.setCurrentItem(tab.position,false)
            }else{
                Log.d("OrderListOnTabSelectListener", "isTabClick $isTabClick smooth true pos ${tab.position} null")
                viewPager.setCurrentItem(tab.position,true)
            }
        }else{
            Log.d("OrderListOnTabSelectListener", "isTabClick $isTabClick smooth true pos ${tab.position} ")
            viewPager.setCurrentItem(tab.position,true)
        }
        // Clearing the flag here means only the selection that follows a click is treated as a
        // click.
        isTabClick=false
    }

    override fun onTabUnselected(tab: DPLTab2?) {
        super.onTabUnselected(tab)
    }

    override fun onTabReselected(tab: DPLTab2?) {
        super.onTabReselected(tab)
    }
}
