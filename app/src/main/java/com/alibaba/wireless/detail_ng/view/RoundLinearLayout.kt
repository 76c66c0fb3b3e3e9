/*
 * Clips a LinearLayout and everything it draws to a rounded rectangle whose corner radius is held
 * in pixels. draw and dispatchDraw each build the same rounded Path over the canvas bounds and
 * clip to it before handing over to LinearLayout, and setRadius converts a dp value and
 * invalidates so the next pass uses it. Each method first asks InstrumentAPI.support whether the
 * companion's surgeonFlag handles its key, and if so passes its arguments to that handler and
 * skips its own body.
 */
package com.alibaba.wireless.detail_ng.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.DensityUtil

open class RoundLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Pixel radius, starting from 19 dp through DensityUtil.dpToPx; zero switches clipping off in
     * both drawing methods.
     */
    internal var radius = DensityUtil.dpToPx(19f)

    override fun draw(canvas: Canvas) {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "2")
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, canvas))
            return
        }
        if (radius != 0) {
            val width = canvas.width
            val height = canvas.height
            if (canvas.isHardwareAccelerated) {
            }
            val path = Path()
            val rectF = RectF(
                0f,
                0f,
                width.toFloat(),
                height.toFloat()
            )
            // The eight values are x and y radii for the four corners, clockwise from top-left, so
            // a radius of 40 rounds every corner with a 40 by 40 arc.
            path.addRoundRect(
                rectF,
                floatArrayOf(
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat()
                ),
                Path.Direction.CW
            )
            // Clipping before super.draw cuts the background and the children to the rounded
            // shape.
            canvas.clipPath(path)
        }
        super.draw(canvas)
    }

    /**
     * Clips again here because the framework can call dispatchDraw without draw when the layout
     * has nothing of its own to draw, and the children must still be rounded.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "3")
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, canvas))
            return
        }
        if (radius != 0) {
            val w = canvas.width
            val h = canvas.height
            if (canvas.isHardwareAccelerated) {
            }
            val path = Path()
            val rectF = RectF(
                0f,
                0f,
                w.toFloat(),
                h.toFloat()
            )
            path.addRoundRect(
                rectF,
                floatArrayOf(
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat(),
                    radius.toFloat()
                ),
                Path.Direction.CW
            )
            canvas.clipPath(path)
        }
        super.dispatchDraw(canvas)
    }

    /**
     * Takes dp, stores pixels and invalidates so the next frame clips with the new radius; 0 turns
     * clipping off.
     */
    fun setRadius(radius: Int) {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "1")
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, radius))
            return
        }
        this.radius = DensityUtil.dpToPx(radius.toFloat())
        invalidate()
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null
    }
}
