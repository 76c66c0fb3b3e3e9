/*
 * Turns an optional span-ending callback into a no-argument function with an empty message.
 */
package com.alibaba.wireless.workbench.v3.fragment

class RootUpdatedCallback(private val endPageLoadSpan: ((String) -> Unit)?) : () -> Unit {
    override fun invoke() {
        endPageLoadSpan?.invoke("")
    }
}
