package com.alibaba.wireless.live.business.player.gift

/**
 * 礼物展示回调
 */
interface IGiftNotifyCallback {
    /**
     * 动画播放完成，可以出去下一条动画
     */
    fun onLottieDismissCallback()

    /**
     * 通知展示完成，可以出去下一条通知
     */
    fun onNotifyDismissCallback()

    /**
     * 删除Lottie队列指定的非法事件
     * 用于直播间切换后，删除队列中的旧房间事件
     */
    fun removeInvalidEvents(event: GiftLottieEvent)
}
