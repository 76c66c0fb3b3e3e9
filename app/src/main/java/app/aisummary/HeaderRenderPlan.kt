package app.aisummary

import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.viewmodel.HeaderRenderChange

/**
 * UI 层消费的最小渲染输出。
 *
 * components 表示当前需要展示的完整 header 列表；change 描述与上一帧相比哪些位置真实发生变化。
 */
internal data class HeaderRenderPlan(
    val components: List<Component>,
    val change: HeaderRenderChange,
)
