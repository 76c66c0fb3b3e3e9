/*
 * A one-shot global layout listener. On the first layout pass after it is registered, it
 * unregisters itself from rv's view tree observer and asks the fragment to update its floating tab
 * pinned style.
 */
package com.alibaba.wireless.home.v11.business.haohuo

import android.view.ViewTreeObserver
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.view.BelvoZa

class ScrollBackTopLayoutListener(private val rv: BelvoZa, private val fragment: V11HaoHuoFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            return
        }
        // Removing the listener first keeps later layout passes from calling
        // updateFloatTabPinnedStyle again. rv must be the view whose observer this listener was
        // added to, or the removal has no effect.
        rv.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.updateFloatTabPinnedStyle()
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null
    }
}
