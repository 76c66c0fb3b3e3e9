/*
 * Draws a row of thin rounded bars, one per item: bars before the current index are bright, bars
 * after it are faint, and the current bar is either fully bright or fills up over time.
 * startProgressAnimation runs a main-thread loop about every 16 ms. Each pass raises autoProgress
 * from 0 toward 1 and redraws. stopProgressAnimation cancels that loop. setItemCount resets the
 * selection to the first bar.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.alibaba.wireless.util.DensityUtil2

class IndicatorBarView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var itemCount = 0
    private var currentIndex = 0
    private val barHeight = DensityUtil2.dipToPixel(1f)
    private val margin = DensityUtil2.dipToPixel(4f)
    private val sideMargin = DensityUtil2.dipToPixel(8f)
    
    private var progressHandler: Handler? = null
    private var isAnimating = false
    private var autoProgress = 0f
    /**
     * -1 means no bar is being filled. onDraw fills part of a bar only when this index equals
     * currentIndex.
     */
    private var autoProgressBarIndex = -1
    
    fun setItemCount(count: Int) {
        itemCount = count
        currentIndex = 0
        invalidate()
    }
    
    fun setSelected(index: Int) {
        currentIndex = index
        invalidate()
    }
    
    fun startProgressAnimation(index: Int, duration: Long) {
        // Cancelling first keeps an earlier loop from also writing autoProgress.
        stopProgressAnimation()
        autoProgressBarIndex = index
        autoProgress = 0f
        isAnimating = true
        currentIndex = index
        
        progressHandler = Handler(Looper.getMainLooper())
        // Progress comes from elapsed wall time rather than frame count, so late frames do not
        // stretch the animation.
        val startTime = System.currentTimeMillis()
        
        val runnable = object : Runnable {
            override fun run() {
                val elapsed = System.currentTimeMillis() - startTime
                // For a duration of 3000 ms and 1500 ms elapsed, progress is 0.5. Values past 1
                // are clamped below, which also ends the loop.
                autoProgress = elapsed.toFloat() / duration
                if (autoProgress > 1f) {
                    autoProgress = 1f
                    isAnimating = false
                }
                invalidate()
                
                // Reposting stops once progress is full or stopProgressAnimation has cleared
                // isAnimating.
                if (autoProgress < 1f && isAnimating) {
                    progressHandler?.postDelayed(this, 16)
                }
            }
        }
        progressHandler?.post(runnable)
    }
    
    fun stopProgressAnimation() {
        isAnimating = false
        // A null token removes every pending runnable on this handler.
        progressHandler?.removeCallbacksAndMessages(null)
        autoProgressBarIndex = -1
        autoProgress = 0f
    }

    override fun onDraw(canvas: Canvas) {
        if (itemCount <= 0) return
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val totalWidth = width
        // For width 1080, side margin 24, gap 12 and three items: (1080 − 48 − 24) / 3 = 336 per
        // bar.
        val barWidth = (totalWidth - sideMargin * 2 - (itemCount - 1) * margin) / itemCount
        var x = sideMargin.toFloat()
        for (i in 0 until itemCount) {
            if (i < currentIndex) {
                // 已播放的段，完全填充白色
                paint.color = Color.WHITE
                paint.alpha = 222
                canvas.drawRoundRect(x, 0f, x + barWidth, barHeight.toFloat(), (barHeight / 2).toFloat(), (barHeight / 2).toFloat(), paint)
            } else if (i == currentIndex) {
                // After the animation finishes or is stopped, isAnimating is false, so the current
                // bar is drawn fully bright.
                if (isAnimating && i == autoProgressBarIndex) {
                    // 自动播放时当前段动画填充
                    paint.color = Color.WHITE
                    paint.alpha = 222
                    val progressWidth = barWidth * autoProgress
                    canvas.drawRoundRect(x, 0f, x + progressWidth, barHeight.toFloat(), (barHeight / 2).toFloat(), (barHeight / 2).toFloat(), paint)
                    // The unfilled rest of the bar uses alpha 38, matching the unplayed bars.
                    paint.alpha = (0.15f * 255).toInt()
                    canvas.drawRoundRect(x + progressWidth, 0f, x + barWidth, barHeight.toFloat(), (barHeight / 2).toFloat(), (barHeight / 2).toFloat(), paint)
                } else {
                    // 非自动播放时当前段完全填充白色
                    paint.color = Color.WHITE
                    paint.alpha = 222
                    canvas.drawRoundRect(x, 0f, x + barWidth, barHeight.toFloat(), (barHeight / 2).toFloat(), (barHeight / 2).toFloat(), paint)
                }
            } else {
                // 未播放的段，白色半透明
                paint.color = Color.WHITE
                paint.alpha = (0.15f * 255).toInt()
                canvas.drawRoundRect(x, 0f, x + barWidth, barHeight.toFloat(), (barHeight / 2).toFloat(), (barHeight / 2).toFloat(), paint)
            }
            x += barWidth + margin
        }
    }
}
