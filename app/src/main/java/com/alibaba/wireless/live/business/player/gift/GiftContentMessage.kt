/*
 * Holds one parsed gift message: sender, gift, icon and animation URLs, room feed id, continuous
 * count, and a priority where lower plays first.
 */
package com.alibaba.wireless.live.business.player.gift

class GiftContentMessage {
    var giftCode: Int? = null
    var giftIconUrl: String? = null
    var continuousCnt: Int? = null
    var audienceLoginId: String? = null
    var companyName: String? = null
    var feedId: String? = null
    var liveUrl: String? = null
    var giftName: String? = null
    var giftResourceUrl: String? = null
    var giftPrority = -1
    var isSelf = false
}
