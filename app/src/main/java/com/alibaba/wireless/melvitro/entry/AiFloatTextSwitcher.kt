/*
 * A TextSwitcher that keeps a list of hint items and a java.util.Timer which drives their
 * rotation. startScroll schedules a HintScrollTask, which on each tick reads dataList, num and
 * mListener back from this view, tells the listener the current hint and advances the counter.
 * setDataList and stopScroll cancel the timer. The shown text changes only when a caller passes it
 * to setTextStr.
 */
package com.alibaba.wireless.melvitro.entry

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

import com.alibaba.wireless.util.DensityUtil2

import java.util.Timer

class AiFloatTextSwitcher : TextSwitcher, ViewSwitcher.ViewFactory
{
    private val baseContext: Context
    private val items: MutableList<FloatHintTextList>
    private var listener: OnAIHintTextListener? = null
    // Raw tick counter that only grows or is set through setNum; readers wrap it with modulo the
    // list size.
    private var index = 0
    private var timer: Timer? = null
    private var isStart = false

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        items = mutableListOf()
        baseContext = context
        setFactory(this)
    }

    val currentPosition: Int get() {
        // With 3 items and index 7, the position is 7 % 3 = 1; an empty list gives -1.
        return if (items.size > 0) index % items.size else -1
    }

    val dataList: List<FloatHintTextList> get() {
        return items
    }

    val mContext: Context get() {
        return baseContext
    }

    val mListener: OnAIHintTextListener? get() {
        return listener
    }

    val num: Int get() {
        return index
    }

    // ViewSwitcher calls this for its child views: one-line, end-ellipsized, bold text sized at
    // 13dp in pixels.
    override fun makeView(): View? {
        val textView = TextView(getContext())
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.maxLines = 1
        textView.setTextColor(Color.parseColor("#DE000000"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dipToPixel(13f).toFloat())
        textView.typeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD)
        textView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        return textView
    }

    fun onDestroy() {
        stopScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setAIHintTextChangeListener(listener: OnAIHintTextListener?) {
        this.listener = listener
    }

    fun setDataList(theData: List<FloatHintTextList>) {
        // Stops the timer before replacing the items, so a tick never reads a half-filled list;
        // index is kept, so the rotation resumes at index modulo the new size.
        this.stopScroll()
        items.clear()
        items.addAll(theData)
    }

    fun setMListener(_listener: OnAIHintTextListener?) {
        this.listener = _listener
    }

    fun setNum(_index: Int) {
        this.index = _index
    }

    fun setTextStr(title: String?, spanned: SpannableStringBuilder?) {
        // A non-empty spanned text wins over the plain title, which may be null.
        if(spanned != null && spanned.length > 0){
            setText(spanned as CharSequence)
        }
        else{
            setText(title)
        }
    }

    fun startScroll(delay: Long) {
        if (this.timer == null) {
            this.timer = Timer()
        }
        // isStart stops a second task from being scheduled; the first tick runs at once, then one
        // every delay milliseconds.
        if (!this.isStart) {
            this.timer?.schedule(HintScrollTask(this), 0, delay)
            this.isStart = true
        }
    }

    fun stopScroll() {
        // A cancelled Timer cannot schedule again, so it is dropped and startScroll builds a new
        // one.
        this.timer?.cancel()
        this.timer = null
        this.isStart = false
    }

    interface OnAIHintTextListener {
        fun onAIHintText(hintText: String?, index: Int?)
    }
}
