/*
 * Lets the bottom drawer ask its host to toggle the sheet and report the current mode.
 */
package com.alibaba.wireless.scan.album

/**
 * 底部抽屉Fragment的回调
 */
interface BottomFragmentCallback {
    // 切换BottomSheet
    fun onToggleBottomSheetState()


    fun onGetCurrentMode(): Int
}
