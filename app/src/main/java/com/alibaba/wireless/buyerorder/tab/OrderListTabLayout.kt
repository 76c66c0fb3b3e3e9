/*
 * Tab layout for order-list status tabs. Each newTab call builds an OrderListTabView that takes
 * the layout's current text sizes. It also takes the next entry of the semantic status list as its
 * content description. Both values are copied when a tab is made, so setSemanticStatuses and
 * setTabTextSize must be called before the tabs are created. The red dot and divider are turned
 * off for every constructor.
 */
package com.alibaba.wireless.buyerorder.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2

class OrderListTabLayout : DPLTabLayoutV2 {

    private var mSelectedTextSize = 17.0f
    private var mUnSelectedTextSize = 15.0f
    private var semanticStatuses: List<String> = emptyList()
    /**
     * Advances once per created tab, whether or not a status exists for it; setSemanticStatuses
     * resets it to 0.
     */
    private var nextSemanticStatusIndex = 0

    init {
        mTabRedDot = false
        mTabHasDivider = false
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, component: DPLTabContainer?) :
        super(context, attrs, defStyleAttr, component)

    override fun newTab(tabTitle: String?): DPLTab2 {
        // Uses the no-argument base newTab and sets the title on it afterward.
        val tab = super.newTab()
        val view = OrderListTabView(context)
        view.mSelectedTextSize = mSelectedTextSize
        view.mUnSelectedTextSize = mUnSelectedTextSize
        // With statuses ["unpaid", "shipped"], the third tab gets null and no description, and the
        // index still grows to 3.
        val semanticStatus = semanticStatuses.getOrNull(nextSemanticStatusIndex++)
        if (semanticStatus != null) {
            view.contentDescription = "orderlist_status_tab_$semanticStatus"
        }
        tab.setCustomView(view)
        tab.setText(tabTitle)
        return tab
    }

    /**
     * Only delegates to the base class.
     */
    override fun onResponseTabClick(view: View?) {
        super.onResponseTabClick(view)
    }

    fun setSemanticStatuses(statuses: List<String>) {
        semanticStatuses = statuses
        nextSemanticStatusIndex = 0
    }

    fun setTabTextSize(selectedTextSize: Float, unselectedTextSize: Float) {
        // Both sizes must be positive and the unselected size below 25; the selected size has no
        // upper limit. Otherwise both are left unchanged, e.g. (18, 26) is ignored.
        if (selectedTextSize > 0f && unselectedTextSize > 0f && unselectedTextSize < 25f) {
            mSelectedTextSize = selectedTextSize
            mUnSelectedTextSize = unselectedTextSize
        }
    }
}
