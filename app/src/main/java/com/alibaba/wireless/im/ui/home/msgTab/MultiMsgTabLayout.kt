/*
 * Tab strip that gives every tab a MultiMsgTabView as its custom view and turns off the dividers
 * between tabs.
 */
package com.alibaba.wireless.im.ui.home.msgTab

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2

class MultiMsgTabLayout : DPLTabLayoutV2 {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Kotlin runs this init block after whichever superclass constructor was called, so the
        // divider flag is set for all three constructors.
        init()
    }

    fun init() {
        mTabHasDivider = false
    }

    override fun newTab(tabTitle: String?): DPLTab2 {
        val tab = super.newTab()
        val customView = MultiMsgTabView(context, tabTitle)
        customView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        tab.customView = customView
        // The title is set on the custom view and also as the tab's own text.
        tab.text = tabTitle
        return tab
    }
}
