/*
 * Declares the same two display methods as IGiftProcessor, each taking the notify callback.
 */
package com.alibaba.wireless.live.business.player.gift

interface IGiftSubProcessor {

    fun showGiftLottie(msg: GiftContentMessage, notifyCallback: IGiftNotifyCallback)

    fun showGiftTopNotify(msg: GiftTopNotifyMessage, notifyCallback: IGiftNotifyCallback)
}
