/*
 * A RecyclerView that advances itself one card at a time and limits fling speed. start() sets
 * canRun and running, then posts AutoPollTask after timeAutoPoll milliseconds. Each run asks the
 * CardToChangeInterface for nowPosition, smooth-scrolls to the next card and posts itself again
 * while both flags hold. A press or drag stops the loop; lifting, cancelling or touching outside
 * restarts it if canRun is set. stop() clears only running, so a later touch-up can resume. Apart
 * from the constructors and the task, each method first offers its numbered key to the shared
 * ISurgeon through InstrumentAPI.support.
 */
package com.alibaba.wireless.home.widget.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.widget.SafeRecyclerView
import java.lang.ref.WeakReference
import kotlin.math.max

public class SpeedRecyclerView : SafeRecyclerView {
    /**
     * Delay between automatic advances, in milliseconds, as passed to postDelayed.
     */
    private var timeAutoPoll = 4000
    /**
     * A tick scrolls and reschedules only while both running and canRun are true.
     */
    private var running: Boolean = false

    /**
     * One task instance is reused so that removeCallbacks in stop() can cancel the pending post.
     */
    private var autoPollTask: AutoPollTask? = AutoPollTask(this)
    private var canRun: Boolean = false

    private var mCardToChangeInterface: CardToChangeInterface? = null

    /**
     * 处理fling初速度，限制最大滚动速度
     * @param velocity int
     * @return int
     */
    private fun solveVelocity(velocity: Int): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon!!.`surgeon$dispatch`(
                "12",
                arrayOf<Any?>(
                    this,
                    velocity
                )
            ) as Int
        }
        // Clamps to ±FLING_MAX_VELOCITY: 6000 becomes 4000, -6000 becomes -4000, and 2500 is
        // unchanged.
        return if (velocity > 0) {
            if (velocity > FLING_MAX_VELOCITY) FLING_MAX_VELOCITY else velocity
        } else {
            max(velocity, -FLING_MAX_VELOCITY)
        }
    }

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    fun getTimeAutoPoll(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) return surgeon!!.`surgeon$dispatch`(
            "1",
            arrayOf<Any?>(
                this
            )
        ) as Int
        else return timeAutoPoll
    }

    fun setTimeAutoPoll(timeAutoPoll: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`(
                "2",
                arrayOf<Any?>(
                    this,
                    timeAutoPoll
                )
            )
            return
        }
        this.timeAutoPoll = timeAutoPoll
    }

    /**
     * Both axes are clamped before RecyclerView starts the fling, so no swipe flings faster than
     * the limit.
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val surgeon = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeon, "11")) surgeon!!.`surgeon$dispatch`(
            "11",
            arrayOf<Any?>(
                this,
                velocityX,
                velocityY
            )
        ) as Boolean
        else super.fling(solveVelocity(velocityX), solveVelocity(velocityY))
    }

    fun getAutoPollTask(): AutoPollTask? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) return surgeon!!.`surgeon$dispatch`(
            "3",
            arrayOf<Any?>(
                this
            )
        ) as AutoPollTask?
        else return autoPollTask
    }

    fun setAutoPollTask(autoPollTask: AutoPollTask?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, autoPollTask))
            return
        }
        this.autoPollTask = autoPollTask
    }

    fun getRunning(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as Boolean
        }
        return running
    }

    fun setRunning(running: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, running))
            return
        }
        this.running = running
    }

    fun getCanRun(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this)) as Boolean
        }
        return canRun
    }

    fun setCanRun(canRun: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, canRun))
            return
        }
        this.canRun = canRun
    }

    fun getMCardToChangeInterface(): CardToChangeInterface? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this)) as CardToChangeInterface?
        }
        return mCardToChangeInterface
    }

    /**
     * Writes the same field as setCardToChangeInterface, which CardScaleHelper calls.
     */
    fun setMCardToChangeInterface(mCardToChangeInterface: CardToChangeInterface?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, mCardToChangeInterface))
            return
        }
        this.mCardToChangeInterface = mCardToChangeInterface
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            return surgeon!!.`surgeon$dispatch`(
                "15",
                arrayOf<Any?>(
                    this,
                    e
                )
            ) as Boolean
        }
        // A null event gives a null action, which falls to the empty branch and is still passed to
        // super.
        val action = e?.action
        when (action) {
            // A press or drag cancels the pending advance while running is set, so no auto-scroll
            // fires during the gesture.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (running) {
                stop()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                // Restarts only if start() has run before; since stop() leaves canRun set, the
                // loop resumes once the touch ends.
                if (canRun) {
                    start()
                }
            }
            else -> {}
        }
        // The event always reaches RecyclerView afterwards, so scrolling by hand still works.
        return super.onTouchEvent(e)
    }

    fun setCardToChangeInterface(cardToChangeInterface: CardToChangeInterface) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon!!.`surgeon$dispatch`(
                "16",
                arrayOf<Any?>(
                    this,
                    cardToChangeInterface
                )
            )
            return
        }
        mCardToChangeInterface = cardToChangeInterface
    }

    fun start() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon!!.`surgeon$dispatch`(
                "13",
                arrayOf<Any?>(
                    this
                )
            )
            return
        }
        // Removing the pending task first means that calling start() while running does not
        // schedule a second advance.
        if (running) this.stop()
        canRun = true
        running = true
        postDelayed(autoPollTask, timeAutoPoll.toLong())
    }

    fun stop() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`(
                "14",
                arrayOf<Any?>(
                    this
                )
            )
            return
        }
        running = false
        removeCallbacks(autoPollTask)
    }

    /**
     * Holds the view weakly; as an inner class it also reads the card interface from the outer
     * view.
     */
    inner class AutoPollTask: Runnable {
        private val mReference: WeakReference<SpeedRecyclerView>?

        constructor(reference: SpeedRecyclerView?) {
            mReference = WeakReference(reference)
        }

        override fun run() {
            val recyclerView = mReference?.get()
            // Both flags are read at run time, so a stop() that comes after the post still
            // prevents the scroll.
            if (recyclerView != null && recyclerView.getRunning() && recyclerView.getCanRun()) {
                val cardToChangeInterface = this@SpeedRecyclerView.getMCardToChangeInterface()
                if (cardToChangeInterface != null) {
                    // Scrolls to the card after the helper's current one: nowPosition 50000 goes
                    // to 50001.
                    recyclerView.smoothScrollToPosition(
                        cardToChangeInterface.nowPosition + 1
                    )
                }
                // Reschedules even when no card interface is set, keeping the timer alive until
                // running or canRun turns false.
                recyclerView.postDelayed(recyclerView.getAutoPollTask(), recyclerView.getTimeAutoPoll().toLong())
            }
        }
    }

    private companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Fling speed limit in pixels per second, applied in both directions by solveVelocity.
         */
        const val FLING_MAX_VELOCITY = 4000
    }
}
