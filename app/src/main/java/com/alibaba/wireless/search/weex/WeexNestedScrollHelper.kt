/*
 * Links a HeaderLayout with a collapsible header to the Weex list beneath it, acting as the
 * layout's AppBarPartner. register() attaches a fling listener, a touch listener and this partner,
 * and dispose() detaches the same instances. scrollBy clamps the header offset to [-topMargin, 0].
 * Until the offset reaches -topMargin the outer layout scrolls and Weex scrolling is off; once it
 * does, Weex scrolls and the layout only dispatches events. Touches are re-created in Weex
 * coordinates and sent to the render container. Weex overscroll hands control and velocity back to
 * the layout.
 */
package com.alibaba.wireless.search.weex

import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.util.DisplayUtil

/**
 * weex列表与预加载头部的事件分发联动控制器
 */
class WeexNestedScrollHelper(private val mHeaderLayout: HeaderLayout,
                             private val mFragment: SearchWeexFragment) :
        HeaderLayout.AppBarPartner {
    // 缓存最后一次收到的事件，用于过滤连续出现的DOWN事件
    private var lastTouchEvent: MotionEvent? = null
    /**
     * Header offset copied from HeaderLayout.currentOffset in scrollBy: 0 is fully expanded and
     * -topMargin is collapsed. It is also subtracted from forwarded touch Y.
     */
    private var offset = 0
    /**
     * Set by onFling, then cleared on ACTION_DOWN or once handed to Weex in scrollBy.
     */
    internal var unConsumedFlingDistance = 0

    // 为true时不向weex分发事件，收到DOWN事件后解除
    private var forbidDispatchTouchEventToWeex = true

    // 未到顶时是否由外层容器控制滑动
    private var enableOuterScroll = true
    /**
     * Never reset, so Weex scrolling is disabled this way only on the first forwarded event of the
     * helper's lifetime.
     */
    private var hasDisableWeexListScroll = false

    init {
        // The listener is installed only if the Weex instance already exists at construction.
        val jsNativeScrollListener = mFragment.instance
        jsNativeScrollListener?.setWeexScrollListener { value ->
            try {
                // A missing or non-Double value throws here and is swallowed by the catch below.
                val pixels = (value["pixels"] as Double)
                val velocity = value["velocity"] as Double
                when (value["axis"] as? String) {
                    "vertical" -> {
                        // weex列表越界时交由外层控制滑动
                        if (pixels > 0) {
                            changeScrollController(false)
                        }
                        // For example, velocity 30.7 truncates to 30 and flings the layout with
                        // 60.
                        if (velocity > 10) {
                            // 将越界速度交给外层继续fling
                            mHeaderLayout.fling(0, velocity.toInt() * 2, (velocity.toInt() * 2).toFloat())
                        }
                        Log.d("WeexNested",
                                "weex overScroll: velocity ${-2 * velocity.toInt()}")
                    }
                    else -> {
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Lazy delegates make register and dispose pass the identical listener objects.
     */
    private val flingListenerDelegate by lazy {
        object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                val currentOffset = mFragment.renderContainer.scrollY
                val topMargin = mFragment.topMargin
                // 向上fling超出头部区域的部分记录下来，到顶后交给weex消耗
                if (velocityY > 0) {
                    // For example, offset 100, velocityY 500 and topMargin 300 give 600, leaving
                    // 300 unconsumed. Below topMargin the previous value is kept.
                    val newOffset = currentOffset + velocityY
                    if (newOffset >= topMargin) {
                        unConsumedFlingDistance = newOffset - topMargin
                    }
                }
                Log.d("WeexNested",
                        "fling: velocityY $velocityY currentOffset $currentOffset topMargin: $topMargin unConsumedFlingDistance $unConsumedFlingDistance")
                // Returns false, so the fling is reported as not handled and the listener only
                // records distance.
                return false
            }
        }
    }

    private val onTouchListenerDelegate by lazy {
        // 当事件落到头部区域时，将MotionEvent改造为WeexView区域可以接受的事件
        View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 新的手势开始，之前fling未消耗的距离作废
                unConsumedFlingDistance = 0
            }
            considerDispatchMockEventToWeex(event)
            // Always reports the touch as consumed, even when it is not forwarded.
            true
        }
    }

    private val flingListener: RecyclerView.OnFlingListener
        get() = flingListenerDelegate

    private val onTouchListener: View.OnTouchListener
        get() = onTouchListenerDelegate

    /**
     * @param  weexControlScroll 为true时由weex控制滑动，外层只分发事件不滚动
     */
    fun changeScrollController(weexControlScroll: Boolean) {
        // Event dispatch is enabled in both modes; only dispatchButNoScroll differs.
        mHeaderLayout.config.dispatchEvent = true
        if (weexControlScroll) {
            Log.d("WeexNested", "weex控制滑动")
            mFragment.instance?.setScrollEnabled(true)

            // 不滑动父容器，parent view只负责分发事件，不进行scroll
            mHeaderLayout.config.dispatchButNoScroll = true
        } else {
            Log.d("WeexNested", "外层控制滑动")
            // 禁止weex滑动，由外层HeaderLayout滑动
            mFragment.instance?.setScrollEnabled(false)
            mHeaderLayout.config.dispatchButNoScroll = false
        }
    }

    /**
     * 将外层容器收到的触摸事件换算坐标后分发给weex容器
     * @param  e
     */
    private fun considerDispatchMockEventToWeex(e: MotionEvent) {
        // 忽略连续的DOWN事件以及坐标为0的CANCEL事件
        if (e.action == MotionEvent.ACTION_DOWN && lastTouchEvent?.action == MotionEvent.ACTION_DOWN) {
            return
        } else if (e.action == MotionEvent.ACTION_CANCEL && e.x == 0f && e.y == 0f) {
            return
        }

        // 单指
        if (e.pointerCount > 1) {
            // Multi-touch events return before lastTouchEvent is updated, so they do not affect
            // duplicate-DOWN detection.
            return
        }
        lastTouchEvent?.recycle()
        // Only action and coordinates are copied; the copy is used solely for the duplicate-DOWN
        // check.
        lastTouchEvent = MotionEvent.obtain(e.downTime, e.eventTime, e.action, e.x, e.y, e.metaState)
        val isDown = e.action == MotionEvent.ACTION_DOWN
        val topMargin = mFragment.topMargin

        // Returns when the render root has no View parent.
        val container: View? = mFragment.instance?.renderRoot?.parent as? View ?: return

        // 只有从DOWN开始的事件序列才分发给weex
        if (isDown) forbidDispatchTouchEventToWeex = false
        // The flag starts true and is cleared only by a DOWN, so moves before the first DOWN are
        // dropped.
        if (forbidDispatchTouchEventToWeex) return
        if (!hasDisableWeexListScroll) {
            // 首次分发时禁用weex列表滑动
            hasDisableWeexListScroll = true
            mFragment.instance?.setScrollEnabled(false)
        }
        // Y值扣除偏移量、顶部边距和状态栏高度，换算到weex容器的坐标
        val mockEvent = MotionEvent.obtain(e.downTime, e.eventTime,
                e.action, e.x, Math.max(0f, e.y - offset - topMargin - DisplayUtil.getStatusBarHeight()), e.metaState)
        container?.onTouchEvent(mockEvent)
        // Safe to recycle after dispatch returns, since onTouchEvent handles the event
        // synchronously.
        mockEvent.recycle()
    }

    /**
     * @return 当前头部偏移量
     */
    override fun getLeadingItemOffset(): Int {
        return offset
    }

    override fun getBottomItemOffset(): Int {
        // Returns 0 before the fragment view exists.
        return mFragment.view?.bottom ?: 0
    }

    override fun canHeaderDrag(): Boolean {
        return false
    }

    override fun getPartner(): HeaderLayout? = null

    override fun setPartner(partner: HeaderLayout?) {}

    override fun scrollBy(dx: Int, dy: Int) {
        // 偏移量限定在 [-topMargin, 0] 之间
        offset = (mHeaderLayout.currentOffset)
        // For example, with topMargin 300, currentOffset -450 becomes -300 and 20 becomes 0.
        // Because abs is used, 400 also becomes -300.
        if (Math.abs(offset) >= mFragment.topMargin) {
            offset = -1 * mFragment.topMargin
        } else if (offset > 0) {
            offset = 0
        }
        Log.d("WeexNested",
                "onScroll: dy $dy offset $offset headerOffset ${mHeaderLayout.currentOffset}")
        // When outer scroll is disabled, Weex controls scrolling even before the header collapses.
        if (!isReachTop() && enableOuterScroll) {
            // 未到顶时由外层控制滑动
            changeScrollController(false)
        } else {
            // 到顶后交给weex滑动
            changeScrollController(true)
        }
        val container = mFragment.view
        // Negating the offset scrolls the fragment view up by the collapsed amount: offset -120
        // gives scrollY 120.
        container?.scrollTo(dx, offset * -1)

        // 向上滑到顶后，将之前fling未消耗完的距离交给weex继续滚动
        if (dy > 0 && isReachTop()) {
            if (unConsumedFlingDistance > 0) {
                // Only half is passed on, so 300 stored pixels become a decelerating scroll of
                // 150.
                mFragment.instance?.scrollToDecelerate((unConsumedFlingDistance * 0.5f).toInt())
                unConsumedFlingDistance = 0
            }
        }
    }

    override fun stopScroll() {

    }

    fun dispose() {
        mHeaderLayout.unregisterOnFlingListener(flingListener)
        mHeaderLayout.unregisterOnTouchListener(onTouchListener)
        mHeaderLayout.setPartner(null)
    }

    fun register() {
        mHeaderLayout.registerOnFlingListener(flingListener)
        mHeaderLayout.registerOnTouchListener(onTouchListener)
        mHeaderLayout.setPartner(this)
    }

    private fun isReachTop(): Boolean {
        // With topMargin 0, this is always true.
        return Math.abs(offset) >= mFragment.topMargin
    }

    /**
     * @param  enable 未到顶时是否允许外层容器控制滑动
     */
    fun setEnableOuterScroll(enable: Boolean) {
        this.enableOuterScroll = enable
    }
}
