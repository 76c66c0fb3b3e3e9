/*
 * Keeps an outer collapsing HeaderLayout and an inner web view in step by acting as the header's
 * AppBarPartner. The header calls scrollBy, which clamps the header offset between minus the top
 * margin and zero, scrolls the nested frame to match and picks whether the outer layer or the web
 * view scrolls. A touch listener copies single-finger events to the web view with Y shifted into
 * its space, while a fling listener and a web view scroll listener turn fast vertical motion into
 * header flings. register attaches the listeners and partner; dispose detaches them.
 */
package com.alibaba.wireless.newsearch.result.uikit

import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.zenlarex.web.AliWebView
import com.uc.webview.export.WebView

class QH5NestedScrollHelper(private val mHeaderLayout: HeaderLayout,
                            private val mFragment: QH5FragmentContextProvider) : HeaderLayout.AppBarPartner {
    /**
     * Clamped header offset: zero before the first scrollBy, otherwise between minus the top
     * margin and zero; it shifts forwarded touch Y and decides isReachTop.
     */
    private var offset: Int = 0

    private var lastTouchEvent:MotionEvent ?=null

    /**
     * Starts true, so events are dropped until the first ACTION_DOWN clears it; nothing here sets
     * it back.
     */
    private var forbidDispatchTouchEventToWeex = true

    private var hasDisableWeexListScroll = false

    private var enableOuterScroll = true

    val density = DisplayUtil.getDisplayMetrics().density

    /**
     * Minimum web view scroll change in pixels, for example 30 at density 3.
     */
    private val threshold = 10 * density

    private val flingListenerDelegate = lazy {
        object : RecyclerView.OnFlingListener() {
            /**
             * 有惯性的手指松开事件
             *
             * 只有在内层的H5容器的惯性滑动到顶部后释放手指
             *
             * 并且fling的速度大于某个值后才分发到外层
             */
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                val nestedScrollFrameLayout = mFragment.getNestedScrollFrameLayout()
                val topMargin = mFragment.getTopMargin()
                val currentOffset = nestedScrollFrameLayout?.scrollY ?: 0
                // Kept so the web view scroll listener can reuse the latest fling speed.
                velocity = velocityY
                if (velocityY > 0) {
                    // Example: scrollY 150, velocityY 80 and top margin 200 give 230, which passes
                    // the margin, so the header flings at 80 times density and 30 is stored as the
                    // unconsumed distance.
                    val bottomOffset = currentOffset + velocityY
                    if (bottomOffset >= topMargin) {
                        if (velocityY > 10) {
                            mHeaderLayout.fling(0, (velocityY * density).toInt(), velocityY * 2 * density)
                        }

                        unConsumedFlingDistance = bottomOffset - topMargin
                    }
                }
                Log.d("H5Nested", "fling: velocityY $velocityY currentOffset $currentOffset topMargin: $topMargin unConsumedFlingDistance $unConsumedFlingDistance")
                return false
            }
        }
    }

    /**
     * 手动做了事件分发的处理,保持和ListView的手指放下的事件一致
     */
    private val onTouchListenerDelegate = lazy {
        View.OnTouchListener { _, event ->
            /**
             * 将事件分发到webView
             */
            considerDispatchMockEventToWeex(event)
            // Returns true for every event, so it is consumed whether or not it was forwarded.
            true
        }
    }

    init {
        // WebView向上滚动超过阈值时，让外层HeaderLayout按最近的fling速度跟随滑动
        if (mFragment.getWebViewForHelper() is AliWebView) {
            (mFragment.getWebViewForHelper() as AliWebView).setInteractionListener(object : AliWebView.InteractionListener{
                override fun OnScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                    Log.d("H5Nested", "l = $l , t = $t ,oldl = $oldl ,oldt = $oldt")
                    // A drop in t larger than threshold, such as 500 to 460 at density 3, flings
                    // the header using the absolute value of the last recorded velocity.
                    val temp = t - oldt
                    if (temp <0 && Math.abs(temp) > threshold) {
                        mHeaderLayout.fling(0, (Math.abs(velocity) * density).toInt(), Math.abs(velocity) * 2 * density)
                    }
                }

                override fun onInterceptTouchEvent(ev: MotionEvent?)=false

            })
        }
    }

    private var unConsumedFlingDistance = 0

    private var velocity = 0

    private val flingListener: RecyclerView.OnFlingListener
        get() = flingListenerDelegate.value
    private val onTouchListener: View.OnTouchListener
        get() = onTouchListenerDelegate.value

    /**
     * @param weexControlScroll true外层不可滑动 webView可滑动
     */
    fun changeScrollController(weexControlScroll: Boolean) {
        // dispatchEvent is set on every call; only dispatchButNoScroll differs between the two
        // modes.
        mHeaderLayout.config.dispatchEvent = true
        if (weexControlScroll) {
            Log.d("H5Nested", "weex控制滑动")
            mHeaderLayout.config.dispatchButNoScroll = true
        } else {
            Log.d("H5Nested", "外层控制滑动")
            mHeaderLayout.config.dispatchButNoScroll = false
        }
    }

    /**
     * 将原事件分发给内层的WebView,调整event.Y坐标
     */
    private fun considerDispatchMockEventToWeex(e: MotionEvent) {
        // A repeated ACTION_DOWN, an ACTION_CANCEL at (0,0) and any multi-pointer event are
        // ignored before anything is copied.
        if (e.action == MotionEvent.ACTION_DOWN && lastTouchEvent?.action == MotionEvent.ACTION_DOWN) {
            return
        }
        if (e.action == MotionEvent.ACTION_CANCEL && e.x == 0F && e.y == 0F) {
            return
        }
        if (e.pointerCount > 1) {
            return
        }

        // The previous copy is recycled first, so only one retained MotionEvent is held.
        lastTouchEvent?.recycle()
        lastTouchEvent = MotionEvent.obtain(e.downTime, e.eventTime, e.action, e.x, e.y, e.metaState)

        val upEvent = e.action == MotionEvent.ACTION_DOWN

        // Maps header coordinates into the web view: e.y 500, offset -120 and top margin 200 give
        // 420; negative results clamp to 0.
        val y = Math.max(0F, e.y - offset - mFragment.getTopMargin())

        val mockEvent = MotionEvent.obtain(e.downTime, e.eventTime, e.action, e.x, y, e.metaState)

        if (upEvent) {
            forbidDispatchTouchEventToWeex = false
        }

        if (forbidDispatchTouchEventToWeex) {
            mockEvent.recycle()
            return
        }

        if (!hasDisableWeexListScroll) {
            hasDisableWeexListScroll = true
        }
        mFragment.getWebViewForHelper()?.dispatchTouchEvent(mockEvent)
        mockEvent.recycle()
    }

    override fun getLeadingItemOffset() = offset

    override fun getBottomItemOffset(): Int {
        // Returns 0 when the fragment has no root view.
        val rootView = mFragment.getRootView() ?: return 0
        return rootView.bottom
    }

    override fun canHeaderDrag() = false

    override fun scrollBy(dx: Int, dy: Int) {

        offset = mHeaderLayout.currentOffset

        // With top margin 200, a header offset of -250 becomes -200, 30 becomes 0, and -120 stays.
        offset = if (Math.abs(offset) >= mFragment.getTopMargin()) {
            -1 * mFragment.getTopMargin()
        } else if (offset > 0) {
            0
        } else {
            offset
        }

        val isTop = isReachTop()
        Log.d("H5Nested", "onScroll: dy $dy offset $offset headerOffset ${mHeaderLayout.currentOffset} isTop = $isTop")
        // The outer layer scrolls only while the top margin is not yet consumed and outer
        // scrolling is enabled; otherwise the web view takes over.
        if (isTop.not() && enableOuterScroll) {
            changeScrollController(false)
        } else {
            changeScrollController(true)
        }
        // Negating the offset gives the frame a scrollY from 0 to the top margin, e.g. offset -120
        // scrolls it to 120.
        mFragment.getNestedScrollFrameLayout()?.scrollTo(dx, -1 * offset)
        // A positive dy that reaches the top clears the stored fling remainder.
        if (dy > 0 && isReachTop() && unConsumedFlingDistance > 0) {
            unConsumedFlingDistance = 0
        }

    }

    override fun stopScroll() {}

    override fun getPartner() = mHeaderLayout

    override fun setPartner(partner: HeaderLayout?) {}

    /**
     * True once the whole top margin is consumed, meaning offset equals minus the top margin after
     * clamping, or when the margin is zero or less.
     */
    private fun isReachTop(): Boolean {
        return Math.abs(offset) >= mFragment.getTopMargin()
    }

    fun setEnableOuterScroll(enable: Boolean) {
        this.enableOuterScroll = enable
    }

    fun dispose() {
        mHeaderLayout.unregisterOnFlingListener(flingListener)
        mHeaderLayout.unregisterOnTouchListener(onTouchListener)
        mHeaderLayout.setPartner(null)
    }

    /**
     * Until this runs, the header sends nothing to scrollBy or the listeners.
     */
    fun register() {
        mHeaderLayout.registerOnFlingListener(flingListener)
        mHeaderLayout.registerOnTouchListener(onTouchListener)

        mHeaderLayout.setPartner(this)
    }
}
