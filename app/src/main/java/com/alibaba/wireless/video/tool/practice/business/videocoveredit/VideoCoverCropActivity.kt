/*
 * Lets the user crop a cover bitmap passed in the launch intent, then hands the crop to the text
 * sticker step. onCreate inflates the layout, then sets up the crop view, the ratio panel and the
 * top bar in that order. The crop view setup reads the bitmap and offer id that the continue
 * action later forwards. Ratio choices from the panel change the crop view's target aspect ratio.
 * When the sticker step returns the cover result code, this screen relays that result to its own
 * caller and finishes.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.wireless.video.tool.practice.base.BaseActivity
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.BitmapBinder
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.CoverCropRatioCollectPanelHelper
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.TopActionBar
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoActivityVideoCoverCropBinding
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView

class VideoCoverCropActivity : BaseActivity() {

    /**
     * Nullable so the setup methods work through safe calls; assigned once in onCreate before any
     * of them runs.
     */
    private var binding: ShortvideoActivityVideoCoverCropBinding? = null
    private var cropView: PissarroCropView? = null
    private var sourceBitmap: Bitmap? = null
    /**
     * Hint placed under the crop frame; it is hidden on the first touch of the overlay.
     */
    internal var dragTip: TextView? = null
    private var helper: CoverCropRatioCollectPanelHelper? = null
    /**
     * Stays empty until initCropView reads it from the extras; it is forwarded unchanged to the
     * sticker step.
     */
    private var offerId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ShortvideoActivityVideoCoverCropBinding
            .inflate(LayoutInflater.from(this))
        cropView = binding?.coverImage
        dragTip = binding?.dragTip

        setContentView(binding?.root)

        initCropView()
        initRatioCollectPanel()
        initTopActionBar(this)
    }

    private fun initCropView() {
        // Missing extras fall back to an empty bundle, so the offer id becomes the empty default.
        // The cover bitmap extra must still hold a BitmapBinder, or the cast below throws.
        val bundle = intent.extras ?: Bundle()
        offerId = bundle.getString(ConstVal.OFFER_ID) ?: ""
        // The bitmap travels inside a Binder wrapper rather than as parcelled pixel data.
        sourceBitmap = (bundle.getBinder(ConstVal.COVER_BITMAP) as BitmapBinder).bitmap

        cropView?.run {
            cropImageView.setImageToWrapCropBounds(false)
            // 3:4 crop by default
            cropImageView.targetAspectRatio = 0.75f
            cropImageView.setImageBitmap(sourceBitmap)

            // The listener removes itself on the first ACTION_DOWN, so the tip is hidden only
            // once. Returning false leaves the touch to the overlay's own handling, so dragging
            // still works.
            overlayView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    dragTip?.visibility = View.GONE
                    overlayView.setOnTouchListener(null)
                }
                false
            }

            // Posted so it runs after the overlay has been laid out, when its crop rectangle can
            // be used for positioning.
            overlayView.post({
                dragTip?.run {
                    val lp = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val rect = this@VideoCoverCropActivity.cropView?.overlayView?.cropViewRect
                    // Places the tip 16dp below the crop frame's bottom edge. For example, a frame
                    // ending at 900px with dp16 at 48px gives a top margin of 948. A null rect
                    // pins the tip to the top.
                    lp.topMargin = if (rect == null) {
                        0
                    } else {
                        (rect.bottom + UIConst.dp16).toInt()
                    }
                    lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    layoutParams = lp
                }

                // Shown only after its margin has been set.
                dragTip?.visibility = View.VISIBLE
            })
        }
    }


    private fun initRatioCollectPanel() {
        helper = CoverCropRatioCollectPanelHelper(this).also {
            it.setRatioCollectListener(object : CoverCropRatioCollectPanelHelper.IRatioCollectListener {
                override fun onRatioCollect(ratio: Int) {
                    // Panel codes 4, 1 and 2 map to 1:1, 3:4 and 4:3, and any other code leaves
                    // the current ratio as it is. The ratio is width over height, so 4:3 becomes 4
                    // / 3 ≈ 1.3333334.
                    when (ratio) {
                        // 1:1
                        4 -> {
                            cropView?.run {
                                cropImageView.targetAspectRatio = 1.0f
                                cropImageView.setImageToWrapCropBounds(false)
                            }
                        }
                        // 3:4
                        1 -> {
                            cropView?.run {
                                cropImageView.targetAspectRatio = 0.75f
                                cropImageView.setImageToWrapCropBounds(false)
                            }
                        }
                        // 4:3
                        2 -> {
                            cropView?.run {
                                cropImageView.targetAspectRatio = 1.3333334f
                                cropImageView.setImageToWrapCropBounds(false)
                            }
                        }
                    }
                }
            })
        }
        // The panel view is added to the bottom container only after its listener has been
        // attached.
        binding?.bottomContainer?.addView(helper?.ratioCollectPanel)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the sticker request coming back with the cover result code is relayed, passing the
        // same data intent to this activity's caller. Any other result, including a cancel, keeps
        // this screen open.
        if (requestCode == REQUEST_CODE_TEXT_STICKER && resultCode == ConstVal.COVER_IMAGE_RESULT_CODE) {
            setResult(ConstVal.COVER_IMAGE_RESULT_CODE, data)
            finish()
        }
    }

    private fun initTopActionBar(context: Context) {
        binding?.topActionBar?.setActionListener(object : TopActionBar.IActionListener {
            override fun onTopBarBtnClick(action: Int) {
                // Action 4 closes without setting a result, action 2 moves on to the sticker step,
                // and any other code is ignored.
                when (action) {
                    // close
                    4 -> this@VideoCoverCropActivity.finish()
                    // continue to the text sticker step with the cropped image
                    2 -> {
                        val intent = Intent(context, TextStickerCollectActivity::class.java)
                        val b = Bundle()
                        // croppedBitmap is read at click time, so it reflects the frame and ratio
                        // chosen at that moment.
                        b.putBinder(ConstVal.COVER_BITMAP, BitmapBinder(cropView?.croppedBitmap))
                        b.putString(ConstVal.OFFER_ID, offerId)
                        intent.putExtras(b)

                        this@VideoCoverCropActivity.startActivityForResult(
                            intent, REQUEST_CODE_TEXT_STICKER
                        )
                    }
                }
            }
        })
    }


    companion object {
        /**
         * Matched in onActivityResult to recognise the sticker step's reply.
         */
        private const val REQUEST_CODE_TEXT_STICKER = 2022
    }
}
