/*
 * Turns a leftward swipe made while the banner is at its end into a pager-change event posted on
 * EventBus. onBannerEnd sets the shared end flag, onTouch records the down point and judges the up
 * or cancel point, and fingerUp posts the event and resets the flag and coordinates.
 */
package com.alibaba.wireless.detail_flow.util

import android.content.Context
import android.view.MotionEvent
import com.alibaba.wireless.detail.event.OfferDetailChangePagerEvent
import com.alibaba.wireless.util.DisplayUtil
import de.greenrobot.event.EventBus
import kotlin.math.abs

class BannerSwipeEndHandler(private val context: Context) {

    private var mBannerReachEnd = false

    private var mLastX = 0.0f
    private var mLastY = 0.0f

    private val mTouchSlop = DisplayUtil.dipToPixel(80f)

    fun onBannerEnd(isEnd: Boolean) {
        mBannerReachEnd = isEnd
    }

    fun onTouch(event: MotionEvent) {
        if (!mBannerReachEnd) {
            return
        }

        val yDiff: Float
        val xDiff: Float

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastX = event.x
                mLastY = event.y
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                yDiff = abs(event.y - mLastY)
                xDiff = event.x - mLastX

                val absXDiff = abs(xDiff)

                // Leftward travel must reach mTouchSlop (80 dp in pixels), and vertical drift must
                // stay within a quarter of it; a 200-pixel left move allows 50 pixels of drift.
                if (xDiff < 0 && absXDiff >= mTouchSlop && yDiff <= absXDiff / 4) {
                    fingerUp()
                }
            }
        }
    }

    private fun fingerUp() {
        if (mBannerReachEnd) {
            EventBus.getDefault().post(OfferDetailChangePagerEvent(this.context, 1))
            mLastX = 0f
            mLastY = 0f
            mBannerReachEnd = false
        }
    }
}
