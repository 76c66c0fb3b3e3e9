package com.alibaba.wireless.shop

import java.io.Serializable

/**
 * 全局关注
 */

data class FollowData(
    val beFavedCount: String,
    val faved: String,
    val memberId: String)
    : Serializable
