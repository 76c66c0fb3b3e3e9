/*
 * Runs an image carousel in a RecyclerView alongside a segmented progress bar, in either manual
 * browsing or timed auto-rotation. Two LiveData values feed the bar, the current index and a
 * fractional progress, and only one of their observers is attached at a time: index in NON_ROTATE,
 * progress in AUTO_ROTATE. setRotateConfig submits the images to the adapter, and its commit
 * callback resets index and progress, then restarts auto-rotation if it is enabled. In auto mode a
 * runnable reposts itself on the shared handler, derives index and fraction from elapsed uptime,
 * and scrolls the list when the index changes. A touch-down or detaching from the window drops
 * back to NON_ROTATE, and a custom snap helper moves one item per fling.
 */
package com.alibaba.wireless.newdetailv3.component.rotate

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.alibaba.wireless.util.Handler_
import kotlin.math.abs
import logging.AppLog

/**
 * Item clicks and long clicks from the adapter are forwarded to the list view's own click
 * handlers, so whoever listens on the RecyclerView receives them.
 */
class RotateController(private val listView: RecyclerView, private val progressBar: RotateProgressBar) : RotateChild, ItemClickOwner {
    private val tag = "RotateController_${hashCode()}"
    /**
     * Whether auto-rotation should start again after a reset; it is set by setRotateEnable and
     * cleared by clear.
     */
    var rotateEnabled = false
    private var rotateConfig: RotateParam? = null
    var rotateType = RotateType.NON_ROTATE

    private val indexLiveData = MutableLiveData<Int>()
    private val progressLiveData = MutableLiveData<Float>()

    private val adapter = RotateImageAdapter()

    /**
     * Uptime at which index 0 would have begun, backdated by index times interval, so that elapsed
     * time divided by the interval yields the current index.
     */
    private var autoRotateStartTime = 0L
    /**
     * Each run calls increaseProgress, which reposts this same runnable while the mode stays
     * AUTO_ROTATE.
     */
    private val autoRotateRunnable = Runnable {
        increaseProgress()
    }

    // 避免重复创建
    private val indexObserver = Observer<Int> { applyIndexProgress(it) }
    private val progressObserver = Observer<Float> { applyProgress(it) }

