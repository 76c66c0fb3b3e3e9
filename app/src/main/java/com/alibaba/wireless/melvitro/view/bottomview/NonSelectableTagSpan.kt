/*
 * Text span that restyles the characters it covers with a color, size and weight read from a JSON
 * object. The constructor builds a Paint from those fields once, and updateDrawState copies the
 * Paint's color, size and typeface onto the TextPaint used for each draw.
 */
package com.alibaba.wireless.melvitro.view.bottomview

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.DisplayUtil

class NonSelectableTagSpan(jsonObject: JSONObject?): CharacterStyle(), UpdateAppearance {
    private var showText: String? = jsonObject?.getString("showText")
    private var textColor: String? = jsonObject?.getString("textColor")
    private var isBold: Boolean? = jsonObject?.getBooleanValue("isBold")
    private val paint = Paint().apply {
        // A null JSON object leaves isBold null, which falls back to the regular typeface.
        typeface = if (isBold == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // The text size is fixed at 14 dp, converted to pixels for the current screen.
        textSize = DisplayUtil.dipToPixel(14f).toFloat()
        // When present, textColor must be a string Color.parseColor accepts, such as "#RRGGBB";
        // otherwise constructing the span throws.
        textColor?.let { color = Color.parseColor(it) }
    }
    override fun updateDrawState(textPaint: TextPaint) {
        // Without a textColor the Paint keeps its default color, and that color still replaces the
        // text's own color.
        textPaint.color = paint.color
        textPaint.textSize = paint.textSize
        textPaint.typeface = paint.typeface
    }
}
