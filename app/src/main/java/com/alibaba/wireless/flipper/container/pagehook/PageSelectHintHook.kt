/*
 * Tracks a vertical swipe to report the page about to be entered before it is selected.
 * onPageScrolled infers a direction once per gesture from pixel offsets, the full screen height
 * and the drag state saved by onPageScrollStateChanged, then reports the target page as hinted.
 * When scrolling returns to idle, a hinted page that did not become current is reported as left,
 * and the per-gesture fields are reset.
 */
package com.alibaba.wireless.flipper.container.pagehook

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.wireless.util.DisplayUtil

// 用于 vertical 时滚动到下一屏时的提示回调
class PageSelectHintHook(private val adapter: RecyclerView.Adapter<*>) : PageChangeHook() {
    companion object {
        private const val SCROLL_DIRECTION_DEFAULT = 0
        private const val SCROLL_DIRECTION_UP = 1
        private const val SCROLL_DIRECTION_DOWN = 2
    }

    private var mScrollState = ViewPager2.SCROLL_STATE_IDLE
    private var mLastScrollDirection = SCROLL_DIRECTION_DEFAULT
    /**
     * -1 means unset; the first scroll event of a gesture sets it to 0 or to the screen height,
     * depending on which half the offset is in.
     */
    private var mLastPosOffsetPx = -1
    private var mCurrentPosition = -1
    private var mEnterHintPosition = -1

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        val screenHeight = DisplayUtil.getScreenHeight()
        // init
        if (mLastPosOffsetPx == -1) {
            mLastPosOffsetPx = if (positionOffsetPixels < screenHeight / 2) 0 else screenHeight
        }
        if (mLastScrollDirection == SCROLL_DIRECTION_DEFAULT) {
            mLastScrollDirection = getScrollDirection(positionOffset, positionOffsetPixels, screenHeight)
        }
        // next
        if (positionOffsetPixels == 0 || positionOffsetPixels == screenHeight) {
            mLastScrollDirection = SCROLL_DIRECTION_DEFAULT
        }
        // Dragging up, the target is position + 1; dragging down, position is the upper visible
        // page, which is the one being entered.
        val nextPosition = when (mLastScrollDirection) {
            SCROLL_DIRECTION_UP -> position + 1
            SCROLL_DIRECTION_DOWN -> position
            else -> -1
        }
        if (nextPosition >= 0 && nextPosition < adapter.itemCount) {
            // No hint is sent while the target is already the selected page.
            if (mCurrentPosition == nextPosition) {
                return
            }
            if (mEnterHintPosition != nextPosition) {
                mEnterHintPosition = nextPosition
                mCallback?.onSelectHintChange(mEnterHintPosition, true)
            }
        }
        mLastPosOffsetPx = positionOffsetPixels
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        mScrollState = state
        if (mScrollState == ViewPager2.SCROLL_STATE_IDLE) {
            // The false report goes out only when the hinted page did not become current.
            if (mEnterHintPosition != -1 && mEnterHintPosition != mCurrentPosition) {
                mCallback?.onSelectHintChange(mEnterHintPosition, false)
            }
            mLastPosOffsetPx = -1
            mEnterHintPosition = -1
            mLastScrollDirection = SCROLL_DIRECTION_DEFAULT
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        mCurrentPosition = position
    }

    private fun getScrollDirection(
        positionOffset: Float,
        positionOffsetPixels: Int,
        screenHeight: Int
    ): Int {
        return if (mScrollState == ViewPager2.SCROLL_STATE_DRAGGING && positionOffset != 0f) {
            when {
                // Example: last offset 0 and now 120 px on a 2000 px screen; 0 + 1 <= 120 and 2000
                // > 120, so the direction is UP.
                mLastPosOffsetPx + 1 <= positionOffsetPixels && screenHeight > positionOffsetPixels -> SCROLL_DIRECTION_UP
                mLastPosOffsetPx > positionOffsetPixels || positionOffsetPixels > screenHeight -> SCROLL_DIRECTION_DOWN
                else -> SCROLL_DIRECTION_DEFAULT
            }
        } else {
            SCROLL_DIRECTION_DEFAULT
        }
    }
}
