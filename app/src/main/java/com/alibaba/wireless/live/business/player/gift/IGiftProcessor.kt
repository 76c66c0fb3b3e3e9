/*
 * Shows one gift animation or top notification, receiving a callback for reporting when each ends.
 */
package com.alibaba.wireless.live.business.player.gift

interface IGiftProcessor {

    fun showGiftLottie(msg: GiftContentMessage, notifyCallback: IGiftNotifyCallback)

    fun showGiftTopNotify(msg: GiftTopNotifyMessage, notifyCallback: IGiftNotifyCallback)
}
