/*
 * Adapts a WebView so it can sit inside a nested-scrolling layout and scroll in step with it.
 * During a touch, coreDispatchTouchEvent starts a vertical nested scroll on down and offers each
 * drag step to the nested parent before the page handles it. On release it reads the velocity from
 * the parent layout and turns it into a nested fling. onScrollChanged reports top, bottom and
 * every scroll to the linkage listener. The parent drives this view the other way through the
 * handler from provideScrollHandler, and all NestedScrollingChild calls go through mChildHelper.
 */
package com.alibaba.wireless.detail_nested.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebSettings
import android.widget.Scroller
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.alibaba.wireless.detail.widget.MyWebViewClient
import app.gesture.SwipeTracker
import com.alibaba.wireless.detail_ng.components.nestedview.ODNestedScrollLayout
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.ChildLinkageEvent
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.ILinkageScroll
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.LinkageScrollHandler
import com.alibaba.wireless.zenlarex.web.AliWebView

/**
 * AliWebView调整以适应嵌套联动的H5容器
 */
class ODWebView : AliWebView, ILinkageScroll, NestedScrollingChild {

    /**
     * Passing 1 to canScrollVertically asks whether there is more content below. onScrollChanged
     * reads a false answer as reaching the bottom.
     */
    private val MOVE_UP = 1
    /**
     * Passing -1 asks whether there is more content above, so a false answer means the page is at
     * the top.
     */
    private val MOVE_DOWN = -1

    /**
     * dispatchNestedPreScroll writes the parent's consumed x and y into this array.
     */
    private val mScrollConsumed = IntArray(2)

    private var activeId = 0

    //手机像素密度
    private var density = context.resources.displayMetrics.density.toInt()

    private val mScroller = Scroller(getContext())

    /**
     * Keeps the nested-scroll parent and its state; the nested-scrolling overrides at the end of
     * the class only forward to it.
     */
    private val mChildHelper = NestedScrollingChildHelper(this)

    //位移管理
    private val mPosIndicator = SwipeTracker()

    private var mMaximumVelocity = 0
    /**
     * Both limits come from ViewConfiguration in every constructor. On release, mMinimumVelocity
     * decides whether a fling happens at all.
     */
    private var mMinimumVelocity = 0

    //作为列表的某一项，外部事件监听接口
    private var mLinkageEvent: ChildLinkageEvent? = null

    constructor(context: Context?) : super(context) {
        // density is truncated to Int, so a 0.75 display gives 0. Raising it to 1 keeps the fling
        // divisions from dividing by zero.
        if (density == 0) density = 1
        val vc = ViewConfiguration.get(this.context)
        mPosIndicator.setTouchSlop(vc.scaledTouchSlop)
        mMaximumVelocity = vc.scaledMaximumFlingVelocity
        mMinimumVelocity = vc.scaledMinimumFlingVelocity
        isNestedScrollingEnabled = true
        //修改WebView配置
        with(settings) {
            domStorageEnabled = true
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }

        setWebViewClient(MyWebViewClient(this.context))
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (density == 0) density = 1
        val vc = ViewConfiguration.get(this.context)
        mPosIndicator.setTouchSlop(vc.scaledTouchSlop)
        mMaximumVelocity = vc.scaledMaximumFlingVelocity
        mMinimumVelocity = vc.scaledMinimumFlingVelocity
        isNestedScrollingEnabled = true
        //修改WebView配置
        with(settings) {
            domStorageEnabled = true
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }

        setWebViewClient(MyWebViewClient(this.context))
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (density == 0) density = 1
        val vc = ViewConfiguration.get(this.context)
        mPosIndicator.setTouchSlop(vc.scaledTouchSlop)
        mMaximumVelocity = vc.scaledMaximumFlingVelocity
        mMinimumVelocity = vc.scaledMinimumFlingVelocity
        isNestedScrollingEnabled = true

        //修改WebView配置
        with(settings) {
            domStorageEnabled = true
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }

        setWebViewClient(MyWebViewClient(this.context))
    }

    //获取内容高度，像素
    val webViewContentHeight: Int
        get() = (getContentHeight() * context.resources.displayMetrics.density).toInt()

