/*
 * Watches touches that pass through a RecyclerView and sorts each finished gesture into a diagonal
 * direction, stored through SwipeServiceImpl.setCurrentSide. ACTION_DOWN records the start point
 * and ACTION_UP compares the end point with it; other actions change nothing. The listener returns
 * false unless the hook decides otherwise.
 */
package com.alibaba.wireless.divine_imagesearch.service

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.math.abs

class SwipeDirectionDetector(private val context: Context) : RecyclerView.OnItemTouchListener {
    private var startX = 0f
    private var startY = 0f
    /**
     * Reset on every press and set only on release, so it describes just the latest gesture.
     */
    private var isSwiping = false
    /**
     * Same units as MotionEvent x and y. A move must exceed 50 on at least one axis, so exactly 50
     * does not count.
     */
    private val swipeThreshold: Int = 50

    override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this,rv,event)) as Boolean
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                isSwiping = false
            }

            MotionEvent.ACTION_UP -> {
                val endX = event.x
                val endY = event.y
                val deltaX = endX - startX
                val deltaY = endY - startY

                if (abs(deltaX) > swipeThreshold || abs(deltaY) > swipeThreshold) {
                    isSwiping = true
                }

                if (isSwiping) {
                    val direction: String
                    // Screen y grows downward. deltaX 80, deltaY -60 (up-right) gives "right", and
                    // so does down-left. deltaX -80, deltaY -60 (up-left) gives "left", and so
                    // does down-right. deltaX 120, deltaY 0 passes the threshold but becomes
                    // "unKnow".
                    direction = if (deltaX > 0 && deltaY < 0 || deltaX < 0 && deltaY > 0) {
                        "right"
                    } else if (deltaX < 0 && deltaY < 0 || deltaX > 0 && deltaY > 0) {
                        "left"
                    } else {
                        "unKnow"
                    }
                    SwipeServiceImpl.setCurrentSide(direction)
                }
            }
        }
        return false // 不拦截触摸事件
    }

    /**
     * RecyclerView routes a gesture here only after an intercept returns true, which the local
     * intercept body never does.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, rv, e))
            return
        }
        TODO("Not yet implemented")
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this, disallowIntercept))
            return
        }
        TODO("Not yet implemented")
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }

}
