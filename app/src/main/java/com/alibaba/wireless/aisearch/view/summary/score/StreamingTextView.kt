/*
 * Reveals text in a TextView one character at a time on the main thread, re-posting a single
 * Runnable every delay milliseconds. streamText restarts the run from an empty view, appendText
 * extends it, and stopAnimation halts it. Text appended mid-run is queued and resumed from the
 * current end once the run finishes. A generation counter turns resume callbacks scheduled before
 * a restart or stop into no-ops.
 */
package com.alibaba.wireless.aisearch.view.summary.score

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.TextView

class StreamingTextView(private val textView: TextView) {
    private val fullText = StringBuilder()
    private var index = 0
    private var delay: Long = 50
    private val handler = Handler(Looper.getMainLooper())
    private var isAnimating = false
    private var pendingAppendText: CharSequence? = null
    private var generation = 0
    private val characterAdder = object : Runnable {
        override fun run() {
            // Shows the first index characters, then advances; for "abc" the view shows "", "a",
            // "ab", "abc", after which index is 4 and the run ends.
            textView.text = fullText.subSequence(0, index++)
            if (index <= fullText.length) {
                handler.postDelayed(this, delay)
            } else {
                isAnimating = false
                pendingAppendText?.let {
                    appendTextImmediately(it)
                    pendingAppendText = null
                }

            }
        }
    }

    fun streamText(text: CharSequence, delay: Long = 50) {
        fullText.clear().append(text)
        index = 0
        this.delay = delay
        textView.text = ""
        isAnimating = true
        handler.removeCallbacks(characterAdder)
        generation++
        handler.postDelayed(characterAdder, delay)
    }

    fun appendText(text: CharSequence) {
        if (isAnimating) {
            // Text arriving while animating is collected; it is appended when the current run
            // finishes.
            pendingAppendText = pendingAppendText?.let { TextUtils.concat(it, text) } ?: text
        } else {
            appendTextImmediately(text)
        }
    }

    private fun appendTextImmediately(text: CharSequence) {
        isAnimating = true
        // Resume the animation from where the already shown text ends
        val previousLength = fullText.length
        fullText.append(text)
        // Captured so that the delayed resume is skipped if streamText or stopAnimation bumps
        // generation in the meantime.
        val runGeneration = generation
        handler.postDelayed({
            if (runGeneration == generation) {
                index = previousLength
                handler.removeCallbacks(characterAdder)
                handler.post(characterAdder)
            }
        }, delay)
    }

    fun stopAnimation() {
        isAnimating = false
        generation++
        handler.removeCallbacks(characterAdder)
    }
}
