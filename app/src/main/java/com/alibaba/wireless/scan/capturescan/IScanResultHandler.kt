package com.alibaba.wireless.scan.capturescan

import com.alibaba.wireless.scan.common.DetectType
import com.alibaba.wireless.scan.model.ScanResultWrapper

/**
 * 扫码结果处理回调接口
 */
interface IScanResultHandler {
    /**
     * 扫码成功回调
     *
     * @param resultWrapper 扫码结果包装对象
     * @param detectType 识别类型
     */
    fun handleScanSuccess(resultWrapper: ScanResultWrapper?, detectType: DetectType)

    /**
     * 扫码失败回调
     */
    fun handleScanFailed()
}
