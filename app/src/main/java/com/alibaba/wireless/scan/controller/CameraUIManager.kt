/*
 * Turns taps on the camera preview's controls into calls on a UIActionsListener, and also handles
 * the auto-detect toggle, the options menu and navigation to a fixed web page. onClick receives
 * nothing until attachListeners binds this object to the preview view. The choices in the options
 * menu are routed back to the same listener, so the host handles every action through one
 * interface.
 */
package com.alibaba.wireless.scan.controller

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.alibaba.wireless.R
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.alibaba.wireless.scan.view.CameraCaptureView
import app.nav2.NavRouter
import cam.tracking.CamUtTracker

/**
 * Handles camera UI interactions such as control clicks, the option popup and page navigation.
 */
class CameraUIManager(
    val context: Context,
    val previewView: CameraCaptureView,
    val actionsListener: UIActionsListener,
) : View.OnClickListener {

    interface UIActionsListener {
        fun onTakePictureRequested()
        fun onSystemAlbumRequested()
        fun onTogglePriceRadar()
        fun onToggleAutoDetect()
        fun onShowUsageDescription()
        fun onShowOptions(anchor: View)
        fun onToggleTorch()
        fun onScanModeSelected()
        fun onPhotoModeSelected()
        fun onBackClicked()
    }

    /**
     * Toggles auto-detect; only acts when the current mode is 1.
     */
    fun toggleAutoDetect(
            currentMode: Int,
            onEnableRecognition: () -> Unit,
            onDisableRecognition: () -> Unit,
    ) {
        // In any other mode, the call returns without a toast, a state change or tracking.
        if (currentMode != 1) {
            return
        }
        // On low-end devices, the stored setting is left as it is and only a short toast is shown.
        if (CamProcessUtil.isLowEndDevice()) {
            Toast.makeText(context, "\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u8be5\u529f\u80fd", Toast.LENGTH_SHORT).show()
        } else {
            // The new value is the inverse of the stored flag; it is saved first, and then the
            // callback, the icon and the tracking all receive the same value.
            val enable = !CamProcessUtil.isAutoRecognizeEnabled()
            CamProcessUtil.setAutoRecognizeEnabled(enable)
            if (enable) {
                onEnableRecognition()
            } else {
                onDisableRecognition()
            }
            previewView.setAutoRecognizeIconState(enable)
            CamUtTracker.trackAutoScanClick(enable)
        }
    }

    /**
     * Opens the factory portal page.
     */
    fun openFactoryPage() {
        val factoryUrl = "https://sale.market.example/factory/stzzlbji.html?__removesafearea__=1&__existtitle__=1"
        // The fixed URL is parsed and handed to NavRouter for in-app navigation.
        NavRouter.create(context).navigate(Uri.parse(factoryUrl))
    }

    /**
     * Registers shared click listeners for camera controls.
     */
    fun attachListeners() {
        previewView.bindClickListeners(this)
    }

    fun showPopupWindow(anchor: View, isNeedOldPopWindow: Boolean, isNewFunctionAreaOpened: Boolean) {
        // The three lambdas forward the menu's price radar, auto-detect and usage description
        // choices to the listener.
        previewView.showMenuPopup(
            anchor,
            isNeedOldPopWindow,
            isNewFunctionAreaOpened,
            { actionsListener.onTogglePriceRadar() },
            { actionsListener.onToggleAutoDetect() },
            { actionsListener.onShowUsageDescription() }
        )
    }

    fun setCameraMode(mode: Int) {
        previewView.setScanMode(mode)
    }

    override fun onClick(view: View?) {
        // A null view is ignored, and IDs that are not listed below fall through with no action.
        val viewId = view?.id ?: return
        when (viewId) {
            R.id.btn_scan -> actionsListener.onScanModeSelected()
            R.id.btn_image_search -> actionsListener.onPhotoModeSelected()
            R.id.btn_action -> actionsListener.onTakePictureRequested()
            R.id.btn_back -> actionsListener.onBackClicked()
            // The clicked view is passed along so the host can use it as the popup anchor in
            // showPopupWindow.
            R.id.btn_option -> actionsListener.onShowOptions(view)
            R.id.tv_call_system_album -> actionsListener.onSystemAlbumRequested()
            R.id.ll_light -> actionsListener.onToggleTorch()
        }
    }
}
