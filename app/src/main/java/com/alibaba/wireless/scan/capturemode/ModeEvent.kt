package com.alibaba.wireless.scan.capturemode

/**
 * 模式切换事件
 */
enum class ModeEvent {
    /** 切换至扫码模式 */
    SWITCH_TO_SCAN,
    /** 切换至拍照模式 */
    SWITCH_TO_PHOTO
}
