package com.alibaba.wireless.melvitro.entry

import android.widget.FrameLayout

object EntryFloatHelper
{
    // Always disabled; the other members do nothing.
    val isEnabled: Boolean get() = false

    fun pause(){}

    fun resume(){}

    fun bindRootView(rootView: FrameLayout) {}

    /** Shows the floating entry in the root view; nothing while the entry is disabled. */
    fun showEntry(rootView: FrameLayout) {
        if (isEnabled) {
            bindRootView(rootView)
        }
    }
}
