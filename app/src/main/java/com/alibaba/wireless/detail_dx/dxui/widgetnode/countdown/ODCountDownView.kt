/*
 * Shows a title and a remaining time as two-digit hour, minute and second boxes, and drives its
 * own one-second tick. The first setData call anchors the countdown: it stores the remaining
 * seconds in mOriginalData and the wall-clock time in mFirstSetTime. Each later call works out the
 * remaining time from the whole seconds elapsed since then. When a listener is set and time
 * remains, setData queues a START_COUNT message on SafeHandler one second ahead. The handler calls
 * setData again, so the loop repeats until the remaining time reaches zero or stopCountDown
 * removes the pending message. All three constructors run init, so the styling setters can be used
 * right after construction.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.countdown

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
import com.alibaba.wireless.util.DisplayUtil
import com.taobao.android.dinamic.property.ScreenTool
import java.lang.ref.WeakReference

class ODCountDownView : LinearLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    var STYLE_LIGHT: Int = 0
        private set
    val STYLE_DARK: Int = 1

    private var mHour1 : TextView? = null
    private var mHour2 : TextView? = null
    private var mMinute1 : TextView? = null
    private var mMinute2 : TextView? = null
    private var mSecond1 : TextView? = null
    private var mSecond2 : TextView? = null
    private var mMaohao1: TextView? = null
    private var mMaohao2: TextView? = null
    private var mHour: Int = 0
    private var mMinute: Int = 0
    private var mSecond: Int = 0
    private var mDay: Int = 0
    /**
     * Zero means no anchor yet. setData tests it to choose between taking the time it is passed
     * and subtracting the elapsed time.
     */
    private var mFirstSetTime: Long = 0L
    /**
     * Remaining seconds at the anchor moment. It is public because SafeHandler passes it back into
     * setData, where the argument is ignored once an anchor exists.
     */
    var mOriginalData: Long = 0L

    private var titleTv : TextView? = null
    private var mOnCountDown: CountDownListener? = null

    /**
     * The handler reaches this view only through a weak reference.
     */
    private val mHandler: SafeHandler = SafeHandler(WeakReference(this))

    private fun init() {
        orientation = HORIZONTAL
        setVerticalGravity(Gravity.CENTER)
        setHorizontalGravity(Gravity.RIGHT)
        // Inflates the layout into this view. The lookups below depend on that, and each cast
        // throws if an id is missing or has another view type.
        inflate(context, R.layout.cbu_detail_new_count_down_widget_24v1, this)

        val liner_hour : RoundLinearLayout = findViewById<View>(R.id.hour_contain) as RoundLinearLayout
        val liner_minute : RoundLinearLayout = findViewById<View>(R.id.minute_contain) as RoundLinearLayout
        val liner_second : RoundLinearLayout = findViewById<View>(R.id.second_contain) as RoundLinearLayout

        liner_hour.setRadius(4)
        liner_minute.setRadius(4)
        liner_second.setRadius(4)

        titleTv = findViewById<View>(R.id.title) as TextView
        mHour1 = findViewById<View>(R.id.hour_first) as TextView
        mHour2 = findViewById<View>(R.id.hour_second) as TextView
        mMinute1 = findViewById<View>(R.id.minute_first) as TextView
        mMinute2 = findViewById<View>(R.id.minute_second) as TextView
        mSecond1 = findViewById<View>(R.id.second_first) as TextView
        mSecond2 = findViewById<View>(R.id.second_second) as TextView
        mMaohao1 = findViewById<View>(R.id.maohao1) as TextView
        mMaohao2 = findViewById<View>(R.id.maohao2) as TextView
    }

    fun setCountdownTextColor(colorStr: String?) {
        if (!TextUtils.isEmpty(colorStr)) {
            // Null or empty strings are skipped. A string that parseColor cannot read throws an
            // IllegalArgumentException. The colon views are not recolored here.
            var color: Int = Color.parseColor(colorStr)
            titleTv!!.setTextColor(color)
            mHour1!!.setTextColor(color)
            mHour2!!.setTextColor(color)
            mMinute1!!.setTextColor(color)
            mMinute2!!.setTextColor(color)
            mSecond1!!.setTextColor(color)
            mSecond2!!.setTextColor(color)
        }
    }

    fun setCountdownTextBackground(colorStr: String?) {
        if (!TextUtils.isEmpty(colorStr)) {
            var color: Int = Color.parseColor(colorStr)
            mHour1!!.setBackgroundColor(color)
            mHour2!!.setBackgroundColor(color)
            mMinute1!!.setBackgroundColor(color)
            mMinute2!!.setBackgroundColor(color)
            mSecond1!!.setBackgroundColor(color)
            mSecond2!!.setBackgroundColor(color)
        }
    }

    fun setTitleTextSize(textSize: Int) {
        // The size is in raw pixels, not sp.
        titleTv!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    fun setCountdownTextSize(textSize: Int) {
        mHour1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        mHour2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        mMinute1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        mMinute2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        mSecond1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        mSecond2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        mMaohao1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        mMaohao2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        // Replaces the parent's height spec, so the view is always exactly 20dp tall.
        heightMeasureSpec =
            MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(20f), MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setFirstSetTime(time: Long){
        mFirstSetTime = time
    }

    fun setOriginalTime(time: Long){
        // Converts milliseconds to seconds. If no anchor exists yet, the next setData call
        // overwrites this value.
        mOriginalData = time/1000
    }

    fun setTitle(title: String?){
        titleTv!!.text = title
    }

    /**
     * Takes the remaining time in milliseconds; after the first call the remaining
     * seconds are derived from the time elapsed since then.
     */
    fun setData(time: Long) {
        var countDownSecond = 0L

        if (mFirstSetTime == 0L) {
            // Example: setData(125000) gives 125 seconds and starts the anchor from now.
            countDownSecond = time/1000;
            mOriginalData = countDownSecond

            mFirstSetTime = System.currentTimeMillis();
        }else{
            // Integer division drops partial seconds. Example: 3.4 s after anchoring at 125, the
            // offset is 3 and the remaining time is 122.
            val offsetTotal : Long = (System.currentTimeMillis() - mFirstSetTime)/1000
            countDownSecond = mOriginalData - offsetTotal
        }

        refreshui(countDownSecond)
        if (mOnCountDown != null) {
            // At zero or below, the listener gets a final progress call, then onFinish, and any
            // pending tick is removed.
            if (countDownSecond <= 0) {
                mOnCountDown!!.onCountDownProcess(mOriginalData,countDownSecond)
                mOnCountDown!!.onFinish()
                stopCountDown()
            } else {
                mOnCountDown!!.onCountDownProcess(mOriginalData,countDownSecond)
                // This reschedules the next tick only when a listener is set; without one, the
                // view refreshes once and does not tick.
                startCountDown()
            }
        }
    }

    fun setTextSize(fontSize: String?){
        if (!TextUtils.isEmpty(fontSize)) {
            // getPx is given -1 as its fallback, so a result of -1 selects the 11sp default below.
            val px = ScreenTool.getPx(AppUtil.getApplication(), fontSize, -1)
            if (px == -1) {
                titleTv!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                mHour1!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                mHour2!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                mMinute1!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                mMinute2!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                mSecond1!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                mSecond2!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                mMaohao1!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                mMaohao2!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
            } else {
                titleTv!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
                mHour1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
                mHour2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
                mMinute1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
                mMinute2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
                mSecond1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
                mSecond2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
                mMaohao1!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
                mMaohao2!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
            }
        }
    }

    private fun refreshui(second: Long) {
        var mutableSecond = second
        if(mutableSecond<=0L){
            // Negative remaining time is shown as 00:00:00.
            mutableSecond = 0L
        }
        // Example: 3725 seconds gives hour 1, minute (3725-3600)/60 = 2 and second 125-120 = 5,
        // shown as 01:02:05.
        mHour = mutableSecond.div(3600).toInt()
        mMinute = (mutableSecond - mHour * 3600).toInt() / 60
        mSecond = (mutableSecond - mHour * 3600 - mMinute * 60).toInt()
        // The view is hidden when 72 hours or more remain. Each field has only two digit boxes, so
        // the largest shown hour is 71.
        if(mHour >= 72){
            visibility = GONE
            stopCountDown()
        }else{
            visibility = VISIBLE
            setUIData(mHour, mHour1, true, mHour2)
            setUIData(mMinute, mMinute1, true, mMinute2)
            setUIData(mSecond, mSecond1, true, mSecond2)
        }

    }

    fun startCountDown() {
        // Clears any queued tick first, so at most one START_COUNT message is pending.
        stopCountDown()
        mHandler.sendEmptyMessageDelayed(START_COUNT, 1000)
    }

    private fun setUIData(num: Int, view1: TextView?, view1show: Boolean, view2: TextView?) {
        // Splits num into a tens digit for view1 and a units digit for view2. Example: 7 gives "0"
        // and "7" when view1show is true.
        val g: Int = num / 10
        if (g <= 0) {
            if (view1show) {
                view1!!.text = "0"
            } else {
                view1!!.visibility = INVISIBLE
            }
        } else {
            view1!!.text = "" + g
        }

        val d: Int = num % 10
        view2!!.text = "" + d
    }

    fun stopCountDown() {
        mHandler.removeMessages(START_COUNT)
    }

    fun setCountDownListener(countDown: CountDownListener?) {
        mOnCountDown = countDown
    }

    /**
     * all is the anchored total in seconds. current is the remaining seconds, and it can be zero
     * or negative on the final call.
     */
    interface CountDownListener {
        fun onCountDownProcess(all: Long, current: Long)
        fun onFinish()
    }

    companion object {
        /**
         * Message code shared with SafeHandler, which reacts only to this value.
         */
        val START_COUNT = 0
    }
}
