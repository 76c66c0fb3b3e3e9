/*
 * Lets a container notice a mostly horizontal drag that starts where its ISideSlipListener accepts
 * it, take the gesture over from its children, and report the drag and its outcome to that
 * listener. dispatchTouchEvent records the down point, asks the listener through
 * checkHandleByChildren whether the container handles the touch, and sets moving once the drag is
 * horizontal enough. onInterceptTouchEvent then claims the rest of the gesture, and onTouchEvent
 * reports offsets on move and reach or cancel on release. Every method first checks the
 * companion's $surgeonFlag for its key and, when that is supported, hands the call to
 * surgeon$dispatch instead of running its own body.
 */
package com.alibaba.wireless.detail_ng.components.sideslip

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.DensityUtil2

class SideSlipFrameLayout : FrameLayout {
    /**
     * Set on each down from the listener's checkHandleByContainer and cleared on cancel; it keeps
     * its old value if no listener is set.
     */
    private var handleByContainer = false
    /**
     * Down coordinates in this view's space; move and release offsets are measured from them.
     */
    private var lastDownX = -1f
    private var lastDownY = -1f
    /**
     * True once the gesture counts as a side slip; it makes onInterceptTouchEvent take events from
     * children and makes onTouchEvent report offsets.
     */
    private var moving = false
    private var sideSlipListener: ISideSlipListener? = null
    /**
     * Leftward distance in pixels that the release must reach for onSlipReach; it stays 0 until
     * setThreshold is called.
     */
    private var threshold = 0
    private val validX = DensityUtil2.screenWidth() * 0.9f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    var isMoving: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
            }
            return moving
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value))
                return
            }
            moving = value
        }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, ev)) as Boolean
        }
        // The codes are the MotionEvent constants 0 down, 1 up, 2 move and 3 cancel; the raw
        // action is compared, so secondary-pointer actions match no branch.
        when (ev.action) {
            0 -> {
                lastDownX = ev.x
                lastDownY = ev.y
                moving = false
                checkHandleByChildren(ev.x, ev.y)
            }
            1, 2 -> {
                // Example: down at (100, 200) and now at (70, 204) gives dx 30 and dy 4, a ratio
                // of 7.5, so moving turns on if handleByContainer; a zero dy is replaced by 1, so
                // a flat 5 px drag still counts. This branch only ever sets moving to true.
                val y = ev.y
                val dx = Math.abs((ev.x - lastDownX).toDouble())
                val dy = Math.abs((y - lastDownY).toDouble())
                // Start sliding once the drag is clearly horizontal and long enough
                if (dx / (if (dy == 0.0) 1.0 else dy) >= 5.0 && dx >= 5.0 && handleByContainer) {
                    moving = true
                }
            }
            3 -> {
                handleByContainer = false
            }
        }
        // moving is cleared only after super has delivered the cancel, so onTouchEvent still sees
        // moving true for it and can report reach or cancel.
        val handled = super.dispatchTouchEvent(ev)
        if (ev.action == 3) {
            moving = false
        }
        return handled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, ev)) as Boolean
        }
        // Returning true in mid-gesture makes the framework send a cancel to the touched child and
        // route later events to this view's onTouchEvent.
        if (moving) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, ev)) as Boolean
        }
        val action = ev.action
        // Up and cancel both fall through to the release handling below, move reports offsets, and
        // any other action goes straight to super.
        if (action != 1) {
            if (action == 2) {
                val dragX = ev.x
                if (moving) {
                    // Signed offset from the down point, negative when dragging left.
                    val slipDx = dragX - lastDownX
                    sideSlipListener?.onSideSlip(slipDx)
                }
                return super.onTouchEvent(ev)
            } else if (action != 3) {
                return super.onTouchEvent(ev)
            }
        }
        val releaseX = ev.x
        val listener = sideSlipListener
        if (!moving || listener == null) {
            return super.onTouchEvent(ev)
        }
        // Only leftward travel counts: with the down at 500 and threshold 100, a release at 380
        // gives 120, so onSlipReach is called; a release at 450 gives 50, so onSlipCancel is
        // called. A rightward release gives a negative value.
        if (-(releaseX - lastDownX) >= threshold) {
            listener.onSlipReach()
        } else {
            listener.onSlipCancel()
        }
        return super.onTouchEvent(ev)
    }

    fun setSideSlipListener(sideSlipListener: ISideSlipListener) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, sideSlipListener))
            return
        }
        this.sideSlipListener = sideSlipListener
    }

    fun setThreshold(threshold: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, threshold))
            return
        }
        this.threshold = threshold
    }

    private fun checkHandleByChildren(x: Float, y: Float) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, x, y))
            return
        }
        val listener = sideSlipListener
        if (listener != null) {
            // The result decides whether a later horizontal drag may set moving.
            handleByContainer = listener.checkHandleByContainer(x, y)
        }
    }

    /**
     * checkHandleByContainer is called on each down, onSideSlip on each move while sliding, then
     * onSlipReach or onSlipCancel on up or cancel, as long as moving is set.
     */
    interface ISideSlipListener {
        fun checkHandleByContainer(x: Float, y: Float): Boolean

        fun onSideSlip(offsetX: Float)

        fun onSlipCancel()

        fun onSlipReach()
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
