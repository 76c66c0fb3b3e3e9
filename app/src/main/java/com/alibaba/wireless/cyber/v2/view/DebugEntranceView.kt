/*
 * Styles a small label with white text on a rounded, colored rectangle, used as the base of the
 * debug entry buttons, which only add layout and click behavior.
 */
package com.alibaba.wireless.cyber.v2.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.wireless.util.DensityUtil2

@SuppressLint("ViewConstructor")
open class DebugEntranceView(context: Context, text: String) : androidx.appcompat.widget.AppCompatTextView(context) {

    init {
        setText(text)
        textSize = 13f
        background = GradientDrawable().also { drawable ->
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = DensityUtil2.dpToPx(4f).toFloat()
            drawable.setColor(Color.parseColor("#A0ff5900"))
        }
        // Padding is in raw pixels, unlike the corner radius, which is converted from dp.
        setPadding(4, 4, 4, 4)
        setTextColor(Color.WHITE)
    }
}
