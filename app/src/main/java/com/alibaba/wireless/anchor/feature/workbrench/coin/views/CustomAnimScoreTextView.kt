/*
 * Draws a numeric score with a suffix text beside it, and can animate the score once as scrolling
 * digit columns. setScore posts a runnable that measures the text and builds one column per score
 * character, holding the ten digits stacked qheight apart. It then starts one ValueAnimator per
 * column, scrolling from a start value (half the score) to the real digit. onAnimationEnd counts
 * finished animators: once every column stops it starts horOffsetAnimate, which slides all columns
 * left and fades in the suffix; then it notifies IAnimateEndListener and, a second later, scrolls
 * the columns back. setAnimateType and setOpenIsAnimate must be set before setScore's runnable
 * runs, because onDraw and the animators read the shared lists and points it builds.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import com.alibaba.wireless.R
import com.alibaba.wireless.belrevia.Dog

/**
 * Implements AnimatorListener itself so every digit animator and horOffsetAnimate report to the
 * same onAnimationEnd counter.
 */
class CustomAnimScoreTextView : View, Animator.AnimatorListener {
    internal val mLeftScorePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Set in setScore to the pixel width of the right-hand sumScore text.
     */
    var leftTextWidth = 0
    internal val mRightSocrePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextDatumLinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mLeftScoreTextColor: Int = Color.parseColor("#000000")
    private var mRightScoreTextColor: Int = Color.parseColor("#999999")
    /**
     * Left text drawn whole when not animating; set to the score string by setScore.
     */
    internal var mLeftScoreValue: String = "0"
    internal var mRightScoreValue: String = "/0分"
    /**
     * Column spacing: (10 / 2).toInt() = 5 px after the first column, (10 / 1.5).toInt() = 6 px
     * after each later one.
     */
    internal val textPadding: Float = 10f
    /**
     * Counts finished animations; digit columns end at 1..numberList.size, the slide one past
     * that, and 999 is written before the reverse scroll so later ends trigger nothing.
     */
    private var endAnimateLength: Int = 0
    private var iAnimateEndListener: IAnimateEndListener? = null
    private var datumLineR: Point = Point()
    /**
     * One entry per score character, so its size is the number of digit animators onAnimationEnd
     * waits for.
     */
    internal var numberList = mutableListOf<String>()
    /**
     * Ten template points, one per digit 0-9, x = 0 and y = baseline + index * qheight; each
     * column gets its own copy.
     */
    internal var numberPoint = mutableListOf<PointF>()
    /**
     * Text baseline y; the defaults 52 and textTop -1 give onMeasure a height of 63 px before
     * setScore runs.
     */
    internal var drawTextHeightDatumLine: Int = 52
    /**
     * Vertical distance between stacked digits: measured score height + 8.
     */
    var qheight = 0
    /**
     * Digits "0".."9"; only one constructor runs per instance, so it holds ten entries.
     */
    internal var textTempleList = mutableListOf<String>()
    /**
     * Per column, a copy of the digit list; fillTempNuberList reorders it so index 0 shows the
     * start digit.
     */
    internal var numberTempleList = mutableListOf<MutableList<String>>()
    /**
     * Per column, one PointF per digit in numberTempleList[column], same order; onDraw pairs them
     * by index.
     */
    internal var numberPointList = mutableListOf<MutableList<PointF>>()
    /**
     * When true, onDraw draws red lines at the baseline and at textTop.
     */
    private var isDrawDatumLine = false
    /**
     * Last animated value per column, so each update moves points by the delta only; five slots
     * cover up to five columns.
     */
    var speedArray = FloatArray(5)
    /**
     * Last value of the horizontal slide, used the same way as speedArray.
     */
    var horSpeed = 0f
    /**
     * Slide progress from 0 to 1; drives the suffix alpha in onDraw.
     */
    private var horOffsetColorPercent = 0f
    /**
     * Top of the score text (baseline minus text height); onMeasure sizes the view from it.
     */
    var textTop = -1
    /**
     * Reused by onDraw for measuring.
     */
    val drawRect = Rect()
    /**
     * Chooses between the static draw and the digit-column draw in onDraw.
     */
    internal var isAnimateFlag = false
    /**
     * While true and the type is not "none", setScore animates; cleared 2.1 s after attach or when
     * the slide ends.
     */
    var isFirst = true
    internal val valueAnimateList = arrayListOf<ValueAnimator>()
    internal val horOffsetAnimate = ValueAnimator()
    private val pdoubleNumberList = mutableListOf<String>()
    private var animateType = "double"
    /**
     * Score kept for the reverse scroll in onAnimationEnd.
     */
    internal var tempScore = "0"
    private var mLeftTextSize = 0
    private var mRightTextSize = 0
    private var mContext: Context? = null

