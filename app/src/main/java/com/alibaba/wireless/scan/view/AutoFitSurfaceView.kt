package com.alibaba.wireless.scan.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import util.DensityMath
import com.taobao.tao.log.TLog

/**
 * A [SurfaceView] that can be adjusted to a specified aspect ratio.
 *
 */
class AutoFitSurfaceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle) {

    private var aspectRatio = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Until setAspectRatio gets positive values, the size from super.onMeasure is kept.
        if (aspectRatio == 0f) {
            // 没有设置过aspectRatio,先不测量
            return
        }

        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)

        val targetWidth: Int
        val targetHeight: Int

        // The result fills the parent along one side. Example: ratio 0.75 from setAspectRatio(4,
        // 3) in a 1080x1920 parent: 1080/1920 = 0.5625 is not above 0.75, so the width stays 1080
        // and the height becomes round(1080 / 0.75) = 1440.
        if (parentWidth.toFloat() / parentHeight > aspectRatio) {
            targetHeight = parentHeight
            targetWidth = DensityMath.round(parentHeight.toFloat() * aspectRatio)
        } else {
            targetWidth = parentWidth
            targetHeight = DensityMath.round(parentWidth.toFloat() / aspectRatio)
        }
        TLog.logd("divine_scan",
                "AutoFitSurfaceView",
                "onMeasure. Parent: ${parentWidth}x${parentHeight}, New: ${targetWidth}x${targetHeight}")
        setMeasuredDimension(targetWidth, targetHeight)
    }

    /**
     * Sets the aspect ratio for this view to height / width and the surface's fixed size to
     * (height, width). The size of the view will be measured based on that ratio.
     * Non-positive values are ignored.
     *
     * @param width  Relative size
     * @param height Relative size
     */
    fun setAspectRatio(width: Int, height: Int) {
        // Non-positive values leave the previous ratio and fixed size unchanged.
        if (width > 0 && height > 0) {
            aspectRatio = height.toFloat() / width
            // The buffer size is set as (height, width), the reverse of the argument order.
            holder.setFixedSize(height, width)
            requestLayout()
        }
    }
}
