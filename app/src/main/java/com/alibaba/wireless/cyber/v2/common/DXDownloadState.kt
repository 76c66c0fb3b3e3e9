package com.alibaba.wireless.cyber.v2.common

/**
 * Order runs from best to worst outcome of a download.
 */
enum class DXDownloadState {
    SUCCEED, // 下载成功
    FAILED_BUT_EXIST, // 下载失败，但是本地有
    DOWNGRADE, // 下载失败，但是有降级版本
    FAILED // 下载失败，本地既无低版本也无高版本
}
