/*
 * Builds a TabLayout whose tabs are custom views, one per item passed to setData, with each item
 * stored in its view's tag. All drawing goes through the abstract updateTabView: isInit is true
 * when a tab is built and false on later selection changes. A private listener redraws tabs on
 * select and unselect and remembers the previous and current tab. It also hands the selected item
 * and position to the setSelectedUnit callback, except while setCurrentTabSilent or rollbackTab
 * holds isSilent up.
 */
package com.alibaba.wireless.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.tabs.TabLayout

abstract class AbstractBaseTabLayout<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {

    private val tabSelectedListener = TabSelectedListener(this)
    private var selectedUnit: ((T, Int) -> Unit)? = null
    /**
     * The listener sets preItemTab on each unselect and currentTab on select; rollbackTab reads
     * both.
     */
    private var preItemTab: Tab? = null
    private var currentTab: Tab? = null
    private var isSilent = false

    init {
        init()
    }

    abstract fun getLayoutId(): Int
    abstract fun updateTabView(data: T, tabView: View, isSelected: Boolean, isInit: Boolean)

    private fun getTabView(tab: Tab, isSelected: Boolean, tabItem: T): View {
        tab.setCustomView(getLayoutId())
        val tabView: View = tab.customView!!
        tabView.tag = tabItem
        updateTabView(tabView, isSelected, true)
        return tabView
    }

    private fun init() {
        addOnTabSelectedListener(tabSelectedListener)
        // With the built-in indicator removed, a selected tab looks different only through what
        // updateTabView draws.
        setSelectedTabIndicator(null)
    }

    private fun updateTabView(view: View?, isSelected: Boolean, isInit: Boolean = false) {
        if (view == null) return
        val tabItem = view.tag
        if (tabItem == null) {
            return
        }
        updateTabView(tabItem as T, view, isSelected, isInit)
    }

    /**
     * With A and then B selected, preItemTab is A and currentTab is B. Selecting A unselects B, so
     * preItemTab becomes B and currentTab becomes A, all without the callback. A second rollback
     * returns to B.
     */
    fun rollbackTab() {
        isSilent = true
        val abandonedTab = currentTab
        preItemTab?.select()
        preItemTab = abandonedTab
        isSilent = false
    }

    /**
     * 选中第几个
     * @param index
     */
    fun setCurrentTab(index: Int) {
        getTabAt(index)?.select()
    }

    /**
     * 模拟用户点击效果。  选中第几个
     * @param index
     */
    fun setCurrentTabSilent(index: Int) {
        isSilent = true
        getTabAt(index)?.select()
        isSilent = false
    }

    fun setData(tabItems: List<T>, index: Int = 0) {
        removeAllTabs()
        tabItems.forEachIndexed { i, tabItem ->
            val tab = getTabAt(i) ?: newTab().also {
                // When i equals index, addTab selects the tab before it has a custom view, so the
                // listener's redraw finds a null view and stops. The selected look comes from
                // getTabView on the next line.
                addTab(it, i == index)
            }
            tab.setCustomView(getTabView(tab, i == index, tabItem))
        }
    }

    fun setSelectedUnit(function: ((T, Int) -> Unit)) {
        selectedUnit = function
    }

    private class TabSelectedListener<T>(val owner: AbstractBaseTabLayout<T>) : OnTabSelectedListener {
        override fun onTabReselected(tab: Tab) {
        }

        override fun onTabUnselected(tab: Tab) {
            owner.updateTabView(tab.customView, false)
            owner.preItemTab = tab
        }

        override fun onTabSelected(tab: Tab) {
            owner.updateTabView(tab.customView, true)
            // The callback is skipped while a tab is being selected silently
            if (!owner.isSilent) {
                owner.selectedUnit?.let { function ->
                    val tabItem = tab.customView?.tag ?: return
                    function.invoke(tabItem as T, tab.position)
                }
            }
            owner.currentTab = tab
        }
    }
}
