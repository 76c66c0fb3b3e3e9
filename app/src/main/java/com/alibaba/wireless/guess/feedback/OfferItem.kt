/*
 * Holds one recommended offer with its tracking data, feedback options and similar-items link.
 */
package com.alibaba.wireless.guess.feedback

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.widget.feedback.model.FeedBackInfo

data class OfferItem(
    val offerId: String,
    val similarUrl: String,
    val trackInfo: JSONObject,
    val feedBackInfo: FeedBackInfo,
    val data: JSONObject?,
)
