/*
 * Couples a HeaderLayout with a fragment's web view so that one vertical gesture is shared between
 * the collapsing header and the page. register() installs a fling listener, a touch listener and
 * this object as the header's partner, and dispose() removes all three. Touches on the header are
 * copied, shifted into the web view's coordinates and dispatched to it. The header calls scrollBy,
 * which clamps the shared offset, moves the fragment root view and decides whether the header
 * scrolls or only forwards events. Flings on either side can start a header fling.
 */
package com.alibaba.wireless.search.aksearch.uikit

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.zenlarex.web.AliWebView
import kotlin.math.abs
import kotlin.math.max

class H5NestedScrollHelper(
    private val mHeaderLayout: HeaderLayout,
    private val mFragment: H5FragmentContextProvider
) : HeaderLayout.AppBarPartner {
    //累积已经到达最顶部dp,值为正数
    internal var unConsumedFlingDistance = 0
    /**
     * Copy of the last forwarded event, kept to detect repeated DOWNs; the previous copy is
     * recycled before each replacement.
     */
    private var lastTouchEvent: MotionEvent? = null
    /**
     * Starts true, so events that arrive before the first DOWN are dropped; only a DOWN clears it.
     */
    private var forbidDispatchTouchEventToWeex = true
    /**
     * Header offset clamped by scrollBy to the range -topMargin..0 and subtracted from touch y
     * when forwarding.
     */
    private var offset = 0

    //标记是否已处理过weex列表滑动
    private var hasDisableWeexListScroll = false

    // 是否允许吸顶布局接管滑动事件
    private var enableOuterScroll = true
    internal val density: Float = DisplayUtil.getDisplayMetrics().density
    /**
     * Last fling velocityY, reused by the web view scroll callback to size a header fling.
     */
    internal var velocity = 0
    /**
     * 10dp in pixels; at density 3 this is 30px.
     */
    private val threshold: Float = 10 * density

    private val flingListener: RecyclerView.OnFlingListener by lazy {
        object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                val weexRoot: FrameLayout = mFragment.nestedScrollFrameLayout
                val topMargin = mFragment.topMargin
                val currentOffset: Int = weexRoot.scrollY
                velocity = velocityY
                // Only positive velocities are checked. For example, with scrollY 100, velocity
                // 500 and topMargin 200, willOffset is 600, which is at least 200, so
                // unConsumedFlingDistance becomes 400.
                if (velocityY > 0) {
                    val willOffset = currentOffset + velocityY
                    if (willOffset >= topMargin) {
                        // Velocities of 10 or less record the distance but do not fling the
                        // header.
                        if (velocityY > 10) {
                            mHeaderLayout.fling(0, (velocityY * density).toInt(), velocityY * 2 * density)
                        }
                        unConsumedFlingDistance = willOffset - topMargin
                    }
                }
                Log.d(
                    "H5Nested", "fling: velocityY " + velocityY + " currentOffset " + currentOffset
                            + " topMargin: " + topMargin + " unConsumedFlingDistance " + unConsumedFlingDistance
                )
                // Reports the fling as not handled.
                return false
            }
        }
    }

    init {
        if (mFragment.webViewForHelper is AliWebView) {
            val webview = mFragment.webViewForHelper as AliWebView
            webview.setInteractionListener(object : AliWebView.InteractionListener {
                override fun OnScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                    Log.d("H5Nested", "l = $l , t = $t ,oldl = $oldl ,oldt = $oldt")
                    // A drop in t means the page moved toward its top. With oldt 500, t 460 and
                    // density 3, the difference of 40 is above 30, so the header flings with the
                    // last recorded speed.
                    if (t - oldt < 0 && abs(oldt - t) > threshold) {
                        mHeaderLayout.fling(
                            0,
                            (abs(velocity) * density).toInt(),
                            abs(velocity) * 2 * density
                        )
                    }
                }

                override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
                    return false
                }
            })
        }
    }

    private val onTouchListener: View.OnTouchListener by lazy {
        View.OnTouchListener { _: View?, event: MotionEvent ->
            considerDispatchMockEventToWeex(event)
            // Consumes every touch after forwarding it.
            true
        }
    }

    /**
     * @param weexControlScroll boolean
     * 通知weex和外层容器，谁在控制滑动
     */
    fun changeScrollController(weexControlScroll: Boolean) {
        // Events are always dispatched; dispatchButNoScroll alone decides whether the header also
        // scrolls.
        mHeaderLayout.config.dispatchEvent = true
        if (weexControlScroll) {
            //weex控制
            Log.d("H5Nested", "weex控制滑动")
            mHeaderLayout.config.dispatchButNoScroll = true
        } else {
            //剩下都是外层控制
            Log.d("H5Nested", "外层控制滑动")
            mHeaderLayout.config.dispatchButNoScroll = false
        }
    }

    private fun considerDispatchMockEventToWeex(ev: MotionEvent) {

        //连续的down事件只处理一次
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val lastTouchEvent = lastTouchEvent
            // Repeated DOWNs are forwarded only once.
            if (lastTouchEvent != null && lastTouchEvent.action == MotionEvent.ACTION_DOWN) {
                return
            }
        }
        //坐标为(0,0)的ACTION_CANCEL事件,不用分发给weex
        if (ev.action == MotionEvent.ACTION_CANCEL && ev.x == 0f && ev.y == 0f) {
            return
        }

        //多指触摸时不分发
        if (ev.pointerCount > 1) {
            return
        }

        // The old copy is recycled before a new one is obtained, so only one stored copy exists at
        // a time.
        lastTouchEvent?.recycle()
        lastTouchEvent = MotionEvent.obtain(
            ev.downTime, ev.eventTime,
            ev.action, ev.x, ev.y, ev.metaState
        )

        val isDownAction = ev.action == MotionEvent.ACTION_DOWN

        // Maps to web view coordinates and clamps at 0. With y 800, offset -100, topMargin 300 and
        // status bar 60: 800+100-300-60 = 540.
        val newY = max(
            0f,
            (ev.y - offset - mFragment.topMargin - DisplayUtil.getStatusBarHeight())
        )

        val newEvent = MotionEvent.obtain(
            ev.downTime,
            ev.eventTime,
            ev.action,
            ev.x,
            newY,
            ev.metaState
        )

        //down事件作为分发开关
        if (isDownAction) {
            forbidDispatchTouchEventToWeex = false
        }
        if (forbidDispatchTouchEventToWeex) {
            //未收到down事件前不分发
            newEvent.recycle()
            return
        }

        if (!hasDisableWeexListScroll) {
            hasDisableWeexListScroll = true
        }

        mFragment.webViewForHelper.dispatchTouchEvent(newEvent)
        newEvent.recycle()
    }

    override fun getLeadingItemOffset(): Int {
        return offset
    }

    override fun getBottomItemOffset(): Int {
        // Returns 0 while the fragment has no root view.
        val rootView = mFragment.rootView ?: return 0
        return rootView.bottom
    }

    override fun scrollBy(x: Int, y: Int) {
        // Clamps the header offset. A value of -450 with topMargin 300 becomes -300, and a
        // positive value becomes 0.
        offset = mHeaderLayout.currentOffset
        if (abs(offset) >= mFragment.topMargin) {
            offset = -1 * mFragment.topMargin
        } else if (offset > 0) {
            offset = 0
        }
        val isReachTop = isReachTop()
        Log.d("H5Nested", "onScroll: dy $y offset $offset headerOffset ${mHeaderLayout.currentOffset} isTop = $isReachTop")
        // The outer container drives scrolling until the header reaches the top, and only while
        // outer scrolling is enabled; otherwise the web view drives it.
        if (!isReachTop && enableOuterScroll) {
            changeScrollController(false)
        } else {
            changeScrollController(true)
        }
        val currentRootView = mFragment.rootView
        if (currentRootView != null) {
            // A negated offset gives a positive scroll. An offset of -120 scrolls the root view to
            // y 120.
            currentRootView.scrollTo(x, -1 * offset)
        }

        // Forward scrolling at the top clears the recorded fling remainder.
        if (y > 0 && isReachTop() && unConsumedFlingDistance > 0) {
            //clear distance
            unConsumedFlingDistance = 0
        }

    }

    override fun getPartner(): HeaderLayout {
        return mHeaderLayout
    }

    override fun setPartner(appBarLayout: HeaderLayout?) {}
    override fun canHeaderDrag(): Boolean {
        return false
    }

    override fun stopScroll() {}

    /**
     * True once the header has collapsed by the full topMargin.
     */
    private fun isReachTop(): Boolean {
        return abs(offset) >= mFragment.topMargin
    }

    fun setEnableOuterScroll(enableOuterScroll: Boolean) {
        this.enableOuterScroll = enableOuterScroll
    }

    /**
     * Undoes register(); both listeners must be the lazy instances that register() added.
     */
    fun dispose() {
        mHeaderLayout.unregisterOnFlingListener(flingListener)
        mHeaderLayout.unregisterOnTouchListener(onTouchListener)
        mHeaderLayout.partner = null
    }

    fun register() {
        mHeaderLayout.registerOnFlingListener(flingListener)
        mHeaderLayout.registerOnTouchListener(onTouchListener)
        mHeaderLayout.partner = this
    }
}
