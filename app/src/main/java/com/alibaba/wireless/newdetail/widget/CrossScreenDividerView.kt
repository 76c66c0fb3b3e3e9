/*
 * Fills a shape in fillColor whose top and bottom edges sit arcRadius inside the view and curve
 * out to the view's four corners in quarter arcs. Everything outside that shape stays transparent.
 * The radius and color are read from styled attributes at construction. Each draw shrinks a radius
 * that is too large for the height, builds a clip path from four arcs, and fills the clipped area.
 */
package com.alibaba.wireless.newdetail.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.alibaba.wireless.R

class CrossScreenDividerView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * The path and the four corner rects are allocated on the first draw and reused after that.
     * NONE skips locking because only draw uses them.
     */
    private val mPathLazy = lazy(LazyThreadSafetyMode.NONE) { Path() }
    private val mPath by mPathLazy
    private val mLTRecLazy = lazy(LazyThreadSafetyMode.NONE) { RectF() }
    private val mLTRec by mLTRecLazy
    private val mRTRecLazy = lazy(LazyThreadSafetyMode.NONE) { RectF() }
    private val mRTRec by mRTRecLazy
    private val mRBRecLazy = lazy(LazyThreadSafetyMode.NONE) { RectF() }
    private val mRBRec by mRBRecLazy
    private val mLBRecLazy = lazy(LazyThreadSafetyMode.NONE) { RectF() }
    private val mLBRec by mLBRecLazy

    var arcRadius = 0f
    var fillColor = Color.WHITE

    init {
        initAttributes()
        setBackgroundColor(Color.TRANSPARENT)
    }

    private fun calculateArcRadius(): Float {
        // A radius of at least half the height is replaced by a third of it. For example, with
        // height 30 and radius 20, 40 >= 31, so the radius becomes 10.
        return if (2 * arcRadius >= height + 1 && height > 0) {
            height.toFloat() / 3
        } else {
            arcRadius
        }
    }

    private fun initAttributes() {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.HalfScreenDividerView)
        arcRadius = typedArray.getDimension(R.styleable.HalfScreenDividerView_arcRadius, 20f)
        fillColor = typedArray.getColor(R.styleable.HalfScreenDividerView_fillColor, Color.BLACK)
        typedArray.recycle()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Writes the reduced radius back, so later draws keep using it.
        arcRadius = calculateArcRadius()
        if (arcRadius <= 0) {
            return
        }

        val roundness = arcRadius * 2

        // Start a fresh outline on every draw
        mPath.reset()

        // Left Top
        mLTRec[0F, -arcRadius, roundness] = arcRadius
        // Each rect bounds a circle centred on a side's corner point. With r = 10, the left-top
        // box is (0, -10, 20, 10), and its arc runs from (0, 0) to (10, 10).
        mPath.arcTo(mLTRec, 180f, -90f)

        // Right Top
        mRTRec[width - roundness, -arcRadius, width.toFloat()] = arcRadius
        mPath.arcTo(mRTRec, 90f, -90f)

        // Right Bottom
        mRBRec[width - roundness, height - arcRadius, width.toFloat()] =
            height + arcRadius
        mPath.arcTo(mRBRec, 0f, -90f)

        // Left Bottom
        mLBRec[0f, height - arcRadius, roundness] = height + arcRadius
        mPath.arcTo(mLBRec, -90f, -90f)

        mPath.close()
        // Clipping before drawColor keeps the fill inside the path, so the area outside it stays
        // transparent.
        canvas.clipPath(mPath)
        canvas.drawColor(fillColor)
    }
}
