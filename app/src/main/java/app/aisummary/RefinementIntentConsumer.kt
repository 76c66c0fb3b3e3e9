package app.aisummary

import com.alibaba.wireless.newsearch.result.viewmodel.AiSummaryRefinementIntent
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets a refinement intent be taken once, even when callers race across threads.
 */
internal class RefinementIntentConsumer(
    private val intent: AiSummaryRefinementIntent,
) {
    /**
     * compareAndSet on this flag makes exactly one caller win the intent.
     */
    private val consumed = AtomicBoolean(false)

    // Hands out the intent only on the first call; later calls get null.
    fun consumeIntent(): AiSummaryRefinementIntent? =
        intent.takeIf { consumed.compareAndSet(false, true) }
}
