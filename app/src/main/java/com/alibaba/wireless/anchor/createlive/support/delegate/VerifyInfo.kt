/*
 * Holds the form inputs that createAdvance validates before publishing. feed and productSize
 * default to 0, which passes the audience check but fails the product minimum.
 */
package com.alibaba.wireless.anchor.createlive.support.delegate

import com.alibaba.wireless.anchor.util.TimeUtil
import com.alibaba.wireless.belrevia.Dog

data class VerifyInfo(
    val coverUrl: String?,
    val tag: String?,
    val title: String?,
    val feed: Int = 0,
    val startTime: TimeUtil.TimeBean?,
    val productSize: Int = 0,
    val preOfferIds: String?
) {
    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }
}
