/*
 * Shows a countdown as two-digit hours, minutes and seconds in a horizontal row, driven by a
 * one-second message that keeps reposting itself. On its first call, setData stores the starting
 * seconds and the wall-clock time, and on later calls it works out the remaining time from the
 * time elapsed. refreshui splits that time into digits, and startCountDown posts START_COUNT so
 * that CountDownHandler calls setData again. Ticking continues only while a CountDownListener is
 * set. The styling setters dereference the views found in init, so they must run after
 * construction.
 */
package com.alibaba.wireless.detail_ng.components.countdown

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.view.RoundLinearLayout
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import ui.dimen.SystemUtil
import java.lang.ref.WeakReference

/**
 * 时分秒倒计时控件
 */

class ODCountDownView : LinearLayout {
    private var titleTv: TextView? = null

    private var mHour1: TextView? = null
    private var mHour2: TextView? = null

    private var mMinute1: TextView? = null
    private var mMinute2: TextView? = null

    private var mSecond1: TextView? = null
    private var mSecond2: TextView? = null

    private var mMaohao1: TextView? = null
    private var mMaohao2: TextView? = null

    private var mHour = 0
    private var mDay = 0
    private var mMinute = 0
    private var mSecond = 0

    private var mOnCountDown: CountDownListener? = null

    /**
     * Starting duration in seconds. It is set by the first setData or by setOriginalTime, read by
     * CountDownHandler on each tick, and reported to the listener as the original value.
     */
    var mOriginalData: Long = 0

    // 记录第一次计时器时间
    private var mFirstSetTime: Long = 0

