/*
 * Makes a vertical RecyclerView that uses a LinearLayoutManager move one item per gesture. A touch
 * listener records the first visible item and the start Y when the finger goes down, and tracks
 * finger speed while it moves. When the finger lifts, springEffect chooses the previous item, the
 * next item or the starting item, and smoothScrollToPositionWithTop scrolls so that item's top
 * meets the list's top. velocityTracker, mStartY and touchBeginPosition hold the gesture state
 * shared by these handlers. attachList must come before any touch is handled, and detachList
 * removes the listener and clears that state.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import logging.AppLog
import kotlin.math.abs

class SpringEffectFeature : IListFeature {
    /**
     * Lives from ACTION_DOWN until UP, CANCEL, OUTSIDE or detach. It is also created by the first
     * MOVE or UP when no DOWN was seen. It must be returned through releaseVelocityTracker, not
     * just set to null.
     */
    private var velocityTracker: VelocityTracker? = null

    private var list: RecyclerView? = null

    /**
     * Y of the gesture's first tracked event in view coordinates. It is the origin for the drag
     * distance and is null between gestures.
     */
    private var mStartY: Float? = null

    /**
     * Adapter position of the first visible item when the gesture began, and the base the snap
     * target is counted from. -1 means no gesture or no LinearLayoutManager, and then springEffect
     * does nothing.
     */
    private var touchBeginPosition: Int = -1

    override fun attachList(list: RecyclerView) {
        // When InstrumentAPI reports support for this key, the call is handed to surgeonFlag and
        // the body is skipped. Every method here begins with the same check under its own key.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, list))
            return
        }
        // Replaces any touch listener already set on the list.
        list.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent ->
            if (InstrumentAPI.support(surgeonFlag, "9")) {
                return@OnTouchListener surgeonFlag!!.`surgeon$dispatch`(
                    "9",
                    arrayOf<Any?>(this, v, event)
                ) as Boolean
            }
            // onListTouched always returns false, so the RecyclerView still scrolls and flings by
            // itself; the snap is added only after the finger lifts.
            onListTouched(event)
        })
        this.list = list
    }

    override fun detachList() {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any>(this))
            return
        }
        // The listener is removed first, so no event arrives while the state is being reset.
        list?.setOnTouchListener(null)
        releaseVelocityTracker()
        mStartY = null
        touchBeginPosition = -1
        list = null
        super.detachList()
    }

    /**
     * Starts tracking late when a MOVE or UP arrives with no tracker yet, taking that event as the
     * gesture start. If a tracker already exists, nothing changes, so the values recorded at DOWN
     * are kept.
     */
    private fun ensureVelocityTracker(event: MotionEvent) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, event))
            return
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
            velocityTracker?.addMovement(event)
            // 初始化起始Y坐标
            mStartY = event.y

            // 记录触摸开始时的位置
            val stopAtPositionManager: LinearLayoutManager? = list?.layoutManager as? LinearLayoutManager
            if (stopAtPositionManager != null) {
                touchBeginPosition = stopAtPositionManager.findFirstVisibleItemPosition()
            } else {
                touchBeginPosition = -1
            }
            AppLog.logInfo(TAG, "VelocityTracker initialized at position: " + touchBeginPosition + ", startY=" + mStartY)
        }
    }

    private fun getActionName(action: Int): String {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "7",
                arrayOf<Any>(this, action)
            ) as String
        }
        // Returns a readable label for an action code; any other code comes back as OTHER followed
        // by its number.
        when (action) {
            MotionEvent.ACTION_DOWN -> return "DOWN"
            MotionEvent.ACTION_UP -> return "UP"
            MotionEvent.ACTION_MOVE -> return "MOVE"
            MotionEvent.ACTION_CANCEL -> return "CANCEL"
            MotionEvent.ACTION_OUTSIDE -> return "OUTSIDE"
            else -> return "OTHER(" + action + ")"
        }
    }

    private fun onListTouched(ev: MotionEvent): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "4",
                arrayOf<Any?>(this, ev)
            ) as Boolean
        }
        // 跟踪手指在屏幕上的滑动速度
        when (ev.action) {
            // ev.action is compared without masking, so pointer-down and pointer-up events of
            // extra fingers match no branch and are ignored. A new DOWN drops any leftover tracker
            // before starting fresh.
            MotionEvent.ACTION_DOWN -> {
                releaseVelocityTracker()

                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(ev)
                // 记录按下时的Y坐标
                mStartY = ev.y
                // 记录按下时的位置
                val stopAtPositionManager: LinearLayoutManager? = list?.layoutManager as? LinearLayoutManager
                if (stopAtPositionManager != null) {
                    touchBeginPosition = stopAtPositionManager.findFirstVisibleItemPosition()
                } else {
                    touchBeginPosition = -1
                }
            }

            MotionEvent.ACTION_MOVE -> {
                ensureVelocityTracker(ev)
                velocityTracker?.addMovement(ev)
            }

            MotionEvent.ACTION_UP -> {
                ensureVelocityTracker(ev)
                velocityTracker?.addMovement(ev)
                // A unit of 1000 gives pixels per second, the unit MIN_FLING_VELOCITY is compared
                // in.
                velocityTracker?.computeCurrentVelocity(1000)

                val velocityY: Float
                // Speed of the first pointer, or 0 if there is no tracker; only its size is used
                // later, never its sign.
                velocityY = velocityTracker?.getYVelocity(ev.getPointerId(0)) ?: 0.0f

                // 计算手指滑动距离
                // 如果mStartY为null，使用当前触摸点位置，表示手指没有移动
                val dragDistance = if (mStartY != null) ev.y - mStartY!! else ev.y - ev.y // 默认为0

                // 执行弹性效果（根据速度和距离判断）
                springEffect(velocityY, dragDistance)

                // 重置状态
                mStartY = null
                touchBeginPosition = -1
                releaseVelocityTracker()
            }

            // Ends the gesture without a snap, so the list stays where the RecyclerView left it.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                // 重置状态
                mStartY = null
                touchBeginPosition = -1
                releaseVelocityTracker()
            }
        }
        return false
    }

    private fun releaseVelocityTracker() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this))
            return
        }
        // The null check makes a repeated release do nothing.
        if (velocityTracker != null) {
            velocityTracker!!.recycle()
            velocityTracker = null
        }
    }

    private fun smoothScrollToPositionWithTop(recyclerView: RecyclerView, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "6",
                arrayOf<Any>(this, recyclerView, position)
            )
            return
        }
        if (recyclerView.adapter == null) {
            return
        }
        // Rejects targets outside 0 until itemCount. For example, dragging down from item 0 asks
        // for -1, and pushing past the last item asks for itemCount; in both cases the list does
        // not snap at its edges.
        if (position < 0 || position >= recyclerView.adapter!!.getItemCount()) {
            return
        }
        // Any other kind of layout manager makes the call return without scrolling.
        val layoutManager: LinearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: return


        val smoothScroller: LinearSmoothScroller =
            object : LinearSmoothScroller(recyclerView.context) {
                // SNAP_TO_START places the target item's top at the list's top, rather than at
                // whichever edge is nearest.
                override fun getVerticalSnapPreference(): Int {
                    if (InstrumentAPI.support(surgeonFlag, "1")) {
                        return surgeonFlag!!.`surgeon$dispatch`(
                            "1",
                            arrayOf<Any>(this)
                        ) as Int
                    }
                    return SNAP_TO_START // 滚动到item的顶部
                }
            }
        smoothScroller.setTargetPosition(position)

        // 通过Handler post执行平滑滚动
        Handler_.getHandler().post(Runnable {
            if (InstrumentAPI.support(surgeonFlag, "10")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "10",
                    arrayOf<Any>(layoutManager, smoothScroller)
                )
                return@Runnable
            }
            // Runs from the handler queue, so the scroll starts after the current UP event has
            // finished reaching the RecyclerView.
            layoutManager.startSmoothScroll(smoothScroller)
        })
    }

    private fun springEffect(velocityY: Float, dragDistance: Float) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "5",
                arrayOf<Any>(this, velocityY, dragDistance)
            )
            return
        }
        if (touchBeginPosition < 0) {
            return
        }

        // Example: the gesture starts at item 5. A slow, short drag keeps the target at 5, so the
        // list springs back to it. A drag of -80 px past the distance threshold, meaning the
        // finger moved up, gives 6. A drag of +80 px gives 4.
        var scrollTo: Int = touchBeginPosition

        // 判断是否满足滑动到上一个或下一个的条件
        val shouldScrollToAnother = (abs(velocityY.toDouble()) > MIN_FLING_VELOCITY ||
                abs(dragDistance.toDouble()) > MIN_DRAG_DISTANCE)

        if (shouldScrollToAnother) {
            // The direction comes only from the sign of the drag. A fast fling with zero drag
            // moves to the next item.
            if (dragDistance > 0) {
                // 向下拖动，滑动到上一个
                scrollTo -= 1
            } else {
                // 向上拖动，滑动到下一个
                scrollTo += 1
            }
        }
        // 滚动到计算出的目标位置的顶部
        val list = this.list
        if (list != null) {
            smoothScrollToPositionWithTop(list, scrollTo)
        }
    }
    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        const val TAG: String = "SpringFeature"

        /**
         * Both thresholds are in pixels, converted from 30 dp and 400 dp by DensityUtil2 once,
         * when the companion object is first used.
         */
        val MIN_DRAG_DISTANCE: Int
            get() {
                if (InstrumentAPI.support(surgeonFlag, "2")) {
                    return surgeonFlag!!.`surgeon$dispatch`(
                        "2",
                        arrayOf<Any>(this)
                    ) as Int
                }
                return field
            }
        val MIN_FLING_VELOCITY: Int
            get() {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    return surgeonFlag!!.`surgeon$dispatch`(
                        "1",
                        arrayOf<Any>(this)
                    ) as Int
                }
                return field
            }
        init {
            MIN_FLING_VELOCITY = DensityUtil2.dp2px(400f)
            MIN_DRAG_DISTANCE = DensityUtil2.dp2px(30f)
        }
    }
}
