/*
 * Draws a circular check mark, either an unchecked ringed circle or a filled checked badge that
 * can show a selection number. The init block reads styled attributes into paints, radius and
 * display type, and onMeasure keeps the view square. setChecked, setNumber and setEnabled only
 * change state and invalidate. onDraw reads that state each frame: it draws the checked drawable
 * with a centred number, or the unchecked fill plus stroke, and applies half alpha while disabled.
 * toggle and setNumberWithAnimation add a short scale bounce.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

import com.alibaba.wireless.R

import kotlin.math.max

/**
 *
 * 自定义CheckBox
 */
class CheckableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), Checkable {

    companion object {

        const val TYPE_NORMAL = 0

        const val TYPE_NUMBER = 1

        private const val DEFAULT_VIEW_SIZE = 30

        const val DEFAULT_TEXT_SIZE = 14

        const val DEFAULT_RADIUS = 10

        private const val DEFAULT_STROKE_WIDTH = 1.5f

        /**
         * Only an EXACTLY spec is honoured. AT_MOST and UNSPECIFIED both fall back to defaultSize,
         * even when the parent limit is smaller.
         */
        fun resolveSize(defaultSize: Int, measureSpec: Int): Int {
            val mode = MeasureSpec.getMode(measureSpec)
            val size = MeasureSpec.getSize(measureSpec)
            return if (mode == MeasureSpec.EXACTLY) size else defaultSize
        }
    }


    /**
     * 屏幕密度
     */
    private val mDensity = context.resources.displayMetrics.density

    private val mStrokePaint: Paint

    private val mDefaultBgPaint: Paint

    private val mTextPaint: TextPaint

    //是否选中
    private var mChecked = false

    // 是否可用
    private var mEnabled = true

    //默认选中图片
    private val mCheckedBgDrawable: Drawable?

    //半径
    private val mRadius: Int

    //真正展示的类型
    private var mType: Int

    //是否绘制右侧图标
    private val mIsDrawRightIcon: Boolean

    /**
     * -1 means there is no number to draw, and unchecking resets it to this value.
     */
    private var mNumber: Int = -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultSize: Int = (mDensity * DEFAULT_VIEW_SIZE).toInt()
        // Takes the larger side so the view is square. For example, at density 3 the default is 90
        // px, so an exact width of 120 with an AT_MOST height gives 120 by 120.
        val measureSize = max(
            Companion.resolveSize(defaultSize, widthMeasureSpec).toDouble(),
            Companion.resolveSize(defaultSize, heightMeasureSpec).toDouble()
        ).toInt()
        setMeasuredDimension(measureSize, measureSize)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = this.width / 2
        val y = this.height / 2
        if (mChecked) {
            // The drawable is bounded to a square of side twice mRadius, centred on the view.
            mCheckedBgDrawable?.bounds =
                Rect(x - mRadius, y - mRadius, x + mRadius, y + mRadius)
            mCheckedBgDrawable?.draw(canvas)
            // Numbers appear only for TYPE_NUMBER, and only once setNumber has given a value.
            if (mType == TYPE_NUMBER && mNumber != -1) {
                //画数字
                val str = mNumber.toString()
                canvas.drawText(
                    str,
                    ((this.width - mTextPaint.measureText(str)).toInt() / 2).toFloat(),
                    ((this.height - mTextPaint.descent() - mTextPaint.ascent()).toInt() / 2).toFloat(),
                    mTextPaint
                )
                canvas.save()
            }
        } else {
            canvas.drawCircle(x.toFloat(), y.toFloat(), mRadius.toFloat(), mDefaultBgPaint)
            canvas.drawCircle(x.toFloat(), y.toFloat(), mRadius.toFloat(), mStrokePaint)
        }