    /**
     * Text sizes come from dimension resources; the other two constructors repeat the same setup.
     */
    constructor(context: Context) : super(context) {
        mLeftTextSize = resources.getDimensionPixelSize(R.dimen.leftfontSize)
        mRightTextSize = resources.getDimensionPixelSize(R.dimen.rightfontSize)
        mLeftScorePaint.color = mLeftScoreTextColor
        mLeftScorePaint.textSize = mLeftTextSize.toFloat()
        mLeftScorePaint.isFakeBoldText = true
        mRightSocrePaint.color = mRightScoreTextColor
        mRightSocrePaint.textSize = mRightTextSize.toFloat()
        mTextDatumLinePaint.color = Color.RED
        mTextDatumLinePaint.strokeWidth = 2f
        mTextDatumLinePaint.style = Paint.Style.FILL
        for (i in 0..9) {
            textTempleList.add("" + i)
        }
        // Duration is replaced by 300 in setScore before the slide runs.
        horOffsetAnimate.duration = 600
        horOffsetAnimate.interpolator = DecelerateInterpolator()
        for (i in speedArray.indices) {
            speedArray[i] = 0f
        }
        mContext = context
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        mLeftTextSize = resources.getDimensionPixelSize(R.dimen.leftfontSize)
        mRightTextSize = resources.getDimensionPixelSize(R.dimen.rightfontSize)
        mLeftScorePaint.color = mLeftScoreTextColor
        mLeftScorePaint.textSize = mLeftTextSize.toFloat()
        mLeftScorePaint.isFakeBoldText = true
        mRightSocrePaint.color = mRightScoreTextColor
        mRightSocrePaint.textSize = mRightTextSize.toFloat()
        mTextDatumLinePaint.color = Color.RED
        mTextDatumLinePaint.strokeWidth = 2f
        mTextDatumLinePaint.style = Paint.Style.FILL
        for (i in 0..9) {
            textTempleList.add("" + i)
        }
        horOffsetAnimate.duration = 600
        horOffsetAnimate.interpolator = DecelerateInterpolator()
        for (i in speedArray.indices) {
            speedArray[i] = 0f
        }
        mContext = context
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        mLeftTextSize = resources.getDimensionPixelSize(R.dimen.leftfontSize)
        mRightTextSize = resources.getDimensionPixelSize(R.dimen.rightfontSize)
        mLeftScorePaint.color = mLeftScoreTextColor
        mLeftScorePaint.textSize = mLeftTextSize.toFloat()
        mLeftScorePaint.isFakeBoldText = true
        mRightSocrePaint.color = mRightScoreTextColor
        mRightSocrePaint.textSize = mRightTextSize.toFloat()
        mTextDatumLinePaint.color = Color.RED
        mTextDatumLinePaint.strokeWidth = 2f
        mTextDatumLinePaint.style = Paint.Style.FILL
        for (i2 in 0..9) {
            textTempleList.add("" + i2)
        }
        horOffsetAnimate.duration = 600
        horOffsetAnimate.interpolator = DecelerateInterpolator()
        for (i in speedArray.indices) {
            speedArray[i] = 0f
        }
        mContext = context
    }

    /**
     * Values compared elsewhere are "double", "tmp_double" and "none".
     */
    fun setAnimateType(animateType: String) {
        println("sifhui ->>>>>>>>> $animateType")
        this.animateType = animateType
    }