    /**
     * Asks the inner mWebView view, not this view's own scroll state, so the answer follows what
     * is actually rendered.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return mWebView.view.canScrollVertically(direction)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        //滚动到底部或顶部时通知外部联动事件
        if (!canScrollVertically(MOVE_UP) || isScrollToBottom)
            mLinkageEvent?.onContentScrollToBottom(this)
        if (!canScrollVertically(MOVE_DOWN))
            mLinkageEvent?.onContentScrollToTop(this)
        // Fires on every scroll change, after any top or bottom notice.
        mLinkageEvent?.onContentScroll(this)
    }

    override fun coreDispatchTouchEvent(event: MotionEvent): Boolean {
        val x = event.rawX
        val y = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // On down, the tracker records the start point and any running fling is stopped by
                // aborting mScroller and calling flingScroll(0, 0).
                mPosIndicator.onDown(x, y)
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                activeId = event.getPointerId(0)
                mScroller.abortAnimation()
                flingScroll(0, 0)
            }
            MotionEvent.ACTION_MOVE -> {
                mPosIndicator.onMove(x, y)
                if (mPosIndicator.isDragging) {
                    // The drag offset is negated to get the parent's dy. If the parent takes any
                    // part of it, the event becomes CANCEL, so the page stops handling this
                    // gesture and the parent keeps scrolling.
                    if (dispatchNestedPreScroll(0, -mPosIndicator.scrollOffset.toInt(), mScrollConsumed, null)) {
                        event.action = MotionEvent.ACTION_CANCEL
                    }
                }
                // Move returns here, so the shared super call at the end is reached only for the
                // other actions.
                return super.coreDispatchTouchEvent(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mPosIndicator.onUp(x, y)
                //根据速度执行惯性滚动
                val parent = this.parent as ODNestedScrollLayout
                val velocityY = parent.mVelocityTracker.yVelocity.toInt()
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // The velocity is negated to match the content direction. A finger flicked up
                    // gives yVelocity -3000, which becomes a fling of +3000 toward the bottom.
                    flingWithNestedDispatch(-velocityY)
                }
                // The nested scroll ends on release whether or not the speed was high enough to
                // fling.
                stopNestedScroll()
            }
        }

        return super.coreDispatchTouchEvent(event)
    }

    /**
     * 惯性滚动，同时处理事件分发
     */
    private fun flingWithNestedDispatch(velocityY: Int) {
        val scrollY = scrollY
        // True only when there is room in the fling direction. With scrollY 0, a velocity of -500
        // (toward the top) gives false, while +500 gives true if scrollRange is above 0.
        val canFling = (scrollY > 0 || velocityY > 0) && (scrollY < scrollRange || velocityY < 0)
        // The parent gets the pre-fling first. If it takes the fling, this view neither reports
        // dispatchNestedFling nor scrolls itself.
        if (!dispatchNestedPreFling(0f, velocityY.toFloat())) {
            dispatchNestedFling(0f, velocityY.toFloat(), canFling)
            // Velocity is divided by the integer density, e.g. -6000 / 3 = -2000.
            flingScroll(0, velocityY / density)
        }
    }

    //是否已经滚动到页面底部
    private val isScrollToBottom: Boolean
        get() = scrollY >= scrollRange

    //滚动到页面底部
    fun scrollToBottom() {
        // The content height is converted to pixels. For example, 1000 at density 3 is 3000 px;
        // with a view height of 2000 the target is 1000, and it is negative when the page is
        // shorter than the view.
        val wh = webViewContentHeight
        mWebView.view.scrollTo(0, wh - height)
    }

    //返回可滚动范围
    val scrollRange: Int
        get() = webViewContentHeight - height

    override fun setChildLinkageEvent(linkageEvent: ChildLinkageEvent?) {
        mLinkageEvent = linkageEvent
    }

    /**
     * Each call builds a new handler. The parent uses it to fling, stop, jump and measure this
     * view's content.
     */
    override fun provideScrollHandler(): LinkageScrollHandler {

        return object : LinkageScrollHandler {

            override fun flingContent(target: View, vY: Int) {
                // Scaled by the integer density in the same way as the view's own release fling.
                flingScroll(0, vY / density)
            }

            override fun scrollContentToTop() {
                mWebView.view.scrollTo(0, 0)
            }

            override fun scrollContentToBottom() {
                scrollToBottom()
            }

            override fun stopContentScroll(target: View) {
                // A zero-velocity fling stops any fling that is running.
                flingScroll(0, 0)
            }

            override fun canScrollVertically(direction: Int): Boolean {
                return mWebView.view.canScrollVertically(direction)
            }

            /**
             * Reports scrollable whatever the content height is.
             */
            override fun isScrollable(): Boolean {
                return true
            }

            /**
             * Extent, offset and range come from this view's own compute methods, while
             * canScrollVertically asks the inner mWebView view.
             */
            override fun getVerticalScrollExtent(): Int {
                return this@ODWebView.computeVerticalScrollExtent()
            }

            override fun getVerticalScrollOffset(): Int {
                return this@ODWebView.computeVerticalScrollOffset()
            }

            override fun getVerticalScrollRange(): Int {
                return this@ODWebView.computeVerticalScrollRange()
            }
        }
    }

    // ————————————带嵌套的触屏前处理——————————

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        mChildHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return mChildHelper.isNestedScrollingEnabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return mChildHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        mChildHelper.stopNestedScroll()
    }

    override fun hasNestedScrollingParent(): Boolean {
        return mChildHelper.hasNestedScrollingParent()
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun destroy() {
        super.destroy()
        // Cleared after destroy, so later scroll changes send nothing to the old listener.
        mLinkageEvent = null
    }
}
