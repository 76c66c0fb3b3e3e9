package com.alibaba.wireless.melvitro.entry

import android.widget.FrameLayout

object EntryFloatHelper
{
    // Always disabled; the other members do nothing.
    val isEnabled: Boolean get() = false

    fun pause(){}

    fun resume(){}

    fun bindRootView(rootView: FrameLayout) {}
}
