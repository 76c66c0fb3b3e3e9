package com.alibaba.wireless.aisearch.view.preference

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

class AISearchPreferencePanelTabItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        textSize = 16F
        this.gravity = Gravity.CENTER
    }

    /**
     * Selected tabs get orange bold text; unselected ones get translucent black. The unselected
     * branch restores the normal typeface, so a tab that was selected is no longer bold.
     */
    fun updateColor(isSelected: Boolean) {
        if (isSelected) {
            setTextColor(Color.parseColor("#FF5B00"))
            setTypeface(null, Typeface.BOLD)
        } else {
            setTextColor(Color.parseColor("#de000000"))
            setTypeface(null, Typeface.NORMAL)
        }
    }
}
