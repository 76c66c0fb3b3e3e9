/*
 * Supplies a RecyclerView with the single OverScrollEffect passed in for its bottom edge, and with
 * default effects for the other edges.
 */
package com.alibaba.wireless.guess.cyberv2.view

import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/***共享的底部滑动效果
 * ***/
class OverScrollEdgeEffectFactory(effect: OverScrollEffect) : RecyclerView.EdgeEffectFactory() {
    @JvmField
    val sharedEffect: EdgeEffect = effect

    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return (`$surgeonFlag`!!.`surgeon$dispatch`(
                "1", arrayOf<Any>(
                    this,
                    view,
                    direction
                )
            ) as EdgeEffect)
        }
        // The same instance is returned on each request, so every RecyclerView using this factory
        // shares its pull distance and listeners.
        if (direction == DIRECTION_BOTTOM) {
            return sharedEffect
        }
        return super.createEdgeEffect(view, direction)
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
