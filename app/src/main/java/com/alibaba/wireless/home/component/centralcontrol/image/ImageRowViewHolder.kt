/*
 * Shows one offer's picture in a marquee row. The public constructor finds the image view and
 * sizes it to the small square. bindData stores the offer and its tracking values, picks the big
 * or small square, and starts an image load. The listener from getIPhenixListener scales the
 * loaded bitmap to that square and sets it as the view's rounded background. obtainData returns
 * the offer last bound.
 */
package com.alibaba.wireless.home.component.centralcontrol.image

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import co.AppLogger
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.centralcontrol.marquee.IRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.utils.DxMeasureUtils
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable
import com.taobao.phenix.intf.event.IPhenixListener
import com.taobao.tao.flexbox.layoutmanager.drawable.RoundedBitmapDrawable
import service.ServiceLocator
import imageloader.ImageLoadRequest as IImageRequest
import imageloader.ImageLoader2
import imageevent.BitmapLoadEvent

/**
 * The no-argument constructor is private, so every instance comes through constructor(rootView),
 * which sets the lateinit views before anything reads them.
 */
class ImageRowViewHolder private constructor(): IRowViewHolder<CentralControlDo.OfferInfo> {

    private lateinit var mRootView: View
    lateinit var mIvGooodsImage: View
    var mData: CentralControlDo.OfferInfo? = null
    var mTrackInfo: TrackInfoDo? = null
    var mComponentSpm: String? = null
    var mDefaultTargetUrl: String? = null

    /**
     * The big square is 56 + 23 = 79dp and the small one is 56 + 2 = 58dp, both converted to
     * pixels.
     */
    val mBigImageScale: Int = DxMeasureUtils.dpToPixel(56f + 23f)
    val mSmallImageScale: Int = DxMeasureUtils.dpToPixel(56f + 2f)

    private var imageService: ImageService? = null


    /**
     * The returned listener reports true on every path, including after an exception, which is
     * only logged.
     */
    fun getIPhenixListener(
        imageView: View?,
        width: Int,
        height: Int
    ): IPhenixListener<*> {
        return IPhenixListener<BitmapLoadEvent> { succEvent ->
            try {
            val drawable = succEvent.drawable
                // Placeholder events and other drawable types are left as they are and not
                // released.
                if (drawable is ReleasableBitmapDrawable && !succEvent.placeholder) {
                    val drawable2: ReleasableBitmapDrawable = drawable
                    var drawsLoadedBitmap = false
                    if (imageView != null && drawable2.bitmap != null) {
                        val bitmap1 = drawable2.bitmap
                        val matrix = Matrix()
                        // The width and height are scaled separately, so the aspect ratio is not
                        // kept. For example, a 200x100 bitmap drawn into a 158px square scales by
                        // 0.79 and 1.58 and is stretched to fill the square.
                        val scaleWidth =
                            width.toFloat() / bitmap1.width
                        val scaleHeight =
                            height.toFloat() / bitmap1.height
                        matrix.postScale(scaleWidth, scaleHeight)
                        val bitmap2 =
                            Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.width, bitmap1.height, matrix, true)
                        drawsLoadedBitmap = bitmap2 === bitmap1
                        val roundedBitmapDrawable =
                            RoundedBitmapDrawable(imageView.resources, bitmap2)
                        roundedBitmapDrawable.cornerRadius = DxMeasureUtils.dpToPixel(4f).toFloat()
                        roundedBitmapDrawable.setGravity(Gravity.LEFT or Gravity.TOP)
                        // The picture is set as the background because the target is a plain View.
                        // The transparent colour is applied first and then replaced by the
                        // drawable.
                        imageView.setBackgroundColor(Color.TRANSPARENT)
                        imageView.background = roundedBitmapDrawable
                    }
                    // The loaded bitmap is released here unless the view now draws it directly,
                    // because otherwise the drawing has already used the copy in bitmap2.
                    if (!drawsLoadedBitmap) {
                        drawable2.releaseFromExternal()
                    }
                }
                true
            } catch (e: Exception) {
                AppLogger.error("ImageUtils", e.toString())
                true
            }
        }
    }

    /**
     * This must run after mIvGooodsImage is assigned. It only edits the existing layout params, so
     * the size takes effect with the next layout.
     */
    override fun init(rootView: View) {
        val lp = mIvGooodsImage.layoutParams as FrameLayout.LayoutParams
        lp.width = mSmallImageScale
        lp.height = mSmallImageScale
    }

    override fun bindData(
        data: CentralControlDo.OfferInfo?,
        trackInfo: TrackInfoDo?,
        componentSpm: String?,
        defaultTargetUrl: String?,
        isBigImage: Boolean
    ) {
        mData = data
        mTrackInfo = trackInfo
        mComponentSpm = componentSpm
        mDefaultTargetUrl = defaultTargetUrl
        // When isBigImage is true the square is 79dp; otherwise it is 58dp. The same value sizes
        // the view, the load request and the bitmap scaling.
        var imageScale = mSmallImageScale
        val lp = mIvGooodsImage.layoutParams as FrameLayout.LayoutParams
        lp.let {
            if (isBigImage) {
                imageScale = mBigImageScale
                it.height = imageScale
                it.width = imageScale
            } else {
                imageScale = mSmallImageScale
                it.height = imageScale
                it.width = imageScale
            }
        }

        // The params are assigned back so the view picks up the new size.
        mIvGooodsImage.layoutParams = lp
        val url = data?.offerPic
        // A null or empty URL hides the view and starts no load.
        if (!TextUtils.isEmpty(url)) {
            mIvGooodsImage.visibility = View.VISIBLE

            val imageRequest: IImageRequest = ImageLoader2.instance().load(url)
            // The image is requested already resized to the chosen square, in pixels.
            imageRequest.resize(imageScale, imageScale, mIvGooodsImage)
            imageRequest.options.isMemoryCacheEnabled = true
            imageRequest.listener = getIPhenixListener(
                mIvGooodsImage,
                imageScale,
                imageScale
            ) as IPhenixListener<BitmapLoadEvent>
            imageRequest.start()
        } else {
            mIvGooodsImage.visibility = View.GONE
        }
    }

    override fun obtainData(): CentralControlDo.OfferInfo? {
        return mData
    }

    /**
     * The order matters: the root is stored, the image view is found, and only then does init read
     * its layout params.
     */
    constructor(rootView: View):this(){
        mRootView = rootView
        mIvGooodsImage = rootView.findViewById(R.id.iv_good_image)
        init(rootView)
        imageService = ServiceLocator.get(ImageService::class.java)
    }

    companion object {
        private const val TAG = "ImageRowViewHolder"
    }

}
