/*
 * Draws a downloaded background image behind the list's items, anchored to the top of the item at
 * adapter position 1. The constructor sizes the image from the screen width and info.ratio, then
 * fetches it. The success callback stores a copy scaled to exactly that size, and onDraw draws
 * nothing until that copy exists.
 */
package com.alibaba.wireless.detail_ng.components.nestedview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.detail_ng.model.BackgroundInfo
import com.alibaba.wireless.util.DensityUtil2
import imageloader.ImageLoader2

class NestedBackgroundDecoration(info: BackgroundInfo) : RecyclerView.ItemDecoration() {

    var backgroundBitmap: Bitmap? = null
    val imageHeight: Int
    val screenWidth = DensityUtil2.getScreenWidth()
    var lastTop = 0
    var scrollOffset = 0
    var listenerAdded = false

    init {
        val ratio = try {
            info.ratio?.toFloat() ?: 0f
        } catch (e: Exception) {
            0f
        }
        // For example, a 1080px-wide screen with ratio "0.5" gives 540px. A missing or unparseable
        // ratio gives 0, and then no image is requested.
        imageHeight = (DensityUtil2.getScreenWidth() * ratio).toInt()

        val backgroundUrl = info.backgroundUrl
        if (!backgroundUrl.isNullOrEmpty() && imageHeight > 0) {
            val request = ImageLoader2.instance()
                .load(backgroundUrl)
                .succeedCallback { event ->
                    event.drawable?.let {
                        backgroundBitmap = Bitmap.createScaledBitmap(it.bitmap, screenWidth, imageHeight, true)
                    }
                    false
                }
            request.fetch()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val bm = backgroundBitmap ?: return
        if (bm.isRecycled) return

        // 首次绘制时添加滚动监听，跟踪 scrollOffset
        if (!listenerAdded) {
            listenerAdded = true
            val listener = AppInitializer(this)
            parent.addOnScrollListener(listener)
        }


        val lm = parent.layoutManager as? LinearLayoutManager ?: return
        val childAt = lm.findViewByPosition(1)
        val top = if (childAt != null) {
            // lastTop adds scrollOffset back in, so after the item is recycled, lastTop -
            // scrollOffset still tracks where its top would be. A lastTop of 0 or less is treated
            // as never recorded, and nothing is drawn.
            lastTop = childAt.top + scrollOffset
            childAt.top
        } else {

            if (lastTop > 0) {
                lastTop - scrollOffset
            } else {
                return
            }
        }

        val bottom = top + imageHeight
        // Drawing is skipped when the image lies wholly above or below the list. For example, top
        // -600 with height 540 gives bottom -60.
        if (bottom <= 0 || top >= parent.height) return

        canvas.drawBitmap(bm, null, Rect(0, top, screenWidth, bottom), null)
    }
}
