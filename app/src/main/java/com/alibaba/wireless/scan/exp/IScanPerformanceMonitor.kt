package com.alibaba.wireless.scan.exp

/**
 * 扫码性能监控接口
 * 用于抽象性能监控功能
 */
interface IScanPerformanceMonitor {

    /**
     * 追踪拍照性能数据
     * @param costTime 拍照耗时
     * @param switchOn 是否开启开关
     * @param currentMode 是否当前模式
     */
    fun reportTakePicturePerformance(costTime: Long, switchOn: Boolean, currentMode: Boolean)

    /**
     * 上报单次解码耗时
     */
    fun trackSingleDecodeTime(costTime: Long)

    /**
     * 上报自动识别
     */
    fun reportAutoDetect()

    /**
     * 上报相册解码耗时
     */
    fun reportAlbumDecode(costTime: Long)

    /**
     * 上报搜图
     */
    fun reportPhotoSearch(from: String)

    /**
     * 上报进入拍照模式
     */
    fun reportPhotoMode()

    /**
     * 上报是否使用CameraX
     * @param isCameraX 是否使用CameraX
     */
    fun setUsingCameraX(isCameraX: Boolean)

    /**
     * 上报相机启动成功
     */
    fun reportStartCameraSuccess()

    /**
     * 上报相机启动失败
     */
    fun reportStartCameraFailed()

    /**
     * 上报相机预览开始时间点
     */
    fun trackCameraPreviewStart()
    
    /**
     * 上报相机第一帧输出时间点
     */
    fun trackCameraFirstFrame()
    
    /**
     * 上报帧数据接收
     * @param width 帧宽度
     * @param height 帧高度
     */
    fun trackFrameReceived(width: Long, height: Long)
    
    /**
     * 开始帧监听（用于收集帧数据）
     */
    fun startFrameMonitoring()
    
    /**
     * 触发帧数据上报
     */
    fun triggerFrameDataReport()
}
