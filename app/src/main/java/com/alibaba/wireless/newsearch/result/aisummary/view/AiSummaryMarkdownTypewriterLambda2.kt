/*
 * Singleton callback with no arguments whose invoke has no effect of its own and only forwards to
 * a patch dispatcher.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.internal.Lambda

object AiSummaryMarkdownTypewriterLambda2 : Lambda<Unit>(0), () -> Unit {
    // Patch dispatcher, assigned externally
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    override fun invoke() {
        val surgeon = AiSummaryMarkdownTypewriterLambda2.`$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatcher receives only this instance, since there is no argument to pass.
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this));
        }
    }
}
