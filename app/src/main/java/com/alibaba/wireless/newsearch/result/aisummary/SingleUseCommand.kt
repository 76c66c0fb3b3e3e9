package com.alibaba.wireless.newsearch.result.aisummary

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryLifecycleCommand
import java.util.concurrent.atomic.AtomicBoolean

/** Hands out the wrapped command only on the first call. */
class SingleUseCommand(
    val command: AiSummaryLifecycleCommand,
) {
    /**
     * Atomic so concurrent callers cannot both receive the command.
     */
    private val consumed = AtomicBoolean(false)

    /**
     * Returns the command once; every later call returns null, e.g. first call gives the command,
     * second gives null.
     */
    fun takeCommand(): AiSummaryLifecycleCommand? =
        if (consumed.compareAndSet(false, true)) {
            command
        } else {
            null
        }
}