    /**
     * Only the height is forced: baseline - textTop + 10, so with setScore's values it is the
     * score text height plus 10 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        println("yumi drawTextHeightDatumLine = $drawTextHeightDatumLine    textTop = $textTop")
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(drawTextHeightDatumLine - textTop + 10, MeasureSpec.EXACTLY)
        )
    }

    fun setAnimateListener(iAnimateEndListener: IAnimateEndListener) {
        this.iAnimateEndListener = iAnimateEndListener
    }

    /**
     * Shows a new score; the first call (while isFirst and type isn't "none") animates, later
     * calls just redraw.
     */
    fun setScore(scoreTmp: String = "0", sumScore: String?) {
        var score = scoreTmp
        // With "tmp_double" the score is doubled, e.g. "43" becomes "86"; parseInt throws on
        // non-numeric input.
        score = if (animateType == "tmp_double") {
            (Integer.parseInt(score) * 2).toString()
        } else {
            score
        }
        // New scores are ignored while the horizontal slide is running.
        if (horOffsetAnimate.isRunning && horOffsetAnimate.isStarted) {
            return
        }
        if (isFirst && "none" != animateType) {
            endAnimateLength = 0
            val finalScore = score
            // width and height are read when this runs 10 ms later, not at call time.
            postDelayed(object : Runnable {
                override fun run() {
                    tempScore = finalScore
                    val rect = Rect()
                    numberPoint.clear()
                    numberList.clear()
                    numberPointList.clear()
                    numberTempleList.clear()
                    valueAnimateList.clear()
                    // Reset because the update listeners apply deltas against these stored values.
                    val length = speedArray.size
                    for (i3 in 0 until length) {
                        speedArray[i3] = 0f
                    }
                    horOffsetColorPercent = 0f
                    horSpeed = 0f
                    val str = finalScore
                    mLeftScorePaint.getTextBounds(str, 0, str.length, rect)
                    mLeftScoreValue = str
                    val textWidth = rect.width()
                    drawTextHeightDatumLine = rect.height()
                    // Baseline centres the text vertically, e.g. height 63 and text height 40 give
                    // 31 + 20 = 51.
                    drawTextHeightDatumLine = (height / 2) + drawTextHeightDatumLine / 2
                    qheight = rect.height() + 8
                    // Columns start so the whole score would be centred horizontally.
                    var start = (width / 2) - (rect.width() / 2)
                    textTop = drawTextHeightDatumLine - rect.height()
                    for ((index, str2) in textTempleList.withIndex()) {
                        mLeftScorePaint.getTextBounds(str2, 0, str2.length, rect)
                        if (index > 0) {
                            // E.g. baseline 51, qheight 48: digit 0 at y 51, digit 1 at 99, digit
                            // 2 at 147.
                            numberPoint.add(PointF(0f, (drawTextHeightDatumLine + index * qheight).toFloat()))
                        } else {
                            numberPoint.add(PointF(0f, drawTextHeightDatumLine.toFloat()))
                        }
                        rect.setEmpty()
                    }
                    for ((i3, c) in finalScore.withIndex()) {
                        val numStr = Character.toString(c)
                        rect.setEmpty()
                        // Measures only the first character of "score" and uses that width as
                        // every column's advance.
                        mLeftScorePaint.getTextBounds("score", 0, 1, rect)
                        val textWidth2 = rect.width()
                        // copyOf2 gives the column fresh PointF objects, so scrolling one column
                        // never moves another.
                        numberPointList.add(copyOf2(numberPoint, i3))
                        numberList.add(numStr)
                        numberTempleList.add(copyOf(textTempleList))

                        val animator = ValueAnimator()
                        animator.interpolator = DecelerateInterpolator()
                        val finalI = i3
                        // Moves the column up by the change since the last frame, e.g. value 30
                        // then 50 moves every point up 20 px.
                        animator.addUpdateListener { animation: ValueAnimator ->
                            val animatedValue = animation.animatedValue as Float
                            val pointFS: List<PointF> = numberPointList[finalI]
                            for (pointFS2 in pointFS) {
                                pointFS2.y = pointFS2.y - (animatedValue - speedArray[finalI])
                            }
                            speedArray[finalI] = animatedValue
                            invalidate()
                        }
                        animator.addListener(this@CustomAnimScoreTextView)
                        valueAnimateList.add(animator)
                        val pointFS: List<PointF> = numberPointList[i3]
                        // All points of a column share the column's x.
                        for (pointFS2 in pointFS) {
                            pointFS2.x = start.toFloat()
                        }
                        if (i3 > 0) start += (textWidth2 + (textPadding / 1.5f).toInt()) else start += (textWidth2 + (textPadding / 2.0f).toInt())
                    }

                    // A null sumScore keeps the previous suffix.
                    if (sumScore != null) {
                        mRightScoreValue = sumScore
                        rect.setEmpty()
                        mRightSocrePaint.getTextBounds(sumScore, 0, sumScore.length, rect)
                        leftTextWidth = rect.width()
                    }
                    var animator = horOffsetAnimate
                    // Slides everything left by half the score width, leaving the score's right
                    // edge at the centre beside the suffix.
                    animator.setFloatValues(0f, textWidth / 2.0f)
                    animator.duration = 300
                    animator.interpolator = DecelerateInterpolator()
                    animator.addUpdateListener { animation: ValueAnimator ->
                        val animatedValue = animation.animatedValue as Float
                        for (value in numberPointList) {
                            for (pointFS2 in value) pointFS2.x = pointFS2.x - (animatedValue - horSpeed)
                        }
                        horSpeed = animatedValue
                        // 0 at the start of the slide, 1 at its end.
                        horOffsetColorPercent = animatedValue / (textWidth / 2.0f)
                        invalidate()
                    }
                    animator.addListener(this@CustomAnimScoreTextView)
                    // Start value is half the score padded with zeros to the same length, e.g.
                    // "86" gives "43", and "100" gives "50" then "050"; toInt throws on
                    // non-numeric input.
                    val i4 = finalScore.toInt()
                    var pdouble = (i4 / 2).toString()
                    pdouble = "0".repeat(finalScore.length - pdouble.length) + pdouble
                    fillTempNuberList(pdouble)
                    // Without the flag no column animator starts, and onDraw draws the static text
                    // instead.
                    if (isAnimateFlag) {
                        val str3 = finalScore
                        for ((index, valueAnimator2) in valueAnimateList.withIndex()) {
                            animator = valueAnimator2
                            animator.duration = 800
                            animator.interpolator = LinearInterpolator()
                            // Each column scrolls to the row holding its real digit, e.g. "86"
                            // with start "43": column 0 becomes [4,1,2,3,0,5,...], so '8' at index
                            // 8 scrolls 8 * qheight.
                            if ("double" == animateType) {
                                animator.setFloatValues(
                                    0f,
                                    findNumberListIndex(index, str3[index].toString()).toFloat() * qheight
                                )
                            } else if ("tmp_double" == animateType) {
                                animator.setFloatValues(
                                    0f,
                                    findNumberListIndex(index, str3[index].toString()).toFloat() * qheight
                                )
                            }
                            animator.startDelay = 500
                            animator.start()
                        }
                    }
                }
            }, 10)
            return
        }
        // Later calls bypass the animation; sumScore must be non-null here, and the undoubled
        // scoreTmp is shown.
        isAnimateFlag = false
        mRightScoreValue = sumScore!!
        mLeftScoreValue = scoreTmp
        invalidate()
    }

