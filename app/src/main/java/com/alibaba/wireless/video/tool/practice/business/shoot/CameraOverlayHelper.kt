package com.alibaba.wireless.video.tool.practice.business.shoot

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.alibaba.wireless.video.tool.practice.common.ui.UIConst
import com.taobao.tixel.api.android.camera.CameraClient

/**
 * Turns taps on the shoot view's touch layer into tap-to-focus with a marker; while a sticker
 * that needs touches is on, every touch goes to the interceptor instead.
 */
class CameraOverlayHelper(context: Context, private val shootView: ShootView, private val recordCamera: RecordCamera) :
        View.OnTouchListener, CameraClient.AutoFocusCallback {

    /** Height of the camera preview, set once the view is laid out; focus points use it. */
    @JvmField
    var mPreviewHeight: Int = 0

    private var mShouldIntercept = false
    private var mInterceptor: TouchEventInterceptor? = null
    private val mFocusView: View = View(context)

    init {
        val marker = GradientDrawable()
        marker.setStroke(UIConst.dp1, Color.WHITE)
        mFocusView.background = marker
        mFocusView.visibility = View.INVISIBLE
        shootView.raceInteractView.addView(mFocusView, FrameLayout.LayoutParams(UIConst.dp60, UIConst.dp60))
        shootView.raceInteractView.setOnTouchListener(this)
    }

    fun setTouchEventInterceptor(interceptor: TouchEventInterceptor?) {
        mInterceptor = interceptor
    }

    fun setShouldIntercept(intercept: Boolean) {
        mShouldIntercept = intercept
    }

    /** Focuses on the middle of the preview. */
    fun focusInCenter() {
        val height = if (mPreviewHeight > 0) mPreviewHeight else shootView.height
        focusOn(shootView.width / 2f, height / 2f)
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val interceptor = mInterceptor
        if (mShouldIntercept && interceptor != null) {
            return interceptor.intercept(event)
        }
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            focusOn(event.x, event.y)
        }
        return true
    }

    private fun focusOn(x: Float, y: Float) {
        val width = shootView.width
        val height = if (mPreviewHeight > 0) mPreviewHeight else shootView.height
        if (width <= 0 || height <= 0 || !recordCamera.isAutoFocusActive()) {
            return
        }
        val size = mFocusView.layoutParams.width
        mFocusView.x = (x - size / 2f).coerceIn(0f, (width - size).toFloat())
        mFocusView.y = (y - size / 2f).coerceIn(0f, (height - size).toFloat())
        mFocusView.visibility = View.VISIBLE
        recordCamera.autoFocus(x / width, y / height, 1.0f, this)
    }

    override fun onAutoFocus(success: Boolean, camera: CameraClient?) {
        mFocusView.visibility = View.INVISIBLE
    }

    interface TouchEventInterceptor {
        fun intercept(event: MotionEvent?): Boolean
    }
}
