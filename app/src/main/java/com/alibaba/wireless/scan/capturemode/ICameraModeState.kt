package com.alibaba.wireless.scan.capturemode

/**
 * 相机模式状态接口
 * 定义所有状态需要实现的通用行为
 */
interface ICameraModeState {
    /** 状态对应的模式 */
    val mode: Int

    /** 拍照类型 */
    val captureType: Int

    /** 结果导航 URL */
    val resultNavUrl: String

    /** 进入状态 */
    fun onEnter(previousState: ICameraModeState?)

    /** 退出状态 */
    fun onExit()
}
