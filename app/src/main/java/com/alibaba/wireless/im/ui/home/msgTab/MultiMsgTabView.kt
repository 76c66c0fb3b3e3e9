/*
 * Tab view that wraps a single TextView in a FrameLayout. The text is centred, limited to one line
 * and set at 13sp, with padding given in dp. getContentView returns the frame itself. setSelected
 * swaps the text's background between the select and unselect drawables, so its look follows
 * selection. update does nothing.
 */
package com.alibaba.wireless.im.ui.home.msgTab

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2
import com.alibaba.wireless.util.DisplayUtil

class MultiMsgTabView(context: Context, tabTitle: String?) :
    FrameLayout(context), TabViewV2.ICustomView {

    /**
     * Lazy, but first touched in init, so it is created during construction.
     */
    private val mTextView: TextView by lazy {
        TextView(context)
    }

    init {
        // dipToPixel turns dp into pixels, giving 10dp of horizontal and 6dp of vertical padding.
        val padding = DisplayUtil.dipToPixel(10F)
        val paddingVertical = DisplayUtil.dipToPixel(6F)
        mTextView.apply {
            text = tabTitle
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            maxLines = 1
            gravity = Gravity.CENTER
            id = android.R.id.text1
            setBackgroundResource(R.drawable.bg_ww_multi_msg_tab_unselect)
            setPadding(padding, paddingVertical, padding, paddingVertical)
        }
        addView(mTextView)
    }

    override fun getContentView(): View {
        return this
    }

    override fun update(tab: DPLTab2?) {
    }

    override fun setSelected(selected: Boolean) {
        // The super call keeps the View's selected state in step before the background changes.
        super.setSelected(selected)
        mTextView.setBackgroundResource(if (selected) R.drawable.bg_ww_multi_msg_tab_select else R.drawable.bg_ww_multi_msg_tab_unselect)
    }
}
