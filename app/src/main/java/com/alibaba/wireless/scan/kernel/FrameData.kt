/*
 * Holds one preview frame that ScanKernel.onFrame builds and hands to
 * KernelListener.onPreviewFrame, so the bytes, image, size, format, facing and rotation travel
 * together.
 */
package com.alibaba.wireless.scan.kernel

import android.graphics.YuvImage
import androidx.annotation.Keep

/**
 * 帧数据，由 ScanKernel 转发给 KernelListener
 */
@Keep
data class FrameData(
    val yuvData: ByteArray?,
    val yuvImage: YuvImage?,
    val width: Int,
    val height: Int,
    val format: Int,
    val isFront: Boolean,
    val rotation: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FrameData

        // Compares the byte contents of yuvData only, and two null arrays count as equal.
        return yuvData.contentEquals(other.yuvData)
    }

    override fun hashCode(): Int {
        return yuvData.contentHashCode()
    }
}
