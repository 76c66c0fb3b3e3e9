/*
 * Gives each tab of the order tab strip a custom view with a title and a count, and restyles it as
 * the selection changes. Titles come from the attached pager's OrderPagerAdapter, so
 * setupWithViewPager must run first to store the pager. setCustomerView then inflates a view per
 * tab, styles tab 0 as selected, removes the indicator, and installs a listener that restyles tabs
 * on select and unselect without changing their text. refresh reloads every tab's texts and bolds
 * the pager's current item. Each entry point first offers its call to the surgeon dispatch hook.
 */
package com.alibaba.wireless.orderlistV2.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.orderlist.view.OrderTabLayout
import com.google.android.material.tabs.TabLayout
import logging.ProcessUtils2
import orderlist.pager.OrderPagerAdapter

class ShopCartTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : OrderTabLayout(context, attrs) {

    /**
     * This is set only in setupWithViewPager; while it is null, updateTabView returns before
     * changing anything, so tabs keep the inflated layout's defaults.
     */
    private var viewPager: ViewPager? = null

    private fun getTabView(tab: TabLayout.Tab, position: Int): View {
        val surgeonTmp = surgeonFlag
        if (InstrumentAPI.support(surgeonTmp, "3")) {
            return surgeonTmp!!.`surgeon$dispatch`("3", arrayOf(this, tab, position)) as View
        }

        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_shop_cart_tab, null)

        // The view is installed on the tab here, and setCustomerView assigns the same view again,
        // which has no further effect.
        tab.setCustomView(inflate)

        // Only position 0 starts in the selected style; later selection changes are styled through
        // the listener.
        updateTabView(inflate, position, position == 0)

        return inflate
    }

    // i == -1 keeps the current texts and only restyles the tab
    private fun updateTabView(view: View?, i: Int = -1, z: Boolean) {
        val surgeonTmp = surgeonFlag
        if (InstrumentAPI.support(surgeonTmp, "5")) {
            surgeonTmp!!.`surgeon$dispatch`("5", arrayOf(this, view, i, z))
            return
        }

        // If either TextView is missing, the method returns silently and leaves the tab unstyled.
        var textView = view?.findViewById<View>(R.id.tab_item)
        if (textView !is TextView) {
            return
        }

        var textView2 = view?.findViewById<View>(R.id.tab_item_count)
        if (textView2 !is TextView) {
            return
        }

        val orderPagerAdapter = viewPager?.adapter
        if (orderPagerAdapter !is OrderPagerAdapter) {
            return
        }

        if (i != -1) {
            val pair = orderPagerAdapter.getTabTitle(i)
            // A null pair or a non-String first value returns before the style branch, so both the
            // texts and the styling stay unchanged.
            if (pair == null || pair.first !is String) {
                return
            }
            textView.text = pair.first as String
            // The title pair is fetched a second time for the count; a null second value sets the
            // count text to empty.
            val tabTitle = orderPagerAdapter.getTabTitle(i)
            textView2.text = tabTitle?.second
        }

        if (z) {
            textView.setTypeface(null, Typeface.BOLD)
            textView.textSize = 16f
            // The selected title uses bold 16sp text with 20dp in pixels of extra line spacing at
            // multiplier 1; the unselected branch uses 15sp with 17dp.
            textView.setLineSpacing(ProcessUtils2.dpToPx(20f).toFloat(), 1f)
            textView.setTextColor(Color.parseColor("#222222"))
            textView2.setTextColor(Color.parseColor("#222222"))
            textView2.setTypeface(null, Typeface.NORMAL)
        } else {
            // Unselected styling changes only the title, so the count view keeps the color and
            // typeface it was last given.
            textView.setTypeface(null, Typeface.NORMAL)
            textView.textSize = 15f
            textView.setLineSpacing(ProcessUtils2.dpToPx(17f).toFloat(), 1f)
            textView.setTextColor(Color.parseColor("#222222"))
        }
    }

    override fun refresh() {
        val surgeonTmp = surgeonFlag
        if (InstrumentAPI.support(surgeonTmp, "4")) {
            surgeonTmp!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }

        val tabCount = tabCount
        for (i in 0 until tabCount) {
            val tabAt = getTabAt(i)
            if (tabAt != null) {
                // Without a pager the current index falls back to 0. For example, with 3 tabs and
                // currentItem 2, tabs 0 and 1 become normal and tab 2 becomes bold.
                updateTabView(tabAt.customView, i, i == (viewPager?.currentItem ?: 0))
            }
        }
    }

    fun setCustomerView() {
        val surgeonTmp = surgeonFlag
        if (InstrumentAPI.support(surgeonTmp, "2")) {
            surgeonTmp!!.`surgeon$dispatch`("2", arrayOf(this))
            return
        }

        val tabCount = tabCount
        for (i in 0 until tabCount) {
            val tabAt = getTabAt(i)
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(tabAt, i))
            }
        }

        // The listener passes -1 so only the styling changes; each further call to setCustomerView
        // adds another listener that repeats the same restyle.
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting a tab does nothing beyond the hook check.
            override fun onTabReselected(tab: TabLayout.Tab) {
                val surgeonTmp = surgeonFlag
                if (InstrumentAPI.support(surgeonTmp, "3")) {
                    surgeonTmp!!.`surgeon$dispatch`("3", arrayOf(this, tab))
                    return
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val surgeonTmp = surgeonFlag
                if (InstrumentAPI.support(surgeonTmp, "2")) {
                    surgeonTmp!!.`surgeon$dispatch`("2", arrayOf(this, tab))
                    return
                }

                updateTabView(tab.customView, -1, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val surgeonTmp = surgeonFlag
                if (InstrumentAPI.support(surgeonTmp, "1")) {
                    surgeonTmp!!.`surgeon$dispatch`("1", arrayOf(this, tab))
                    return
                }

                updateTabView(tab.customView, -1, true)
            }
        })

        // Passing null removes the indicator drawable, which leaves the title's weight and size as
        // the selection cue.
        setSelectedTabIndicator(null)
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        val surgeonTmp = surgeonFlag
        if (InstrumentAPI.support(surgeonTmp, "1")) {
            surgeonTmp!!.`surgeon$dispatch`("1", arrayOf(this, viewPager))
            return
        }

        super.setupWithViewPager(viewPager)
        // The pager is kept because updateTabView reads its adapter and refresh reads its
        // currentItem.
        this.viewPager = viewPager
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
