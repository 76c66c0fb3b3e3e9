/*
 * An edge effect that draws like the platform one but also totals how far the user pulls past the
 * edge. When the finger lifts after a long enough pull, it calls each registered
 * OverScrollReleaseListener. onPull adds to the running distance, and onRelease compares it with
 * MINI_SCROLL_LIMIT, notifies the listeners and resets the distance to zero.
 */
package com.alibaba.wireless.guess.cyberv2.view

import android.content.Context
import android.graphics.Canvas
import android.widget.EdgeEffect
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.math.max

class OverScrollEffect(context: Context) : EdgeEffect(context) {
    /**
     * A set, so adding the same listener twice still gives one callback; the call order is not
     * defined.
     */
    private val listenerSet = HashSet<OverScrollReleaseListener>()

    /**
     * The sum of pull deltas since the last release, measured as a fraction of the view's size, as
     * EdgeEffect.onPull reports it.
     */
    private var overScrollDistance = 0f

    override fun onPull(deltaDistance: Float, displacement: Float) {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "1", arrayOf<Any>(
                    this,
                    deltaDistance,
                    displacement
                )
            )
            return
        }
        super.onPull(deltaDistance, displacement)
        // A negative total is clamped to zero before the new delta is added: pulls of 0.03 and
        // 0.04 reach 0.07, which passes the 0.05 limit on release.
        overScrollDistance = max(0f, overScrollDistance) + deltaDistance
    }

    override fun onRelease() {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any>(this))
            return
        }
        super.onRelease()
        if (overScrollDistance > MINI_SCROLL_LIMIT) {
            notifyListeners()
        }
        // Reset on every release, so each gesture is measured on its own.
        overScrollDistance = 0f
    }

    override fun draw(canvas: Canvas?): Boolean {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            return (`$surgeonFlag`!!.`surgeon$dispatch`(
                "3", arrayOf<Any?>(
                    this,
                    canvas
                )
            ) as Boolean)
        }
        return super.draw(canvas)
    }

    /**
     * 监听释放事件；释放前的滚动距离不超过 [MINI_SCROLL_LIMIT] 时不回调
     */
    fun addListener(listener: OverScrollReleaseListener) {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "5"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "5",
                arrayOf<Any>(
                    this,
                    listener
                )
            )
            return
        }
        // A listener stays registered until removeListener is called.
        listenerSet.add(listener)
    }

    fun removeListener(listener: OverScrollReleaseListener) {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "6"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "6", arrayOf<Any>(
                    this,
                    listener
                )
            )
            return
        }
        listenerSet.remove(listener)
    }

    private fun notifyListeners() {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
            return
        }
        for (listener in listenerSet) {
            listener.onRelease()
        }
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null

        // 最小滚动距离，过滤误操作
        private const val MINI_SCROLL_LIMIT = 0.05f
    }
}
