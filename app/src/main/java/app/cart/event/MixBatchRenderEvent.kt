package app.cart.event

/**
 * 复合批量渲染
 */
data class MixBatchRenderEvent(
    // 当前购买方式
    val purchaseType: String? = "",
    val cartIds: List<String>,
    val isMixBatchRender: Boolean = true
)
