package com.alibaba.wireless.newsearch.result.aisummary.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * The thinking line at the top of the AI summary card. While thinking it shows the text and, when
 * animated, breathes its alpha; the final state holds the text still.
 */
internal class AiSummaryThinkingHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var pulse: ObjectAnimator? = null

    fun showThinking(text: String, animate: Boolean) {
        this.text = text
        visibility = View.VISIBLE
        if (animate) {
            if (pulse == null) {
                pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.5f).apply {
                    duration = 800L
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                    start()
                }
            }
        } else {
            stopPulse()
        }
    }

    fun showFinal() {
        stopPulse()
    }

    fun releaseMotion() {
        stopPulse()
    }

    private fun stopPulse() {
        pulse?.cancel()
        pulse = null
        alpha = 1f
    }
}
