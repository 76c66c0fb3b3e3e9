/*
 * A centered tab label at 16 sp that shows whether it is selected through its text color and
 * typeface.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class AIPreferencePanelTabItemView : AppCompatTextView {

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        setTextSize(16f)
        gravity = Gravity.CENTER
    }

    fun updateColor(selected: Boolean) {
        if (selected) {
            // Selected tabs turn bold; the unselected branch resets the typeface to normal.
            setTextColor(android.graphics.Color.parseColor("#FF5B00"))
            setTypeface(null, Typeface.BOLD)
        } else {
            // This color string has an alpha byte in #AARRGGBB form, while the selected color is
            // plain #RRGGBB.
            setTextColor(android.graphics.Color.parseColor("#de000000"))
            setTypeface(null, Typeface.NORMAL)
        }
    }

}
