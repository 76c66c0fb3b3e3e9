/*
 * Pairs the card heights for full-screen and half-screen layouts.
 */
package com.alibaba.wireless.home.newb.newDetail

data class CardHeightInfo(
    // 全屏卡片高度
    val fullScreenHeight: Int,
    // 半屏卡片高度
    val halfScreenHeight: Int
)
