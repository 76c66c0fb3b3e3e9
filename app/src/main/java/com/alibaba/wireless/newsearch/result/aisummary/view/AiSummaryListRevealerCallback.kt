/*
 * A singleton no-argument callback whose invocation does nothing.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

internal object AiSummaryListRevealerCallback : () -> Unit {

    override fun invoke() {
    }
}
