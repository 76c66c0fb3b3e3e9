/*
 * A timer task that holds the switcher weakly and, on each tick, posts a step through Handler_ for
 * as long as the switcher is still referenced. The step reports the current hint and its position
 * to the listener, then advances the counter.
 */
package com.alibaba.wireless.melvitro.entry

import com.alibaba.wireless.util.Handler_

import java.lang.ref.WeakReference
import java.util.TimerTask

class HintScrollTask: TimerTask {
    // Held weakly so a running timer does not keep the view alive.
    @JvmField val switcherRef: WeakReference<AiFloatTextSwitcher>

    constructor(view: AiFloatTextSwitcher) {
        switcherRef = WeakReference(view)
    }

    override fun run() {
        val textSwitcher: AiFloatTextSwitcher? = switcherRef.get()
        if (textSwitcher != null) {
            Handler_.getInstance().post { showNextHint(textSwitcher) }
        }
    }

    companion object {
        @JvmStatic
        fun showNextHint(switcher: AiFloatTextSwitcher) {
            if (switcher.dataList.size > 0) {
                // With 4 items and num 9, this picks item 9 % 4 = 1; the position reported is also
                // 1.
                var hintText = switcher.dataList[switcher.num % switcher.dataList.size].getHintText()
                switcher.mListener?.onAIHintText(hintText, switcher.currentPosition);
                switcher.setNum(switcher.num + 1);
            }
        }
    }
}
