/*
 * Supplies one fragment and one title per tab item. Each created fragment is recorded by position
 * in fragmentMap, which OrderListOnTabSelectListener reads to decide how to scroll.
 */
package com.alibaba.wireless.buyerorder.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.buyerorder.fragment.OrderListTabFragment
import com.alibaba.wireless.buyerorder.fragment.OrderListWaitBuyerPayFragment
import com.alibaba.wireless.dpl.component.tab.PageAdapter

class OrderListPageAdapter(
    fragmentActivity: FragmentActivity,
    private val viewPager2: ViewPager2,
    private val tabs: List<OrderListTabItem> = mutableListOf(),
    private val initPos:Int
) : PageAdapter(fragmentActivity) {

    var fragmentMap: MutableMap<Int, OrderListTabFragment> = mutableMapOf()

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        // Tabs whose status is "waitbuyerpay" get OrderListWaitBuyerPayFragment. Because it goes
        // into the same map, it must be an OrderListTabFragment subtype.
        val orderListTabFragment = if (tabs[position].status== WAIT_BUYER_PAGE){
            OrderListWaitBuyerPayFragment.newInstance(tabs[position], position)
        }else{
            OrderListTabFragment.newInstance(tabs[position], position)
        }
        // Creating a page again for the same position replaces its earlier entry.
        fragmentMap[position] = orderListTabFragment
        return orderListTabFragment
    }

    override fun getPageTitle(position: Int): String {
        return tabs[position].title
    }

    companion object{
        const val WAIT_BUYER_PAGE="waitbuyerpay"
    }
}
