/*
 * Extends the platform edge glow to sum how far the user pulls, and to tell registered
 * OverScrollReleaseListeners when a release follows enough pull. onPull adds each delta to the
 * running total. onRelease fires the listeners only above MINI_SCROLL_LIMIT, then resets the total
 * to zero for the next gesture.
 */
package com.alibaba.wireless.home.newb.helper

import android.content.Context
import android.graphics.Canvas
import android.widget.EdgeEffect
import kotlin.math.max

class OverScrollEffect(context : Context) : EdgeEffect(context) {

    private var overScrollDistance = 0f
    /**
     * Being a set, a listener added twice is notified once.
     */
    private val listenerSet = HashSet<OverScrollReleaseListener>()

    private fun notifyListeners() {
        for (listener in listenerSet) {
            listener.onRelease()
        }
    }

    fun addListener(listener: OverScrollReleaseListener) {
        listenerSet.add(listener)
    }

    override fun draw(canvas: Canvas?): Boolean {
        return super.draw(canvas)
    }

    override fun onPull(deltaDistance: Float, displacement: Float) {
        super.onPull(deltaDistance, displacement)
        // A negative total is clamped to 0 before adding: -0.2 then delta 0.03 gives 0.03, not
        // -0.17.
        overScrollDistance = max(0f,overScrollDistance) + deltaDistance
    }

    override fun onRelease() {
        super.onRelease()
        if (overScrollDistance > MINI_SCROLL_LIMIT) {
            notifyListeners()
        }

        overScrollDistance = 0f
    }

    fun removeListener(listener: OverScrollReleaseListener) {
        listenerSet.remove(listener)
    }

    companion object {
        /**
         * 过滤误报
         */
        private const val MINI_SCROLL_LIMIT = 0.05f
    }

}