    /**
     * Returns the row of key in the given column, or 0 when it is absent.
     */
    private fun findNumberListIndex(position: Int, key: String): Int {
        for ((index, str) in numberTempleList[position].withIndex()) {
            if (str == key) {
                return index
            }
        }
        return 0
    }

    // Moves each digit of str to the front of its column's digit list
    private fun fillTempNuberList(str: String) {
        // Example: str "43" swaps index 0 with the row of '4' in column 0 and with the row of '3'
        // in column 1; the loop keeps the last match, and each digit appears once.
        try {
//        长度不同会抛出 java.lang.IndexOutOfBoundsException 崩溃
            for ((i2, aStr22) in str.withIndex()) {
                val aStr = aStr22.toString()
                var index = 0
                for ((i4, test) in numberTempleList[i2].withIndex()) {
                    if (test == aStr) {
                        index = i4
                    }
                }
                val first = numberTempleList[i2][0]
                numberTempleList[i2][0] = numberTempleList[i2][index]
                numberTempleList[i2][index] = first
            }
        } catch (e: Exception) {
            // Fallback writes column i from the digit down to 0, beginning at index 0.
            for ((i, aStr) in str.withIndex()) {
                val anInt = aStr.toString().toInt()
                var j = 0
                for (m in anInt downTo 0) {
                    numberTempleList[i][j] = m.toString()
                    j++
                }
                var k = 9 - anInt
                while (k < anInt) {
                    if (j < numberTempleList[i].size) numberTempleList[i][j] = (9 - k).toString()
                    j++
                    k++
                }
            }
        }
    }

