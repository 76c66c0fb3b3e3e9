/*
 * Couples a header list with an embedded WebView, so that the header's offset decides both how far
 * the WebView's container is scrolled and whether touches reach the WebView. attachToHeader
 * registers a fling listener and a touch listener on the header and makes this object its partner.
 * From then on the header calls scrollBy, which clamps the shared currentOffset and scrolls the
 * container to match. Touches are moved into WebView coordinates and forwarded only while
 * headerIntercepting is false. An ACTION_DOWN clears that flag, and scrolling or touch
 * interception reported by an AliWebView sets it again.
 */
package com.alibaba.wireless.newsearch.result.uikit

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.newsearch.result.view.QuickSearchListView
import com.alibaba.wireless.zenlarex.web.AliWebView
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

/**
 * 联动header与内部WebView的滚动和触摸事件
 */
@SuppressLint("ClickableViewAccessibility")
class QuickSearchNestedScrollHelper(listView: QuickSearchListView, mFragment: QH5FragmentContextProvider)
    : HeaderLayout.AppBarPartner {
    private val header: HeaderLayout = listView
    /**
     * Touches are forwarded to the WebView only while this is false.
     */
    private var headerIntercepting = true
    private var headerTouched = false
    private val contextProvider = mFragment
    private val autoHideHeader = true
    /**
     * Header offset shared by fling, touch and scroll handling; scrollBy keeps it within
     * [-topMargin, 0], while a positive fling may raise it up to +topMargin.
     */
    private var currentOffset = 0
    /**
     * Offset recorded before each positive fling; scrollBy clears it once the offset reaches the
     * margin while scrolling with a positive yDiff.
     */
    private var savedOffset = 0
    private val density = listView.resources.displayMetrics.density
    private val flingThreshold = 10 * density
    private val flingListener = lazy {
        object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                onAction(velocityY.toFloat())
                return false
            }

            fun onAction(velocity: Float) {
                // fling往上，上拉，继续滑动WebView
                // fling往下，上拉，如果WebView在顶部，收起header
                // fling往上，下拉，收起header
                val vel = ceil((velocity / density).toDouble()).toInt()
                // Velocity is turned into dp and rounded up, e.g. velocityY 3000 at density 2
                // gives 1500; with offset 0 and margin 200 the sum passes the margin, so the
                // offset is capped at 200.
                val direction = vel > 0
                if (direction) {
                    val headerIsDown = currentOffset >= 0
                    savedOffset = currentOffset
                    if (headerIsDown) {
                        if (currentOffset + vel < contextProvider.getTopMargin()) {
                            currentOffset += vel
                        } else {
                            currentOffset = contextProvider.getTopMargin()
                        }
                    }
                } else {
                    // A negative fling scrolls only while the offset is still inside the margin;
                    // onFling returns false, so the fling is never consumed here.
                    if (!isOffsetBeyondMargin()) {
                        scrollBy(0, vel)
                    }
                }
            }
        }
    }

    private val touchListener = lazy {
        object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                handleTouchEvent(event)
                return false
            }
        }
    }


    /**
     * Moves a header touch into WebView coordinates by removing the offset and the top margin,
     * clamped at 0, e.g. y 500 with offset -100 and margin 200 gives 400. The copy is dispatched
     * and then recycled.
     */
    fun handleTouchEvent(event: MotionEvent) {
        // An ACTION_DOWN directly after a stored ACTION_DOWN is dropped.
        if (event.action == MotionEvent.ACTION_DOWN && lastDownEvent?.action == MotionEvent.ACTION_DOWN) return
        // 忽略坐标为0的cancel事件
        if (event.action == MotionEvent.ACTION_CANCEL && event.x == 0f && event.y == 0f) return
        if (event.pointerCount > 1) return // 多指不处理
        // Keeps a private copy of the last accepted event, recycling the previous copy first.
        lastDownEvent?.recycle()
        lastDownEvent = MotionEvent.obtain(event.downTime, event.eventTime, event.action, event.x, event.y, event.metaState)
        val isTouchDown = event.action == MotionEvent.ACTION_DOWN

        val webViewRawOffset = event.y - currentOffset
        val webViewOffset = max(0f, webViewRawOffset - contextProvider.getTopMargin())
        val webViewEvent = MotionEvent.obtain(event.downTime, event.eventTime, event.action, event.x, webViewOffset, event.metaState)
        if (isTouchDown) {
            headerIntercepting = false
        }
        if (!headerIntercepting) {
            if (!headerTouched) {
                headerTouched = true
            }
            contextProvider.getWebViewForHelper()?.dispatchTouchEvent(webViewEvent)
        }
        webViewEvent.recycle()
    }

    private var lastDownEvent: MotionEvent? = null

    private var scrollState: Int = 0

    /**
     * Only an AliWebView can set headerIntercepting back to true; with any other WebView it stays
     * false after the first ACTION_DOWN.
     */
    init {
        if (mFragment.getWebViewForHelper() is AliWebView) {
            // WebView内部交互时由header重新拦截
            (mFragment.getWebViewForHelper() as AliWebView).setInteractionListener(object : AliWebView.InteractionListener {
                override fun OnScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
                    headerIntercepting = true
                }

                override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
                    headerIntercepting = true
                    return false
                }
            })
        }
    }

    /**
     * dispatchEvent is always set, and dispatchButNoScroll simply mirrors the argument.
     */
    fun setSlideConfig(isIntercepting: Boolean) {
        with(header.config) {
            dispatchEvent = true
            if (isIntercepting)
                dispatchButNoScroll = true
            else
                dispatchButNoScroll = false
        }
    }

    private fun isOffsetBeyondMargin() = abs(currentOffset) >= contextProvider.getTopMargin()

    fun attachToHeader() {
        header.registerOnFlingListener(flingListener.value)
        header.registerOnTouchListener(touchListener.value)
        header.setPartner(this@QuickSearchNestedScrollHelper)
    }

    /**
     * Falls back to 0 when no root view is available.
     */
    override fun getBottomItemOffset(): Int {
        return contextProvider.getRootView()?.bottom ?: 0
    }

    override fun getLeadingItemOffset(): Int {
        return currentOffset
    }

    override fun getPartner(): HeaderLayout? {
        return header
    }

    /**
     * Re-reads the header's own offset instead of keeping the fling-adjusted value, then clamps
     * it: with margin 200, -250 becomes -200 and 50 becomes 0.
     */
    override fun scrollBy(xDiff: Int, yDiff: Int) {
        currentOffset = header.getCurrentOffset()
        // 将偏移限制在[-topMargin, 0]
        val isOutOfTopMargin = abs(currentOffset) >= contextProvider.getTopMargin()
        currentOffset = if (isOutOfTopMargin) -contextProvider.getTopMargin()
        else if (currentOffset > 0) 0
        else currentOffset
        val beyondTopMargin = isOffsetBeyondMargin()
        val isScrollUp = header.getCurrentOffset() > currentOffset
        if (!beyondTopMargin && autoHideHeader) {
            // 未超出topMargin时header不拦截事件
            setSlideConfig(false)
        } else {
            setSlideConfig(true)
        }
        // xDiff is used as an absolute x position; offset -200 scrolls the container to y 200.
        contextProvider.getNestedScrollFrameLayout()?.scrollTo(xDiff, -currentOffset)
        if (yDiff > 0 && isOffsetBeyondMargin() && savedOffset > 0) {
            savedOffset = 0
        }
    }

    /**
     * Header dragging is always refused; setPartner and stopScroll below do nothing.
     */
    override fun canHeaderDrag(): Boolean {
        return false
    }

    override fun setPartner(partner: HeaderLayout?) {

    }

    override fun stopScroll() {

    }
}