    init {
        adapter.setClickOwner(this)
        listView.adapter = adapter
        // The index observer is attached from the start because rotateType begins as NON_ROTATE.
        indexLiveData.observeForever(indexObserver)

        // The index follows manual swipes only once scrolling settles to idle, not during the
        // drag.
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateIndexFromScroll()
                }
            }
        })

        // Lets a left drag past the last image be swallowed and turned into a list click on
        // release, so a drag beyond the end can act like a tap.
        listView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            private var mStartX = 0f
            private var mNotTouchJoinClick = false

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    mStartX = e.x
                    // 初始为非轮播
                    updateRotateType(RotateType.NON_ROTATE)
                } else if (e.action == MotionEvent.ACTION_MOVE) {
                    // 停在最后一项时继续左滑，拦截事件，抬起时触发列表点击
                    if (!mNotTouchJoinClick) {
                        val centerIndex = findCenterItemPosition(getListView())
                        val count = adapter.getRealCount()
                        // With zero or one item, any leftward drag qualifies. Otherwise the
                        // centered position must be a positive multiple of count minus one. For
                        // example, with count 4, center 3 qualifies but center 0 does not.
                        val canJoinClick = if (count <= 1) {
                            e.x - mStartX < 0
                        } else {
                            centerIndex > 0 && centerIndex % (count - 1) == 0 && e.x - mStartX < 0
                        }
                        if (!canJoinClick) {
                            return false
                        }
                    }
                    // Once intercepted, the rest of the gesture stays intercepted, and the parent
                    // is told not to steal it.
                    mNotTouchJoinClick = true
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }

                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
                    if (mNotTouchJoinClick) {
                        // The click fires on CANCEL as well as UP, and the flag is always reset
                        // for the next gesture.
                        listView.performClick()
                    }
                    mNotTouchJoinClick = false
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })

        listView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                AppLog.logDebug(tag, "onViewAttachedToWindow")
            }

            override fun onViewDetachedFromWindow(v: View) {
                AppLog.logDebug(tag, "onViewDetachedFromWindow")
                // Detaching stops the auto-rotation runnable so it does not keep reposting while
                // off screen.
                clear()
            }
        })

        val snapHelper = RotateSnapHelper()
        snapHelper.attachToRecyclerView(listView)
    }

    /**
     * Stops auto-rotation and disables it, so a later reset does not restart it until
     * setRotateEnable(true) is called.
     */
    fun clear() {
        updateRotateType(RotateType.NON_ROTATE)
        rotateEnabled = false
        Handler_.getHandler().removeCallbacks(autoRotateRunnable)
    }

    fun getListView(): RecyclerView = listView

    /**
     * On the main thread the value is set synchronously so observers see it at once; from other
     * threads it is posted to the main thread.
     */
    private fun <T : Number> postLiveValue(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }

    }

    override fun onItemClick(pos: Int) {
        AppLog.logDebug(tag, "onItemClick, pos: $pos")
        listView.performClick()
    }

    override fun onItemLongClick(pos: Int) {
        AppLog.logDebug(tag, "onItemLongClick, pos: $pos")
        listView.performLongClick()
    }

    fun setRotateConfig(config: RotateParam?) {
        if (config == null) {
            return
        }

        // An equal config is ignored, which avoids resubmitting the list and resetting the
        // rotation.
        if (config == rotateConfig) {
            return
        }

        rotateConfig = config

        applyRotateConfig(config)
    }

    class RotateSnapHelper : SnapHelper() {
        private var helperRecyclerView: RecyclerView? = null
        override fun attachToRecyclerView(recyclerView: RecyclerView?) {
            this.helperRecyclerView = recyclerView
            super.attachToRecyclerView(recyclerView)
        }

        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager,
            targetView: View
        ): IntArray? {
            // Scrolling by the target's left offset brings its left edge to the RecyclerView's
            // left edge.
            return intArrayOf(targetView.left, 0)
        }

        override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
            // Until attachToRecyclerView has run, the default SnapHelper scroller is used.
            val recyclerView = helperRecyclerView ?: return super.createScroller(layoutManager)
            return RotateSmoothScroller(recyclerView.context)
        }

        override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
            val recyclerView = helperRecyclerView ?: return null
            // The snap target is the child that covers the list's horizontal center.
            val position = findCenterItemPosition(recyclerView)
            return layoutManager?.findViewByPosition(position)
        }

        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager?,
            velocityX: Int,
            velocityY: Int
        ): Int {
            val recyclerView = helperRecyclerView ?: return RecyclerView.NO_POSITION
            val centerPosition = findCenterItemPosition(recyclerView)
            if (centerPosition == RecyclerView.NO_POSITION) {
                return RecyclerView.NO_POSITION
            }

            // 根据滑动方向决定目标位置
            val targetPosition = if (velocityX > 0) {
                centerPosition + 1  // 向左滑动，显示右边的项
            } else {
                centerPosition - 1  // 向右滑动，显示左边的项
            }

            return targetPosition
        }

        /**
         * Returning -1, LinearSmoothScroller's SNAP_TO_START, aligns the target's start with the
         * list start on both axes.
         */
        class RotateSmoothScroller(context: Context) : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return -1
            }

            override fun getHorizontalSnapPreference(): Int {
                return -1
            }
        }
    }

    /**
     * Switches between manual and auto mode by swapping which LiveData observer drives the bar and
     * by starting or stopping the runnable. Setting the same type again is a no-op.
     */
    fun updateRotateType(rotateType: RotateType) {
        if (rotateType == this.rotateType) {
            return
        }

        AppLog.logInfo(tag, "updateRotateType, rotateType: $rotateType")

        this.rotateType = rotateType

        if (this.rotateType == RotateType.AUTO_ROTATE) {
            rotateConfig?.let { config ->
                // 如果只有一个图片，就不自动轮播
                if (config.getImageList()?.size == 1) {
                    return
                }

                // 初始化扩展数值
                progressLiveData.value = (indexLiveData.value ?: 0).toFloat()

                // 还有图片，才进行轮询
                val intervalParam = config.getRotateInterval() ?: 3000L
                // Intervals below 100 ms fall back to 3000 ms, the same rule increaseProgress
                // applies.
                val interval = if (intervalParam < 100) 3000L else intervalParam
                // For example, at index 2 with a 3000 ms interval the start is backdated 6000 ms,
                // so the first tick computes index 2 with fraction 0 and rotation continues from
                // the current image.
                autoRotateStartTime = SystemClock.uptimeMillis() - (indexLiveData.value ?: 0) * interval

                // The observers are swapped so that the index no longer moves the bar and the
                // per-tick progress does instead.
                indexLiveData.removeObserver(indexObserver)

                progressLiveData.observeForever(progressObserver)

                Handler_.getHandler().post(autoRotateRunnable)
            }
        } else {
            // Leaving auto mode stops the ticks and hands the bar back to index changes.
            Handler_.getHandler().removeCallbacks(autoRotateRunnable)
            progressLiveData.removeObserver(progressObserver)

            indexLiveData.observeForever(indexObserver)
        }
    }

    private fun applyProgress(progressRatio: Float) {
        progressBar.progress = progressRatio
    }

    private fun applyIndexProgress(rotateIndex: Int) {
        // 进度条停在当前 index 对应段的末尾
        val progressRatio = rotateIndex.toFloat() + 0.99f
        applyProgress(progressRatio)
    }

    private fun applyRotateConfig(rotateParam: RotateParam) {
        listView.apply {
            // submitList is not issued while the RecyclerView is computing layout; it is retried
            // on the next message loop.
            if (isComputingLayout) {
                // 延后执行数据刷新
                post { applyRotateConfig(rotateParam) }
                return
            }

            val ratio = parseProgressRatio(rotateParam.getScale())
            this@RotateController.adapter.setAlpha(ratio)
            // 更新数据到列表
            this@RotateController.adapter.submitList(
                rotateParam.getImageList()
            ) {
                // 重置index和progress
                resetRotate()
            }
            // Any running rotation stops here, and resetRotate restarts it after the list commits
            // if it is enabled.
            Handler_.getHandler().removeCallbacks(autoRotateRunnable)
        }

    }

    /**
     * Forcing NON_ROTATE first makes the AUTO_ROTATE call a real change, so updateRotateType does
     * not skip it and the start time is recomputed from index 0.
     */
    private fun resetRotate() {
        postLiveValue(indexLiveData, 0)

        postLiveValue(progressLiveData, 0f)
        val rotateCount = adapter.getRealCount()
        // The bar's segment count follows the adapter's real item count.
        progressBar.rotateCount = rotateCount
        listView.post {
            listView.scrollToPosition(0)
        }

        updateRotateType(RotateType.NON_ROTATE)
        if (rotateEnabled) {
            updateRotateType(RotateType.AUTO_ROTATE)
        }
    }

    private fun increaseProgress() {
        // 自动模式，就自动增加
        if (rotateType == RotateType.AUTO_ROTATE) {
            val startTime = SystemClock.uptimeMillis() - autoRotateStartTime
            val rotateIntervalParam = rotateConfig?.getRotateInterval() ?: 3000L
            val rotateInterval = if (rotateIntervalParam < 100) 3000L else rotateIntervalParam
            // For example, 7500 ms elapsed at a 3000 ms interval gives 250, so index 2 and
            // fraction 0.5, and progress becomes 2.5. The Long division truncates.
            val progressRatio = (100 * startTime / rotateInterval).toInt()
            val rotateIndex = progressRatio / 100

            val ratio = (progressRatio % 100).toFloat() / 100
            progressLiveData.value = rotateIndex + ratio

            // 如果遇到index变化，也跟着滚动一下列表
            val indexValue = indexLiveData.value
            if (indexValue == null || indexValue.toInt() != rotateIndex) {
                listView.apply {
                    // If the list is busy, has layout pending, or has one item or none, the index
                    // is left stale and the scroll is retried on the next tick.
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE &&
                        !isComputingLayout && this@RotateController.adapter.getRealCount() > 1
                    ) {
                        val centerIndex = findCenterItemPosition(this)
                        // An adjacent target scrolls smoothly. A farther one, or no centered item,
                        // jumps directly to avoid a long animation.
                        if (centerIndex >= 0 && abs(centerIndex - rotateIndex) <= 1) {
                            smoothScrollToPosition(rotateIndex)
                        } else {
                            scrollToPosition(rotateIndex)
                        }
                        indexLiveData.value = rotateIndex
                    }
                }
            }

            // Reposts about every 16 ms, close to one frame. The chain ends on the first tick that
            // finds another mode.
            Handler_.getHandler().postDelayed(autoRotateRunnable, 16)
        }
    }

    /**
     * Sets the index from the centered item after a manual scroll. Positions with no centered item
     * are ignored.
     */
    private fun updateIndexFromScroll() {
        /**
         * 自动轮播模式不影响index
         * index和progress也不关联滑动进度，所以一结束滑动，就更新index，体验更好
         */
        if (rotateType != RotateType.AUTO_ROTATE) {
            val indexTmp = findCenterItemPosition(listView)
            if (indexTmp != RecyclerView.NO_POSITION) {
                AppLog.logInfo(tag, "onListScrollUpdate, rotateIndex: $indexTmp")
                this.indexLiveData.value = indexTmp
            }
        }
    }

    /**
     * Repeating the current value does nothing. Otherwise the mode is switched right away to match
     * the new value.
     */
    override fun setRotateEnable(enable: Boolean) {
        if (rotateEnabled == enable) {
            return
        }

        rotateEnabled = enable

        AppLog.logInfo(tag, "setRotateEnable, enable: $enable")

        updateRotateType(if (rotateEnabled) RotateType.AUTO_ROTATE else RotateType.NON_ROTATE)
    }

    // 给 RotateSnapHelper和内部调用使用的辅助函数
    companion object {
        // 获取居中的index
        fun findCenterItemPosition(recyclerView: RecyclerView): Int {
            // A zero width, as before layout, yields NO_POSITION.
            val centerX = recyclerView.width / 2
            if (centerX == 0) {
                return RecyclerView.NO_POSITION
            }

            val layoutManager = recyclerView.layoutManager
            if (layoutManager !is LinearLayoutManager) {
                return RecyclerView.NO_POSITION
            }

            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

            // The first visible child whose bounds contain the center wins, so on a shared edge
            // the lower position is returned.
            for (i in firstVisibleItem..lastVisibleItem) {
                val view = layoutManager.findViewByPosition(i)
                if (view != null) {
                    val left = view.left
                    val right = view.right

                    if (left <= centerX && right >= centerX) {
                        return i
                    }
                }
            }

            return RecyclerView.NO_POSITION
        }

        /**
         * Parses "a:b" as b divided by a, so "3:4" gives about 1.33. Blank input, a wrong number
         * of parts, unparsable numbers, or a zero base all return 1.
         */
        fun parseProgressRatio(scale: String?): Float {
            if (scale.isNullOrBlank()) {
                return 1f
            }

            try {
                val parts = scale.split(":")
                if (parts.size != 2) {
                    return 1f
                }

                val baseRatio = parts[0].toFloatOrNull()
                val displayRatio = parts[1].toFloatOrNull()

                if (baseRatio == null || displayRatio == null || baseRatio == 0f) {
                    return 1f
                }

                return displayRatio / baseRatio

            } catch (e: Exception) {
                return 1f
            }
        }
    }
}
