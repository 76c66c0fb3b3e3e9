/*
 * A tab layout whose tabs each use a HaoHuoTabView, with red dots and dividers turned off in every
 * constructor. It keeps a selected and an unselected text size and copies them into each tab view
 * as the tab is made.
 */
package com.alibaba.wireless.home.newb.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2

class HaoHuoDPLTabLayout : DPLTabLayoutV2 {
    private var mSelectedTextSize = 17f
    private var mUnSelectedTextSize = 15f

    constructor(context: Context?) : super(context) {
        mTabRedDot = false
        mTabHasDivider = false
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mTabRedDot = false
        mTabHasDivider = false
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mTabRedDot = false
        mTabHasDivider = false
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, dplTabContainer: DPLTabContainer?) :
            super(context, attrs, defStyleAttr, dplTabContainer) {
        mTabRedDot = false
        mTabHasDivider = false
    }

    /**
     * The title is applied through setText after the custom view is set; super.newTab is called
     * without it.
     */
    override fun newTab(title: String?): DPLTab2 {
        val tab = super.newTab()
        val tabView = HaoHuoTabView(context)
        // Sizes are copied when the tab is made, so setTabTextSize only affects tabs created after
        // it is called.
        tabView.mSelectedTextSize = mSelectedTextSize
        tabView.mUnSelectedTextSize = mUnSelectedTextSize
        tab.setCustomView(tabView)
        tab.setText(title)
        return tab
    }

    override fun onResponseTabClick(view: View?) {
        super.onResponseTabClick(view)
    }

    fun setTabTextSize(selectedTextSize: Float?, unSelectedTextSize: Float?) {
        // Both sizes must be present and positive, and the unselected one under 25; otherwise
        // neither changes. For example (20, 16) is taken, while (20, 30) or (20, null) leaves 17
        // and 15 in place.
        if (selectedTextSize != null && unSelectedTextSize != null
            && selectedTextSize > 0 && unSelectedTextSize > 0
            && unSelectedTextSize < 25) {
            mSelectedTextSize = selectedTextSize
            mUnSelectedTextSize = unSelectedTextSize
        }
    }

}
