/*
 * Moves a ViewPager2 to whichever tab is selected, using isTabClick to remember whether the
 * selection came from a click. onTabClicked sets the flag before delegating, and onTabSelected
 * reads it to choose the scroll animation and then clears it. Each callback first checks a shared
 * static ISurgeon hook and, when InstrumentAPI.support accepts it for that callback's key, passes
 * this and the tab to it and skips its own body.
 */
package order.tab

import androidx.viewpager2.widget.ViewPager2
import app.tabpager.ViewPager2TabSelectedListener
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.buyerorder.fragment.OrderListTabFragment
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import logging.AppLog

class OrderListOnTabSelectListener(@JvmField val viewPager: ViewPager2) : ViewPager2TabSelectedListener(viewPager) {
    /**
     * Set by onTabClicked and cleared at the end of each onTabSelected that is not dispatched to
     * the hook.
     */
    @JvmField
    var isTabClick = false

    override fun onTabSelected(tab: DPLTab2) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, tab))
            return
        }
        val adapter = viewPager.adapter
        var fragment: OrderListTabFragment? = null
        // Only an OrderListPageAdapter exposes fragments; any other adapter leaves fragment null.
        if (adapter is OrderListPageAdapter){
            val map = adapter.getFragmentMap()
            if (map != null) {
              fragment = map[tab.position]
            }
        }
        // With no fragment yet at that position, a click jumps without animation while other
        // selections scroll smoothly; a known fragment always scrolls smoothly.
        if (fragment == null) {
            if (isTabClick) {
                AppLog.logDebug("OrderListOnTabSelectListener", "isTabClick ${isTabClick} smooth false pos ${tab.position} null")
                viewPager.setCurrentItem(tab.position, false)
            } else {
                AppLog.logDebug("OrderListOnTabSelectListener", "isTabClick ${isTabClick} smooth true pos ${tab.position} null")
                viewPager.setCurrentItem(tab.position, true)
            }
        } else {
            AppLog.logDebug("OrderListOnTabSelectListener", "isTabClick ${isTabClick} smooth true pos ${tab.position} ")
            viewPager.setCurrentItem(tab.position, true)
        }
        isTabClick = false
    }

    override fun onTabUnselected(tab: DPLTab2?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, tab))
            return
        }
        super.onTabUnselected(tab)
    }

    override fun onTabReselected(tab: DPLTab2?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, tab))
            return
        }
        super.onTabReselected(tab)
    }

    override fun onTabClicked(tab: DPLTab2?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, tab))
            return
        }
        isTabClick = true
        super.onTabClicked(tab)
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
