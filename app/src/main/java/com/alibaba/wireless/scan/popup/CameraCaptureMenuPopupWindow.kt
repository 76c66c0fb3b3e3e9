/*
 * Shows a small popup menu for the camera capture screen with three rows: price radar, auto
 * detection and image description. Each row runs its constructor callback and then dismisses the
 * popup. The radar row's visibility and both icons are set only by setData or the individual
 * updaters. The caller must call them to give the rows their state.
 */
package com.alibaba.wireless.scan.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.wireless.R
import imagesearch.bitmap.PriceRadarConfig

class CameraCaptureMenuPopupWindow(val context: Context, private val onPriceRadarClick: () -> Unit, private val onAutoDetectClick: () -> Unit, private val onUseDescriptionClick: () -> Unit) : PopupWindow(context) {
    private var rowRadar: LinearLayout? = null
    private var ivPriceRadar: ImageView? = null
    private var tvPriceRadar: TextView? = null
    private var ivAutoRecognize: ImageView? = null
    private var tvAutoRecognize: TextView? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.camera_capture_popup_window_layout, null)


        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

        // The casts require each id to exist in the inflated layout with exactly these view types.
        rowRadar = contentView.findViewById<View>(R.id.ll_price_radar) as LinearLayout
        ivPriceRadar = contentView.findViewById<View>(R.id.iv_price_radar) as ImageView
        tvPriceRadar = contentView.findViewById<View>(R.id.tv_price_radar) as TextView
        val rowDetect = contentView.findViewById<View>(R.id.ll_auto_detect) as LinearLayout
        ivAutoRecognize = contentView.findViewById<View>(R.id.iv_auto_detect) as ImageView
        tvAutoRecognize = contentView.findViewById<View>(R.id.tv_auto_detect) as TextView
        val rowUseDesc = contentView.findViewById<View>(R.id.ll_image_search_content) as LinearLayout

        // Every row invokes its callback first and then dismisses, so one tap always closes the
        // menu.
        rowRadar?.setOnClickListener {
            onPriceRadarClick()
            dismiss()
        }

        rowDetect.setOnClickListener {
            onAutoDetectClick()
            dismiss()
        }

        rowUseDesc.setOnClickListener {
            onUseDescriptionClick()
            dismiss()
        }
        // 设置内容视图
        setContentView(contentView)

        // 设置外部可点击
        isOutsideTouchable = true
        // Together with outside touch and a background drawable, focus lets a tap outside the
        // popup dismiss it. The transparent drawable keeps the layout's own appearance.
        isFocusable = true

        // 设置背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The label names the opposite action, so when detection is on the text offers to close it,
     * and vice versa.
     */
    fun autoRecognizeIconChange(isDetectOn: Boolean) {
        if (isDetectOn) {
            ivAutoRecognize?.setImageResource(R.drawable.icon_auto_detect_open_v2)
            tvAutoRecognize?.setText(R.string.auto_detect_close)
        } else {
            ivAutoRecognize?.setImageResource(R.drawable.icon_auto_detect_close_v2)
            tvAutoRecognize?.setText(R.string.auto_detect_open)
        }
    }

    fun radarOpenStateIconChange(isRadarOn: Boolean) {
        // 悬浮窗打开时图标变为开启状态
        ivPriceRadar?.setImageResource(if (isRadarOn) R.drawable.icon_radar_open_v2 else R.drawable.icon_radar_close_v2)
        // As with auto detection, the text offers the action that flips the current radar state.
        tvPriceRadar?.setText(if (isRadarOn) R.string.radar_close else R.string.radar_open)
    }

    /**
     * Applies both states in one call; passing false for showPriceRadar hides the radar row
     * entirely.
     */
    fun setData(showPriceRadar: Boolean, isAutoRecognizeOpen: Boolean) {
        showPriceRadar(showPriceRadar)
        autoRecognizeIconChange(isAutoRecognizeOpen)
    }

    fun showPriceRadar(showPriceRadar: Boolean) {
        if (!showPriceRadar) {
            rowRadar?.setVisibility(View.GONE)
        } else {
            // The radar icon reads PriceRadarConfig at this moment rather than taking a parameter,
            // so it reflects the switch only as of the last call.
            radarOpenStateIconChange(PriceRadarConfig.isSwitchOn())
            rowRadar?.setVisibility(View.VISIBLE)
        }
    }
}
