/*
 * Hosts one centered, single-line text view inside a relative layout and acts as its own custom
 * tab view, so getContentView hands this layout back to the tab strip. The text style follows the
 * selection: a selected tab shows bold text at mSelectedTextSize, and an unselected one shows
 * normal text at mUnSelectedTextSize. setSelected reacts to the view's own selected state, while
 * update reads the state from the passed tab and restyles without touching the text. Every
 * constructor repeats the same setup, so a new style default has to be added to all four.
 */
package com.alibaba.wireless.buyerorder.tab

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2

/**
 * Custom tab view for the order list tabs.
 *
 * **Dependencies:** depends on DPL tab APIs.
 * **Side effects:** calling [update] mutates text size and style.
 */
class OrderListTabView : RelativeLayout, TabViewV2.ICustomView {
    /**
     * This is created after the super constructor has run, so the layout's context is already
     * available here.
     */
    private val textView = AppCompatTextView(context)

    /**
     * Sizes are in sp and are read only when a style is applied, so changing them takes effect at
     * the next setSelected or update call, not immediately.
     */
    var mSelectedTextSize: Float = 17f
    var mUnSelectedTextSize: Float = 15f

    constructor(context: Context?): super(context) {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(CENTER_IN_PARENT, TRUE)
        addView(textView, layoutParams)
        textView.setTypeface(null, Typeface.BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,mUnSelectedTextSize)
        textView.gravity = Gravity.CENTER
        // The framework text1 id lets code that looks the text up by that id find this view.
        textView.id = android.R.id.text1
        textView.maxLines = 1
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(CENTER_IN_PARENT, TRUE)
        addView(textView, layoutParams)
        textView.setTypeface(null, Typeface.BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,mUnSelectedTextSize)
        textView.gravity = Gravity.CENTER
        textView.id = android.R.id.text1
        textView.maxLines = 1
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context,
        attrs, defStyleAttr) {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(CENTER_IN_PARENT, TRUE)
        addView(textView, layoutParams)
        textView.setTypeface(null, Typeface.BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,mUnSelectedTextSize)
        textView.gravity = Gravity.CENTER
        textView.id = android.R.id.text1
        textView.maxLines = 1
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int):
            super(context, attrs, defStyleAttr, defStyleRes) {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(CENTER_IN_PARENT, TRUE)
        addView(textView, layoutParams)
        textView.setTypeface(null, Typeface.BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,mUnSelectedTextSize)
        textView.gravity = Gravity.CENTER
        textView.id = android.R.id.text1
        textView.maxLines = 1
    }

    override fun getContentView(): View {
        return this
    }

    override fun setSelected(selected: Boolean) {
        // The super call runs first so that the view's own selected state is updated before the
        // text is restyled.
        super.setSelected(selected)
        if (selected) {
            textView.setTypeface(null, Typeface.BOLD)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,mSelectedTextSize)
        } else {
            textView.setTypeface(null, Typeface.NORMAL)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,mUnSelectedTextSize)
        }

    }

    /**
     * 只更新加粗和字体大小，不更改text值
     */
    override fun update(tab: DPLTab2?) {
        textView.setTypeface(null, Typeface.BOLD)
        // A null tab is styled as unselected, the same as a tab that reports it is not selected.
        val textSize = if (tab != null && tab.isSelected()) {
            textView.setTypeface(null, Typeface.BOLD)
            mSelectedTextSize
        } else {
            textView.setTypeface(null, Typeface.NORMAL)
            mUnSelectedTextSize
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        textView.maxLines = 1
    }

}
