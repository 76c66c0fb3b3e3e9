/*
 * Reveals text one piece at a time on the main thread. reveal splits the text with splitUnits,
 * then posts a Runnable that appends one unit and reports the partial text through onTextChanged.
 * The Runnable reposts itself every 45 ms until the last unit is shown, then calls
 * onRevealComplete. A generation counter ties each chain of posted callbacks to one reveal call,
 * so cancel or a newer reveal makes the older runnables return without doing anything.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.os.Handler
import android.os.Looper

internal class TypewriterRevealer(
    private val splitUnits: (String) -> List<String>,
    private val onTextChanged: (String) -> Unit,
    private val onRevealComplete: () -> Unit,
) {
    private val handler = Handler(Looper.getMainLooper())
    private val charDelayMillis: Long = DEFAULT_CHAR_DELAY_MILLIS
    private var generation = 0
    private var running = false

    val isRunning: Boolean
        get() = running

    fun reveal(text: String, animate: Boolean) {
        cancel()
        // With animation off, or with empty text, the full text and the completion callback are
        // delivered at once, before reveal returns.
        if (!animate || text.isEmpty()) {
            onTextChanged(text)
            onRevealComplete()
            return
        }

        val units = splitUnits(text)
        val revealGeneration = ++generation
        val visible = StringBuilder(text.length)
        var index = 0
        running = true

        val revealNextUnit = object : Runnable {
            override fun run() {
                if (revealGeneration != generation) {
                    return
                }
                // This branch is reached only if splitUnits returns no units for non-empty text,
                // and completion is still reported in that case.
                if (index >= units.size) {
                    running = false
                    onRevealComplete()
                    return
                }

                visible.append(units[index])
                index += 1
                onTextChanged(visible.toString())

                if (index < units.size) {
                    handler.postDelayed(this, charDelayMillis)
                } else {
                    running = false
                    onRevealComplete()
                }
            }
        }
        handler.post(revealNextUnit)
    }

    fun cancel() {
        generation += 1
        running = false
        handler.removeCallbacksAndMessages(null)
    }

    private companion object {
        private const val DEFAULT_CHAR_DELAY_MILLIS = 45L
    }
}
