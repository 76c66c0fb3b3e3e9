/*
 * A tab label: a FrameLayout that wraps one centered TextView showing a tag description,
 * optionally followed by a position out of a total. Both constructors apply the same wrap-width,
 * full-height layout and 8dp horizontal padding, then add the text view. setIsActive switches
 * between a white background with dark text and a transparent background with white text.
 * setText(Int) stores the index and rebuilds the label from tagDesc, totalSum and the two format
 * flags, so those should be set before it is called.
 */
package com.alibaba.wireless.shop.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.wireless.util.DensityUtil2

class ODMutableTabView : FrameLayout {
    /**
     * Zero-based; setText adds one before displaying it.
     */
    var currentIndex: Int = 0
    var firstIndexInGroup: Int = 0
    var isActive: Boolean = false
    var textView: TextView = TextView(context)
    var tagDesc: String = ""
    /**
     * When this is 1, the number is left out, so a single tag shows only its description.
     */
    var totalSum: Int = 0
    var withBrackets: Boolean = false
    /**
     * When false, setText(Int) shows only tagDesc whatever totalSum is.
     */
    var withNumber: Boolean = true

    constructor(context: Context) : super(context) {
        val params: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, 0)
        setLayoutParams(params)
        // Lets children draw outside this view's bounds.
        setClipChildren(false)
        textView.gravity = Gravity.CENTER
        val textView = this.textView
        textView.layoutParams
        textView.gravity = Gravity.CENTER
        textView.textSize = 12.0f
        textView.setTextColor(Color.BLACK)
        val dpValue = 8.0f
        textView.setPadding(DensityUtil2.dp2px(dpValue), 0, DensityUtil2.dp2px(dpValue), 0)
        addView(this.textView)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val params: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, 0)
        setLayoutParams(params)
        setClipChildren(false)
        textView.gravity = Gravity.CENTER
        val textView = this.textView
        textView.layoutParams
        textView.gravity = Gravity.CENTER
        textView.textSize = 12.0f
        textView.setTextColor(Color.BLACK)
        val dpValue = 8.0f
        textView.setPadding(DensityUtil2.dp2px(dpValue), 0, DensityUtil2.dp2px(dpValue), 0)
        addView(this.textView)
    }

    fun setIsActive(isActive: Boolean) {
        if (isActive) {
            val colors = intArrayOf(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"))
            val gradientDrawable: GradientDrawable = GradientDrawableUtils.getGradientDrawable(getContext(), 3.0f, 3.0f, 3.0f, 3.0f, GradientDrawable.Orientation.LEFT_RIGHT, colors, 1.0f)
            textView.setBackground(gradientDrawable)
            textView.setTextColor(Color.parseColor("#de000000"))
        } else {
            val colors = intArrayOf(Color.parseColor("#00000000"), Color.parseColor("#00000000"))
            val gradientDrawable: GradientDrawable = GradientDrawableUtils.getGradientDrawable(getContext(), 3.0f, 3.0f, 3.0f, 3.0f, GradientDrawable.Orientation.LEFT_RIGHT, colors, 1.0f)
            textView.setBackground(gradientDrawable)
            textView.setTextColor(Color.WHITE)
        }
        // Stored after restyling, so it always matches the look that was last applied.
        this.isActive = isActive
    }

    // Shows the tag with a 1-based position, e.g. "desc(2/5)" or "desc 2/5".
    fun setText(currentIndex: Int) {
        this.currentIndex = currentIndex
        // withNumber is checked first, so it overrides withBrackets.
        if (!this.withNumber || this.totalSum == 1) {
            textView.text = tagDesc
        } else if (this.withBrackets) {
            textView.text = tagDesc + "(" + (currentIndex + 1) + '/' + this.totalSum + ')'
        } else {
            textView.text = tagDesc + ' ' + (currentIndex + 1) + '/' + this.totalSum
        }
        // A change in text length changes the wrap-content width, so a new layout pass is needed.
        textView.requestLayout()
    }

    fun setTextSize(f: Float) {
        textView.textSize = f
    }

    /**
     * Shows tagDesc without a number and leaves currentIndex unchanged.
     */
    fun setText() {
        textView.text = tagDesc
        textView.requestLayout()
    }
}
