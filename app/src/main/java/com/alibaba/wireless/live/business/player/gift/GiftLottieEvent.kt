/*
 * Wraps a room's next-live feed, and optionally a gift message, so the UI can ask the manager to
 * drop queued gifts from other rooms.
 */
package com.alibaba.wireless.live.business.player.gift

import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData

/**
 * 礼物Lottie播放事件
 */
class GiftLottieEvent {
    var mLiveFeed: AliLiveRoomSwitchPreloadResponseData.NextLiveFeed? = null
    var giftMessage: GiftContentMessage? = null

    constructor() {}

    constructor(liveFeed: AliLiveRoomSwitchPreloadResponseData.NextLiveFeed) {
        mLiveFeed = liveFeed
    }
}
