package com.alibaba.wireless.newsearch.result.theme.model

/**
 * Header 渲染模式。
 *
 * 由 wire 值映射得到，本地消费层只看这个枚举。
 *
 * - [DEFAULT]：默认搜索顶部
 * - [SOLID]：纯色背景
 * - [SUMMARY_IMMERSIVE]：summaryBackground 沉浸
 */
enum class HeaderRenderMode(val wire: Int) {
    DEFAULT(0),
    SOLID(1),
    SUMMARY_IMMERSIVE(2),
    ;

    companion object {
        /** wire 值 → 枚举，未知 / null → DEFAULT */
        fun fromWire(wire: Int?): HeaderRenderMode =
            entries.firstOrNull { it.wire == wire } ?: DEFAULT
    }
}
