/*
 * Supplies ViewPager2 pages for order-list tabs: each position in tabItems becomes a fragment
 * chosen by that tab's status and titled by its title. Every method first asks InstrumentAPI
 * whether the shared companion flag supports its key. If so, the call goes to surgeon$dispatch and
 * that result is cast and returned; otherwise the local logic runs. Fragments made locally are
 * recorded in fragmentMap, which getFragmentMap exposes.
 */
package order.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import adapter.BaseFragmentStateAdapter
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.buyerorder.fragment.OrderListTabFragment
import com.alibaba.wireless.buyerorder.fragment.OrderListWaitBuyerPayFragment
import com.alibaba.wireless.buyerorder.tab.OrderListTabItem

/**
 * Pages map one-to-one onto tabItems; a position outside tabItems throws
 * IndexOutOfBoundsException.
 */
class OrderListPageAdapter(
    fragmentActivity: FragmentActivity,
    pager: ViewPager2,
    @JvmField val tabItems: List<OrderListTabItem>,
) : BaseFragmentStateAdapter(fragmentActivity) {

    /**
     * Keyed by page position. An entry exists only once createFragment has run for it, and a
     * re-created page replaces its entry.
     */
    @JvmField
    val fragmentMap = LinkedHashMap<Int, OrderListTabFragment>()

    override fun createFragment(position: Int): Fragment {
        val surgeon = `$surgeonFlag`
        // When key "4" is supported, the dispatched result replaces the whole local path, so
        // fragmentMap gets no entry for that page.
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, position)) as Fragment
        }
        // Only a status exactly equal to "waitbuyerpay" gets the wait-pay fragment; every other
        // status gets the general one.
        val fragment =
                if (tabItems[position].status == "waitbuyerpay") {
                    OrderListWaitBuyerPayFragment.newInstance(tabItems[position], position)
                } else {
                    OrderListTabFragment.newInstance(tabItems[position], position)
                }
        // The wait-pay fragment can be stored here only because the map's value type demands an
        // OrderListTabFragment subtype.
        fragmentMap[position] = fragment
        return fragment
    }

    override fun getItemCount(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as Int
        }
        return tabItems.size
    }

    /**
     * Returns the adapter's own map rather than a copy, so changes by callers show up here.
     */
    fun getFragmentMap(): MutableMap<Int, OrderListTabFragment> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as MutableMap<Int, OrderListTabFragment>
        }
        return fragmentMap
    }

    override fun getPageTitle(position: Int): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, position)) as String
        }
        return tabItems[position].title
    }

    companion object {
        /**
         * One flag is shared by every adapter instance.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
