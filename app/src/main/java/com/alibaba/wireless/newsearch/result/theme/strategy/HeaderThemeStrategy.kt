package com.alibaba.wireless.newsearch.result.theme.strategy

import app.header.HeaderThemeInput
import app.header.HeaderThemeOverlay

/**
 * Header 主题策略接口。
 *
 * 每种 mode 对应一个策略实现，由 HeaderThemeStrategyFactory 选择。
 * 输入统一为 [HeaderThemeInput]（从上游收集的 scroll/style/alpha/url 等状态）。
 */
interface HeaderThemeStrategy {

    /**
     * 根据当前上游输入，产出应用到视图的视觉结果。
     *
     * Controller 拿到输出后通过回调交给调用方应用。
     */
    fun render(input: HeaderThemeInput): HeaderThemeOverlay
}
