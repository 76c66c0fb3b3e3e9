/*
 * Drives the camera capture screen's widgets: it looks them up from the root view, sizes the
 * bottom sheets and action row from the screen height, switches between the scan and image-search
 * modes, and forwards preview-surface and tap events to a CameraCaptureViewCallback.
 * bindClickListeners must run first, because it fills in the late-bound fields (bottom sheet,
 * light button, search icon), wires every click to one shared listener and installs the root touch
 * handler. Touches go through dispatchTouch to the scale and tap detectors built in init.
 * setScanMode starts the scan-line or loading animations, and stopAnimations tears them down and
 * unregisters the surface callback.
 */
package com.alibaba.wireless.scan.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.SurfaceHolder
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.airbnb.lottie.LottieDrawable
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.scan.popup.CameraCaptureMenuPopupWindow
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.taobao.tao.log.TLog
import service.ServiceLocator
import cam.tracking.CamUtTracker

/**
 * View layer of the camera capture screen.
 *
 * Owns the widget lookups, click-listener binding and UI manipulation
 * (scan-line animation, mode tabs, light button, preview surface, zoom bar).
 */
class CameraCaptureView(
    private val context: Context,
    internal val rootView: View,
    internal val callback: CameraCaptureViewCallback,
) : SurfaceHolder.Callback {

    // ---- widget references ----
    val surfaceView: AutoFitSurfaceView? = rootView.findViewById<View>(R.id.surface_view) as AutoFitSurfaceView
    /**
     * Exactly one of previewView and surfaceView is shown by switchPreview: previewView supplies
     * the CameraX surface provider, while surfaceView reports its lifecycle through this class's
     * SurfaceHolder.Callback methods.
     */
    val previewView: PreviewView? = rootView.findViewById<View>(R.id.preview_view) as PreviewView

    val scanButton: TextView? = rootView.findViewById<View>(R.id.btn_scan) as TextView
    val actionButton: ImageView? = rootView.findViewById<View>(R.id.btn_action) as ImageView
    val imageSearchButton: TextView? = rootView.findViewById<View>(R.id.btn_image_search) as TextView
    val backButton: ImageView? = rootView.findViewById<View>(R.id.btn_back) as ImageView
    val actionAndPictureLayout: LinearLayout? = rootView.findViewById<View>(R.id.ll_action_and_picture) as LinearLayout
    val imageScanView: ImageView? = rootView.findViewById<View>(R.id.iv_image_scan) as ImageView
    val scanHintView: TextView? = rootView.findViewById<View>(R.id.tv_scan_hint) as TextView
    val optionButton: ImageView? = rootView.findViewById<View>(R.id.btn_option) as ImageView
    val scanMaskView: ImageView? = rootView.findViewById<View>(R.id.iv_scan_mask) as ImageView
    /**
     * Configured in bindClickListeners, played only in scan mode 1 and cancelled in
     * stopAnimations.
     */
    val loadingAnimationView: SafeLottieAnimationView? =
        rootView.findViewById<View>(R.id.anim_loading_view) as SafeLottieAnimationView
    /**
     * Non-null, unlike the other lookups; setBottomSheetVisible always gives it the opposite
     * visibility to defaultBottomSheet.
     */
    val albumSheetView: View = rootView.findViewById<View>(R.id.bottom_sheet_album)
    val sensorMoveHintView: TextView? = rootView.findViewById<View>(R.id.tv_sensor_move_hint) as TextView
    val findFactoryHintView: ImageView? = rootView.findViewById<View>(R.id.iv_find_factory_hint) as ImageView

    /**
     * These stay null until bindClickListeners finds them, so the safe calls in
     * setFlashlightState, setLightVisible and similar methods do nothing if those run earlier.
     */
    var defaultBottomSheet: LinearLayout? = null
    var lightLayout: LinearLayout? = null
    private var lightBgView: ImageView? = null
    private var lightTextView: TextView? = null
    var searchImageView: ImageView? = null

    /**
     * resetZoom hides the bar with INVISIBLE, which keeps its layout space.
     */
    internal val zoomBar: VerticalZoomBar? = rootView.findViewById<View>(R.id.vertical_zoom_bar) as VerticalZoomBar

    // ---- gesture detectors ----
    var tapGestureDetector: GestureDetector? = null
    var scaleGestureDetector: ScaleGestureDetector? = null

    // ---- state ----
    internal var zoomProgress = 0
    /**
     * resetZoom is the only place in this class that writes either value, setting both back to 0.
     */
    internal var lastZoomProgress = 0

    var menuPopup: CameraCaptureMenuPopupWindow? = null
    /**
     * Built lazily by setScanMode(0) and set back to null by stopAnimations, so each teardown
     * forces a fresh instance.
     */
    private var scanLineAnimator: ValueAnimator? = null

    // ---- layout ratio / photo search entry ----
    private val bottomSheetRatio = 0.22f
    private val imageService = ServiceLocator.get(ImageService::class.java) as ImageService
    /**
     * Read from shared preferences in bindClickListeners; both default to empty, which hides the
     * search icon.
     */
    private var photoSearchIconLink = ""
    private var photoSearchRouterLink = ""

    /**
     * Both detectors receive this view, and dispatchTouch feeds them every touch on the root view.
     */
    init {
        tapGestureDetector = GestureDetector(context, TapGestureListener(this))
        scaleGestureDetector = ScaleGestureDetector(context, ScaleGestureListener(this))
    }

    // ---- click listeners ----

    private fun openSearchRouter(view: View) {
        // Records the click, then navigates to the router link stored during bindClickListeners.
        CamUtTracker.trackJumpUrlClick(photoSearchRouterLink)
        Navn.from().to(Uri.parse(photoSearchRouterLink))
    }

    /**
     * Does both the listener wiring and the one-time layout sizing; the late-bound fields and the
     * root touch listener exist only after this has run.
     */
    fun bindClickListeners(clickListener: View.OnClickListener) {
        photoSearchIconLink = AppUtil.getApplication()
            .getSharedPreferences(
                "IMAGE_SEARCH_APP", Context.MODE_PRIVATE
            )
            .getString("COMMON_photoSearchIconLink", "")!!
        photoSearchRouterLink = AppUtil.getApplication()
            .getSharedPreferences(
                "IMAGE_SEARCH_APP", Context.MODE_PRIVATE
            )
            .getString("COMMON_photoSearchRouterLink", "")!!

        scanButton?.setOnClickListener(clickListener)
        actionButton?.setOnClickListener(clickListener)
        imageSearchButton?.setOnClickListener(clickListener)
        backButton?.setOnClickListener(clickListener)

        val params = backButton?.layoutParams as ConstraintLayout.LayoutParams
        // With a status bar height of 0 the margin from the layout file is kept; otherwise the
        // back button sits 13 dp below the status bar.
        if (DensityUtil.getStatusBarHeight() != 0) {
            params.topMargin = DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(13f)
        }

        val params2 = actionAndPictureLayout?.layoutParams as ConstraintLayout.LayoutParams
        val screenHeight = DensityUtil.getScreenHeight()
        params2.bottomMargin = (screenHeight * bottomSheetRatio).toInt()
        actionAndPictureLayout?.layoutParams = params2
        optionButton?.setOnClickListener(clickListener)

        // REVERSE with a repeat count of 10 plays forward and backward for 11 passes in total,
        // then stops.
        loadingAnimationView?.repeatMode = LottieDrawable.REVERSE
        loadingAnimationView?.repeatCount = 10
        loadingAnimationView?.setAnimationFromUrl(
            "https://cdn.example/fin_xbff/uri/file/as/lolita/3f8jdk8M39CgLPzBCFJfK/lottie.json",
        )

        val albumContainer = rootView.findViewById<LinearLayout>(
            R.id.ll_bottom_sheet_container,
        )
        val lp = albumContainer.layoutParams as FrameLayout.LayoutParams
        // The album container is 98% of the screen height, for example 1960 px on a 2000 px
        // screen.
        lp.height = (DensityUtil.getScreenHeight() * 0.98).toInt()
        albumContainer.layoutParams = lp

        defaultBottomSheet = rootView.findViewById<View>(R.id.ll_bottom_default) as LinearLayout
        val defaultSheetParams = defaultBottomSheet?.layoutParams as CoordinatorLayout.LayoutParams
        defaultSheetParams.height = ((bottomSheetRatio + 0.01) * DensityUtil.getScreenHeight()).toInt()
        defaultBottomSheet?.layoutParams = defaultSheetParams

        val callSystemAlbum = rootView.findViewById<TextView>(R.id.tv_call_system_album)
        callSystemAlbum.setOnClickListener(clickListener)

        searchImageView = rootView.findViewById<View>(R.id.iv_qwzdh) as ImageView
        // The icon is shown and gets a click handler only when both stored links are non-empty; if
        // either is empty it is hidden and no tracking or image binding happens.
        if (TextUtils.isEmpty(photoSearchIconLink) || TextUtils.isEmpty(photoSearchRouterLink)) {
            searchImageView?.visibility = View.GONE
        } else {
            CamUtTracker.trackIconExpose(photoSearchIconLink)
            imageService.bindImage(searchImageView, photoSearchIconLink)
            searchImageView?.setOnClickListener { openSearchRouter(it) }
        }

        lightLayout = rootView.findViewById<View>(R.id.ll_light) as LinearLayout
        lightBgView = rootView.findViewById<View>(R.id.iv_light_bg) as ImageView
        lightTextView = rootView.findViewById<View>(R.id.tv_light) as TextView
        // The light background starts hidden; setFlashlightState shows it when the light is on.
        lightBgView?.visibility = View.GONE
        lightLayout?.setOnClickListener(clickListener)

        zoomBar?.setOnZoomChangedListener(ZoomChangedListener())

        // dispatchTouch always returns true, so the root view consumes every touch that reaches
        // it.
        rootView.setOnTouchListener { v, event -> dispatchTouch(v, event) }
    }

    // ---- animation lifecycle ----

    fun stopAnimations() {
        // Update listeners are removed before cancelling so no last frame moves the scan line
        // after teardown. The animator is then dropped, so setScanMode(0) builds a new instance
        // with its listener.
        scanLineAnimator?.removeAllUpdateListeners()
        scanLineAnimator?.cancel()
        scanLineAnimator = null
        // removeCallback stops surface events from reaching the callback; switchPreview(false)
        // registers it again.
        loadingAnimationView?.cancelAnimation()
        surfaceView?.holder?.removeCallback(this)
    }

    private fun updateScanLine(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        // Example: the action row's top at 1500 px and the scan view's top at 300 px give a
        // distance of 1200, so progress 0.5 moves the line down 600 px. Each cycle slides it from
        // its laid-out position down to the top of the action row.
        val scanView = imageScanView!!
        val distance = actionAndPictureLayout!!.top - scanView.top
        scanView.translationY = distance * progress
    }

    // ---- touch dispatch ----

    fun dispatchTouch(v: View, event: MotionEvent): Boolean {
        // The scale detector sees each event before the tap detector. Returning true keeps the
        // rest of the gesture stream coming to this view.
        scaleGestureDetector?.onTouchEvent(event)
        tapGestureDetector?.onTouchEvent(event)
        return true
    }

    fun handleTapToFocus(x: Float, y: Float) {
        val viewWidth = rootView.width.toFloat()
        val viewHeight = rootView.height.toFloat()
        // Before layout the size is 0, and returning early avoids dividing by zero.
        if (viewWidth <= 0 || viewHeight <= 0) return

        // Focus coordinates are normalized to 0..1000
        val normalizedX = (x / viewWidth * 1000).coerceIn(0f, 1000f)
        // Example: a 1080 × 2000 view tapped at (540, 500) gives (500, 250); coerceIn clamps taps
        // that fall outside the bounds.
        val normalizedY = (y / viewHeight * 1000).coerceIn(0f, 1000f)

        TLog.logd(
            "divine_scan",
            "CameraCaptureView",
            "handleTapToFocus: screen($x, $y) -> normalized($normalizedX, $normalizedY)",
        )
        callback.onTapToFocus(normalizedX, normalizedY)
    }

    // ---- preview ----

    fun getSurfaceProvider(): Preview.SurfaceProvider? {
        // Returns null when the preview view is absent, so the caller must handle having no
        // CameraX target.
        return if (previewView != null) previewView.surfaceProvider else null
    }

    fun setPreviewAspectRatio(width: Int, height: Int) {
        // Only the surface view is resized; previewView is unaffected.
        surfaceView?.setAspectRatio(width, height)
    }

    fun switchPreview(showPreview: Boolean) {
        if (showPreview) {
            previewView?.visibility = View.VISIBLE
            surfaceView?.visibility = View.GONE
        } else {
            previewView?.visibility = View.GONE
            surfaceView?.visibility = View.VISIBLE
            // The callback is registered each time the surface view is shown, which is what brings
            // surfaceCreated and surfaceChanged to this class.
            surfaceView?.holder?.addCallback(this)
            surfaceView?.holder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
    }

    // ---- hint ----

    fun setSensorHintVisible(visible: Boolean) {
        sensorMoveHintView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // ---- zoom ----

    fun resetZoom() {
        zoomProgress = 0
        lastZoomProgress = 0
        zoomBar?.setProgress(0)
        zoomBar?.visibility = View.INVISIBLE
    }

    // ---- button states ----

    fun setFlashlightState(isOn: Boolean) {
        lightBgView?.visibility = if (isOn) View.VISIBLE else View.GONE
        // The caption switches between the two on and off texts together with the highlighted
        // background.
        lightTextView?.text = if (isOn) "轻点屏幕关闭" else "轻点屏幕点亮"
    }

    fun setRadarIconState(isOn: Boolean) {
        // Does nothing until showMenuPopup has created the popup.
        menuPopup?.radarOpenStateIconChange(isOn)
    }

    fun setAutoRecognizeIconState(isOn: Boolean) {
        menuPopup?.autoRecognizeIconChange(isOn)
    }

    fun setOptionVisible(visibility: Boolean) {
        optionButton?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setBottomSheetVisible(visibility: Boolean) {
        defaultBottomSheet?.visibility = if (visibility) View.VISIBLE else View.GONE
        // The default sheet and the album sheet are mutually exclusive.
        albumSheetView.visibility = if (visibility) View.GONE else View.VISIBLE
    }

    fun setLightVisible(visible: Boolean) {
        lightLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showMenuPopup(
        view: View,
        isRadarOn: Boolean,
        isAutoRecognizeOn: Boolean,
        priceRadarAction: () -> Unit,
        useDescriptionAction: () -> Unit,
        autoDetectAction: () -> Unit,
    ) {
        // The popup is created once, so the three actions passed on the first call stay bound;
        // later calls only refresh its toggle states and position.
        if (menuPopup == null) {
            menuPopup = CameraCaptureMenuPopupWindow(
                context, priceRadarAction, useDescriptionAction, autoDetectAction,
            )
        }
        menuPopup?.setData(isRadarOn, isAutoRecognizeOn)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The popup is placed 144 dp from the right edge: on a 1080 px screen at density 3, x =
        // 1080 − 432 = 648. y is 20 px below the anchor's bottom edge on screen.
        val x = DensityUtil.getScreenWidth() - DensityUtil.dip2px(144f)
        val y = location[1] + view.height + 20
        menuPopup?.showAtLocation(view, Gravity.NO_GRAVITY, x, y)
    }

    fun hideScanButtons() {
        scanButton?.visibility = View.GONE
        imageSearchButton?.visibility = View.GONE
    }

    // ---- mode switch ----

    fun setScanMode(mode: Int) {
        val cuBtnScan = scanButton
        val cuBtnImageSearch = imageSearchButton
        val cuMaskImageView = scanMaskView
        val cuTextViewScanTip = scanHintView
        val cuImageScanSearch = imageScanView
        val flActionScan = actionButton
        val factory_tips = findFactoryHintView
        val lottieAnim = loadingAnimationView
        // Mode 0 shows scanning (scan line, mask and hint) and mode 1 shows image search (search
        // icon, loading animation and action button). Any other value changes nothing.
        when (mode) {
            0 -> {
                highlightTabs(cuBtnScan, cuBtnImageSearch)

                cuImageScanSearch?.visibility = View.VISIBLE
                // An existing animator is reused, so the update listener is added only once per
                // instance.
                if (scanLineAnimator == null) {
                    scanLineAnimator = ValueAnimator.ofFloat(0f, 1f)
                    scanLineAnimator?.duration = 1800
                    scanLineAnimator?.repeatCount = ValueAnimator.INFINITE
                    scanLineAnimator?.repeatMode = ValueAnimator.RESTART
                    scanLineAnimator?.interpolator = LinearInterpolator()
                    scanLineAnimator?.addUpdateListener { updateScanLine(it) }
                }
                // Each 1800 ms linear pass restarts from 0, so the line jumps back to the top
                // rather than bouncing.
                scanLineAnimator?.start()

                searchImageView?.visibility = View.GONE
                cuTextViewScanTip?.visibility = View.VISIBLE
                cuMaskImageView?.visibility = View.VISIBLE
                flActionScan?.visibility = View.GONE
                lottieAnim?.visibility = View.GONE
                factory_tips?.visibility = View.GONE
            }
            1 -> {
                highlightTabs(cuBtnImageSearch, cuBtnScan)
                cuImageScanSearch?.visibility = View.GONE
                searchImageView?.visibility = View.VISIBLE
                cuMaskImageView?.visibility = View.GONE
                lottieAnim?.visibility = View.VISIBLE
                // Playing only when not already animating keeps repeated switches to mode 1 from
                // restarting the loading animation.
                if (lottieAnim != null && !lottieAnim.isAnimating) {
                    lottieAnim.playAnimation()
                }
                cuTextViewScanTip?.visibility = View.GONE
                flActionScan?.visibility = View.VISIBLE
                // The factory hint appears only in image-search mode, and only when the callback
                // reports this tab.
                if (callback.isZGCTab()) {
                    factory_tips?.visibility = View.VISIBLE
                } else {
                    factory_tips?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The active tab becomes bold, fully opaque white; the inactive one becomes regular weight
     * white with an alpha of 0x99, about 60%.
     */
    private fun highlightTabs(activeTab: TextView?, inactiveTab: TextView?) {
        activeTab?.typeface = Typeface.DEFAULT_BOLD
        activeTab?.setTextColor(Color.parseColor("#FFFFFFFF"))
        inactiveTab?.typeface = Typeface.DEFAULT
        inactiveTab?.setTextColor(Color.parseColor("#99FFFFFF"))
    }

    // ---- SurfaceHolder.Callback ----

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Surface size and format changes are forwarded unchanged; this class keeps no surface
        // state.
        callback.onSurfaceChanged(holder, format, width, height)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Posting to the main handler defers the background change until after this callback
        // returns, while onSurfaceCreate is still called at once.
        Handler_.getMainHandler().post {
            surfaceView?.setBackgroundColor(Color.TRANSPARENT)
        }
        callback.onSurfaceCreate(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // After this call the callback should stop using the holder passed to it earlier.
        callback.onSurfaceDestroy()
    }

    // ---- inner classes ----

    private class ZoomChangedListener : VerticalZoomBar.OnZoomChangedListener {
        /**
         * Registered on the zoom bar in bindClickListeners; the body ignores both progress and
         * percentage.
         */
        override fun onZoomChanged(progress: Int, percentage: Float) {}
    }
}
