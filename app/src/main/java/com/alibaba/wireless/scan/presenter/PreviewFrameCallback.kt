/*
 * Reports whether the camera opened or failed, with an optional reason, and delivers preview
 * frames with their format, size, mirroring and rotation.
 */
package com.alibaba.wireless.scan.presenter

import android.graphics.YuvImage

interface PreviewFrameCallback {
    fun onCameraOpened()

    fun onCameraOpenFailed(reason: String?)

    fun onFrame(frame: ByteArray?, previewImage: YuvImage?, format: Int, width: Int, height: Int, mirrorX: Boolean, rotation: Int)
}
