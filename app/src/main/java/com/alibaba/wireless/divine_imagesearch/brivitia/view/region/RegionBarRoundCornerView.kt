/*
 * An image view that clips all of its drawing, background included, to a rounded rectangle. The
 * radius in pixels comes from the image_radius attribute and defaults to 0. draw() saves the
 * canvas, clips, lets the parent draw and then restores; a radius of 0 or less draws without
 * clipping.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.alibaba.wireless.R

/**
 * 分区条图片圆角实现，通过在draw内针对paintcanvas进行裁剪
 */
class RegionBarRoundCornerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * postInvalidate schedules the redraw and may also be called off the UI thread.
     */
    var radius = 0
        set(value) {
            field = value

            // 保证开始渲染时，为最新属性
            postInvalidate()
        }

    init {
        val styledAttrs =
            context.obtainStyledAttributes(attrs, R.styleable.RegionBarRoundCornerView)
        radius =
            styledAttrs.getDimensionPixelSize(R.styleable.RegionBarRoundCornerView_image_radius, 0)
        styledAttrs.recycle()
    }

    override fun draw(canvas: Canvas) {
        if (radius > 0) {
            val count = canvas.save()
            val path = Path()
            // The rounded rectangle spans the whole canvas width and height, not the padded
            // content area.
            path.addRoundRect(
                0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(),
                radius.toFloat(), radius.toFloat(), Path.Direction.CW
            )
            canvas.clipPath(path)
            super.draw(canvas)

            // 设置完toCount后，后续canvas变更不在有效
            canvas.restoreToCount(count)
        } else {
            super.draw(canvas)
        }
    }
}
