/*
 * Shows a paged image carousel with an indicator bar, which auto-advances every 1.5 seconds while
 * enough of it is on screen. loadImageList fills the adapter and indicator from the JSON
 * "imageList", then runs the visibility check that decides whether playback starts. Scroll events
 * in the parent's view tree, attachment and window visibility changes also rerun that check.
 * Leaving view stops playback and returns to the first image. A user drag also stops playback.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2

class NewDRotateImageComponent(context: Context) : FrameLayout(context) {

    private val viewPager: ViewPager2
    private val indicatorBar: IndicatorBarView
    private val adapter: RotateImagePagerAdapter

    // 图片列表
    private var imageUrls: List<String> = emptyList()

    // 轮播间隔 1.5 秒
    private val autoPlayInterval = 1500L
    /**
     * Posts each auto-advance step on the main looper; stopAutoPlay removes the pending step from
     * here.
     */
    private val autoPlayHandler = Handler(Looper.getMainLooper())

    /**
     * Checked at the start of each step, so a step that runs after play stopped does nothing.
     */
    @Volatile
    private var isAutoPlaying = false
    private var autoPlayRunnable: Runnable? = null

    // Item点击回调
    var itemClickListener: ((Int, String) -> Unit)? = null

    // 可见性阈值
    var visibleThreshold = 0.7f

    // 滚动监听器
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    // 记录 View 的可见性状态
    private var lastVisibilityState = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_rotate_image_view, this, true)
        viewPager = view.findViewById(R.id.view_pager)
        indicatorBar = view.findViewById(R.id.indicator_bar)
        viewPager.updateLayoutParams {
            // Height is 419 dp converted to pixels, plus the status bar height.
            height = DensityUtil2.dipToPixel(419f) + DensityUtil2.getStatusBarHeight()
        }
        adapter = RotateImagePagerAdapter().apply {
            onItemClickListener = { cardPosition, cardUrl ->
                itemClickListener?.invoke(cardPosition, cardUrl)
            }
        }
        viewPager.adapter = adapter

        // 优化ViewPager2
        viewPager.offscreenPageLimit = 2

        // imageUrls is still empty here, so the bar starts with zero items until loadImageList
        // runs.
        indicatorBar.setItemCount(imageUrls.size)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 停止之前的进度动画
                indicatorBar.stopProgressAnimation()
                indicatorBar.setSelected(position)
                // 重新开始当前页面的进度动画
                if (isAutoPlaying) {
                    indicatorBar.startProgressAnimation(position, autoPlayInterval)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // 用户开始滑动时暂停自动播放
                if (state == ViewPager2.SCROLL_STATE_DRAGGING && isAutoPlaying) {
                    // Once a drag stops playback, it restarts only after the view leaves and
                    // re-enters the visible range, because lastVisibilityState stays true.
                    stopAutoPlay()
                }
            }
        })
    }


    companion object {
        const val TAG = "NewDRotateImageComponent"
    }

    private fun checkAndControlAutoPlay() {
        val viewBounds = Rect()
        val isVisible = getGlobalVisibleRect(viewBounds)
        // With 350 of 500 px visible the ratio is 0.7, which meets the default threshold. A
        // zero-height view counts as 0 and never plays.
        val visibilityRatio = if (height > 0) {
            viewBounds.height() / height.toFloat()
        } else 0f
        val meetsRatio = isVisible && visibilityRatio >= visibleThreshold

        if (meetsRatio != lastVisibilityState) {
            if (meetsRatio) {
                if (!isAutoPlaying && imageUrls.isNotEmpty()) {
                    startAutoPlay()
                }
            } else {
                if (lastVisibilityState) {
                    stopAutoPlay()
                    resetToFirstImage()
                }
            }
            // A met ratio with no images is not recorded, so the check after images load can still
            // start playback.
            if (!meetsRatio || imageUrls.isNotEmpty()) {
                lastVisibilityState = meetsRatio
            }
        }
    }

    /**
     * Jumps without animation, so playback always resumes from page 0.
     */
    private fun resetToFirstImage() {
        viewPager.setCurrentItem(0, false)
        indicatorBar.setSelected(0)
    }

    private fun startAutoPlay() {
        stopAutoPlay() // 确保没有重复的任务

        if (imageUrls.isEmpty() || adapter.itemCount == 0) return

        isAutoPlaying = true

        autoPlayRunnable = object : Runnable {
            override fun run() {
                if (!isAutoPlaying) return

                val currentItem = viewPager.currentItem
                // Wraps from the last page to the first: with 4 images, item 3 goes to 0.
                val nextItem = if (currentItem < imageUrls.size - 1) {
                    currentItem + 1
                } else {
                    0
                }
                viewPager.setCurrentItem(nextItem, true)

                indicatorBar.startProgressAnimation(nextItem, autoPlayInterval)

                // 安排下次执行
                autoPlayHandler.postDelayed(this, autoPlayInterval)
            }
        }

        // The first advance comes one interval after start, while the indicator animates the
        // current page over that time.
        indicatorBar.startProgressAnimation(viewPager.currentItem, autoPlayInterval)
        autoPlayHandler.postDelayed(autoPlayRunnable!!, autoPlayInterval)
    }

    private fun stopAutoPlay() {
        isAutoPlaying = false
        autoPlayRunnable?.let { autoPlayHandler.removeCallbacks(it) }
        indicatorBar.stopProgressAnimation()
    }

    fun loadImageList(data: JSONObject) {
        val jsonArray = data.getJSONArray("imageList")
        val images = jsonArray?.let { array ->
            (0 until array.size).map { array.getJSONObject(it).getString("imgUrl") }
        } ?: emptyList()

        // Skips the update when the first URL matches the shown list, even if later URLs differ.
        if (images.isNotEmpty() && imageUrls.isNotEmpty() && images[0] == imageUrls[0]) {
            // 第一张图片相同时，不更新
            return
        }

        // An empty or missing list leaves the current images in place.
        if (images.isNotEmpty()) {
            imageUrls = images
            adapter.setImageUrls(imageUrls)
            indicatorBar.setItemCount(imageUrls.size)
            checkAndControlAutoPlay()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? ViewGroup)?.let { parent ->
            // 使用 ViewTreeObserver 监听 ScrollView
            scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
                checkAndControlAutoPlay()
            }
            // Registered on the parent's observer and removed from it in onDetachedFromWindow.
            parent.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener!!)
        }
        // Checks once at once, since no scroll event may follow attachment.
        checkAndControlAutoPlay()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (parent as? ViewGroup)?.let { parent ->
            parent.viewTreeObserver?.removeOnScrollChangedListener(scrollChangedListener)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // 当窗口可见性改变时，也检查一下自动轮播的状态
        if (visibility == View.VISIBLE) {
            checkAndControlAutoPlay()
        } else {
            // Stops and rewinds only if playback counted as visible, and clears the state so
            // becoming visible again can restart it.
            if (lastVisibilityState) {
                stopAutoPlay()
                resetToFirstImage()
                lastVisibilityState = false
            }
        }
    }
}
