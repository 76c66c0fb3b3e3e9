/*
 * Ends the tab load span by calling the optional endTabLoadSpan callback with an empty string. If
 * the callback is null, nothing happens. An installed patch can take the call over first.
 */
package com.alibaba.wireless.workbench.v3.fragment

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class WorkbenchV3SubPageBaseFragmentRenderCyberV2Protocol2(
    private val endTabLoadSpan: ((String) -> Unit)?,
) : () -> Unit {

    private companion object {
        @Transient
        private var surgeon: ISurgeon? = null
    }

    override fun invoke() {
        // Patch hook: an installed patch may take over this body.
        val surgeon0 = surgeon
        val surgeon1 = "1"
        if (InstrumentAPI.support(surgeon0, surgeon1)) {
            surgeon0!!.`surgeon$dispatch`(surgeon1, arrayOf(this))
            return
        }
        // The safe call makes a null callback a no-op rather than an error.
        endTabLoadSpan?.invoke("")
    }
}
