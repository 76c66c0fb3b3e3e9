/*
 * Lets a LinearLayoutManager have its scrolling switched off: while scrollEnabled is false, both
 * canScrollHorizontally and canScrollVertically answer false, and otherwise the stock answer
 * stands. Each method first asks InstrumentAPI.support whether the shared surgeonFlag handler
 * takes its key. If it does, the call goes to surgeon$dispatch instead of the method's own body.
 */
package com.alibaba.wireless.melvitro.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ChatLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    @JvmField
    var scrollEnabled = true

    fun setScrollEnabled(bl: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", this, bl)
        } else {
            scrollEnabled = bl
        }
    }

    override fun canScrollHorizontally(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", this) as Boolean
        } else {
            return if (!scrollEnabled) false else super.canScrollHorizontally()
        }
    }

    override fun canScrollVertically(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", this) as Boolean
        } else {
            return if (!scrollEnabled) false else super.canScrollVertically()
        }
    } companion object {
    private var surgeonFlag : ISurgeon? =null
}
}
