/*
 * Serializable draft holding an offer id, a rate and a timestamp.
 */
package com.alibaba.wireless.plugin.model

import java.io.Serializable

data class CommentDraftModel(
    var offerId: String? = "",
    var rate: String? = "",
    var timeStamp: Long? = 0) : Serializable
