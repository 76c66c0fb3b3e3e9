package app.aisummary

import com.alibaba.wireless.newsearch.result.aisummary.SingleUseCommand
import header.style.HeaderStyle

/**
 * UI 层的最小可视提交载荷。
 *
 * 承载 header 渲染计划、summaryCommandEvent 单次命令与 header 样式。
 */
internal data class HeaderUiCommit(
    val header: HeaderRenderPlan,
    val summaryCommandEvent: SingleUseCommand?,
    val headerStyle: HeaderStyle,
)
