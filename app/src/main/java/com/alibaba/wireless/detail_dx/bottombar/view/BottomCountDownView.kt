/*
 * Shows a countdown as two-digit hours, minutes and seconds plus a tenths digit, redrawn every 100
 * ms until it reaches zero. setOriginalTime turns a target epoch time in milliseconds into tenths
 * of a second remaining and records when that happened. setData recomputes what is left from the
 * wall clock, redraws through refreshUI, tells the listener, and either posts the next tick or
 * stops. Ticks are Handler messages whose callback holds this view weakly and calls setData again
 * with the stored countDownTime. Ticking only continues while a listener is set and the context is
 * a live Activity.
 */
package com.alibaba.wireless.detail_dx.bottombar.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.taobao.application.common.ApmManager
import java.lang.ref.WeakReference

class BottomCountDownView : LinearLayout {
    private var mHour1: TextView? = null
    private var mHour2: TextView? = null
    private var mMinute1: TextView? = null
    private var mMinute2: TextView? = null
    private var mSecond1: TextView? = null
    private var mSecond2: TextView? = null

    private var titleTv: TextView? = null

    private var millSecondView: TextView? = null
    private var mMaohao1: TextView? = null
    private var mMaohao2: TextView? = null

    /**
     * Used as the `what` code of tick messages, so stopCountDown can remove exactly those
     * messages.
     */
    var START_COUNT: Int = 0
        private set

    var STYLE_LIGHT: Int = 0
        private set

    val STYLE_DARK: Int = 1

    private var mSecond = 0

    private var mMinute = 0

    private var mHour = 0

    /**
     * Wall-clock milliseconds at the last setOriginalTime call; setData measures elapsed time
     * against it, so setOriginalTime must come first.
     */
    private var viewCreateTime: Long = 0
    private var mOnCountDown: CountDownListener? = null

    constructor(context: Context?) : super(context) {
       init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
       init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        orientation = HORIZONTAL
        setVerticalGravity(Gravity.CENTER)
        View.inflate(getContext(), R.layout.offer_detail_bottom_count_down_view, this)

        titleTv = findViewById(R.id.title)
        mHour1 = findViewById(R.id.hour_first)
        mHour2 = findViewById(R.id.hour_second)
        mMinute1 = findViewById(R.id.minute_first)
        mMinute2 = findViewById(R.id.minute_second)
        mSecond1 = findViewById(R.id.second_first)
        mSecond2 = findViewById(R.id.second_second)

        millSecondView = findViewById(R.id.second_mill)
        mMaohao1 = findViewById(R.id.maohao1)
        mMaohao2 = findViewById(R.id.maohao2)
    }

    fun setOriginalTime(originTime: Long) {
        viewCreateTime = System.currentTimeMillis()
        // Remaining time in tenths of a second, e.g. a target 5000 ms ahead gives 50.
        countDownTime = (originTime - System.currentTimeMillis()) / 100L
        setData(countDownTime)
    }

    fun setTitle(title: String?) {
        titleTv!!.setText(title)
    }

    /**
     * Tenths remaining as of viewCreateTime. Each tick passes this same value back in, and the
     * elapsed time is recomputed from the clock, so a late tick does not make the display drift.
     */
    var countDownTime: Long = 0

    fun setData(originTime: Long) {
        this.countDownTime = originTime
        val localTime = System.currentTimeMillis()
        // Elapsed tenths since setOriginalTime, e.g. 2350 ms later gives 23, so 50 becomes 27
        // remaining.
        val currentTime = (localTime - viewCreateTime) / 100L
        val remain = countDownTime - currentTime
        refreshUI(remain)
        // Without a listener the view draws once and never schedules a tick.
        if (mOnCountDown != null) {
            if (remain <= 0L) {
                val topActivity = ApmManager.getTopActivity()
                mOnCountDown!!.onCountDownProcess(countDownTime, remain)
                // onCountDownProcess always fires, but onFinish fires only if this view's context
                // is the activity ApmManager reports as topmost.
                if (context == topActivity) {
                    mOnCountDown!!.onFinish()
                }
                stopCountDown()
            } else {
                mOnCountDown!!.onCountDownProcess(countDownTime, remain)
                startCountDown()
            }
        }
    }

