/*
 * Links a HeaderLayout to the Weex instance of a QSearchWeexFragment. As the layout's
 * AppBarPartner, it mirrors the header offset by scrolling the render container's parent. It turns
 * Weex scrolling on or off depending on whether the header is collapsed. Touches reported by the
 * header are shifted by the header offset and the top margin, then passed to the parent of the
 * Weex render root. Flings that go past the collapse range are cached and handed to Weex as a
 * decelerating scroll once the header has collapsed during an upward scroll. registerListeners
 * attaches all of this, and unregisterListeners detaches it.
 */
package com.alibaba.wireless.newsearch.result.uikit

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.newsearch.result.view.fragment.QSearchWeexFragment
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class QWeexNestedScrollHelper(
    private val headerLayout: HeaderLayout,
    private val mFragment: QSearchWeexFragment
) : HeaderLayout.AppBarPartner {

    private var parentView: View? = null
    /**
     * The offset is 0 when the header is expanded and -mTopMargin when it is fully collapsed;
     * scrollBy clamps it to this range.
     */
    private var headerOffset = 0

    private val flingListener by lazy { FlingListener(this) }
    private val touchListener by lazy { View.OnTouchListener { _, event -> forwardTouchEvent(event); true } }

    private var lastDownEvent: MotionEvent? = null
    private var weexScrollDisabled = false
    private var waitingForDown = true  // 收到 DOWN 前不转发

    /** 缓存遗留速度，Header collapse 后 deferred 给 Weex */
    private var pendingScrollDistance = 0

    var allowHeaderDrag = true

    val isHeaderCollapsed: Boolean
        get() {
            // For example, with mTopMargin 200, an offset of -200 counts as collapsed and -199
            // does not.
            return abs(headerOffset) >= mFragment.mTopMargin
        }

    init {
        // The parent is read once at construction; scrollBy later scrolls it to follow the header.
        parentView = mFragment.renderContainerView.parent as? View
        mFragment.instance?.setWeexScrollListener { event ->
            onWeexScroll(event)
        }
    }

    private fun onWeexScroll(event: Map<String, Any>) {
        try {
            // A missing or non-Double value throws, and the catch below drops the whole event.
            val pixels = event["pixels"] as Double
            val velocity = event["velocity"] as Double
            val axis = event["axis"] as? String
            if (axis == "vertical") {
                if (pixels > 0) {
                    setSlideEnabled(false)
                }

                if (velocity > 10) {
                    // For example, a velocity of 15.7 becomes 15 and then 30, which is passed as
                    // both the integer and the float velocity.
                    val mVelocity = velocity.toInt() * 2
                    headerLayout.fling(0, mVelocity, mVelocity.toFloat())
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setSlideEnabled(enabled: Boolean) {
        // Both branches set dispatchEvent to true. Weex scrolling and dispatchButNoScroll always
        // switch together.
        headerLayout.config.dispatchEvent = true
        if (enabled) {
            mFragment.instance?.setScrollEnabled(true)
            headerLayout.config.dispatchButNoScroll = true
        } else {
            mFragment.instance?.setScrollEnabled(false)
            headerLayout.config.dispatchButNoScroll = false
        }
    }

    override fun getLeadingItemOffset(): Int {
        return headerOffset
    }

    override fun getBottomItemOffset(): Int {
        return mFragment.view?.bottom ?: 0
    }

    override fun scrollBy(dx: Int, dy: Int) {
        headerOffset = headerLayout.currentOffset
        // For example, with mTopMargin 200, a layout offset of -250 becomes -200 and an offset of
        // 10 becomes 0.
        if (abs(headerOffset) >= mFragment.mTopMargin) {
            headerOffset = mFragment.mTopMargin * -1
        } else if (headerOffset > 0) {
            headerOffset = 0
        }

        headerLayout.currentOffset

        // While the header can still move, Weex scrolling is turned off so the header takes the
        // gesture. Once the header is collapsed, or dragging is not allowed, Weex scrolls.
        if (!isHeaderCollapsed && allowHeaderDrag) {
            setSlideEnabled(false)
        } else {
            setSlideEnabled(true)
        }

        // For example, an offset of -120 scrolls the parent to y = 120.
        parentView?.scrollTo(dx, headerOffset * -1)

        // Weex 上滑时：Header 收完后消费缓存的速度
        if (dy > 0 && isHeaderCollapsed) {
            if (pendingScrollDistance > 0) {
                // For example, a cached distance of 300 is passed to Weex as 150, and the cache is
                // then cleared so it is used only once.
                mFragment.instance?.scrollToDecelerate((pendingScrollDistance * 0.5f).toInt())
                pendingScrollDistance = 0
            }
        }
    }

    override fun stopScroll() {}
    override fun canHeaderDrag(): Boolean = false

    override fun setPartner(headerLayout: HeaderLayout?) {}

    override fun getPartner(): HeaderLayout {
        return headerLayout
    }

    private fun forwardTouchEvent(event: MotionEvent) {
        // 跳过重复 DOWN
        if (event.action == MotionEvent.ACTION_DOWN && lastDownEvent?.action == MotionEvent.ACTION_DOWN) {
            return
        }
        // CANCEL 且坐标为 (0,0) 时不转发
        if (event.action == MotionEvent.ACTION_CANCEL && event.x == 0f && event.y == 0f) {
            return
        }

        // 多指触控不转发
        if (event.pointerCount > 1) {
            return
        }

        // The previous copy is recycled before being replaced. The copy is kept even if this event
        // is not forwarded further down.
        lastDownEvent?.recycle()
        lastDownEvent = MotionEvent.obtain(
            event.downTime, event.eventTime, event.action, event.x, event.y, event.metaState
        )

        val isDown = event.action == MotionEvent.ACTION_DOWN
        // For example, with event y 500, offset -100 and mTopMargin 200, the calculation gives 600
        // - 200 = 400. Points above the content are clamped to 0.
        val dy = event.y - getLeadingItemOffset()
        val y = Math.max(0f, dy - mFragment.mTopMargin)

        val forwardEvent = MotionEvent.obtain(
            event.downTime, event.eventTime, event.action, event.x, y, event.metaState
        )

        val weexView = mFragment.instance?.renderRoot?.parent as? View ?: run {
            forwardEvent.recycle()
            return
        }

        if (isDown) {
            waitingForDown = false  // Header 发了新 DOWN，手势开始
        }

        if (waitingForDown) {
            forwardEvent.recycle()
            return  // 手势未开始，不转发
        }

        // Only the first forwarded event turns off Weex scrolling; later events skip this call.
        if (!weexScrollDisabled) {
            weexScrollDisabled = true
            mFragment.instance?.setScrollEnabled(false)
        }

        weexView.onTouchEvent(forwardEvent)
        // Obtained events come from a pool, so each copy is recycled on every exit path.
        forwardEvent.recycle()
    }

    fun registerListeners() {
        headerLayout.registerOnFlingListener(flingListener)
        headerLayout.registerOnTouchListener(touchListener)
        // Setting the partner makes the layout send scrollBy and offset queries to this helper.
        headerLayout.setPartner(this)
    }

    fun unregisterListeners() {
        headerLayout.unregisterOnFlingListener(flingListener)
        headerLayout.unregisterOnTouchListener(touchListener)
        headerLayout.setPartner(null)
    }

    class FlingListener(private val helper: QWeexNestedScrollHelper) : RecyclerView.OnFlingListener() {
        override fun onFling(velocityX: Int, velocityY: Int): Boolean {
            val mTopMargin = helper.mFragment.mTopMargin
            // For example, with mTopMargin 200, scrollY 150 and velocityY 400, the offset is 550,
            // so 350 is cached. Returning false leaves the fling to the layout.
            val currentOffset = helper.mFragment.renderContainerView.scrollY

            // 不消费 fling，仅缓存超出 Header 折叠范围的部分
            if (velocityY > 0) {
                val offset = currentOffset + velocityY
                if (offset >= mTopMargin) {
                    // Header 已到底 — 缓存遗留速度，scrollBy(dy>0) deferred 给 Weex
                    helper.pendingScrollDistance = offset - mTopMargin
                }
            }

            return false
        }
    }
}
