/*
 * Shows a full-screen guide overlay that counts down and removes itself. attach() adds the view to
 * the decor view of the window of the activity from a_2.f(). Being attached runs the first
 * countDown() step, which reschedules itself every second on Handler_.b() until the count reaches
 * zero and then calls dismiss(). A tap on the inflated layout dismisses it early.
 */
package com.alibaba.wireless.newdetailv3.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.Handler_
import com.taobao.application.common.a_2

class NewDFirstGuideView(context: Context) : FrameLayout(context) {

    private var countDown = DURATION
    private val countDownView by lazy {
        root.findViewById<View>(R.id.guid_countdown) as? TextView
    }

    /**
     * Inflates the layout into this view on first access and makes any tap on it dismiss the
     * overlay; countDownView's first read is what triggers this.
     */
    private val root by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_new_d_first_guide, this, true)
        view.setOnClickListener {
            dismiss()
        }
        view
    }

    private val countDownTask = Runnable {
        countDown()
    }

    private fun countDown() {
        // Ends the loop once the view is detached, so a task still pending after dismiss() changes
        // nothing.
        if (!isAttachedToWindow){
            return
        }
        // Starting from 4, the call on attach shows "3s", the next two show "2s" and "1s", and the
        // fourth dismisses, about three seconds after attach.
        if (--countDown <= 0){
            dismiss()
        }else{
            countDownView?.text = "我知道了(${countDown}s)"
            Handler_.b().postDelayed(countDownTask, 1000)
        }
    }

    fun attach(){
        val activity = a_2.f()
        val window = activity?.window ?: return
        val content = window.decorView
        // Adds the overlay only when the decor view is a ViewGroup; otherwise it is never shown.
        if (content is ViewGroup){
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            content.addView(this, layoutParams)
        }
    }

    fun dismiss(){
        val parent = parent
        if (parent is ViewGroup){
            parent.removeView(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        countDown()
    }

    companion object {
        private const val DURATION = 4
    }

}
