/*
 * Builds drawables for filter views: one function returns a tinted copy of a drawable, and the
 * other gives a view a rounded, bordered and filled rectangle background. Color strings go through
 * Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.DisplayUtil

object ImageDrawableUtils {
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    /**
     * Returns null for a null drawable; otherwise it tints a separate instance so the original
     * keeps its colors.
     */
    fun tintDrawable(originalDrawable: Drawable?, color: String): Drawable? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, originalDrawable, color)) as Drawable?
        }
        if (originalDrawable == null) {
            return null
        }
        // A fresh drawable from the constant state, together with mutate below, keeps the tint
        // from spreading to other drawables that share the same state. A drawable without a
        // constant state is wrapped directly.
        val wrappedDrawable = originalDrawable.constantState?.newDrawable() ?: originalDrawable
        val result = DrawableCompat.wrap(wrappedDrawable).mutate()
        // Bounds are set to the original's natural size so the result can be drawn without the
        // caller sizing it.
        result.setBounds(0, 0, originalDrawable.intrinsicWidth, originalDrawable.intrinsicHeight)
        DrawableCompat.setTint(result, Color.parseColor(color))
        return result
    }

    fun setViewBorder(view: View, cornerRadius: Float, borderColorStr: String, backgroundColorStr: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, view, cornerRadius, borderColorStr, backgroundColorStr))
            return
        }
        val borderColor = Color.parseColor(borderColorStr)
        val backgroundColor = Color.parseColor(backgroundColorStr)
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.RECTANGLE
        shapeDrawable.cornerRadius = cornerRadius
        // The border is half a density-independent pixel converted to pixels, whatever the corner
        // radius.
        shapeDrawable.setStroke(DisplayUtil.dipToPixel(0.5f), borderColor)
        shapeDrawable.setColor(backgroundColor)
        // Replaces any existing background of the view.
        view.background = shapeDrawable
    }
}
