package search.header

import android.graphics.Bitmap
import android.view.View
import com.taobao.phenix.cache.memory.f

/**
 * Posted to the header view once it is laid out. Action 0 (the only one HeaderImageLoader posts)
 * draws the bitmap scaled to the measured header through HeaderImageLoader.setHeaderBitmap.
 */
class BitmapApplyRunnable(
    private val action: Int,
    private val headerView: View,
    private val originBitmap: Bitmap?,
    private val originDrawable: f
) : Runnable {
    override fun run() {
        if (action == 0) {
            HeaderImageLoader.setHeaderBitmap(headerView, originBitmap, originDrawable)
        }
    }
}
