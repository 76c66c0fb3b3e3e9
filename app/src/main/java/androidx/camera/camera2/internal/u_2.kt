/*
 * Runnable that, only when a is 7, puts bitmap b into the shared watermark view; other codes do
 * nothing.
 */
package androidx.camera.camera2.internal

import android.graphics.Bitmap
import com.alibaba.wireless.orderlistV2.util.WatermarkManager

class u_2(@JvmField val a: Int, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (a) {
            7 -> {
                val bitmap = b as Bitmap
                val view = WatermarkManager.watermarkView
                // With no watermark view set, the bitmap is dropped.
                view?.setImageBitmap(bitmap)
            }
        }
    }
}