    // currentTime is in tenths of a second
    private fun refreshUI(currentTime: Long) {
        // Negative remaining time is clamped to zero so the display stops at 00:00:00.0.
        var data = currentTime
        if (data <= 0) {
            data = 0
        }
        val mill = (data % 10L).toInt()

        data /= 10L

        // Example: 37265 tenths gives mill 5 and 3726 s, then hour 1, 126 s left, minute 2, second
        // 6, shown as 01:02:06.5.
        mHour = (data / HOUR).toInt()
        data -= (mHour * HOUR).toLong()

        mMinute = (data / MINUTE).toInt()
        data -= (mMinute * MINUTE).toLong()

        mSecond = (data).toInt()

        // At 72 hours or more the view hides itself and stops ticking; nothing here makes it
        // visible again.
        if (mHour >= 72) {
            visibility = GONE
            stopCountDown()
            return
        }
        setUIData(mHour, mHour1, mHour2)
        setUIData(mMinute, mMinute1, mMinute2)
        setUIData(mSecond, mSecond1, mSecond2)

        if (millSecondView != null) {
            millSecondView!!.text = ".$mill"
        }
    }

    private fun startCountDown() {
        // Clearing pending ticks first keeps at most one tick message queued.
        stopCountDown()
        // A non-Activity context never ticks, so the view shows a single static value.
        if (context !is Activity) {
            return
        }
        val activity = context as Activity
        if (activity.isFinishing || activity.isDestroyed) {
            // Dropping the listener also stops future setData calls from scheduling ticks.
            mOnCountDown = null
            return
        }
        mHandler.sendEmptyMessageDelayed(START_COUNT, 100)
    }

    /**
     * Splits a 0–99 value into tens and ones digits, e.g. 7 gives "0" and "7". Hours stay below
     * 72, so two digits are enough.
     */
    private fun setUIData(num: Int, viewFirst: TextView?, viewSecond: TextView?) {
        val data = num / 10
        if (data <= 0) {
            viewFirst!!.text = "0"
        } else {
            viewFirst!!.text = "" + data
        }
        val reminder = num % 10
        viewSecond!!.text = "" + reminder
    }

    private fun stopCountDown() {
        mHandler.removeMessages(START_COUNT)
    }


    /**
     * Built without an explicit Looper, so messages run on the looper of the thread that
     * constructs the view.
     */
    private val mHandler: Handler = Handler(CustomHandlerCallback(this))

    class CustomHandlerCallback(countDownView: BottomCountDownView) :
        Handler.Callback {
        // A weak reference lets a queued tick message not keep a discarded view alive.
        private val countDownViewRef: WeakReference<BottomCountDownView>

        init {
            this.countDownViewRef =
                WeakReference<BottomCountDownView>(countDownView)
        }

        override fun handleMessage(msg: Message): Boolean {
            val bottomCountDownView = countDownViewRef.get()
            if (bottomCountDownView != null && msg.what == bottomCountDownView.START_COUNT) {
                run {
                    bottomCountDownView.setData(bottomCountDownView.countDownTime)
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false
        }
    }

    fun setCountDownListener(countDown: CountDownListener?) {
        this.mOnCountDown = countDown
    }

    interface CountDownListener {
        /**
         * `all` is the stored total in tenths; `current` is the tenths remaining and may be zero
         * or negative.
         */
        fun onCountDownProcess(all: Long, current: Long)
        fun onFinish()
    }


    companion object {
        /**
         * Seconds per minute and per hour, applied after the tenths have been divided out.
         */
        private const val MINUTE = 60

        private const val HOUR = 3600
    }

}
