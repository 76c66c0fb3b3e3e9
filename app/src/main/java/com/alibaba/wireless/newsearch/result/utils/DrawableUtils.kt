/*
 * Provides two drawable helpers for views. One returns a tinted copy of a drawable, sized to its
 * intrinsic bounds. The other gives a view a rounded rectangle background with a thin border. Both
 * parse their color strings with Color.parseColor, which throws on any string that is not a valid
 * color.
 */
package com.alibaba.wireless.newsearch.result.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import com.alibaba.wireless.util.DisplayUtil

object DrawableUtils {

    fun tintDrawable(originalDrawable: Drawable?, color: String): Drawable? {
        originalDrawable ?: return null
        // A copy from the constant state plus mutate() keeps the tint from reaching other
        // drawables that share that state; when there is no constant state, the original itself is
        // wrapped.
        val wrappedDrawable =
            DrawableCompat.wrap(originalDrawable.constantState?.newDrawable()
                ?: originalDrawable).mutate()
        wrappedDrawable.setBounds(
            0, 0, originalDrawable.intrinsicWidth,
            originalDrawable.intrinsicHeight
        )
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(color))
        return wrappedDrawable
    }

    fun setViewBorder(view: View, cornerRadius: Float, borderColorStr: String, backgroundColorStr: String) {
        val borderColor: Int = Color.parseColor(borderColorStr)
        val backgroundColor: Int = Color.parseColor(backgroundColorStr)
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE//方形
        drawable.cornerRadius = cornerRadius
        // The border is 0.5dp, converted to pixels.
        drawable.setStroke(DisplayUtil.dipToPixel(0.5f), borderColor)
        drawable.setColor(backgroundColor)
        view.background = drawable
    }

}
