/*
 * Immutable record of a feedback item list plus optional reply, find-similar, scenario, request
 * and spm strings.
 */
package com.alibaba.wireless.newdetailv3.component.feedback

import androidx.annotation.Keep

/**
 * Keep exempts this class from code shrinking and renaming.
 */
@Keep
data class FeedbackInfo(
    val feedbackReplyText: String?,
    val feedBackInfo: List<FeedbackItem>,
    val findSimilarText: String?,
    val findSimilarPic: String?,
    val findSimilarLink: String?,
    val scenario: String?, // 场景ID
    val requestId: String?,
    val spm: String?,
) {
    companion object
}
