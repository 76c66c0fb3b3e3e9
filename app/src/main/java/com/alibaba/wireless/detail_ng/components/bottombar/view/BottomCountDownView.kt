/*
 * Displays a countdown in hours, minutes, seconds and tenths, ticking every 100 ms through a
 * Handler message. setOriginalTime fixes a start instant and the total in tenths of a second. Each
 * tick in setData subtracts the tenths elapsed since that instant, redraws, notifies the listener
 * and posts the next tick. Pending ticks are dropped on detach and resumed on attach. Counting
 * stops at zero, or when the remaining time is 72 hours or more.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.taobao.application.common.a_2
import java.lang.ref.WeakReference

class BottomCountDownView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    var countDownTime: Long = 0
    private var mHour1: TextView? = null
    private var mHour2: TextView? = null
    private var mMaohao1: TextView? = null
    private var mMaohao2: TextView? = null
    private var mMinute1: TextView? = null
    private var mMinute2: TextView? = null
    private var mOnCountDown: CountDownListener? = null
    private var mSecond1: TextView? = null
    private var mSecond2: TextView? = null
    private var millSecondView: TextView? = null
    var START_COUNT = 0
        private set
    private var titleTv: TextView? = null
    private var viewCreateTime: Long = 0
    private var mHour = 0
    private var mMinute = 0
    private var mSecond = 0
    var STYLE_LIGHT = 0
        private set
    val STYLE_DARK = 1
    private val mHandler =
        Handler(CountDownMessageHandler(this))
    private var mResumeOnAttach = false

    inner class CountDownMessageHandler(countDownView: BottomCountDownView) : Handler.Callback {
        @JvmField
        val viewRef = WeakReference(countDownView)
        /**
         * START_COUNT is the only code ever posted, and each message triggers setData, which
         * schedules the following tick.
         */
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == START_COUNT) {
                val countDownView = viewRef.get()
                countDownView?.setData(countDownView.countDownTime)
            }
            return false
        }
    }

    private fun init() {
        orientation = HORIZONTAL
        setVerticalGravity(Gravity.CENTER)
        inflate(
            context,
            R.layout.od_ng_bottom_count_down_view,
            this
        )
        titleTv = findViewById<TextView>(R.id.title)
        mHour1 = findViewById<TextView>(R.id.hour_first)
        mHour2 = findViewById<TextView>(R.id.hour_second)
        mMinute1 = findViewById<TextView>(R.id.minute_first)
        mMinute2 = findViewById<TextView>(R.id.minute_second)
        mSecond1 = findViewById<TextView>(R.id.second_first)
        mSecond2 = findViewById<TextView>(R.id.second_second)
        millSecondView = findViewById<TextView>(R.id.second_mill)
        mMaohao1 = findViewById<TextView>(R.id.maohao1)
        mMaohao2 = findViewById<TextView>(R.id.maohao2)
    }

    // time is given in tenths of a second
    private fun refreshUI(time: Long) {
        var time = time
        if (time < 0) {
            time = 0
        }
        // Example: 1250 tenths gives msec 0 and sec 125, so 0 hours, min 125, 2 minutes and 5
        // seconds, shown as 00:02:05.0.
        val msec = (time % 10).toInt()
        val sec = time / 10
        mHour = (sec / (60 * 60)).toInt()
        val min = sec - mHour * 60 * 60
        mMinute = (min / 60).toInt()
        mSecond = (min - mMinute * 60).toInt()
        // At 72 hours or more the view hides itself and cancels ticking instead of showing a
        // value.
        if (mHour >= 72) {
            visibility = GONE
            stopCountDown()
            return
        }
        setUIData(mHour, mHour1, mHour2)
        setUIData(mMinute, mMinute1, mMinute2)
        setUIData(mSecond, mSecond1, mSecond2)
        millSecondView?.text = ".$msec"
    }

    private fun setUIData(data: Int, view1: TextView?, view2: TextView?) {
        // Writes the value as two digits, tens then ones: 5 becomes 0 and 5, and 47 becomes 4 and
        // 7. Hours stay below 72 here, so two digits are enough.
        if (data / 10 <= 0) {
            view1!!.text = "0"
        } else {
            view1!!.text = "" + data / 10
        }
        view2!!.text = "" + data % 10
    }

    private fun startCountDown() {
        stopCountDown()

        // Ticks are only posted for an Activity context that is still live; a finishing or
        // destroyed Activity also drops the listener.
        if (context !is Activity) {
            return
        }
        if (((context) as Activity).isFinishing) {
            mOnCountDown = null
            return
        }
        if ((context as Activity).isDestroyed) {
            mOnCountDown = null
            return
        }
        mHandler.sendEmptyMessageDelayed(START_COUNT, 100)
    }

    private fun stopCountDown() {
        mHandler.removeMessages(START_COUNT)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A queued tick means the countdown was running, so it is resumed on the next attach.
        if (mHandler.hasMessages(START_COUNT)) {
            mResumeOnAttach = true
        }
        stopCountDown()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mResumeOnAttach) {
            mResumeOnAttach = false
            startCountDown()
        }
    }

    fun setCountDownListener(onCountDown: CountDownListener?) {
        mOnCountDown = onCountDown
    }

    interface CountDownListener {
        fun onCountDownProcess(totalTime: Long, currentTime: Long)
        fun onFinish()
    }

    fun setData(countDownTime: Long) {
        this.countDownTime = countDownTime
        // Elapsed time is measured from viewCreateTime, not from the last tick, so late ticks do
        // not add drift; dividing milliseconds by 100 gives tenths.
        val process = (System.currentTimeMillis() - viewCreateTime) / 100
        val ctime = this.countDownTime - process
        refreshUI(ctime)
        // Ticking continues only while a listener is set; without one, the display is refreshed
        // once.
        if (mOnCountDown != null) {
            if (ctime <= 0) {
                val activity = a_2.f()
                mOnCountDown!!.onCountDownProcess(this.countDownTime, ctime)
                // onFinish fires only when this view's context is the object returned by a_2.f();
                // progress is reported in either case.
                if (context == activity) {
                    mOnCountDown!!.onFinish()
                }
                stopCountDown()
                return
            }
            mOnCountDown!!.onCountDownProcess(this.countDownTime, ctime)
            startCountDown()
        }
    }

    fun setOriginalTime(originalTime: Long) {
        viewCreateTime = System.currentTimeMillis()
        // originalTime is an end instant in milliseconds, and the time left is stored in tenths:
        // an end 125000 ms ahead gives 1250.
        countDownTime = (originalTime - System.currentTimeMillis()) / 100
        setData(countDownTime)
    }

    fun setTitle(title: String?) {
        titleTv!!.text = title
    }

    /**
     * This block comes last so that every property, mHandler included, is initialised before the
     * layout is inflated.
     */
    init {
        init()
    }
}