        // Dimming is applied at draw time, so a setEnabled change shows up after its invalidate.
        alpha = if (!mEnabled) {
            0.5f
        } else 1f

    }

    override fun setChecked(checked: Boolean) {
        if (mChecked != checked) {
            mChecked = checked
            invalidate()
        }

        // Runs even when the state did not change, so unchecking always clears the number.
        if (!checked) {
            mNumber = -1
        }
    }

    override fun isChecked() = mChecked

    override fun toggle() {
        setChecked(!mChecked)
        // Only a change to checked bounces; unchecking is silent.
        if (mChecked)
            triggerBubbleAnimation()
    }

    override fun setEnabled(enabled: Boolean) {
        if (mEnabled != enabled) {
            mEnabled = enabled
            invalidate()
        }
    }

    /**
     *  弹跳动效
     */
    private fun triggerBubbleAnimation() {
        // Fourteen keyframes spread over 250 ms grow the view from half size past full to 1.3,
        // then settle it back to 1.0.
        val scales = floatArrayOf(0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", *scales),
                ObjectAnimator.ofFloat(this, "scaleY", *scales)
        )
        animatorSet.duration = 250
        animatorSet.start()
    }

    fun setNumber(number: Int) {
        if (mNumber != number) {
            // Setting a number also marks the view checked, but the redraw only happens when the
            // number differs from the current one.
            mChecked = true
            mNumber = number
            invalidate()
        }
    }

    fun setNumberWithAnimation(number: Int) {
        setNumber(number)
        triggerBubbleAnimation()
    }

    /**
     * 初始化界面
     * @param context 上下文
     * @param attrs 属性对象
     */
    init {
        val titleColorId = R.styleable.CheckableView_piso_borderColor
        val titleWidthId = R.styleable.CheckableView_piso_borderWidth
        val radiusId = R.styleable.CheckableView_piso_radius
        val typeId = R.styleable.CheckableView_piso_type
        val textSizeId = R.styleable.CheckableView_textSize
        val textColorId = R.styleable.CheckableView_textColor
        val checkedBgColorId = R.styleable.CheckableView_checkedbgColor
        val unCheckedBgColorId = R.styleable.CheckableView_unCheckbgColor

        val bgDrawableId = R.styleable.CheckableView_draw_right_icon
        //加载参数
        val array =
                context.obtainStyledAttributes(attrs, R.styleable.CheckableView)
        // Every fallback is scaled by mDensity. For example, at density 2 the stroke is 3 px, the
        // radius 20 px and the text 28 px.
        val borderColor = array.getColor(titleColorId, Color.WHITE)
        val borderWidth =
                array.getDimensionPixelOffset(titleWidthId, (DEFAULT_STROKE_WIDTH * mDensity).toInt())
                        .toFloat()
        mRadius = array.getDimensionPixelOffset(radiusId, (DEFAULT_RADIUS * mDensity).toInt())
        mType = array.getInt(typeId, TYPE_NORMAL)

        //字体大小
        val textSize: Int = array.getDimensionPixelSize(textSizeId, (DEFAULT_TEXT_SIZE * mDensity).toInt())
        //字体颜色
        val textColor: Int = array.getColor(textColorId, Color.WHITE)

        //选中状态的背景颜色
        val checkedBgColor: Int = array.getColor(checkedBgColorId, Color.parseColor("#ff5000"))

        //未选中状态的背景颜色
        val unCheckedBgColor: Int = array.getColor(unCheckedBgColorId, Color.parseColor("#66000000"))

        // True when the attribute is absent or 0.
        mIsDrawRightIcon = array.getInt(bgDrawableId,0) == 0

        // The TypedArray is recycled only after its last read, since every value has already been
        // copied into locals above.
        array.recycle()
        //边框颜色
        mStrokePaint = Paint()
        mStrokePaint.isAntiAlias = true
        mStrokePaint.isDither = true
        mStrokePaint.style = Paint.Style.STROKE
        mStrokePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        mStrokePaint.strokeWidth = borderWidth
        mStrokePaint.color = borderColor

        mDefaultBgPaint = Paint()
        mDefaultBgPaint.isAntiAlias = true
        mDefaultBgPaint.isDither = true
        mDefaultBgPaint.style = Paint.Style.FILL
        mDefaultBgPaint.color = unCheckedBgColor

        val mCheckedBgPaint = Paint()
        mCheckedBgPaint.isAntiAlias = true
        mCheckedBgPaint.style = Paint.Style.FILL
        mCheckedBgPaint.color = checkedBgColor
        mCheckedBgPaint.isDither = true


        mTextPaint = TextPaint()
        mTextPaint.isAntiAlias = true
        mTextPaint.color = textColor
        mTextPaint.textSize = textSize.toFloat()

        // Resolved against the current theme, and drawn for the checked state in place of a paint.
        mCheckedBgDrawable = context.resources.getDrawable(
            R.drawable.bg_album_item_checked,
                context.theme
        )
    }

}
