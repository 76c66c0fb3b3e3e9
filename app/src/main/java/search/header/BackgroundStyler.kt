/*
 * Styles header views with drawables built from hex color strings: a rounded, thinly stroked
 * rectangle set as a LinearLayout's background, and a tinted copy of a given drawable.
 */
package search.header

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import com.alibaba.wireless.util.DensityUtil2

object BackgroundStyler {
    /**
     * 对 [layout] 应用圆角背景 + 描边。
     */
    fun applyRoundedStrokeBackground(
        layout: LinearLayout,
        radius: Float,
        strokeColor: String,
        backgroundColorStr: String
    ) {
        // Both colors are parsed first, so a malformed string throws IllegalArgumentException
        // before the background is touched.
        val sc = android.graphics.Color.parseColor(strokeColor)
        val bg = android.graphics.Color.parseColor(backgroundColorStr)
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setCornerRadius(radius)
            setStroke(DensityUtil2.dp2px(0.5f), sc)
            setColor(bg)
        }.also { layout.background = it }
    }

    /**
     * 对 [drawable] 的可变副本应用色调并返回，[drawable] 为空时返回 null。
     */
    fun tintDrawable(colorHex: String, drawable: Drawable?): Drawable? {
        if (drawable == null) return null
        // Tinting a new instance from the constant state keeps other users of the drawable
        // untinted; without a constant state the input itself is mutated.
        val d = (drawable.constantState?.newDrawable() ?: drawable).mutate().apply {
            setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            setTint(android.graphics.Color.parseColor(colorHex))
        }
        return d
    }
}
