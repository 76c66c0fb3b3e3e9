/*
 * Shows a vertical ViewPager2 that the user cannot swipe, starting on its last page. Once started,
 * a runnable posted to a handler steps back one page every two seconds. It stops and notifies
 * onScrollStopListener when it reaches page 0, or when it has taken more ticks than the adapter
 * has items. setAdapter must come before startAutoScroll so there is a current page to step back
 * from. count is reset only in the overflow branch, so it carries over between start and stop
 * calls.
 */
package com.alibaba.wireless.home.v10.tab

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.Handler_
import kotlin.math.abs

class MroTabAutoScrollingView(
	context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
	companion object {
		/**
		 * One tick of the auto-scroll, where count caps the ticks at the item count of an
		 * MroTabAdapter. Any other adapter counts as zero items, so its first tick stops at once.
		 * Each tick that moves the pager reposts itself.
		 */
		private fun runAutoScrollStep(view: MroTabAutoScrollingView) {
			view.count++

			val size = ((view.viewPager.adapter as? MroTabAdapter)?.items?.size ?: 0)
			// With 3 items, the fourth tick lands here: it resets count and stops without
			// reposting.
			if (view.count > size) {
				view.count = 0
				view.onScrollStopListener?.onStop()
				return
			}

			// Steps toward page 0. At page 0 it stops but leaves count unchanged, so the next
			// start goes on counting from there.
			var index = view.viewPager.currentItem - 1
			if (index < 0) {
				view.onScrollStopListener?.onStop()
				return
			} else {
				view.smoothScrollToPosition(view.viewPager, index, 1200)
				view.autoScrollRunnable?.let { view.handler.postDelayed(it, 2000L) }
			}
		}

		/**
		 * Pages within one page of the centre slide vertically by their offset and fade linearly.
		 * For example, position 0.5 moves down half a height at alpha 0.5. Pages farther out are
		 * hidden.
		 */
		private fun applyPageTransform(page: View, position: Float) {
			if (position < -1) {
				page.alpha = 0F
			} else if (position <= 1f) {
				page.translationY = page.height * position
				page.alpha = 1f - abs(position)
			} else {
				page.alpha = 0F
			}
		}

		@JvmStatic
		fun onPagerTouch(event: MotionEvent, view: View?): Boolean {
			when (event.action) {
				MotionEvent.ACTION_DOWN -> {}
				MotionEvent.ACTION_UP -> {}
				MotionEvent.ACTION_CANCEL -> {}
			}
			return false
		}
	}

	var onScrollStopListener: OnScrollStopListener? = null
	private val viewPager: ViewPager2
	private val handler = Handler_.getInstance()
	private var autoScrollRunnable: Runnable? = null
	private var count = 0
	private var trackInfo: JSONObject? = null

	init {
		viewPager = ViewPager2(context).apply {
			orientation = ViewPager2.ORIENTATION_VERTICAL
			setPageTransformer { page, position -> applyPageTransform(page, position) }
			setOnTouchListener { v, event -> onPagerTouch(event, v) }
			// Swiping is off, so pages change only through code calls, not user drags.
			isUserInputEnabled = false
			layoutParams = LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT
			)
		}
		addView(viewPager)

		// Created once, so stopAutoScroll removes the same instance that startAutoScroll and each
		// tick post.
		autoScrollRunnable = Runnable { runAutoScrollStep(this) }
	}

	fun setAdapter(adapter: RecyclerView.Adapter<*>) {
		viewPager.adapter = adapter
		// 初始显示最后一项
		val firstItem = adapter.itemCount - 1
		// An empty adapter leaves the current item untouched.
		if (firstItem < 0) {
			return
		}
		viewPager.setCurrentItem(firstItem, false)
	}

	fun setTrackInfo(trackInfo: JSONObject) {
		this.trackInfo = trackInfo
	}


	/**
	 * 平滑滚动到指定页
	 * @param viewPager ViewPager2 实例
	 * @param targetPosition 目标页索引
	 * @param duration 每英寸滚动耗时（毫秒）
	 */
	fun smoothScrollToPosition(viewPager: ViewPager2, targetPosition: Int, duration: Int) {
		// 获取内部 RecyclerView
		val recyclerView = viewPager.getChildAt(0) as RecyclerView
		val layoutManager = recyclerView.layoutManager as LinearLayoutManager

		// 创建自定义 SmoothScroller
		val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
			// duration is read as milliseconds per inch: 1200 at 480 dpi gives 2.5 ms per pixel.
			override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
				// 计算每像素滚动耗时（毫秒）
				return duration.toFloat() / displayMetrics.densityDpi
			}

			// Always points up, toward lower positions, matching the backward steps of
			// runAutoScrollStep.
			override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
				// 垂直滚动方向
				return PointF(0f, -1f)
			}
		}.apply { this.targetPosition = targetPosition }

		// 启动平滑滚动
		layoutManager.startSmoothScroll(smoothScroller)
	}

	// 启动自动滚动
	fun startAutoScroll() {
		// The first tick runs two seconds after this call.
		autoScrollRunnable?.let { handler.postDelayed(it, 2000) }
	}

	// 停止自动滚动
	fun stopAutoScroll() {
		// Only cancels a pending tick; a smooth scroll that has already started keeps running.
		autoScrollRunnable?.let { handler.removeCallbacks(it) }
	}
}
