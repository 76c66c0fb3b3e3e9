/*
 * Paints a mask color over the whole view and then erases a rounded rectangle the size of the
 * view, so only the four corner areas outside the curves stay colored and the middle is
 * transparent. onSizeChanged sets the frame to the view's bounds, and onDraw rebuilds the path
 * from that frame and the corner radius on every draw. Radius and color start as defaults and are
 * replaced by layout attributes in the init block.
 */
package com.taobao.message.uibiz.gifexpression.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.annotation.Keep

import com.alibaba.wireless.R
import com.taobao.message.uikit.util.DensityUtil

@Keep
class RoundRectHollowView @JvmOverloads constructor(
        context: Context?, 
        attrs: AttributeSet? = null, 
        defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {
    /**
     * Returns a copy, so callers cannot change the frame used for drawing.
     */
    val frameRect: Rect
        get() = Rect(frame)

    private val frame = Rect()
    private val eraser: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path: Path = Path()

    private var mCornerRadius: Int = DensityUtil.dip2px(getContext(), 5.0f)
    private var mMaskColor = Color.parseColor("#F0F0F0")
    /**
     * Builds the rounded outline with quadratic curves rather than circular arcs; for example,
     * frame 0,0,100,40 with radius 5 starts at (0,5), curves to (5,0), runs to (95,0), curves to
     * (100,5), drops to (100,35), and so on back to (0,5).
     */
    private fun fillRectRound(left: Float, top: Float, right: Float, bottom: Float, rx: Float, ry: Float)
    {
        path.reset()
        val localWidth: Float = right - left - 2.0f * rx
        val localHeight: Float = bottom - top - 2.0f * ry

        // start at left, top corner
        path.moveTo(left, top + ry)

        // left top arc
        path.rQuadTo(0.0f, -ry, rx, -ry)

        // top horizontal line
        path.rLineTo(localWidth, 0.0f)

        // right top arc
        path.rQuadTo(rx, 0.0f, rx, ry)

        // right vertical line
        path.rLineTo(0.0f, localHeight)

        // right bottom arc
        path.rQuadTo(0.0f, ry, -rx, ry)

        // bottom horizontal line
        path.rLineTo(-localWidth, 0.0f)

        // left bottom arc
        path.rQuadTo(-rx, 0.0f, -rx, -ry)

        // left vertical line
        path.rLineTo(0.0f, -localHeight)
        path.close()
    }

    private fun init() {
        // A software layer lets the CLEAR xfermode erase the view's own pixels to transparency.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        eraser.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        fillRectRound(
                frame.left.toFloat(),
                frame.top.toFloat(),
                frame.right.toFloat(),
                frame.bottom.toFloat(),
                mCornerRadius.toFloat(),
                mCornerRadius.toFloat()
        )

        // The fill must come first, so that the erase cuts the hole out of it.
        canvas.drawColor(mMaskColor)
        canvas.drawPath(path, eraser)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val max_right = getWidth() + 0
        val max_bottom = getHeight() + 0

        frame.left = 0
        frame.top = 0
        frame.right = max_right
        frame.bottom = max_bottom
    }

    /**
     * Runs after the property initializers above, so attribute values override the 5dp and color
     * defaults; the styled array is recycled only after both reads.
     */
    init {
        init()
        context?.let {
            context.obtainStyledAttributes(
                    attrs, R.styleable.RoundRectHollowView, defStyleAttr, 0
            )
        }.apply {
            if (this != null) {
                mCornerRadius = getDimensionPixelSize(
                        R.styleable.RoundRectHollowView_cornerRadius, DensityUtil.dip2px(context, 5.0f)
                )
            }
        }.apply {
            if (this != null) {
                mMaskColor = getColor(R.styleable.RoundRectHollowView_maskColor, mMaskColor)
            }
        }.apply {
            if (this != null) {
                recycle()
            }
        }
    }
}
