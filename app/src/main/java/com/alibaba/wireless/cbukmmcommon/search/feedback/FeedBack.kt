/*
 * Carries a feedback request flag, defaulting to true, and a link.
 */
package com.alibaba.wireless.cbukmmcommon.search.feedback

data class FeedBack(
    var request: Boolean = true,
    var link: String = ""
)
