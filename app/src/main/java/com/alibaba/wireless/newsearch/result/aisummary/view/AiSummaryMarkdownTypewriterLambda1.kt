/*
 * Singleton callback taking an Int that does nothing by itself and only forwards each call to a
 * patch dispatcher.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.internal.Lambda

object AiSummaryMarkdownTypewriterLambda1 : Lambda<Unit>(1), (Int) -> Unit {
    // Patch dispatcher, assigned externally
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    override fun invoke(value: Int) {
        val surgeon = AiSummaryMarkdownTypewriterLambda1.`$surgeonFlag`;
        // If no dispatcher is set or it does not support key "1", invoke returns with no effect.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, value));
        }
    }
}
