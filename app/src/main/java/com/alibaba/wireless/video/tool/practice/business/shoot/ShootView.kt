package com.alibaba.wireless.video.tool.practice.business.shoot

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.wireless.video.tool.practice.common.ui.UIConst

/**
 * The shoot screen: camera preview, the layer for touchable stickers, the side menu (switch
 * camera, filter, props), the record button with its duration label, and the delete and
 * confirm buttons. Every tap is passed to the callback.
 */
class ShootView(context: Context, private val callback: OnShootViewCallback) : FrameLayout(context) {

    val surfaceView: SurfaceView = SurfaceView(context)
    val raceInteractView: FrameLayout = FrameLayout(context)
    private val recordButton: RecordButton = RecordButton(context)
    private val durationView: TextView = TextView(context)
    private val deleteButton: TextView = TextView(context)
    private val sureButton: TextView = TextView(context)

    /** Height of the camera preview, known once the view is laid out. */
    val previewViewHeight: Int
        get() = surfaceView.height

    val currentCaptureState: RecordButton.CaptureState
        get() = recordButton.currentCaptureState

    init {
        setBackgroundColor(Color.BLACK)
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(raceInteractView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addMenuView()
        addRecordView()
        setSureBtn(false)
        setDeleteBtn(false)
    }

    private fun addMenuView() {
        val menu = LinearLayout(context)
        menu.orientation = LinearLayout.VERTICAL
        menu.addView(getMenuItem("翻转", OnClickListener { callback.onSwitchCameraClick() }))
        menu.addView(getMenuItem("滤镜", OnClickListener { callback.onFilterButtonClick() }))
        menu.addView(getMenuItem("道具", OnClickListener { callback.onFunnyButtonClick() }))
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.END or Gravity.TOP
        lp.topMargin = UIConst.dp60
        lp.rightMargin = UIConst.dp15
        addView(menu, lp)
    }

    private fun getMenuItem(name: String, listener: OnClickListener): View {
        val view = TextView(context)
        view.text = name
        view.setTextColor(Color.WHITE)
        view.setPadding(0, UIConst.dp10, 0, UIConst.dp10)
        view.setOnClickListener(listener)
        return view
    }

    private fun addRecordView() {
        recordButton.setOnClickListener { callback.onRecordButtonClick() }
        val buttonLp = LayoutParams(UIConst.dp80, UIConst.dp80)
        buttonLp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        buttonLp.bottomMargin = getRecordButtonBottomMargin()
        addView(recordButton, buttonLp)

        durationView.setTextColor(Color.WHITE)
        val durationLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        durationLp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        durationLp.bottomMargin = getRecordButtonBottomMargin() + UIConst.dp80 + UIConst.dp10
        addView(durationView, durationLp)

        deleteButton.text = "删除"
        deleteButton.setTextColor(Color.WHITE)
        deleteButton.setOnClickListener { callback.onDeleteSegmentClick() }
        val deleteLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        deleteLp.gravity = Gravity.START or Gravity.BOTTOM
        deleteLp.leftMargin = UIConst.dp50
        deleteLp.bottomMargin = getRecordButtonBottomMargin() + UIConst.dp30
        addView(deleteButton, deleteLp)

        sureButton.text = "完成"
        sureButton.setTextColor(Color.WHITE)
        sureButton.setOnClickListener { callback.onSureButtonClick() }
        val sureLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        sureLp.gravity = Gravity.END or Gravity.BOTTOM
        sureLp.rightMargin = UIConst.dp50
        sureLp.bottomMargin = getRecordButtonBottomMargin() + UIConst.dp30
        addView(sureButton, sureLp)
    }

    /** Shows the duration text and the progress of the ring (0..1). */
    fun updateRecordDuration(duration: String, progress: Float) {
        durationView.text = duration
        recordButton.updateRecordProgress(progress)
    }

    fun setSureBtn(enable: Boolean) {
        sureButton.isEnabled = enable
        sureButton.alpha = if (enable) 1f else 0.4f
    }

    fun setDeleteBtn(enable: Boolean) {
        deleteButton.isEnabled = enable
        deleteButton.alpha = if (enable) 1f else 0.4f
    }

    /** Puts the record button into its recording state (switching it to video mode first). */
    fun startRecord() {
        if (recordButton.currentCaptureState == RecordButton.CaptureState.UNKNOWN) {
            recordButton.toggleCaptureMode(RecordButton.VIDEO, false)
        }
        recordButton.capture()
    }

    fun pauseRecord() {
        recordButton.pause()
    }

    interface OnShootViewCallback {
        fun onFilterButtonClick()

        fun onFunnyButtonClick()

        fun onRecordButtonClick()

        fun onSureButtonClick()

        fun onDeleteSegmentClick()

        fun onSwitchCameraClick()
    }

    companion object {
        /** Distance of the record button from the bottom edge; views placed above it use it. */
        @JvmStatic
        fun getRecordButtonBottomMargin(): Int {
            return UIConst.dp40
        }
    }
}
