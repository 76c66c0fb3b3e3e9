/*
 * Keeps a weak reference to one PulseDrawableSpan, starts its animation when the view is attached
 * to a window, and clears it on detach or when clear() is called. Every method first asks
 * InstrumentAPI whether the shared ISurgeon in the companion supports that method's id, "1" to
 * "5". If it does, the call goes to surgeon$dispatch with the receiver and arguments, and the
 * local body is skipped. The span must be set before attach for onAttachedToWindow to start it.
 */
package com.alibaba.wireless.melvitro.view.markdown

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import app.span.PulseDrawableSpan

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import java.lang.ref.WeakReference

/**
 * Text view that ties a PulseDrawableSpan's animation to whether the view is attached to a
 * window.
 */
class CustomTextView(context: Context) : AppCompatTextView(context) {
    /**
     * Weak, so the view does not keep the span alive; once the span is collected, the methods
     * below that use it do nothing.
     */
    private var animatedImageSpanRef: WeakReference<PulseDrawableSpan>? = null

    fun setAnimatedImageSpanRef(span: PulseDrawableSpan) {
        val localsurgeonFlag = `$surgeonFlag`
        if (InstrumentAPI.support(localsurgeonFlag, "1")) {
            localsurgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, span))
        } else {
            // Replaces any earlier span without clearing it.
            animatedImageSpanRef = WeakReference(span)
        }
    }

    val animatedSpan: PulseDrawableSpan?
        get() {
            val localsurgeonFlag = `$surgeonFlag`
            if (InstrumentAPI.support(localsurgeonFlag, "2")) {
                // The dispatch result is cast to PulseDrawableSpan?, so the delegate must return
                // that type or null.
                return localsurgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as PulseDrawableSpan?
            } else {
                return if (animatedImageSpanRef != null) animatedImageSpanRef!!.get() else null
            }
        }

    override fun onAttachedToWindow() {
        val localsurgeonFlag = `$surgeonFlag`
        if (InstrumentAPI.support(localsurgeonFlag, "3")) {
            localsurgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
        } else {
            super.onAttachedToWindow()
            if (animatedImageSpanRef != null) {
                val animatedSpan = animatedImageSpanRef!!.get()
                if (animatedSpan != null) {
                    // A span set after the view is already attached is not started until the next
                    // attach.
                    animatedSpan.startAnimation()
                }
            }
        }


    }

    override fun onDetachedFromWindow() {
        val localsurgeonFlag = `$surgeonFlag`
        if (InstrumentAPI.support(localsurgeonFlag, "4")) {
            localsurgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
        }  else {
            super.onDetachedFromWindow()
            if (animatedImageSpanRef != null) {
                val animatedSpan = animatedImageSpanRef!!.get()
                if (animatedSpan != null) {
                    // Detach clears the span the same way as the public clear(), and a later
                    // reattach calls startAnimation again.
                    animatedSpan.clear()
                }
            }
        }

    }

    fun clear() {

        val localsurgeonFlag = `$surgeonFlag`
        if (InstrumentAPI.support(localsurgeonFlag, "5")) {
           localsurgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
        } else {
            if (animatedImageSpanRef != null) {
                val animatedSpan = animatedImageSpanRef!!.get()
                if (animatedSpan != null) {
                    animatedSpan.clear()
                }
            }
        }

    }

    companion object {
        /**
         * Shared by all instances; for any id it does not support, each method runs its own body.
         */
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
