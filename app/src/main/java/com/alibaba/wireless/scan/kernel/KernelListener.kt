/*
 * Defines the callbacks through which ScanKernel and its helpers report to the UI: scan and
 * auto-detect outcomes, preview frames and size, camera open state and picture failures. It also
 * lets the kernel side query the current mode and the album state.
 */
package com.alibaba.wireless.scan.kernel

import android.graphics.Bitmap
import com.alibaba.wireless.scan.model.ScanResultWrapper
import scan.result.ScanInfo

interface KernelListener {
    /**
     * 获取当前扫码模式
     */
    fun getCurrentMode(): Int

    /**
     * 扫码成功
     */
    fun onScanSuccess(resultWrapper: ScanResultWrapper?)

    /**
     * 扫码失败
     */
    fun onScanFailed()

    /**
     * 预览帧数据
     */
    fun onPreviewFrame(frameData: FrameData)

    /**
     * ScanKernel's init wires the camera API's size listener to this method, so width and height
     * come straight from the camera provider.
     */
    fun onCameraPreviewSizeDetermined(width: Int, height: Int)

    /**
     * 拍照失败回调，错误冒泡
     */
    fun onTakePictureFailed(errorMessage: String)

    /**
     * 跳转图片搜索回调
     */
    fun onNavigateToImageSearch(bitmap: Bitmap?, imageInfo: ScanInfo?, from: String, token: Int?)

    /**
     * 判断相册是否展开
     */
    fun isAlbumExpanded(): Boolean

    /**
     * 自动识别成功
     */
    fun onAutoDetectSuccess(result: String, sensitiveWords: String?, masterPic: Bitmap?)

    /**
     * 自动识别失败
     */
    fun onAutoDetectFailed()

    /**
     * 是否显示传感器提示
     */
    fun shouldShowSensorHint(show: Boolean)

    /**
     * 通用错误回调
     */
    fun onError(message: String)

    /**
     * 相机打开
     */
    fun onCameraOpened()

    /**
     * 相机打开失败
     */
    fun onCameraOpenFailed(error: String?)
}
