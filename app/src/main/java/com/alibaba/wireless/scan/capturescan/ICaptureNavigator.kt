package com.alibaba.wireless.scan.capturescan

import android.graphics.Bitmap

import com.alibaba.wireless.scan.model.ScanResultWrapper

import scan.result.ScanInfo

/**
 * 导航接口
 */
interface ICaptureNavigator {
    /**
     * 扫码成功，跳转到扫码结果会场
     * @param resultWrapper 扫码结果
     */
    fun navigateToScanResult(resultWrapper: ScanResultWrapper?)

    /**
     * 扫码/拍照失败或用户点击"识别失败"按钮
     * 跳转到识图结果页
     */
    fun onNavigateToImageSearch(bitmap: Bitmap?, imageInfo: ScanInfo?, from: String, token: Int?)

    /**
     * 扫码失败
     */
    fun onScanFailed()
}
