/*
 * Wraps one centered TextView as a tab label. setIsActive switches between a drawable background
 * with dark text and a transparent background with white text. setText(index) builds the label
 * from tagDesc, the 1-based index and totalSum, following withNumber and withBrackets. Callers set
 * those fields first because they are read at call time.
 */
package com.alibaba.wireless.detail_ng.components.bigimage

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2

class ODMutableTabView : FrameLayout {

    /**
     * Zero-based index from the last setText(index) call.
     */
    var currentIndex = 0
    var tagDesc: String = ""
    var firstIndexInGroup = 0
    var isActive = false
    var totalSum = 0
    var withNumber = true
    var withBrackets = false
    /**
     * Created during property initialization, before either constructor body runs, so the
     * constructors can style and add it.
     */
    var textView: TextView = TextView(context)

    constructor(context: Context) : super(context) {
        // Wrap-content in both directions, so the tab sizes to its padded label.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        clipChildren = true
        textView.gravity = Gravity.CENTER
        textView.apply {
            gravity = Gravity.CENTER
            textSize = 12f
            setTextColor(Color.BLACK)
            setPadding(DensityUtil2.dipToPx(8f), DensityUtil2.dipToPx(3f), DensityUtil2.dipToPx(8f), DensityUtil2.dipToPx(3f))
        }
        addView(textView)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        clipChildren = true
        textView.gravity = Gravity.CENTER
        textView.apply {
            gravity = Gravity.CENTER
            textSize = 12f
            setTextColor(Color.BLACK)
            setPadding(DensityUtil2.dipToPx(8f), DensityUtil2.dipToPx(3f), DensityUtil2.dipToPx(8f), DensityUtil2.dipToPx(3f))
        }
        addView(textView)
    }

    fun setIsActive(isActive: Boolean) {
        if (isActive) {
            textView?.apply {
                setBackgroundResource(R.drawable.od_ng_mutable_tab_view)
                setTextColor(Color.parseColor("#212121"))
            }
        } else {
            textView?.apply {
                setBackgroundColor(Color.TRANSPARENT)
                setTextColor(Color.WHITE)
            }
        }
        // The flag is stored only after the styling, so it mirrors the look last applied.
        this.isActive = isActive
    }

    fun setTextSize(size: Float) {
        textView?.textSize = size;
    }

    /**
     * With tagDesc "Photo", index 2 and totalSum 5, brackets give "Photo(3/5)" and no brackets
     * give "Photo 3/5". If withNumber is false, the label is "Photo" regardless of brackets.
     */
    fun setText(index: Int) {
        currentIndex = index
        if (!withNumber) {
            textView?.text = tagDesc
        } else if (withBrackets) {
            textView?.text = tagDesc + "(" + (index + 1) + "/" + totalSum + ")"
        } else {
            textView?.text = tagDesc + " " + (index + 1) + "/" + totalSum;
        }
        textView?.requestLayout()
    }

    /**
     * Shows tagDesc alone and leaves currentIndex unchanged.
     */
    fun setText() {
        textView?.text = tagDesc
        textView?.requestLayout()
    }

}
