/*
 * Delivers one preview frame as bytes and YuvImage, with its format, size, mirroring and rotation.
 */
package com.alibaba.wireless.scan.presenter

import android.graphics.YuvImage

interface IPreviewCallback {
    fun onFrameAvailable(frame: ByteArray?, previewImage: YuvImage?, format: Int, width: Int, height: Int, mirrorX: Boolean, rotation: Int)
}
