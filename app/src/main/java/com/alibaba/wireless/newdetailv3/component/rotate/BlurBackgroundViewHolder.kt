/*
 * Shows an image in a RecyclerView item sized to the screen width and a given height ratio, and
 * sets the item root's background to a blurred copy of it. bindImage sizes the view and starts the
 * load. The loader's listener passes the bitmap to onImageLoaded, which calls the companion's
 * createBlurDrawable.
 */
package com.alibaba.wireless.newdetailv3.component.rotate

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import imageloader.ImageLoader2
import com.taobao.phenix.intf.PhenixTicket

class BlurBackgroundViewHolder(
        val view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * Looked up on first use; the non-null assertion throws if the layout has no item_root.
     */
    private val root by lazy { view.findViewById<View>(R.id.item_root)!! }
    val content: ImageView by lazy { view.findViewById<View>(R.id.item_content) as ImageView }

    fun bindImage(ratio: Float, url: String) {
        content.layoutParams = content.layoutParams.apply {
            this.width = DensityUtil2.getScreenWidth()
            // Height follows the ratio, e.g. width 1080 and ratio 1.5 give 1620.
            this.height = (DensityUtil2.getScreenWidth() * ratio).toInt()

            // The top margin is only set when the parent uses FrameLayout params; otherwise the
            // existing margin stays.
            if (this is FrameLayout.LayoutParams) {
                this.topMargin = ((DensityUtil2.getStatusBarHeight() + DensityUtil2.getTopOffset()) * 0.16f).toInt()
            }
        }

        ImageLoader2.getInstance().load(url).apply {
            into(content)
            listener { event ->
                onImageLoaded(event.uri, event.drawable.bitmap)
                true
            }
            start()
        }
    }

    private fun onImageLoaded(ticket: PhenixTicket, bitmap: Bitmap) {
        content.setImageBitmap(bitmap)
        root.background = createBlurDrawable(bitmap)
    }

    companion object {
        fun createBlurDrawable(bitmap: Bitmap): Drawable {
            // Empty bitmaps would divide by zero below, and the U8_4 blur element expects four
            // bytes per pixel as in ARGB_8888, so these cases get a plain color instead.
            if (bitmap.width == 0 || bitmap.height == 0 || bitmap.config != Bitmap.Config.ARGB_8888) {
                return ColorDrawable(Color.parseColor("#19000000"))
            }
            val scale = 100
            val w = scale
            // Keeps the aspect ratio at 100 pixels wide, e.g. 400x800 gives 100x200.
            val h = bitmap.height * w / bitmap.width
            val input = Bitmap.createScaledBitmap(bitmap, w, h, true)
            val output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            // A new RenderScript context is made per call and destroyed below, along with both
            // allocations and the script, after the result is copied out.
            val rs = RenderScript.create(AppUtil.getApplication())
            val intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val tmpIn = Allocation.createFromBitmap(rs, input)
            val tmpOut = Allocation.createFromBitmap(rs, output)
            intrinsicBlur.setInput(tmpIn)
            intrinsicBlur.setRadius(25f)
            intrinsicBlur.forEach(tmpOut)
            tmpOut.copyTo(output)
            tmpIn.destroy()
            tmpOut.destroy()
            intrinsicBlur.destroy()
            rs.destroy()
            return BitmapDrawable(AppUtil.getApplication().resources, output)
        }
    }
}
