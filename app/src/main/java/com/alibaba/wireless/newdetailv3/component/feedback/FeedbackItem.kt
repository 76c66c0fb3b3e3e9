/*
 * Holds one feedback option's name, types, picture, link and key; @Keep stops shrinking from
 * removing it.
 */
package com.alibaba.wireless.newdetailv3.component.feedback

import androidx.annotation.Keep

@Keep
data class FeedbackItem(
    val itemName: String?,
    val itemType: String?,
    val pic: String?,
    val oldItemType: String?,
    val linkUrl: String?,
    val key: String?
) {

    companion object
}
