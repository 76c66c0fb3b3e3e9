package com.alibaba.wireless.shop

// 公共参数
data class PageInfo(
        val memberId: String,
        val hasPreRequest: Boolean,
        val initTabId: String,
        val originUrl: String,
        val originUrlBase64: String,
        var currentTabId: String = "",
        var preSpm: String = "",
        var currentSpm: String = "",
)
