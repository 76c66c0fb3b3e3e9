/*
 * Rotates AI hint entries in a TextSwitcher whose TextViews come from makeView. setDataList stops
 * any running rotation and replaces the hints. startScroll runs a Timer task that, on the UI
 * thread, reports the current hint and its index to the OnAIHintTextListener and advances num. The
 * tick never changes the switcher's own text; that happens only through setTextStr.
 */
package com.alibaba.wireless.detail.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

import com.alibaba.wireless.detail.netdata.FloatHintTextList
import com.alibaba.wireless.util.DisplayUtil

import java.util.Timer
import java.util.TimerTask

class AiFloatTextSwitcher @JvmOverloads constructor(
    private val mContext: Context,
    attributeSet: AttributeSet? = null
) : TextSwitcher(mContext, attributeSet), ViewSwitcher.ViewFactory {
    /**
     * Read by the timer task with num modulo its size, so while it is empty each tick does
     * nothing.
     */
    val dataList: MutableList<FloatHintTextList> = mutableListOf()
    private var timer: Timer? = null

    /**
     * Keeps a second task from being scheduled on the same timer while one is running.
     */
    private var isStart = false
    /**
     * Only grows and is never reset by setDataList. With 3 hints, num 4 maps to index 1.
     */
    var num = 0
    var mListener: OnAIHintTextListener? = null

    interface OnAIHintTextListener {
        fun onAIHintText(hintText: String?, index: Int?)
    }

    init {
        this.setFactory(this)
    }

    fun setAIHintTextChangeListener(mListener2: OnAIHintTextListener?) {
        this.mListener = mListener2
    }

    override fun makeView(): View {
        val textView = TextView(this.context)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.maxLines = 1
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dipToPixel(14f).toFloat())
        textView.setTextColor(Color.parseColor("#111111"))
        textView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        textView.setPadding(DisplayUtil.dipToPixel(10f), 0, 0, 0)
        return textView
    }

    fun setDataList(theData: List<FloatHintTextList>) {
        // A new list does not rotate until startScroll is called again.
        stopScroll()
        dataList.clear()
        dataList.addAll(theData)
    }


    /**
     * The first tick fires at once (delay 0), then every intervalTime ms. The constructor's
     * context must be an Activity, since each tick goes through runOnUiThread.
     */
    fun startScroll(intervalTime: Long = 3000L) {
        if (this.timer == null) {
            this.timer = Timer()
        }
        if (!this.isStart) {
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    (mContext as Activity).runOnUiThread {
                        if (dataList.size > 0) {
                            // This index is read before num++, so the reported hint and
                            // currentPosition name the same entry.
                            val hintText = dataList[num % dataList.size].hintText
                            val listener = mListener
                            listener?.onAIHintText(
                                hintText,
                                currentPosition
                            )
                            num++
                        }
                    }
                }
            }, 0, intervalTime)
            this.isStart = true
        }
    }

    fun setTextStr(charSequenceStr: String?) {
        this.setText(charSequenceStr)
    }

    fun stopScroll() {
        timer?.cancel()
        this.timer = null
        // allow the next startScroll to schedule on a fresh timer
        this.isStart = false
    }

    val currentPosition: Int
        get() {
            return if (dataList.size > 0) {
                num % dataList.size
            } else -1
        }

}
