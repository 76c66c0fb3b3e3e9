/*
 * Shows a GPU-rendered photo with a layer of draggable text stickers over it, and merges them into
 * one bitmap on export. After setEditImage supplies the photo, addSticker renders the default text
 * into a bitmap through TextStickerRender. That bitmap is wrapped in a SinglePointTouchView inside
 * the LabelGroup, which is first resized to the displayed image area when needed. curStickerView
 * follows the last added or touched sticker, and refreshSticker re-renders only that one with new
 * text. export copies the stored photo, scales view-space drawing onto it, paints the mosaic
 * overlay and the stickers, and hands the result to an IExportImageCallback.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.alibaba.marvel.Marvel
import com.alibaba.marvel.Project
import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.ImageTextStickerModel
import com.alibaba.wireless.video.tool.practice.common.ui.ResourceUtil
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoStickerEditLayerBinding
import com.taobao.taopai.business.image.edit.tag.LabelGroup
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView
import com.taobao.taopai.business.image.external.Constants
import com.taobao.taopai.business.image.task.EffectManager
import com.taobao.taopai.business.session.DefaultSessionClient
import com.taobao.taopai.business.session.SessionBootstrap
import com.taobao.taopai.business.session.SessionClient

import java.util.ArrayList

class StickerEditLayer constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Used by setEditImage. When bootstrap is set, session must also be set before that call.
     */
    var session: SessionClient? = null
    var bootstrap: SessionBootstrap? = null

    private val binding: ShortvideoStickerEditLayerBinding
    private val defaultText = ResourceUtil.getString(R.string.default_text)
    /**
     * Target of refreshSticker. It is replaced whenever a sticker is added or receives
     * ACTION_DOWN, and stays null until the first sticker exists.
     */
    private var curStickerView: SinglePointTouchView? = null
    private var renderProject: Project
    /**
     * Created only after the label group has been laid out. Until then addSticker and
     * refreshSticker silently do nothing because of their safe calls.
     */
    private var textRender: TextStickerRender? = null
    /**
     * The photo last passed to setEditImage, kept as the source of the export copy.
     */
    private var image: Bitmap? = null
    private var photoView: FeatureGPUImageView
    private var currentLabelGroup: LabelGroup
    private var listener: IActionListener? = null

    init {
        binding = ShortvideoStickerEditLayerBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.color.shortvideo_grey_2)
        renderProject = Marvel.createProject()
        photoView = binding.gpuImage
        currentLabelGroup = binding.labelGroup
        // Posting defers creation until layout has run, so the renderer gets the label group's
        // measured size rather than zero.
        currentLabelGroup.post {
            textRender = TextStickerRender(
                currentLabelGroup.width,
                currentLabelGroup.height
            )
        }
    }

    /**
     * Keeps the sticker's position at the label group's center and swaps in the newly rendered
     * text bitmap.
     */
    private fun refreshCurStickerView(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        // Center in parent coordinates: for x = 40 and width = 600, the result is 40 + 300 = 340.
        // Integer division halves odd sizes downward, and toInt truncates a fractional x.
        val point =
            Point(
                (currentLabelGroup.x + currentLabelGroup.width / 2).toInt(),
                (currentLabelGroup.y + currentLabelGroup.height / 2).toInt()
            )
        curStickerView?.setImageBitmap(bitmap, point)
    }

    /**
     * Builds a selectable sticker with delete, edit and resize handles, places it at the group's
     * center, and makes it the current sticker. Returns null when there is no bitmap.
     */
    private fun addStickerView(
        labelGroup: LabelGroup,
        bitmap: Bitmap?,
        model: ImageTextStickerModel
    ): SinglePointTouchView? {
        if (bitmap == null || context == null) {
            return null
        }
        val point =
            Point(
                (labelGroup.x + labelGroup.width / 2).toInt(),
                (labelGroup.y + labelGroup.height / 2).toInt()
            )
        val singlePointTouchView = SinglePointTouchView(context)
        // The model is kept as the tag so refreshSticker can later re-render with the same
        // material and font paths.
        singlePointTouchView.tag = model
        singlePointTouchView.setImageBitmap(bitmap, point)
        singlePointTouchView.setDeleteDrawable(
            context.getDrawable(R.drawable.shortvideo_text_sticker_delete_icon_white)
        )
        singlePointTouchView.setOpertationDrawable(context.getDrawable(R.drawable.shortvideo_text_sticker_operation_icon))
        singlePointTouchView.setEditDrawable(
            context.getDrawable(R.drawable.shortvideo_text_sticker_edit_icon)
        )
        singlePointTouchView.setOperationIconMinSize(UIConst.dp20, UIConst.dp20)
        singlePointTouchView.editable = true
        singlePointTouchView.setHasDeletedBtn(true)
        singlePointTouchView.setHasEditBtn(true)
        labelGroup.addStickerView(singlePointTouchView)
        curStickerView = singlePointTouchView
        // Only one sticker shows editing controls at a time. Views are matched by identity, so two
        // stickers that share the same model instance are still selected separately.
        clearAllStickerSelectedState(singlePointTouchView, currentLabelGroup)
        singlePointTouchView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                // Only the press selects. Returning false leaves the event to the view's own touch
                // handling, so dragging and handle taps still work.
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    val view = v as SinglePointTouchView
                    curStickerView = view
                    view.editable = true
                    clearAllStickerSelectedState(view, currentLabelGroup)
                }
                return false
            }
        })
        singlePointTouchView.setOnRegionDetectListener(object :
            SinglePointTouchView.OnRegionDetectListener {
            // Shows the editing controls while a touch is inside the sticker's area and hides them
            // when it leaves.
            override fun onDetectInArea() {
                if (!singlePointTouchView.editable) {
                    singlePointTouchView.editable = true
                }
            }

            override fun onDetectOutArea() {
                if (singlePointTouchView.editable) {
                    singlePointTouchView.editable = false
                }
            }
        })
        singlePointTouchView.setOnDeleteListener(object : SinglePointTouchView.OnDeleteListener {
            override fun onDelete(v: View) {
                // Deletion goes through removeSticker, which ignores the view if it is no longer a
                // child of the current group.
                removeSticker(v as SinglePointTouchView, currentLabelGroup)
            }
        })
        singlePointTouchView.setOnEditListener(object : SinglePointTouchView.OnEditListener {
            override fun onEdit(v: View) {
                // Editing is handed to the registered listener. Without one, the edit button has
                // no effect.
                listener?.onStickerEdit(v)
            }
        })
        return singlePointTouchView
    }

    fun setActionListener(listener: IActionListener) {
        this.listener = listener
    }

    fun setEditImage(bitmap: Bitmap) {
        // A compositor is created only when a bootstrap is present; otherwise the photo view
        // receives null.
        val compositor = if (bootstrap != null) {
            bootstrap?.createImageCompositor(session!!)
        } else {
            null
        }
        val bizInfo = mapOf(
            "curPos" to "0",
            "back_camera" to "1",
            "biz_scene" to "community",
            "min_duration" to "15",
            "max_duration" to "300",
            "record_music_entry_off" to "1",
            "media_type" to "video|photo",
            "curPos" to "0",
            "biz_line" to "community"
        )
        (session as DefaultSessionClient).setBizInfo(bizInfo)
        photoView.setCompositor(session, compositor)
        image = bitmap
        photoView.setImage(bitmap)
    }

    /**
     * New stickers always start with the default text. Rendering is asynchronous, and the sticker
     * is added in the callback.
     */
    fun addSticker(model: ImageTextStickerModel) {
        textRender?.renderText(
            defaultText, model.materialJsonPath, model.fontFilePath
        ) { bitmap ->
            onAddImageSticker(bitmap, model)
        }
    }

    fun refreshSticker(contentText: String) {
        val target = curStickerView
        if (target != null) {
            // Only stickers whose tag is an ImageTextStickerModel can be re-rendered. Any other
            // current sticker is left unchanged.
            if (target.tag != null && target.tag is ImageTextStickerModel) {
                val model = target.tag as ImageTextStickerModel
                textRender?.renderText(
                    contentText, model.materialJsonPath, model.fontFilePath
                ) { bitmap ->
                    refreshCurStickerView(bitmap)
                }
            }
        }
    }

    private fun onAddImageSticker(bitmap: Bitmap?, model: ImageTextStickerModel) {
        if (bitmap == null) {
            return
        }
        // When both views already have the same size, the group can take the sticker immediately.
        // Otherwise the image rect is read after the photo view's next layout pass.
        if (photoView.width == currentLabelGroup.width && photoView.height == currentLabelGroup.height) {
            addStickerView(currentLabelGroup, bitmap, model)
        } else {
            // Fit the sticker layer to the displayed image area before adding the sticker
            photoView.post {
                val imageRect = photoView.imageRect
                val layoutParams = currentLabelGroup.layoutParams as LayoutParams
                // Offsetting by the rect's left and top places the group exactly over the visible
                // image, so sticker coordinates are relative to the image and not to the
                // letterboxed view.
                layoutParams.setMargins(imageRect.left, imageRect.top, 0, 0)
                layoutParams.width = imageRect.width()
                layoutParams.height = imageRect.height()
                currentLabelGroup.layoutParams = layoutParams
                currentLabelGroup.updateImageRect(imageRect)
                addStickerView(currentLabelGroup, bitmap, model)
            }
        }
    }

    /**
     * The merged bitmap is always delivered through the callback, or null when memory runs out.
     * When recycle is true, the copy used as the base is recycled after drawing starts.
     */
    fun export(recycle: Boolean, callback: IExportImageCallback) {
        var src: Bitmap? = null
        try {
            if (image != null) {
                // The copy is mutable ARGB_8888 so that a Canvas can draw on it. If the copy runs
                // out of memory, src stays null and the callback receives null.
                src = image!!.copy(Bitmap.Config.ARGB_8888, true)
            }
        } catch (oom: OutOfMemoryError) {
            oom.printStackTrace()
            callback.onMergeImage(null)
        }
        // After this call the stored photo can no longer be drawn. A second export will therefore
        // not work from the same image.
        image?.recycle()
        if (src != null) {
            if (src.isRecycled) {
                callback.onMergeImage(null)
            }
            try {
                val labelGroup = currentLabelGroup
                val gpuImageView = photoView
                val stickerBitmap =
                    Bitmap.createBitmap(src, 0, 0, src.width, src.height)
                val canvas = Canvas(stickerBitmap)
                // Maps view pixels onto full-resolution pixels. For a 2000×1500 photo shown at
                // 1000×750, both factors are 2, so a sticker at view point (100, 50) lands at
                // (200, 100).
                canvas.scale(
                    src.width.toFloat() / gpuImageView.width.toFloat(),
                    src.height.toFloat() / gpuImageView.height.toFloat()
                )
                if (src != null && recycle) {
                    src.recycle()
                }
                // The mosaic overlay is drawn first, so stickers end up above it. The overlay
                // bitmap is recycled right after drawing.
                val feature = gpuImageView.mosaicFeature
                if (feature != null) {
                    val overlayBitmap = feature.compositeBitmap
                    if (overlayBitmap != null) {
                        canvas.drawBitmap(overlayBitmap, 0f, 0f, null)
                        overlayBitmap.recycle()
                    }
                }
                val stickers = getStickerEntities(labelGroup)
                // Without stickers, the image with only the overlay is returned, and the
                // sticker-usage flag is not set.
                if (stickers.isEmpty()) {
                    callback.onMergeImage(stickerBitmap)
                    gpuImageView.capture(null)
                    return
                }
                Constants.Statictis.setIsUsageSticker(true)
                val pain = Paint()
                pain.isAntiAlias = true
                // Children are drawn in view order, so stickers added later appear on top, as they
                // do on screen. Each one is translated to its top-left point and then transformed
                // by its own matrix.
                for (entity in stickers) {
                    canvas.save()
                    canvas.translate(
                        entity.leftTopPoint.x.toFloat(),
                        entity.leftTopPoint.y.toFloat()
                    )
                    canvas.drawBitmap(entity.bitmap, entity.matrix, pain)
                    canvas.restore()
                }
                callback.onMergeImage(stickerBitmap)
                gpuImageView.capture(null)
            } catch (e: Exception) {
                e.printStackTrace()
                // If a non-memory failure happens during merging, the caller gets the unmodified
                // copy in place of nothing, unless that copy has already been recycled.
                callback.onMergeImage(if (src.isRecycled) null else src)
            } catch (oom: OutOfMemoryError) {
                oom.printStackTrace()
                callback.onMergeImage(null)
            }
        }
    }

    private fun removeSticker(sticker: SinglePointTouchView, mImageView: LabelGroup?) {
        // The identity check on the parent keeps a stale or foreign view from being removed from
        // this group.
        if (mImageView != null && sticker.parent === mImageView) {
            mImageView.removeView(sticker)
        }
    }

    /**
     * Turns off editing on every other sticker in the group. Children that are not
     * SinglePointTouchView are skipped.
     */
    private fun clearAllStickerSelectedState(
        curSelectedView: SinglePointTouchView,
        mImageView: LabelGroup?
    ) {
        if (mImageView != null) {
            val count = mImageView.childCount
            for (i in 0 until count) {
                val child = mImageView.getChildAt(i)
                if (child is SinglePointTouchView) {
                    if (child.editable && child !== curSelectedView) {
                        child.editable = false
                    }
                }
            }
        }
    }

    /**
     * Takes a snapshot of each sticker's current matrix, bitmap and top-left coordinate, in child
     * order. It returns an empty list when the group has no stickers.
     */
    private fun getStickerEntities(mImageView: LabelGroup): List<EffectManager.StickerEntity> {
        val entityList: MutableList<EffectManager.StickerEntity> = ArrayList()
        val count = mImageView.childCount
        for (i in 0 until count) {
            val child = mImageView.getChildAt(i)
            if (child is SinglePointTouchView) {
                val stickerEntity = EffectManager.StickerEntity()
                stickerEntity.matrix = child.imageMatrix
                stickerEntity.bitmap = child.imageBitmap
                stickerEntity.leftTopPoint = child.leftTopCoordinate
                entityList.add(stickerEntity)
            }
        }
        return entityList
    }

    /**
     * Only the text renderer is released. The stickers and the photo view are left as they are.
     */
    fun release() {
        textRender?.release()
    }

    interface IActionListener {
        fun onStickerEdit(view: View)
    }

    interface IExportImageCallback {
        fun onMergeImage(bitmap: Bitmap?)
    }


}