    /**
     * Bound to the looper of the thread that constructs the view. It holds the view only weakly,
     * so a pending tick does not keep the view alive.
     */
    private val mHandler = CountDownHandler(WeakReference(this))


    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context?, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        init()

    }

    /**
     * Inflates the layout into this view and caches the title, digit and colon TextViews. The !!
     * dereferences in every setter rely on these lookups, and a missing or differently typed id
     * fails here with an exception.
     */
    private fun init() {
        val hourContain: RoundLinearLayout
        val minuteContain: RoundLinearLayout
        val secondContain: RoundLinearLayout
        orientation = LinearLayout.HORIZONTAL
        setVerticalGravity(Gravity.CENTER)
        setHorizontalGravity(Gravity.RIGHT)


        inflate(getContext(), R.layout.cbu_detail_new_count_down_widget_24v1, this)

        hourContain = findViewById<View>(R.id.hour_contain) as RoundLinearLayout
        minuteContain = findViewById<View>(R.id.minute_contain) as RoundLinearLayout
        secondContain = findViewById<View>(R.id.second_contain) as RoundLinearLayout

        hourContain.setRadius(4)
        minuteContain.setRadius(4)
        secondContain.setRadius(4)

        titleTv = findViewById<View>(R.id.title) as TextView

        mHour1 = (findViewById<View>(R.id.hour_first) as TextView)
        mHour2 = (findViewById<View>(R.id.hour_second) as TextView)

        mMinute1 = (findViewById<View>(R.id.minute_first) as TextView)
        mMinute2 = (findViewById<View>(R.id.minute_second) as TextView)

        mSecond1 = (findViewById<View>(R.id.second_first) as TextView)
        mSecond2 = (findViewById<View>(R.id.second_second) as TextView)

        mMaohao1 = (findViewById<View>(R.id.maohao1) as TextView)
        mMaohao2 = (findViewById<View>(R.id.maohao2) as TextView)

    }

    /**
     * Negative input is clamped to 0 for display. Example: 3725 s gives hour 3725/3600 = 1, minute
     * (3725-3600)/60 = 2 and second 3725-3600-120 = 5, shown as 01:02:05.
     */
    private fun refreshui(durationSecond: Long) {
        var durationSecondTemp = durationSecond
        if (durationSecondTemp <= 0) {
            durationSecondTemp = 0
        }
        mHour = (durationSecondTemp / 3600).toInt()
        mMinute = ((durationSecondTemp - mHour * 3600).toInt() / 60)
        mSecond = (durationSecondTemp - mHour * 3600 - mMinute * 60).toInt()
        // 仅展示小于72小时的时分秒
        if (mHour >= 72) {
            // At 72 hours or more, the whole view is hidden and the queued tick is removed instead
            // of drawing digits.
            visibility = View.GONE
            stopCountDown()
            return
        }
        visibility = View.VISIBLE
        setUIData(mHour, mHour1, true, mHour2)
        setUIData(mMinute, mMinute1, true, mMinute2)
        setUIData(mSecond, mSecond1, true, mSecond2)
    }

    /**
     * Writes the tens digit to pre and the units digit to next: 7 gives "0" and "7", and 42 gives
     * "4" and "2". Every call passes showZeroInHigh = true, so the tens digit shows 0. refreshui
     * keeps hours below 72, so the tens digit stays a single digit.
     */
    private fun setUIData(data: Int, pre: TextView?, showZeroInHigh: Boolean, next: TextView?) {
        val nextData = data / 10
        if (nextData <= 0) {
            if (showZeroInHigh) {
                pre!!.text = "0"
            } else {
                pre!!.visibility = View.INVISIBLE
            }
        } else {
            pre!!.text = "" + nextData
        }
        next!!.text = "" + data % 10
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is forced to exactly 20 dp (converted to pixels), whatever the parent's height
        // spec. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(DensityUtil2.dpToPx(20.0f), View.MeasureSpec.EXACTLY))
    }

    fun setCountDownListener(onCountDownListener: CountDownListener?) {
        mOnCountDown = onCountDownListener
    }

    /**
     * 设置倒计时数字位背景色
     */
    fun setCountdownTextBackground(color: String?) {
        // Null or empty input is skipped, and Color.parseColor throws IllegalArgumentException for
        // a string it cannot parse. Only the six digit views get the background, not the title or
        // the colons.
        if (!TextUtils.isEmpty(color)) {
            val bgColor = Color.parseColor(color)
            mHour1!!.setBackgroundColor(bgColor)
            mHour2!!.setBackgroundColor(bgColor)

            mMinute1!!.setBackgroundColor(bgColor)
            mMinute2!!.setBackgroundColor(bgColor)

            mSecond1!!.setBackgroundColor(bgColor)
            mSecond2!!.setBackgroundColor(bgColor)
        }
    }

    /**
     * 设置文本颜色
     */
    fun setCountdownTextColor(color: String?) {
        // Same parsing rules as setCountdownTextBackground. The title is included here, while the
        // colons keep their color.
        if (!TextUtils.isEmpty(color)) {
            val textColor = Color.parseColor(color)
            titleTv!!.setTextColor(textColor)
            mHour1!!.setTextColor(textColor)
            mHour2!!.setTextColor(textColor)

            mMinute1!!.setTextColor(textColor)
            mMinute2!!.setTextColor(textColor)

            mSecond1!!.setTextColor(textColor)
            mSecond2!!.setTextColor(textColor)
        }
    }

    /**
     * 设置文本大小
     */
    fun setCountdownTextSize(textSize: Int) {
        // Sizes are raw pixels. The colons are included and the title is not; setTitleTextSize
        // covers the title.
        mHour1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        mHour2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        mMinute1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        mMinute2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        mSecond1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        mSecond2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        mMaohao1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        mMaohao2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())


    }

    /**
     * 设置title文本大小
     */
    fun setTitleTextSize(textSize: Int) {
        titleTv!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    /**
     * Takes milliseconds and works in whole seconds. The first call (mFirstSetTime is 0) records
     * the duration and the current time. Later calls ignore the argument and compute the original
     * minus whole elapsed seconds, so late message delivery does not add up. Example:
     * setData(90500) stores 90, and a call 2.4 s later shows 90 - 2 = 88.
     */
    fun setData(second: Long) {
        var second = second
        second = second / 1000
        if (mFirstSetTime == 0L) {
            mOriginalData = second
            mFirstSetTime = System.currentTimeMillis()
        } else {
            val delta = (System.currentTimeMillis() - mFirstSetTime) / 1000
            second = mOriginalData - delta
        }

        refreshui(second)

        // Without a listener, the view draws once and no next tick is scheduled, so a listener
        // must be set before setData for the countdown to run.
        if (mOnCountDown == null) {
            return
        }
        // The listener gets the unclamped remaining value, which can be negative, before onFinish,
        // while the display shows 0.
        if (second <= 0) {
            mOnCountDown!!.onCountDownProcess(mOriginalData, second)
            mOnCountDown!!.onFinish()
            stopCountDown()
        } else {
            mOnCountDown!!.onCountDownProcess(mOriginalData, second)
            startCountDown()
        }
    }

    /**
     * A nonzero value makes the next setData skip first-call setup and count down from
     * mOriginalData (for example, set through setOriginalTime) relative to this timestamp, in
     * System.currentTimeMillis units. Passing 0 makes the next setData start afresh.
     */
    fun setFirstSetTime(mFirstSetTime: Long) {
        this.mFirstSetTime = mFirstSetTime
    }

    // 后台数据为毫秒
    fun setOriginalTime(ms: Long) {
        // Integer division drops the sub-second remainder, so 1999 ms becomes 1 s.
        mOriginalData = ms / 1000
    }

    fun setTitle(title: String?) {
        titleTv!!.text = title
    }

    fun setTextSize(textSize: String?) {
        if (!TextUtils.isEmpty(textSize)) {
            // parseSize is given -1 as its default. A -1 result falls back to 11 dp for the title,
            // digits and colons; any other result is applied in pixels to the same views.
            val size = SystemUtil.parseSize(AppUtil.getApplication(), textSize, -1)
            if (size == -1) {
                titleTv!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                mHour1!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                mHour2!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)

                mMinute1!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                mMinute2!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)

                mSecond1!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                mSecond2!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)

                mMaohao1!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                mMaohao2!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            } else {
                titleTv!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
                mHour1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
                mHour2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())

                mMinute1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
                mMinute2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())

                mSecond1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
                mSecond2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())

                mMaohao1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
                mMaohao2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
            }
        }
    }

    fun startCountDown() {
        // Clearing first keeps at most one START_COUNT queued, so repeated calls do not make ticks
        // fire faster.
        stopCountDown()
        mHandler.sendEmptyMessageDelayed(START_COUNT, 1000)
    }

    fun stopCountDown() {
        // Removes only queued messages; a tick already being handled still reaches setData.
        mHandler.removeMessages(START_COUNT)
    }

    interface CountDownListener {
        /**
         * Called on every tick with the starting seconds and the seconds left.
         */
        fun onCountDownProcess(original: Long, seconds: Long)

        fun onFinish()
    }

    val STYLE_LIGHT = 0
    val STYLE_DARK = 1

    companion object {

        /**
         * The what value of tick messages; CountDownHandler acts only on this value.
         */
        val START_COUNT = 0

    }

}
