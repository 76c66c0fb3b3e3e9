/*
 * A tab's custom view that inflates a layout with a title TextView and copies the tab's text into
 * it on each update.
 */
package com.alibaba.wireless.privatedomain.moments.cyberv2

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2

class MomentsTabView(context: Context) : ConstraintLayout(context), TabViewV2.ICustomView {
    var tabTitle: TextView? = null

    init {
        inflate(context, R.layout.layout_moments_cyberv2_tab_view, this)
        tabTitle = findViewById<View>(R.id.tab_title) as TextView
    }

    override fun getContentView(): View {
        return this
    }

    override fun update(tab: DPLTab2?) {
        // A null tab sets the title text to null.
        tabTitle?.text = tab?.getText()
    }

}
