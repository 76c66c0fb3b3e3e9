/*
 * Gives a view an outline covering its whole bounds with corners rounded by the given radius in
 * pixels; AiInOneActivity applies it to the half-expanded sheet together with setClipToOutline.
 */
package com.alibaba.wireless.melvitro.home

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class RoundRectOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "1")) {
            surgeonTracker!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, view, outline))
            return
        }
        // Computed on each outline query, so the shape follows the view's current width and
        // height.
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
