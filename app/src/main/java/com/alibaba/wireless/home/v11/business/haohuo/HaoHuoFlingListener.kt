/*
 * Gesture listener that turns a fast upward fling at the end of the fragment's list into a move to
 * the next sub tab. onFling only checks state and schedules the switch on the main thread through
 * CyberRenderThreadPool, and the static helper carries it out. Outside the surgeon path it returns
 * the superclass result, so this listener never marks the fling as consumed itself.
 */
package com.alibaba.wireless.home.v11.business.haohuo

import android.view.GestureDetector
import android.view.MotionEvent
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool

class HaoHuoFlingListener(// 持有Fragment引用
    private val fragment: V11HaoHuoFragment
) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, e1, e2, java.lang.Float.valueOf(velocityX), java.lang.Float.valueOf(velocityY))) as Boolean
        }
        // Negative velocityY means an upward fling. Only values below -50 qualify: -120 passes,
        // while -30 or any downward fling does not.
        if (velocityY < -50.0f) {
            val recycleView = fragment.recycleView
            if (recycleView != null && recycleView.isLastItemReachBottom) {
                val subTabPager = fragment.subTabPager
                if (subTabPager != null) {
                    // needScrollToNextTab returns a nullable Boolean, so a null result is treated
                    // like false.
                    if (subTabPager.needScrollToNextTab() == true) {
                        CyberRenderThreadPool.runInMainThread { scrollSubTabToNext(fragment) }
                    }
                }
            }
        }
        return super.onFling(e1, e2, velocityX, velocityY)
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null

        @JvmStatic
        private fun scrollSubTabToNext(fragment: V11HaoHuoFragment) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(fragment))
                return
            }
            // subTabPager is read again when the posted task runs, so a pager that became null in
            // the meantime is skipped.
            fragment.subTabPager?.scrollToNextTab()
        }
    }
}
