/*
 * A TRecyclerView that holds nested vertical lists. It declines to intercept a down or move event
 * over a child that contains a vertical LinearLayoutManager list still able to scroll, so that
 * inner list gets the gesture. enableScroll switches off both interception and its vertical-scroll
 * answer. Each down event raises touchFlag, which only resetTouchFlag lowers, and turns off
 * dragging on an optional BottomSheetBehavior. On settling to idle, the first and last visible
 * positions go to a registered listener. Each method body first offers its call to
 * surgeon$dispatch through InstrumentAPI.support.
 */
package com.alibaba.wireless.melvitro.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taobao.uikit.feature.view.TRecyclerView

class NestedRecyclerView : TRecyclerView {
    private var visibleRangeChangedListener: OnVisibleRangeChangedListener? = null

    /**
     * When false, onInterceptTouchEvent returns false at once and canScrollVertically reports
     * false in both directions.
     */
    private var enableScroll = true

    /**
     * Optional sheet whose dragging is turned off on each down event; while null, no sheet is
     * touched.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Raised on every ACTION_DOWN and lowered only by resetTouchFlag, so it tells whether a touch
     * began since the last reset.
     */
    internal var touchFlag = false

    interface OnVisibleRangeChangedListener {
        fun onVisibleRangeChanged(first: Int, last: Int)
    }

    constructor(@NonNull context: Context) : super(context) {
        init(context)
    }

    constructor(@NonNull context: Context, @Nullable attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(@NonNull context: Context, @Nullable attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * Has no body of its own: all three constructors call it, and it only acts when the handler
     * takes key "4".
     */
    private fun init(context: Context) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", this, context)
        }
    }

    /**
     * Searches depth-first, children in index order, starting with the argument itself. The first
     * RecyclerView with a vertical LinearLayoutManager wins, and a GridLayoutManager counts as a
     * subclass. A horizontal RecyclerView is not returned, but its children are still searched;
     * null if nothing matches.
     */
    private fun findInnerVerticalScrollable(view: View): View? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", this, view) as View?
        }
        if (view is RecyclerView) {
            val lm = view.layoutManager
            if (lm is LinearLayoutManager && lm.orientation == RecyclerView.VERTICAL) {
                return view
            }
        }
        if (view is ViewGroup) {
            val vg = view
            for (i in 0 until vg.childCount) {
                val found = findInnerVerticalScrollable(vg.getChildAt(i))
                if (found != null) return found
            }
        }
        return null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`("8", this, ev) as Boolean
        } else {
            if (!enableScroll) {
                return false
            }
            if (ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_MOVE) {
                // findChildViewUnder gives only the direct child of this list under the touch
                // point, which the search then walks into.
                val child = findChildViewUnder(ev.x, ev.y)
                if (child != null) {
                    val innerScroll = findInnerVerticalScrollable(child)
                    if (innerScroll != null) {
                        // Leave the gesture to an inner vertical list that can still scroll
                        val canScroll = innerScroll.canScrollVertically(-1) || innerScroll.canScrollVertically(1)
                        // Either direction counts. An inner list resting at its top can still move
                        // down, so it keeps even an upward pull; only one whose content fits
                        // without scrolling lets this list intercept.
                        if (canScroll) {
                            return false
                        }
                    }
                }
            }
            return super.onInterceptTouchEvent(ev)
        }
    }

    override fun canScrollVertically(direction: Int): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", this, direction) as Boolean
        } else {
            return if (!enableScroll) false else super.canScrollVertically(direction)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", this, ev) as Boolean
        } else {
            // Runs before super dispatches the down, so the sheet is already non-draggable and
            // touchFlag already set by the time children and onInterceptTouchEvent see the event.
            if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
                if (bottomSheetBehavior != null) {
                    bottomSheetBehavior!!.isDraggable = false
                }
                touchFlag = true
            }
            return super.dispatchTouchEvent(ev)
        }
    }

    fun getChildRealAdapterPosition(viewChild: View): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", this, viewChild) as Int
        } else {
            // Shifts by one: adapter position 1 reports 0 and position 0 reports -1. A child with
            // no position (NO_POSITION, -1) gives -2.
            return getChildAdapterPosition(viewChild) - 1
        }
    }

    fun getEnableScroll(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", this) as Boolean
        } else {
            return enableScroll
        }
    }

    fun getTouchFlag(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon!!.`surgeon$dispatch`("12", this) as Boolean
        } else {
            return touchFlag
        }
    }

    fun isScrolling(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "13")) {
            return surgeon!!.`surgeon$dispatch`("13", this) as Boolean
        } else {
            // Dragging and settling both count as scrolling.
            return scrollState != RecyclerView.SCROLL_STATE_IDLE
        }
    }

    override fun onScrollStateChanged(state: Int) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`("14", this, state)
        } else {
            super.onScrollStateChanged(state)
            // Reports only on coming to rest, and only with a LinearLayoutManager. The positions
            // are raw adapter positions, not shifted like getChildRealAdapterPosition, and are -1
            // (NO_POSITION) when no item is visible.
            if (state == SCROLL_STATE_IDLE) {
                val rc = layoutManager
                if (rc is LinearLayoutManager) {
                    val lm = rc
                    val first = lm.findFirstVisibleItemPosition()
                    val last = lm.findLastVisibleItemPosition()
                    if (null != visibleRangeChangedListener) {
                        visibleRangeChangedListener!!.onVisibleRangeChanged(first, last)
                    }
                }
            }
        }
    }

    fun resetTouchFlag() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", this)
        } else {
            touchFlag = false
        }
    }

    fun setBottomSheetBehavior(bottomSheetBehavior: BottomSheetBehavior<*>?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", this, bottomSheetBehavior)
        } else {
            this.bottomSheetBehavior = bottomSheetBehavior
        }
    }

    fun setEnableScroll(enableScroll: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", this, enableScroll)
        } else {
            this.enableScroll = enableScroll
        }
    }

    fun setOnVisibleRangeChangedListener(listener: OnVisibleRangeChangedListener?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", this, listener)
        } else {
            visibleRangeChangedListener = listener
        }
    } companion object {
    private var surgeonFlag : ISurgeon? =null
}
}
