package com.alibaba.wireless.newsearch.result.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel
import com.alibaba.wireless.util.DisplayUtil
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable
import com.taobao.phenix.intf.Phenix
import com.taobao.phenix.intf.event.SuccPhenixEvent

object ImageLoadUtils {

    fun loadImageToView(backgroundImage: String?, backgroundColor: String?, scaleType: String?, headerView: View) {
        // 处理背景图片和颜色
        if (!TextUtils.isEmpty(backgroundImage)){
            Log.d("ImageLoadUtils", "headview height = ${headerView.height}")
            // Bitmap is size-limited to the header's current width and height.
            Phenix.instance().load(backgroundImage)
                .limitSize(headerView, headerView.width, headerView.height)
                .releasableDrawable(true)
                .succListener { succEvent: SuccPhenixEvent ->
                    if (succEvent.drawable != null && !succEvent.isIntermediate) {
                        // This cast throws ClassCastException if the drawable is of any other
                        // type.
                        val originDrawable = succEvent.drawable as ReleasableBitmapDrawable
                        val originBitmap = originDrawable.bitmap
                        Log.e("ImageLoadUtils", "originBitmap headerView.height = ${originBitmap.height}")
                        if (scaleType == "fitWidth") {
                            //auto fit scale by screen width and header height
                            headerView.post {
                                val headerViewHeightFloat = headerView.height.toFloat()
                                Log.e("ImageLoadUtils", "post headerView.height = $headerViewHeightFloat")
                                scaleHeaderBackgroundImage(
                                    headerViewHeightFloat, headerView,
                                    originBitmap, originDrawable
                                )
                            }
                        } else {
                            headerView.background = originDrawable
                            headerView.post(Runnable {
                                Log.d(
                                    "ImageLoadUtils",
                                    "after headview height = " + headerView.height
                                )
                            })
                        }
                    }
                    return@succListener true
                }.fetch()
        }else{
            headerView.background = null
            // A null or empty backgroundColor leaves the header uncolored; parseColor still throws
            // on any other string that is not a valid color.
            if (!TextUtils.isEmpty(backgroundColor)) {
                headerView.setBackgroundColor(Color.parseColor(backgroundColor))
            }
        }
    }

    /**
     * scale bitmap to the screen width and the given height, anchored at the left top
     *
     * @param height        the header height; the quick bar and filter bar heights are subtracted from it
     * @param headerView    header view of listview
     * @param originBitmap  bitmap
     * @param originDrawable releasable bitmap drawable
     */
    private fun scaleHeaderBackgroundImage(
        height: Float, headerView: View,
        originBitmap: Bitmap, originDrawable: ReleasableBitmapDrawable
    ) {
        val defaultScale =
            DisplayUtil.getScreenWidth().toFloat() / originBitmap.width
        // The axes are scaled separately, so the aspect ratio can change. Example: screen 1080 and
        // bitmap 540 wide give 2.0; height 600 minus bars 100 and 80, over bitmap height 210,
        // gives 2.0.
        val scale = if (height > 0) (height - ThemeViewModel.getQuickBarHeight()
                - ThemeViewModel.getFilterBarHeight()) / originBitmap.height else defaultScale
        val matrix = Matrix()
        matrix.postScale(defaultScale, scale)
        // filter=true smooths the resampled pixels. This creates a new bitmap, which is why the
        // original can be released below.
        val bitmap = Bitmap.createBitmap(
            originBitmap, 0, 0,
            originBitmap.width, originBitmap.height,
            matrix, true
        )
        val drawable = BitmapDrawable(headerView.context.resources, bitmap)
        // LEFT|TOP anchors the image at the top-left instead of stretching it to fill the view.
        drawable.gravity = Gravity.LEFT or Gravity.TOP
        headerView.background = drawable
        //drawable need be released
        originDrawable.release()
    }

}