    fun setOpenIsAnimate(isOpen: Boolean) {
        isAnimateFlag = isOpen
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

//        debug 分割线
        if (isDrawDatumLine) {
            canvas?.drawLine(
                0f, drawTextHeightDatumLine.toFloat(), width.toFloat(),
                drawTextHeightDatumLine.toFloat(), mTextDatumLinePaint
            )
            canvas?.drawLine(
                0f,
                textTop.toFloat(),
                width.toFloat(),
                textTop.toFloat(),
                mTextDatumLinePaint
            )
        }
        // Measured each frame so the static text can be placed from its current width.
        drawRect.setEmpty()
        mLeftScorePaint.getTextBounds(mLeftScoreValue, 0, mLeftScoreValue.length, drawRect)
        val textWidth = drawRect.width()
        drawRect.height()
        if (isAnimateFlag == false) {
            // Text ends at the centre; the suffix starts at centre + 5, so they sit side by side.
            canvas?.drawText(
                mLeftScoreValue,
                (width / 2 - textWidth).toFloat(),
                drawTextHeightDatumLine.toFloat(),
                mLeftScorePaint
            )
        } else {
            for ((i, temple) in numberTempleList.withIndex()) {
                for ((i2, str) in temple.withIndex()) {
                    // In the first column a "0" is skipped when there are at least two columns and
                    // the score has three or more characters, e.g. the leading 0 of start value
                    // "050".
                    if ((i != 0 || str != "0" || numberTempleList.size <= 1 || mLeftScoreValue.length < 3)) {
                        canvas?.drawText(
                            str,
                            numberPointList[i][i2].x,
                            numberPointList[i][i2].y,
                            mLeftScorePaint
                        )
                    }
                }
            }
        }

        if (isAnimateFlag) {
            // Suffix is invisible until the slide starts and fades to full alpha as it ends; the
            // last alpha stays on the paint.
            mRightSocrePaint.alpha = (horOffsetColorPercent * 255).toInt()
            canvas?.drawText(
                mRightScoreValue,
                width / 2.0f + 5,
                drawTextHeightDatumLine.toFloat() - 2,
                mRightSocrePaint
            )
        } else {
            canvas?.drawText(
                mRightScoreValue,
                width / 2.0f + 5,
                drawTextHeightDatumLine.toFloat() - 2,
                mRightSocrePaint
            )
        }
    }

    /**
     * Rounds to nearest, e.g. 14 sp at scaledDensity 3 gives 42.5 then 42.
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    /**
     * Copies the list but shares its elements.
     */
    fun <T> copyOf(mutableList: List<T>): MutableList<T> {
        val arrayList = ArrayList<T>()
        for (item in mutableList) {
            arrayList.add(item)
        }
        return arrayList
    }

    /**
     * Both branches create new PointF objects, so the copy is independent of item.
     */
    fun copyOf2(item: MutableList<PointF>, pos: Int): MutableList<PointF> {
        val arrayList = ArrayList<PointF>()
        for (pointItem in item) {
            if (pos == 0) {
                arrayList.add(PointF(pointItem.x, pointItem.y))
            } else {
                arrayList.add(PointF(pointItem.x, pointItem.y))
            }
        }
        return arrayList
    }

    override fun onAnimationStart(animation: Animator?) {}
    /**
     * Digit columns and the slide each end here once before the reverse scroll starts.
     */
    override fun onAnimationEnd(animator: Animator?) {
        endAnimateLength++
        if (endAnimateLength == numberList.size) {
            horOffsetAnimate.start()
        } else if (endAnimateLength > numberList.size && endAnimateLength <= 999) {
            isFirst = false
            iAnimateEndListener?.onAnimateEnd()
            postDelayed(object : Runnable {
                override fun run() {
                    // Set before the reverse animators start so their ends (1000 and up) match
                    // neither branch.
                    endAnimateLength = 999
                    val str4 = tempScore
                    for ((index, valueAnimator) in valueAnimateList.withIndex()) {
                        val animator = valueAnimator
                        animator.duration = 850
                        animator.interpolator = LinearInterpolator()
                        // speedArray holds each column's target, so deltas are negative and the
                        // digits scroll back down to the start value.
                        animator.setFloatValues(
                            findNumberListIndex(index, str4[index].toString()).toFloat() * qheight,
                            0f
                        )
                        animator.startDelay = 500
                        animator.start()
                    }
                }
            }, 1000)
        }
    }

    override fun onAnimationCancel(animator: Animator?) {}
    override fun onAnimationRepeat(animator: Animator?) {}
    /**
     * Right color goes straight onto its paint; left is kept in the field too.
     */
    fun setTextColor(left: Int, right: Int) {
        mRightSocrePaint.color = right
        mLeftScoreTextColor = left
        mLeftScorePaint.color = left
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After 2.1 s, setScore stops animating even if no animation has run.
        postDelayed(object : Runnable {
            override fun run() {
                isFirst = false
            }
        }, 2100)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Called once the digit scroll and horizontal slide have both finished.
     */
    interface IAnimateEndListener {
        fun onAnimateEnd()
    }

    companion object {
        /**
         * Runs once when the companion is first initialized.
         */
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }
}
