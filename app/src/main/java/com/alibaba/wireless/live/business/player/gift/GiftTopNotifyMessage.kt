/*
 * Holds one gift top notification with guide text, company, icon, gift details, feed id and room
 * URL; the manager shows the newest queued first.
 */
package com.alibaba.wireless.live.business.player.gift

class GiftTopNotifyMessage {
    var feedId: String? = null
    var guideText: String? = null
    var companyName: String? = null
    var iconUrl: String? = null
    var giftCode: Int? = null
    var giftNum: Int? = null
    var giftName: String? = null
    var giftResourceUrl: String? = null
    var giftPriority: Int? = null
    var liveUrl: String? = null
    var tab2Tips: Boolean = false
}
